/*
 * Shows three plan cards (yearly, monthly, one-time) where tapping one highlights it and dims the
 * other two, and a continue action opens SelectPlanActivity. The chosen plan exists only in the
 * views' backgrounds, icon visibility and text colours. No field records it, and nothing is passed
 * to the next screen. onContinueButtonClicked is public and takes a View, the form Android
 * requires for a layout android:onClick handler.
 */
package `in`.msm.msmdonation.PlanType

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import `in`.msm.msmdonation.Plan.SelectPlanActivity
import `in`.msm.msmdonation.R
import kotlinx.android.synthetic.main.activity_select_plan_type.*

class SelectPlanType : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title request must come before setContentView, or Android throws once content has
        // been added; together with the fullscreen flag it hides both the title bar and the status
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_select_plan_type)

        // Runs after setContentView because the synthetic view properties look views up in the
        // inflated layout and would be null before it.
        initialiseActivity()
    }

    private fun initialiseActivity() {

        img_back.setOnClickListener {
            // Calls the default back handling, so this screen closes just as with the system back
            // button.
            super.onBackPressed()
        }

        // Every card listener sets the same three things for all three cards (background, check
        // icon, text colour), so any tap leaves exactly one card highlighted whatever was selected
        // before. A new card must be added to all of these listeners.
        rel_yearly.setOnClickListener {

            rel_yearly.setBackgroundResource(R.drawable.loginbutton_bg)
            rel_monthly.setBackgroundResource(R.drawable.home_card_bg)
            rel_onetime.setBackgroundResource(R.drawable.home_card_bg)

            img_yearly.visibility = View.VISIBLE
            img_monthly.visibility = View.GONE
            img_onetime.visibility = View.GONE

            txt_yearly.setTextColor(resources.getColor(R.color.whiteColor))
            txt_monthly.setTextColor(resources.getColor(R.color.grayTextColor))
            txt_onetime.setTextColor(resources.getColor(R.color.grayTextColor))
        }

        rel_monthly.setOnClickListener {

            rel_monthly.setBackgroundResource(R.drawable.loginbutton_bg)
            rel_yearly.setBackgroundResource(R.drawable.home_card_bg)
            rel_onetime.setBackgroundResource(R.drawable.home_card_bg)

            img_monthly.visibility = View.VISIBLE
            img_yearly.visibility = View.GONE
            img_onetime.visibility = View.GONE

            txt_monthly.setTextColor(resources.getColor(R.color.whiteColor))
            txt_yearly.setTextColor(resources.getColor(R.color.grayTextColor))
            txt_onetime.setTextColor(resources.getColor(R.color.grayTextColor))
        }

        rel_onetime.setOnClickListener {

            rel_onetime.setBackgroundResource(R.drawable.loginbutton_bg)
            rel_monthly.setBackgroundResource(R.drawable.home_card_bg)
            rel_yearly.setBackgroundResource(R.drawable.home_card_bg)

            img_onetime.visibility = View.VISIBLE
            img_monthly.visibility = View.GONE
            img_yearly.visibility = View.GONE

            txt_onetime.setTextColor(resources.getColor(R.color.whiteColor))
            txt_monthly.setTextColor(resources.getColor(R.color.grayTextColor))
            txt_yearly.setTextColor(resources.getColor(R.color.grayTextColor))
        }
    }

    fun onContinueButtonClicked(view: View) {
        // This activity is not finished, so pressing back on the plan screen returns here with the
        // last highlight still shown.
        startActivity(Intent(this@SelectPlanType, SelectPlanActivity::class.java))
    }
}
