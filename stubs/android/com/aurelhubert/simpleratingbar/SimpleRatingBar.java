// Stand-in for SimpleRatingBar (com.aurelhubert:simpleratingbar, not served by the registry): a row of five
// stars; tapping star n sets the rating to n and tells the listener.
package com.aurelhubert.simpleratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleRatingBar extends LinearLayout {

    public interface SimpleRatingBarListener {
        void onValueChanged(int value);
    }

    private final TextView[] stars = new TextView[5];
    private SimpleRatingBarListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < stars.length; i++) {
            final int value = i + 1;
            stars[i] = new TextView(context);
            stars[i].setText("\u2605");
            stars[i].setTextSize(32);
            stars[i].setPadding(8, 0, 8, 0);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(value);
                    if (listener != null) {
                        listener.onValueChanged(value);
                    }
                }
            });
            addView(stars[i]);
        }
        setRating(0);
    }

    public void setRating(int rating) {
        for (int i = 0; i < stars.length; i++) {
            stars[i].setTextColor(i < rating ? Color.rgb(255, 179, 0) : Color.LTGRAY);
        }
    }

    public void setListener(SimpleRatingBarListener listener) {
        this.listener = listener;
    }
}
