/*
 * Shows a splash layout for three seconds and then picks the next screen from the stored user id.
 * An empty id leads to SigninActivityNew and any other value to DashboardActivity. The splash then
 * finishes itself, so back never returns to it.
 */
package `in`.msm.msmdonation.Splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import `in`.msm.msmdonation.Common.SharedClass
import `in`.msm.msmdonation.Home.DashboardActivity
import `in`.msm.msmdonation.R
import `in`.msm.msmdonation.SignIn.SigninActivityNew

class SplashScreenActivity : AppCompatActivity() {

    // Splash screen timer
    private val SPLASH_TIME_OUT: Long = 3000
    /**
     * Assigned in onCreate before the delayed block reads it, so the lateinit access cannot fail.
     */
    lateinit var shared: SharedClass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash_screen)

        shared = SharedClass(applicationContext)

        // A Handler with no Looper argument uses the current thread's looper, here the main
        // thread, so the block runs on the UI thread after SPLASH_TIME_OUT (3000 ms).
        Handler().postDelayed({
            if (shared.userId == "") {
                startActivity(Intent(this, SigninActivityNew::class.java))
            } else {
                startActivity(Intent(this, DashboardActivity::class.java))
            }
            // Removes the splash from the back stack once the next screen has been started.
            finish()
        }, SPLASH_TIME_OUT)

    }
}
