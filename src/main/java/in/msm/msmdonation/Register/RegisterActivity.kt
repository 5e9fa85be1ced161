/*
 * Shows the registration form, with its title set in code and a submit action that opens
 * MainActivity. No form field is read before moving on, and onSubmitButtonClicked takes a View so
 * it can serve as a layout onClick handler.
 */
package `in`.msm.msmdonation.Register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import `in`.msm.msmdonation.Home.MainActivity
import `in`.msm.msmdonation.R
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_register)

        initialiseActivity()
    }

    private fun initialiseActivity() {

        // Sets the shared header text in code instead of in the layout.
        txt_title.text = "Register"

        img_back.setOnClickListener {
            super.onBackPressed()
        }
    }


    fun onSubmitButtonClicked(view: View) {
        // This activity is not finished, so back from MainActivity returns to this form.
        startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
    }
}
