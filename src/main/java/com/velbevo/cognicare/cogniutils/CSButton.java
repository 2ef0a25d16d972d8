/*
 * An AppCompatButton subclass that adds nothing of its own. Each of its three constructors passes
 * its arguments unchanged to the superclass; the two-argument one is the one layout inflation
 * calls.
 */
package com.velbevo.cognicare.cogniutils;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button of the app's own, usable from layouts.
 */
public class CSButton extends AppCompatButton {

    public CSButton(Context context) {
        super(context);
    }

    public CSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
