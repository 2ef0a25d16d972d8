/*
 * Tests each report screen under Robolectric. Forms are stored through the base class, then the
 * reports activity is opened for the patient, a tab's fragment is picked, and idleUntil runs until
 * its lists hold the expected rows before labels are read. rows returns -1 while a list has no
 * adapter, so a wait for 0 means the data loaded and came back empty, not that it has not loaded
 * yet. A tap that leaves a screen is read back as the started Intent, and that Intent is passed to
 * buildActivity to check the next screen. Forms are dated from MONDAY, so every test reads the
 * current week.
 */
package com.velbevo.cognicare.reports;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import com.google.gson.Gson;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.ReportsFragment;
import com.velbevo.cognicare.models.PatientDataList;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.Section.RestiveGraphActvity;
import com.velbevo.cognicare.Section.ScheduleReportDetail;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.fragments.BehaviourReportFragment;
import com.velbevo.cognicare.fragments.DailyFunctionReportFragment;
import com.velbevo.cognicare.fragments.ScheduleReportFragment;
import com.velbevo.cognicare.fragments.ViatlFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report jobs, each from the screen a user starts it on, against the stand-in. */
public class ReportsTabActvityTest extends ReportsTestCase {

    /** Hosts ReportsFragment as BaseActivity does. */
    public static class Host extends AppCompatActivity {
        /**
         * Builds a bare activity whose only content is a frame holding the reports fragment, so
         * the fragment's patient grid can be driven without the app's main screen.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompat needs its theme in place
            // before any view is created.
            setTheme(R.style.MyTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame gets an id other than R.id.gridView, so the later
            // findViewById(R.id.gridView) reaches the fragment's grid and not this frame.
            frame.setId(R.id.gridView + 1);
            setContentView(frame);
            // commitNow adds the fragment at once, so its grid exists when setup() returns and the
            // test can read it without idling.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new ReportsFragment(), "Reports").commitNow();
        }
    }

    @Test
    public void pickingAPatientOpensTheirReports() {
        // Two patients are stored, and the one under test is second, so its tile is at position 1.
        StorageManager.setAllPatientDetails(new Gson().fromJson("{\"patientList\":[{\"id\":\"p1\",\"firstName\":\"Ann\"},"
                + "{\"id\":\"" + patientId + "\",\"firstName\":\"Bob\"}]}", PatientDataList.class));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GridView grid = (GridView) host.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Bob", text(grid.getAdapter().getView(1, null, grid), R.id.patientFName));

        // A null view is enough here: this passes only position 1 and id 1 to the grid's item
        // click listener.
        grid.performItemClick(null, 1, 1);

        // The activity is not launched, only recorded by the shadow, so the Intent's component and
        // extras are what the test checks.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportsTabActvity.class.getName(), started.getComponent().getClassName());
        assertEquals("Bob", started.getStringExtra("name"));
        assertEquals(patientId, started.getStringExtra("patientID"));
    }

    @Test
    public void vitalsTabShowsTheWeeksChartsWithHighAndLow() throws Exception {
        // Two days give Weight 72.0 and 70.5, systolic 130 and 120, and diastolic 85 and 80, so
        // the expected labels are the maximum and minimum of each pair.
        dailyForm(MONDAY, 72.0, 130, 85, 2);
        dailyForm(MONDAY.plusDays(1), 70.5, 120, 80, 3);

        ReportsTabActvity activity = openReports();

        assertEquals("Bob", ((TextView) activity.findViewById(R.id.reports_title)).getText().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals("Behaviour", tabs.getTabAt(3).getText().toString());
        final View vitals = tab(activity, ViatlFragment.class).getView();
        // Four cards, one per vitals item other than the two blood pressure values, which share
        // the BP card.
        idleUntil(() -> rows(vitals, R.id.recyclerView) == 4);
        List<View> cards = rowViews(vitals, R.id.recyclerView);
        assertEquals("Weight", text(cards.get(0), R.id.question_text_view));
        // 72.0 prints without its fraction and 70.5 keeps it, so this checks the number formatting
        // as well as which value is high.
        assertEquals("72Kg High | 70.5Kg Low", text(cards.get(0), R.id.highlabel_text));
        assertEquals("BP", text(cards.get(1), R.id.question_text_view));
        // BP pairs each side's maximum with its minimum: 130/120 systolic and 85/80 diastolic.
        assertEquals("Systolic max130 - min120\n Diastolic max 85 - min80", text(cards.get(1), R.id.highlabel_text));
        assertEquals("SpO2", text(cards.get(3), R.id.question_text_view));
    }

    @Test
    public void dailyFunctionTabShowsOneGraphPerQuestion() throws Exception {
        dailyForm(MONDAY, 72.0, 130, 85, 2);

        ReportsTabActvity activity = openReports();

        final View daily = tab(activity, DailyFunctionReportFragment.class).getView();
        idleUntil(() -> rows(daily, R.id.communication_recyclerView) == 2);
        assertEquals("How well can the person communicate in their native language?",
                text(rowViews(daily, R.id.communication_recyclerView).get(0), R.id.question_text_view));
        // rows is 0 only once the adapter is set, so this tells an empty continence list apart
        // from one that has not loaded.
        idleUntil(() -> rows(daily, R.id.recyclerView) == 0); // no continence answers this week
    }

    @Test
    public void scheduleTabShowsBarsAndChecklistAndOpensADaysDetail() throws Exception {
        // Aspirin is taken, the walk is not done, and breakfast was counted twice on Monday.
        scheduleSync(MONDAY, true, false, 2);
        ReportsTabActvity activity = openReports();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The pager builds the newly selected page on the main looper, so the looper is idled
        // before its fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final View schedule = tab(activity, ScheduleReportFragment.class).getView();

        // One chart row for medicines, and one checklist row for each of the twelve items
        // scheduleSync stores.
        idleUntil(() -> rows(schedule, R.id.medicinerecyclerView) == 1 && rows(schedule, R.id.recyclerViewforcheckList) == 12);
        // Of the two medicines, only the cough syrup stays untaken, so the highest missed count in
        // the week is 1.
        assertEquals("Max 1 Missed", text(schedule, R.id.txtmedmissed));
        assertEquals(String.format("Mon %02d", MONDAY.getDayOfMonth()), text(schedule, R.id.checkBox1));
        View breakfast = rowViews(schedule, R.id.recyclerViewforcheckList).get(0);
        assertEquals("Breakfast", text(breakfast, R.id.textView6));
        assertEquals("2", text(breakfast, R.id.checkBox1));
        BarChart chart = (BarChart) rowViews(schedule, R.id.medicinerecyclerView).get(0).findViewById(R.id.chart1);
        // The first entry is Monday's stacked bar. Its values are missed then taken: the syrup
        // counts as missed and Aspirin as taken.
        float[] monday = ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues().get(0).getYVals();
        assertEquals(1f, monday[0], 0f); // missed
        assertEquals(1f, monday[1], 0f); // taken

        // Highlight(x 0, data set 0, stack index 0) picks Monday's missed segment, and passing
        // true makes the chart call its selection listener as a tap would.
        chart.highlightValue(new Highlight(0, 0, 0), true); // a tap on Monday's missed segment
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleReportDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("Medicine Mon " + String.format("%02d", MONDAY.getDayOfMonth()), started.getStringExtra("DayDate"));

        ScheduleReportDetail detail = Robolectric.buildActivity(ScheduleReportDetail.class, started).setup().get();
        final View root = detail.getWindow().getDecorView();
        // The detail screen lists both medicines of that day.
        idleUntil(() -> rows(root, R.id.recyclerView) == 2);
        List<View> items = rowViews(root, R.id.recyclerView);
        assertEquals("Aspirin", text(items.get(0), R.id.text_view_name));
        assertEquals("08:00", text(items.get(0), R.id.time_textview));
        // Aspirin was stored as taken, so its row shows the done mark.
        assertEquals(View.VISIBLE, items.get(0).findViewById(R.id.done).getVisibility());
        // The syrup was not taken, so its row shows the action button.
        assertEquals(View.VISIBLE, items.get(1).findViewById(R.id.button4).getVisibility());
    }

    @Test
    public void behaviourTabShowsTheWeeksHighestScoreAndOpensTheDetailGraph() throws Exception {
        // Monday scores Leaves 1 and Gets lost unanswered. Tuesday scores 2 and 1. The highest
        // score in the week is therefore 2.
        behaviourForm(MONDAY, "Wandering", 1, -1);
        behaviourForm(MONDAY.plusDays(1), "Wandering", 2, 1);
        ReportsTabActvity activity = openReports();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final View behaviour = tab(activity, BehaviourReportFragment.class).getView();
        final GridView grid = (GridView) behaviour.findViewById(R.id.behaviour_gridview);

        idleUntil(() -> grid.getAdapter() != null);
        // The test takes Wandering to be the second tile, and a behaviour with no form to be the
        // first, with a badge of 0.
        View wandering = grid.getAdapter().getView(1, null, grid);
        assertEquals("Wandering", text(wandering, R.id.grid_item_subtitle));
        assertEquals("2", text(wandering, R.id.badge));
        assertEquals("0", text(grid.getAdapter().getView(0, null, grid), R.id.badge));

        // The click goes to the tile's inner layout, so it must open the graph by itself rather
        // than through the grid's item listener.
        wandering.findViewById(R.id.linearlayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestiveGraphActvity.class.getName(), started.getComponent().getClassName());
        RestiveGraphActvity graph = Robolectric.buildActivity(RestiveGraphActvity.class, started).setup().get();
        final View root = graph.getWindow().getDecorView();
        // One row per question of the behaviour.
        idleUntil(() -> rows(root, R.id.recyclerView) == 2);
        assertEquals("Wandering", text(root, R.id.graph_title));
        assertEquals("Leaves the house", text(rowViews(root, R.id.recyclerView).get(0), R.id.question_text_view));
    }

    @Test
    public void aRecycledBehaviourTileShowsAndOpensItsOwnBehaviour() throws Exception {
        behaviourForm(MONDAY, "Wandering", 2, 1);
        ReportsTabActvity activity = openReports();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final GridView grid = (GridView) tab(activity, BehaviourReportFragment.class).getView()
                .findViewById(R.id.behaviour_gridview);
        idleUntil(() -> grid.getAdapter() != null);

        // The tile from position 0 is passed back as the convertView for position 1. The adapter
        // must then rebind title, badge and click target rather than keep the old ones.
        View scrolledOff = grid.getAdapter().getView(0, null, grid);
        View wandering = grid.getAdapter().getView(1, scrolledOff, grid); // GridView hands the old tile back
        assertEquals("Wandering", text(wandering, R.id.grid_item_subtitle));
        assertEquals("2", text(wandering, R.id.badge));
        wandering.findViewById(R.id.linearlayout).performClick();
        // The started Intent must name the recycled tile's new behaviour, not the one it showed
        // before.
        assertEquals("Wandering", shadowOf(activity).getNextStartedActivity().getStringExtra("titleValue"));
    }

    @Test
    public void arrowsMoveTheVitalsWeekBackAndForward() throws Exception {
        // The only form is a week back, so the current week starts empty.
        dailyForm(MONDAY.minusDays(7), 80.0, 140, 90, 1);
        ReportsTabActvity activity = openReports();
        final View vitals = tab(activity, ViatlFragment.class).getView();
        // The current week is the newest, so the next arrow is not clickable.
        idleUntil(() -> rows(vitals, R.id.recyclerView) == 0);
        assertEquals(View.VISIBLE, vitals.findViewById(R.id.empty_view).getVisibility());
        assertTrue(!vitals.findViewById(R.id.nextButtonView).isClickable());

        vitals.findViewById(R.id.previousButtonView).performClick();
        // The range label joins ISO dates with two spaces on each side of "to", from the Monday a
        // week back to the Sunday before MONDAY.
        assertEquals(MONDAY.minusDays(7) + "  to  " + MONDAY.minusDays(1), text(vitals, R.id.textView));
        idleUntil(() -> rows(vitals, R.id.recyclerView) == 4);
        // With one form in that week, the same weight is both high and low.
        assertEquals("80Kg High | 80Kg Low", text(rowViews(vitals, R.id.recyclerView).get(0), R.id.highlabel_text));
        assertTrue(vitals.findViewById(R.id.nextButtonView).isClickable());

        vitals.findViewById(R.id.nextButtonView).performClick();
        // Moving forward returns to the current week, which has no forms, so the list empties
        // again.
        assertEquals(MONDAY + "  to  " + MONDAY.plusDays(6), text(vitals, R.id.textView));
        idleUntil(() -> rows(vitals, R.id.recyclerView) == 0);
    }

    /**
     * Reads a TextView's text. A missing id fails with a NullPointerException from the cast
     * result.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
