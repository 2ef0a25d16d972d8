package com.velbevo.cognicare.cogniutils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * First-run hints laid over the main screen.
 */
public class CoachMarks {

    /**
     * Fills the main screen's overlay (already made visible by the caller) with a hint pointing at
     * the search bar; a tap anywhere on it hides it.
     */
    public static void searchCoachMark(final RelativeLayout overlay, Activity activity) {
        // The overlay is cleared first, so calling this again doesn't stack hints.
        overlay.removeAllViews();
        // An alpha of 190 out of 255 is about 75% dark, so the screen stays faintly visible.
        overlay.setBackgroundColor(Color.argb(190, 0, 0, 0));
        TextView hint = new TextView(activity);
        hint.setText("\u2191\nSearch resources, tips, products, events and activities here.\n\nTap anywhere to continue");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18);
        hint.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This converts 64 dp to pixels: at density 2.0 it is 128 px.
        params.topMargin = (int) (64 * activity.getResources().getDisplayMetrics().density);
        overlay.addView(hint, params);
        // A clickable overlay takes the taps, so they don't reach the views beneath it.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlay.setVisibility(View.GONE);
            }
        });
    }
}
