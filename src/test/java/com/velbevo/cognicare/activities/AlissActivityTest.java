/*
 * Drives the ALISS service-search screen under Robolectric, starting it with the extras the home
 * feed sends and then reading the RecyclerView it fills once its search answers. Each test builds
 * a fresh activity through open, idles until the list or the noitem message reaches an expected
 * state, and reads row text with the text helper. The tests cover paging past the first results,
 * narrowing by category and postal area, and the reason shown for a blank or malformed postal
 * code.
 */
package com.velbevo.cognicare.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class AlissActivityTest extends AppTestCase {

    /** As the home feed's utility card starts it. */
    private static AlissActivity open(String postalCode, String category, String title) {
        Intent aliss = new Intent(RuntimeEnvironment.getApplication(), AlissActivity.class);
        aliss.putExtra("postalcode", postalCode);
        aliss.putExtra("category", category);
        aliss.putExtra("title", title);
        aliss.putExtra("parent", "Aliss");
        // setup() carries the activity through create, start and resume, so the search is already
        // under way when the activity is returned.
        return Robolectric.buildActivity(AlissActivity.class, aliss).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void findServicesNearAPostalCodeAndPageThroughThem() throws Exception {
        AlissActivity activity = open("EH1 1YZ", "All", "ALISS");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        // The list starts empty and fills asynchronously, so the row assertions run only after the
        // adapter reports the first page of five rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("ALISS", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Carers Drop-in Centre", text(first, R.id.title));
        assertEquals("60 Leith Walk, Edinburgh, EH1 1LT", text(first, R.id.address));

        // Scrolling to the last row of the first page makes the screen ask for more; the count
        // rising from 5 to 7 shows the next page was appended, not swapped in.
        list.scrollToPosition(4);
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void categoryAndPostalAreaNarrowTheServices() throws Exception {
        AlissActivity activity = open("G2 4JR", "dementia-support", "Dementia support");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Dementia Resource Centre", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title));
    }

    @Test
    public void emptyOrMalformedPostalCodeIsRefusedWithTheReason() throws Exception {
        // Both refused cases pass a null category, so only the postal code decides the outcome.
        final AlissActivity empty = open("", null, "ALISS");
        idleUntil(() -> empty.findViewById(R.id.noitem).getVisibility() == View.VISIBLE);
        assertEquals("This field is required.", text(empty.getWindow().getDecorView(), R.id.noitem));

        final AlissActivity malformed = open("12345", null, "ALISS");
        idleUntil(() -> malformed.findViewById(R.id.noitem).getVisibility() == View.VISIBLE);
        assertEquals("Enter a valid UK postcode.", text(malformed.getWindow().getDecorView(), R.id.noitem));
        // Besides the message in noitem, the malformed case checks that the results list is
        // hidden.
        assertEquals(View.GONE, malformed.findViewById(R.id.recyclerView).getVisibility());
    }
}
