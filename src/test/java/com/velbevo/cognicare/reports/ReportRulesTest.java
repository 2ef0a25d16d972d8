/*
 * Checks the rules the reports rest on. A weekly vitals request covers Monday to Sunday. The graph
 * adapter places each reading on its weekday whatever the input order and in any locale. The
 * schedule tab copes with short checklists, empty weeks and error replies. Patient, user, MONDAY
 * and the form helpers come from ReportsTestCase, and each test seeds the test server's store
 * before opening a screen.
 */
package com.velbevo.cognicare.reports;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.adapters.VitalGraphAdapter;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.fragments.ScheduleReportFragment;
import com.velbevo.cognicare.models.VitalReportData;
import com.velbevo.cognicare.models.VitalReportDetail;
import com.velbevo.cognicare.models.VitalReportsDetails;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.PostVitalReportListner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the reports rest on: Monday-to-Sunday weeks, readings in date order, empty weeks, errors. */
public class ReportRulesTest extends ReportsTestCase {

    @Test
    public void aWeekRunsFromMondayToSundayOfTheGivenDate() throws Exception {
        dailyForm(MONDAY.minusDays(1), 80.0, 140, 90, 1); // last week's Sunday
        dailyForm(MONDAY, 72.0, 130, 85, 2);

        // MONDAY plus 2 is the Wednesday of the same week, so only the Monday reading comes back.
        // MONDAY minus 1 is a Sunday, so it belongs to the previous week and returns only that
        // reading. MONDAY minus 8 is a Sunday two weeks back, whose week holds no reading.
        assertEquals(Arrays.asList(MONDAY), weightDays(MONDAY.plusDays(2)));
        assertEquals(Arrays.asList(MONDAY.minusDays(1)), weightDays(MONDAY.minusDays(1)));
        assertEquals(Arrays.asList(), weightDays(MONDAY.minusDays(8)));
    }

    @Test
    public void vitalsDrawnMondayFirstWhateverTheOrderTheyCameIn() {
        // Each list gives Wednesday before Monday, so the test can tell if the adapter keeps the
        // input order.
        List<VitalReportsDetails> weight = details(MONDAY.plusDays(2), "75", MONDAY, "72");
        List<VitalReportsDetails> bpHigh = details(MONDAY.plusDays(2), "130", MONDAY, "120");
        List<VitalReportsDetails> bpLow = details(MONDAY.plusDays(2), "85", MONDAY, "80");
        // The map holds only Weight and BPHigh. BPLow reaches the adapter only through the second
        // list.
        HashMap<String, List<VitalReportsDetails>> hm = new HashMap<>();
        hm.put("Weight", weight);
        hm.put("BPHigh", bpHigh);
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = new VitalGraphAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(row("Weight", weight), row("BPHigh", bpHigh)),
                Arrays.asList(row("BPLow", bpLow)), hm);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Rows 0 and 1 are the Weight and BPHigh graphs; both are bound into fresh holders.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            Series<?> series = ((GraphView) holder.itemView.findViewById(R.id.graph1)).getSeries().get(0);
            // The x range 0 to 7 yields eight points. In the expected values, Monday is x=1 and
            // Wednesday is x=3, and days without a reading are 0.0. For Weight that gives 72.0 at
            // index 1 and 75.0 at index 3.
            Iterator<?> points = series.getValues(0, 7);
            List<Double> ys = new ArrayList<>();
            while (points.hasNext()) ys.add(((DataPoint) points.next()).getY());
            assertEquals(i == 0 ? Arrays.asList(0.0, 72.0, 0.0, 75.0, 0.0, 0.0, 0.0, 0.0)
                    : Arrays.asList(0.0, 120.0, 0.0, 130.0, 0.0, 0.0, 0.0, 0.0), ys);
        }
    }

    @Test
    public void vitalsDrawnOnTheirWeekdayInAFrenchLocale() {
        java.util.Locale old = java.util.Locale.getDefault();
        // The same checks run under a locale whose week and day names differ. The finally block
        // restores the old default so later tests are unaffected.
        java.util.Locale.setDefault(java.util.Locale.FRANCE);
        try {
            vitalsDrawnMondayFirstWhateverTheOrderTheyCameIn();
        } finally {
            java.util.Locale.setDefault(old);
        }
    }

    @Test
    public void aChecklistOfFewerThanTwelveItemsStillShowsTheScheduleTab() throws Exception {
        // One record is stored for the current week, with a single checklist item whose count is
        // 2.
        server.store.scheduleRecords.put(patientId, new ArrayList<>(Arrays.asList(new com.google.gson.JsonParser().parse(
                "{\"patientId\":\"" + patientId + "\",\"caregiverId\":\"" + userId + "\",\"recordDate\":\"" + utc(MONDAY)
                + "\",\"updteUserRecord\":{\"medicineDetail\":[],\"eventDetail\":[],"
                + "\"checkList\":[{\"ItemName\":\"Breakfast\",\"Count\":2}],\"active\":true}}").getAsJsonObject())));
        ReportsTabActvity activity = openReports();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final View schedule = tab(activity, ScheduleReportFragment.class).getView();

        // The row appears only after the schedule fetch returns, so the test waits for it.
        idleUntil(() -> rows(schedule, R.id.recyclerViewforcheckList) == 1);
        View breakfast = rowViews(schedule, R.id.recyclerViewforcheckList).get(0);
        assertEquals("Breakfast", ReportsTabActvityTest.text(breakfast, R.id.textView6));
        // The item's count is shown as the checkbox's text.
        assertEquals("2", ReportsTabActvityTest.text(breakfast, R.id.checkBox1));
    }

    @Test
    public void anEmptyWeekHidesTheScheduleSectionsAndAWeekWithDataShowsThemAgain() throws Exception {
        // The only data is in the previous week, so the current week opens empty.
        scheduleSync(MONDAY.minusDays(7), true, true, 1);
        ReportsTabActvity activity = openReports();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final View schedule = tab(activity, ScheduleReportFragment.class).getView();
        idleUntil(() -> schedule.findViewById(R.id.ln_firstlayout).getVisibility() == View.GONE
                && schedule.findViewById(R.id.ln_scondelayout).getVisibility() == View.GONE
                && schedule.findViewById(R.id.ln_thirlayout).getVisibility() == View.GONE);

        // Paging back loads the week that holds the data.
        schedule.findViewById(R.id.previousButtonView).performClick();

        idleUntil(() -> schedule.findViewById(R.id.ln_firstlayout).getVisibility() == View.VISIBLE
                && schedule.findViewById(R.id.ln_scondelayout).getVisibility() == View.VISIBLE
                && schedule.findViewById(R.id.ln_thirlayout).getVisibility() == View.VISIBLE);
        idleUntil(() -> rows(schedule, R.id.eventrecyclerView) == 1);
        // The event summary reads "Max 0 Missed" for the seeded event.
        assertEquals("Max 0 Missed", ReportsTabActvityTest.text(schedule, R.id.evemissed));
    }

    @Test
    public void anErrorReplyLeavesTheScheduleTabStanding() throws Exception {
        scheduleSync(MONDAY, true, true, 1);
        // Requests after this point carry the stored token, so the fetch for the previous week
        // gets an error reply.
        StorageManager.setStringSharedPref("Authorization", "expired-token");
        ReportsTabActvity activity = openReports();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ScheduleReportFragment schedule = tab(activity, ScheduleReportFragment.class);

        schedule.getView().findViewById(R.id.previousButtonView).performClick();
        // There is no visible change to wait for, so the test sleeps to let the reply arrive and
        // then drains the looper once.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // After the error, the medicine list still has no adapter and the section stays visible,
        // so the tab is left as it was.
        assertNull(((RecyclerView) schedule.getView().findViewById(R.id.medicinerecyclerView)).getAdapter());
        assertEquals(View.VISIBLE, schedule.getView().findViewById(R.id.ln_firstlayout).getVisibility());
    }

    /** The days of the Weight readings the stand-in reports for the week holding the date. */
    private List<LocalDate> weightDays(LocalDate date) throws Exception {
        // The request asks for the vitals of the week that holds the given date, sent as an ISO
        // date string.
        JsonObject body = new JsonObject();
        body.addProperty("patientId", patientId);
        body.addProperty("type", "Weekly");
        body.addProperty("value", date.toString());
        body.addProperty("functionType", "Vitals");
        // A one-element array lets the anonymous listener hand its reply out, because captured
        // locals must be effectively final.
        final VitalReportDetail[] reply = new VitalReportDetail[1];
        new ReUseComponets(new PostVitalReportListner() {
            @Override
            public void postVitalReportDetailListner(VitalReportDetail detail) {
                reply[0] = detail;
            }

            @Override
            public void showError(Throwable t) {
            }
        }).asynCallPostVitalReportDetail(body);
        idleUntil(() -> reply[0] != null);
        List<LocalDate> days = new ArrayList<>();
        for (VitalReportData d : reply[0].getData()) {
            // Only Weight readings are collected; the other vital functions are skipped.
            if (!d.getFunction().equals("Weight")) continue;
            // Each reading's time is converted through java.sql.Date to a LocalDate in the default
            // time zone.
            for (VitalReportsDetails x : d.getDetails()) days.add(new Date(x.getDate().getTime()).toLocalDate());
        }
        return days;
    }

    /**
     * Builds two readings in exactly the order given, with each date at midnight through
     * Date.valueOf.
     */
    private static List<VitalReportsDetails> details(LocalDate day1, String value1, LocalDate day2, String value2) {
        List<VitalReportsDetails> list = new ArrayList<>();
        for (Object[] p : new Object[][]{{day1, value1}, {day2, value2}}) {
            VitalReportsDetails d = new VitalReportsDetails();
            d.setDate(Date.valueOf((LocalDate) p[0]));
            d.setValue((String) p[1]);
            list.add(d);
        }
        return list;
    }

    /**
     * Wraps readings under a function name, as one row of the vitals report.
     */
    private static VitalReportData row(String function, List<VitalReportsDetails> details) {
        VitalReportData d = new VitalReportData();
        d.setFunction(function);
        d.setDetails(details);
        return d;
    }
}
