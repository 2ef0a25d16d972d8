package com.velbevo.cognicare.more;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.PatientAreaTestCase;
import com.velbevo.cognicare.cogniutils.StorageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the main screen as the splash screen does and moves through it as a user would. */
public abstract class MainScreenTestCase extends PatientAreaTestCase {

    /** The main screen, started as SplashScreen starts it (no extras); what it started on the way is forgotten. */
    protected static BaseActivity openMain() {
        // Storage is set up before the screen reads it during creation.
        StorageManager.init(RuntimeEnvironment.getApplication());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, new Intent()).setup().get();
        // Lets the startup work run, so the starts it makes can be cleared below and started()
        // sees only later ones.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    /** Taps a bottom-navigation item. */
    protected static void tab(BaseActivity activity, int itemId) {
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        navigation.findViewById(itemId).performClick();
        // Idled so the tab's fragment changes have taken effect before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position of a grid or list on the screen. */
    protected static void tapRow(View root, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        // A fresh row is built through the adapter, with no view to recycle, because
        // performItemClick needs a row view.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity the app started, checked to be of the given class. */
    protected static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing start is compared as null, so the failure names the expected class instead of
        // throwing.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The titles shown by a list's rows, once it has laid them out. */
    protected static java.util.List<String> rowTitles(RecyclerView list) {
        // Only rows within 4000 px are laid out and listed. Rows further down are neither listed
        // nor tappable.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Every row must hold a title view.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.title));
        return titles;
    }

    /** Taps the row of a list whose title is the given one. */
    protected static void tapRow(RecyclerView list, String title) {
        // The index into the listed titles is the child index, since rowTitles has just laid the
        // list out.
        int index = rowTitles(list).indexOf(title);
        assertTrue(title + " in " + rowTitles(list), index >= 0);
        list.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
