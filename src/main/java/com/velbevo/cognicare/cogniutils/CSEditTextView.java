/*
 * An AppCompatEditText subclass with no behaviour of its own. All three constructors only forward
 * their arguments to the superclass, so it acts exactly like the base edit text.
 */
package com.velbevo.cognicare.cogniutils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An edit text of the app's own, usable from layouts.
 */
public class CSEditTextView extends AppCompatEditText {

    public CSEditTextView(Context context) {
        super(context);
    }

    public CSEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
