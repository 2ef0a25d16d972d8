/*
 * An EditText subclass that adds no behaviour of its own: each of its three constructors passes
 * its arguments straight to the matching EditText constructor, so the field can be built in code
 * or inflated from XML.
 */
package com.velbevo.cognicare.cogniutils;

import android.content.Context;
import android.widget.EditText;
import android.util.AttributeSet;

/**
 * The sign-in forms' input field, usable from layouts.
 */
public class InputEditText extends EditText {

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
