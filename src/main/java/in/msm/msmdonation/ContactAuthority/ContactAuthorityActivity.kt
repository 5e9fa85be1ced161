/*
 * Shows a full-screen contact page with a back arrow, a direct call button and a chat link. The
 * call button is gated on the CALL_PHONE runtime permission. The permission result callback
 * re-enters the call handler once the permission is granted.
 */
package `in`.msm.msmdonation.ContactAuthority

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import `in`.msm.msmdonation.R

class ContactAuthorityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_contact_authority)
        initialiseActivity()
    }

    private fun initialiseActivity() {

        val txt_title = findViewById<TextView>(R.id.txt_title)
        txt_title.text = "Contact Us"

        val img_back = findViewById<ImageView>(R.id.img_back)
        img_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Calls the superclass back handling directly, so the arrow behaves like the
                // system back key and closes this screen.
                super@ContactAuthorityActivity.onBackPressed()
            }
        })
    }

    /**
     * Takes a View so it can be bound as a click handler, but the argument is never read.
     */
    fun onCallButtonClicked(view : View) {
        // ACTION_CALL places the call without showing the dialer. The platform requires the
        // CALL_PHONE permission for this, so it is asked for first and the call placed once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
            return
        }
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel: +915550100000")
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because one permission was requested. An empty array,
        // which the platform sends when the request is interrupted, places no call.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The decor view only fills the unused View parameter. The handler re-checks the
            // permission, which is now granted, and places the call.
            onCallButtonClicked(window.decorView)
        }
    }

    fun onWhatsappClicked(view : View) {
        // Opens a WhatsApp chat with the same authority number that onCallButtonClicked dials.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/915550100000")))
    }
}
