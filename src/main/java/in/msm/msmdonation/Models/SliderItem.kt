package `in`.msm.msmdonation.Models

/**
 * One slide of the home screen's slider: the address of its image.
 */
class SliderItem(val imageUrl: String)
