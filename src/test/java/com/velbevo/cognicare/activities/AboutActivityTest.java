/*
 * Opens the about screen directly by intent and checks its toolbar title, its version line and
 * that its body text mentions dementia. It then checks that the close control finishes the
 * activity.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.widget.TextView;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutActivityTest extends AppTestCase {

    @Test
    public void readTheAboutPageAndCloseIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        // setup() runs create, start and resume, so the views exist before they are read.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        assertEquals("About", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.aboutText)).getText().toString().contains("dementia"));

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
