/*
 * Shows the OTP step, reached from EnterNumberActivity, with a back arrow and a verify action. The
 * verify action opens RegisterActivity without reading any entered code, so it always moves on.
 */
package `in`.msm.msmdonation.Register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import `in`.msm.msmdonation.R
import kotlinx.android.synthetic.main.activity_verify_otp.*

class VerifyOTPActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_verify_otp)

        initialiseActivity()
    }

    private fun initialiseActivity() {

        img_back.setOnClickListener {
            // Default back handling closes this screen and returns to the number entry step.
            super.onBackPressed()
        }
    }

    fun onVerifyClicked(view: View) {
        // Keeps this screen on the back stack beneath the register form.
        startActivity(Intent(this@VerifyOTPActivity, RegisterActivity::class.java))
    }


}
