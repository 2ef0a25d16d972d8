/*
 * An AppCompatTextView subclass with no added behaviour. Each constructor forwards to the matching
 * superclass constructor, so layouts can declare it wherever a plain text view fits.
 */
package com.velbevo.cognicare.cogniutils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view of the app's own, usable from layouts.
 */
public class CSTextView extends AppCompatTextView {

    public CSTextView(Context context) {
        super(context);
    }

    public CSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
