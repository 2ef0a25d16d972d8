package com.velbevo.cognicare.activities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically. Touch coordinates are swapped so the horizontal paging logic
 * reacts to vertical drags, and each page is drawn shifted to match.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Pages move vertically instead of horizontally
        setPageTransformer(true, new VerticalPageTransformer());
        // Disable the overscroll drawing on the left and right edges
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // position is the page's offset in page widths: 0 means centred and plus or minus 1
            // means one full page away.
            if (position < -1) { // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) {
                view.setAlpha(1);
                // Cancel the horizontal slide and translate vertically instead
                view.setTranslationX(view.getWidth() * -position);

                // The page is moved down by its position times the view height, so the page below
                // slides up as position goes from 1 to 0.
                view.setTranslationY(position * view.getHeight());

            } else { // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // This scales rather than swaps raw values, so a gesture across the full height maps to
        // the full width. For example, with a width of 400 and a height of 800, a touch at y=400
        // becomes x=200.
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Applying the mapping a second time undoes the first, because each axis is scaled by
        // height/width and then width/height, bringing it back to the original value.
        swapXY(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is left swapped here because only the pager itself consumes it in
        // onTouchEvent.
        return super.onTouchEvent(swapXY(ev));
    }
}
