package `in`.msm.msmdonation.Common

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import `in`.msm.msmdonation.R

/**
 * A full-screen page with no title bar and only its header: the screen's name in txt_title and
 * img_back going back, as on ContactAuthorityActivity. The menu's screens are such pages.
 */
open class TitledScreenActivity(private val screenTitle: String) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_titled_screen)

        findViewById<TextView>(R.id.txt_title).text = screenTitle
        // The header's back arrow acts as the system back and finishes this screen.
        findViewById<ImageView>(R.id.img_back).setOnClickListener { onBackPressed() }
    }
}
