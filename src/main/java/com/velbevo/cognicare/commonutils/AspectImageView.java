package com.velbevo.cognicare.commonutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * An image view that adjusts its size to maintain an aspect
 * ratio that matches the underlying loaded image.
 */
public class AspectImageView extends AppCompatImageView {
    public AspectImageView(Context context) {
        super(context);
    }

    public AspectImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AspectImageView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Set the height automatically to keep the aspect ratio of the image
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is width scaled by the image's intrinsic ratio, e.g. width 600 for a 400x300
            // image gives 600*300/400 = 450. A drawable with no intrinsic width (zero) makes this
            // divide by zero; a negative one yields a negative height.
            setMeasuredDimension(width,
                    width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        } else {
            // Without a drawable there is no ratio to keep, so standard image view measuring
            // applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
