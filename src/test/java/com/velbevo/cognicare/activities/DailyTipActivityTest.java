/*
 * Opens the daily-tip detail screen with the extras its home-feed card sends and checks the
 * rendered title, long text and the like and view counts. The like button toggles: each click
 * moves the count by one at once and starts the Catalogue service with the tag, item id and
 * direction. The attribution link is then followed through ACTION_VIEW after addBrowser registers
 * a handler for it.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.services.Catalogue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyTipActivityTest extends AppTestCase {

    private static String text(DailyTipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readATipAndLikeThenUnlikeIt() {
        // The extras the home feed's tip card sends.
        Intent tip = new Intent(RuntimeEnvironment.getApplication(), DailyTipActivity.class);
        tip.putExtra("id", "5c00000000000000000a0001");
        tip.putExtra("title", "Keep a daily routine");
        tip.putExtra("short", "Routines reduce confusion.");
        tip.putExtra("long", "Doing things at the same time each day helps a person with dementia feel secure.");
        // Counts arrive as strings and are shown with " Views" and " Likes" appended.
        tip.putExtra("viewCount", "12");
        tip.putExtra("likeCount", "3");
        // Starting with markUseful false makes the first click a like and the second an unlike.
        tip.putExtra("markUseful", false);
        tip.putExtra("imagePath", "");
        tip.putExtra("detailsType", "text");
        tip.putExtra("attributionUrl", "https://dementia-uk.example/routines");
        tip.putExtra("attributionText", "Dementia UK");
        tip.putExtra("detailsUrl", "");
        tip.putExtra("youtubeUrl", "");
        tip.putExtra("richDetailsContent", "");
        DailyTipActivity activity = Robolectric.buildActivity(DailyTipActivity.class, tip).setup().get();

        assertEquals("Keep a daily routine", text(activity, R.id.title));
        assertEquals("Doing things at the same time each day helps a person with dementia feel secure.", text(activity, R.id.desc));
        assertEquals("3 Likes", text(activity, R.id.likecount));
        assertEquals("12 Views", text(activity, R.id.viewcount));

        activity.findViewById(R.id.like).performClick();
        // The count changes with no idling, and the like is handed to the Catalogue service as an
        // intent carrying tag "tips", the item id and isLike true.
        assertEquals("4 Likes", text(activity, R.id.likecount));
        Intent like = shadowOf(activity).getNextStartedService();
        assertEquals(Catalogue.class.getName(), like.getComponent().getClassName());
        assertEquals("tips", like.getStringExtra("likeTag"));
        assertEquals("5c00000000000000000a0001", like.getStringExtra("itemId"));
        assertTrue(like.getBooleanExtra("isLike", false));

        activity.findViewById(R.id.like).performClick();
        assertEquals("3 Likes", text(activity, R.id.likecount));
        // The second click reverses the first; the default of true in getBooleanExtra makes the
        // assertion fail if the isLike extra is missing.
        assertFalse(shadowOf(activity).getNextStartedService().getBooleanExtra("isLike", true));

        Uri source = Uri.parse("https://dementia-uk.example/routines");
        // addBrowser registers a handler for exactly this Uri so the VIEW intent the click starts
        // can be read back.
        LiveEventActivityTest.addBrowser(source);
        activity.findViewById(R.id.attribution).performClick();
        assertEquals(source, shadowOf(activity).getNextStartedActivity().getData());
    }
}
