/*
 * Opens the phone number step of registration, with a back arrow and a continue action that goes
 * to VerifyOTPActivity. Nothing typed on this screen is read or passed on in the Intent.
 */
package `in`.msm.msmdonation.Register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import `in`.msm.msmdonation.R
import kotlinx.android.synthetic.main.activity_enter_number.*

class EnterNumberActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_enter_number)

        // Must follow setContentView so that img_back resolves to the inflated view.
        initialiseActivity()
    }

    private fun initialiseActivity() {
        img_back.setOnClickListener {
            super.onBackPressed()
        }
    }

    fun onContinueClicked(view: View) {
        // Leaves this screen on the back stack, so back from the OTP screen returns here.
        startActivity(Intent(this@EnterNumberActivity, VerifyOTPActivity::class.java))
    }

}
