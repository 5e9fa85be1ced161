/*
 * Stand-in for the image slider library (com.smarteist.autoimageslider), which no reachable
 * registry serves: only the members the app calls.
 * Shows the adapter's current slide; after startAutoCycle() it moves on every scrollTimeInSec
 * seconds in autoCycleDirection: 0 forward, 1 backward, 2 back and forth (turning at either end).
 * The indicator settings are only held.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slides change here only through the auto cycle, since the stub handles no touch input, unlike
 * the library, whose slider can also be swiped by hand.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            moveOn();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    private SliderViewAdapter<?> sliderAdapter;
    private int currentPagePosition;
    private boolean forward = true;
    private int autoCycleDirection;
    private int scrollTimeInSec = 2;
    private int indicatorSelectedColor;
    private int indicatorUnselectedColor;
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations sliderTransformAnimation;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        this.sliderAdapter = sliderAdapter;
        show(0);
    }

    public SliderViewAdapter<?> getSliderAdapter() {
        return sliderAdapter;
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void moveOn() {
        int count = sliderAdapter == null ? 0 : sliderAdapter.getCount();
        if (count < 2) {
            return;
        }
        if (autoCycleDirection == 1) {
            show((currentPagePosition + count - 1) % count);
        } else if (autoCycleDirection == 2) {
            if (currentPagePosition == count - 1) {
                forward = false;
            } else if (currentPagePosition == 0) {
                forward = true;
            }
            show(forward ? currentPagePosition + 1 : currentPagePosition - 1);
        } else {
            show((currentPagePosition + 1) % count);
        }
    }

    private void show(int position) {
        currentPagePosition = position;
        removeAllViews();
        if (sliderAdapter.getCount() > position) {
            addView(bind(sliderAdapter, position).itemView);
        }
    }

    private <VH extends SliderViewAdapter.ViewHolder> VH bind(SliderViewAdapter<VH> adapter, int position) {
        VH holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    public int getAutoCycleDirection() {
        return autoCycleDirection;
    }

    public void setAutoCycleDirection(int autoCycleDirection) {
        this.autoCycleDirection = autoCycleDirection;
    }

    public int getScrollTimeInSec() {
        return scrollTimeInSec;
    }

    public void setScrollTimeInSec(int scrollTimeInSec) {
        this.scrollTimeInSec = scrollTimeInSec;
    }

    public int getIndicatorSelectedColor() {
        return indicatorSelectedColor;
    }

    public void setIndicatorSelectedColor(int indicatorSelectedColor) {
        this.indicatorSelectedColor = indicatorSelectedColor;
    }

    public int getIndicatorUnselectedColor() {
        return indicatorUnselectedColor;
    }

    public void setIndicatorUnselectedColor(int indicatorUnselectedColor) {
        this.indicatorUnselectedColor = indicatorUnselectedColor;
    }

    public IndicatorAnimations getIndicatorAnimation() {
        return indicatorAnimation;
    }

    public void setIndicatorAnimation(IndicatorAnimations indicatorAnimation) {
        this.indicatorAnimation = indicatorAnimation;
    }

    /**
     * The transform animation is only stored and never used, so slides change without any
     * transition, unlike the library, which applies the chosen animation as a page transformer
     * while paging.
     */
    public void setSliderTransformAnimation(SliderAnimations sliderTransformAnimation) {
        this.sliderTransformAnimation = sliderTransformAnimation;
    }
}
