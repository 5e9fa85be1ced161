/*
 * Backs the image slider with an in-memory list of SliderItem. addItem appends to the list and
 * getCount reports its size. Each slide is a full-size, center-cropped ImageView created in code.
 * On every bind the slide is reset to the logo, and a Volley ImageRequest for the item's url is
 * queued; its success listener puts the bitmap on that same view.
 */
package `in`.msm.msmdonation.Common

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView

import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest
import com.smarteist.autoimageslider.SliderViewAdapter

import `in`.msm.msmdonation.Models.SliderItem
import `in`.msm.msmdonation.R

/**
 * A slide per added item. Each slide shows the logo until the item's image, fetched through the
 * app-wide Volley queue, has arrived.
 */
class SliderAdapterExample(private val context: Context) :
    SliderViewAdapter<SliderAdapterExample.SliderAdapterVH>() {

    /**
     * The list is filled only through addItem and read by position in onBindViewHolder.
     */
    private val sliderItems = ArrayList<SliderItem>()

    fun addItem(sliderItem: SliderItem) {
        sliderItems.add(sliderItem)
    }

    override fun getCount(): Int = sliderItems.size

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return SliderAdapterVH(imageView)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {
        val imageView = viewHolder.imageView
        // The logo is set first because views are reused; without it, a reused slide would keep
        // the previous item's bitmap until the new one arrives.
        imageView.setImageResource(R.drawable.msm_logo_new)
        // A max width and height of 0, 0 let Volley decode the image at full size. RGB_565 uses
        // half the memory of ARGB_8888 and has no alpha. The error listener is null, so a failed
        // load leaves the logo showing.
        val request = ImageRequest(
            sliderItems[position].imageUrl,
            Response.Listener<Bitmap> { imageView.setImageBitmap(it) },
            0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null
        )
        // instance!! throws if the BackendVolley singleton has not been set up before the first
        // bind.
        BackendVolley.instance!!.addToRequestQueue(request)
    }

    class SliderAdapterVH(val imageView: ImageView) : SliderViewAdapter.ViewHolder(imageView)
}
