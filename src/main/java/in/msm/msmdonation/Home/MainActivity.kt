/*
 * Runs the home screen, a full-screen layout with an auto-cycling image slider and a menu panel
 * that starts hidden. The menu button shows the panel with the bottom animation. The close icon,
 * the back key and several entry handlers hide it with the top_out animation. Back dismisses an
 * open panel first and only leaves the activity once the panel is gone. Each handler looks the
 * panel up again with findViewById instead of keeping a reference to it.
 */
package `in`.msm.msmdonation.Home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.smarteist.autoimageslider.IndicatorAnimations
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderView

import `in`.msm.msmdonation.Common.SliderAdapterExample
import `in`.msm.msmdonation.ContactAuthority.ContactAuthorityActivity
import `in`.msm.msmdonation.LastPayment.LastPaymentActivity
import `in`.msm.msmdonation.Models.SliderItem
import `in`.msm.msmdonation.NextPayment.NextPaymentActivity
import `in`.msm.msmdonation.Notification.NotificationsActivity
import `in`.msm.msmdonation.PaidList.PaidListActivity
import `in`.msm.msmdonation.PaymentDue.PaymentDueActivity
import `in`.msm.msmdonation.Plan.ChangePlanActivity
import `in`.msm.msmdonation.PlanType.SelectPlanType
import `in`.msm.msmdonation.R

class MainActivity : AppCompatActivity() {

  /**
   * Reading this before initialiseActivity assigns it throws UninitializedPropertyAccessException.
   */
  private lateinit var sliderView: SliderView

  override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main)
        initialiseActivity()
    }

    private fun initialiseActivity() {
        // Assigned here before setupSlider runs, because that method dereferences the lateinit
        // field.
        sliderView = findViewById<SliderView>(R.id.imageSlider)
        setupSlider()

        val layout_menu = findViewById<View>(R.id.layout_menu)
        // The panel is hidden at start, so it only appears after onMenuButtonClicked.
        layout_menu.visibility = View.GONE

        val img_close = findViewById<ImageView>(R.id.img_close)
        img_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // This is the same close sequence used by onBackPressed and the entry handlers:
                // attach top_out, then set the panel to GONE.
                val menuAnimation = AnimationUtils.loadAnimation(this@MainActivity.applicationContext, R.anim.top_out)
                findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
                findViewById<View>(R.id.layout_menu).visibility = View.GONE
            }
        })
    }

    private fun setupSlider() {
        val sliderAdapter = SliderAdapterExample(applicationContext)

        val imageURL1 = "https://www.cardexpert.in/wp-content/uploads/2017/07/HDFC-SmartBuy-Offer.png"
        val imageURL2 = "https://www.cardexpert.in/wp-content/uploads/2017/07/HDFC-SmartBuy-Offer.png"
        val imageURL3 = "https://www.cardexpert.in/wp-content/uploads/2017/07/HDFC-SmartBuy-Offer.png"
        val imageURL4 = "https://www.cardexpert.in/wp-content/uploads/2017/07/HDFC-SmartBuy-Offer.png"
        val imageURL5 = "https://www.cardexpert.in/wp-content/uploads/2017/07/HDFC-SmartBuy-Offer.png"

        // The five items are added in this order, so the slider shows five pages in that sequence.
        sliderAdapter.addItem(SliderItem(imageURL1))
        sliderAdapter.addItem(SliderItem(imageURL2))
        sliderAdapter.addItem(SliderItem(imageURL3))
        sliderAdapter.addItem(SliderItem(imageURL4))
        sliderAdapter.addItem(SliderItem(imageURL5))

        // startAutoCycle is called last, after the adapter and all display settings are in place.
        sliderView.setSliderAdapter(sliderAdapter)

        sliderView.indicatorAnimation = IndicatorAnimations.WORM // set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
        sliderView.autoCycleDirection = 2
        sliderView.indicatorSelectedColor = resources.getColor(R.color.colorPrimaryDark)
        sliderView.indicatorUnselectedColor = resources.getColor(R.color.ashColor)
        // Each page stays for 4 seconds, so one pass through the five items takes 20 seconds.
        sliderView.scrollTimeInSec = 4

        sliderView.startAutoCycle()

    }

    /**
     * Opening is the only path that sets VISIBLE. Every close path pairs top_out with GONE
     * instead.
     */
    fun onMenuButtonClicked(view : View) {
        findViewById<View>(R.id.layout_menu).visibility = View.VISIBLE
        val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.bottom)
        findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
    }

    override fun onBackPressed() {
        // An open menu takes the first back press. A second press, with the panel gone, leaves the
        // activity through the default handling.
        if (findViewById<View>(R.id.layout_menu).visibility == View.VISIBLE) {
            val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.top_out)
            findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
            findViewById<View>(R.id.layout_menu).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Starts the plan type screen without touching the menu panel, so the panel's visibility is
     * left unchanged.
     */
    fun onScholarshipClicked(view: View) {
        val intent = Intent(this, SelectPlanType::class.java)
        startActivity(intent)
    }

    /**
     * This handler also leaves the panel's visibility unchanged before starting the notifications
     * screen.
     */
    fun onNotificationClicked(view : View) {
        val intent = Intent(this, NotificationsActivity::class.java)
        startActivity(intent)
    }

    fun onPaidListClicked(view : View) {
        // Both branches start the paid list screen. The check only decides whether the panel is
        // closed first, so a hidden panel is not animated again.
        if (findViewById<View>(R.id.layout_menu).visibility == View.VISIBLE) {
            val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.top_out)
            findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
            findViewById<View>(R.id.layout_menu).visibility = View.GONE
            val intent = Intent(this, PaidListActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(this, PaidListActivity::class.java)
            startActivity(intent)
        }
    }

    fun onChangePlanClicked(view : View) {
        // Closes the panel even when it is already hidden, then opens the plan change screen. The
        // next three handlers keep this same close-then-start order.
        val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.top_out)
        findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
        findViewById<View>(R.id.layout_menu).visibility = View.GONE

        val intent = Intent(this, ChangePlanActivity::class.java)
        startActivity(intent)
    }

    fun onPaymentDuewClicked(view : View) {
        val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.top_out)
        findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
        findViewById<View>(R.id.layout_menu).visibility = View.GONE

        val intent = Intent(this, PaymentDueActivity::class.java)
        startActivity(intent)
    }

    fun onLastPaymentClicked(view : View) {
        val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.top_out)
        findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
        findViewById<View>(R.id.layout_menu).visibility = View.GONE

        val intent = Intent(this, LastPaymentActivity::class.java)
        startActivity(intent)
    }

    fun onNextPaymentClicked(view : View) {
        val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.top_out)
        findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
        findViewById<View>(R.id.layout_menu).visibility = View.GONE

        val intent = Intent(this, NextPaymentActivity::class.java)
        startActivity(intent)
    }

    /**
     * The panel is set to GONE before the contact screen starts, so it is already closed when the
     * user returns.
     */
    fun onContactAuthorityClicked(view : View) {
        val menuAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.top_out)
        findViewById<View>(R.id.layout_menu).setAnimation(menuAnimation)
        findViewById<View>(R.id.layout_menu).visibility = View.GONE

        val intent = Intent(this, ContactAuthorityActivity::class.java)
        startActivity(intent)
    }
}
