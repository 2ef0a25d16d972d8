/*
 * Holds the shared setup for the report tests. Before each test it makes a caregiver user and a
 * patient id in server.store, and signs the caregiver in by storing a token and the user details
 * through StorageManager. Tests then add forms with dailyForm, behaviourForm and scheduleSync.
 * Each builds the JSON body the app's own forms send and appends it to that patient's list in the
 * store, so the reports fetch it like real data. Helpers open the reports activity for the patient
 * and read fragments and RecyclerView rows from its views.
 */
package com.velbevo.cognicare.reports;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.activities.ReportsTabActvity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;


/** Signs a caregiver in and stores a patient's forms on the stand-in as the app's forms send them. */
public abstract class ReportsTestCase extends AppTestCase {

    /**
     * Monday of the current week, or today if today is a Monday. It is fixed once per class load,
     * in the system's default zone.
     */
    protected static final LocalDate MONDAY = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    protected String userId;
    protected String patientId;

    @Before
    public void signIn() {
        // Fresh ids for each test, so the store's per-patient lists never mix forms from other
        // tests.
        userId = server.store.newId();
        patientId = server.store.newId();
        // The email embeds the user id, so each test's user differs.
        JsonObject user = new JsonParser().parse("{\"id\":\"" + userId + "\",\"firstName\":\"Carol\",\"emailId\":\"carol"
                + userId + "@example.org\"}").getAsJsonObject();
        server.store.users.put(userId, user);
        // The token is issued by the store for this user and saved where the app's requests read
        // their Authorization header from.
        StorageManager.setStringSharedPref("Authorization", server.store.newToken(userId));
        StorageManager.setLoggedIn(true);
        StorageManager.setUserDetail(new Gson().fromJson(user, LoginInfo.class));
    }

    /**
     * Opens the reports screen with the extras the patient grid sends, name and patientID, and
     * runs it through setup() to the resumed state.
     */
    protected ReportsTabActvity openReports() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportsTabActvity.class);
        intent.putExtra("name", "Bob");
        intent.putExtra("patientID", patientId);
        return Robolectric.buildActivity(ReportsTabActvity.class, intent).setup().get();
    }

    /**
     * Finds the first attached fragment of the given class, or returns null if none is attached.
     * The unchecked cast only happens after isInstance has matched.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(ReportsTabActvity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /**
     * Returns -1 while the list has no adapter, so a wait on 0 rows only ends once data has been
     * bound.
     */
    protected static int rows(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The bound row views of a list, laid out as on a screen. */
    protected static List<View> rowViews(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // RecyclerView only creates children during layout. A 1080 by 20000 pixel layout is tall
        // enough here for every row to be created and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) views.add(list.getChildAt(i));
        return views;
    }

    // ---- forms as the app sends them ---------------------------------------------------------------

    /** A daily-function form (DailyFormAdapter): vitals and the two communication ratings. */
    protected void dailyForm(LocalDate day, double weight, int bpHigh, int bpLow, int communication) {
        // Uses one vitals section of five items and a communication section of two. The second
        // rating has an empty string value, so it counts as unanswered.
        String body = "{\"userId\":\"" + patientId + "\",\"caregiverId\":\"" + userId + "\",\"ratingDate\":\"" + day
                + "\",\"DailyFunctionRating\":[{\"title\":\"Vitals\",\"comment\":\"\",\"titleBody\":["
                + item("Weight", weight) + "," + item("BPHigh", bpHigh) + "," + item("BPLow", bpLow) + ","
                + item("Temperature", 98.6) + "," + item("SpO2", 97.0) + "]},"
                + "{\"title\":\"Communication\",\"comment\":\"\",\"titleBody\":["
                + item("How well can the person communicate in their native language?", communication) + ","
                + "{\"itemTitle\":\"Can the person fully understand someone speaking their native language?\","
                + "\"itemValue\":\"\",\"itemUnit\":\"\",\"itemDescription\":\"\"}]}]}";
        // The body is stored under the patient id, so the reports fetched for that patient include
        // it.
        add(server.store.dailyRatings, body);
    }

    /**
     * Builds one rating item. The value is a double, so an int such as 130 is written into the
     * JSON as 130.0.
     */
    private static String item(String title, double value) {
        return "{\"itemTitle\":\"" + title + "\",\"itemValue\":" + value + ",\"itemUnit\":\"\",\"itemDescription\":\"\"}";
    }

    /** A behaviour form (BehaviourFragment): one behaviour with its question scores (-1 = unanswered). */
    protected void behaviourForm(LocalDate day, String title, int leaves, int lost) {
        add(server.store.behaviourRatings, "{\"userId\":\"" + patientId + "\",\"caregiverId\":\"" + userId
                + "\",\"ratingDate\":\"" + day + "\",\"behaviourRating\":[{\"title\":\"" + title
                + "\",\"comment\":\"\",\"subTitle\":{\"Leaves the house\":" + leaves + ",\"Gets lost\":" + lost + "}}]}");
    }

    /** A day's schedule sync (ScheduleTableGateway.getAllScheduleDataForSync). */
    protected void scheduleSync(LocalDate day, boolean morningTaken, boolean walkDone, int breakfasts) {
        // Builds the twelve checklist items with counts. Only Breakfast gets a nonzero count,
        // taken from breakfasts.
        JsonArray checkList = new JsonArray();
        String[] names = {"Breakfast", "Lunch", "Dinner", "Hot drinks", "Bathing (bath or shower)", "Sleep",
                "Mobility", "Bed Sore", "Urine", "Stool", "Dressing", "Continence pad change"};
        for (String name : names) {
            JsonObject o = new JsonObject();
            o.addProperty("ItemName", name);
            o.addProperty("Count", name.equals("Breakfast") ? breakfasts : 0);
            checkList.add(o);
        }
        // Builds two medicines due every day. Aspirin's status follows morningTaken and the
        // syrup's is always false. A walk is due on Mondays only. Statuses are written as quoted
        // strings, "true" or "false".
        add(server.store.scheduleRecords, "{\"patientId\":\"" + patientId + "\",\"caregiverId\":\"" + userId
                + "\",\"recordDate\":\"" + utc(day) + "\",\"updteUserRecord\":{\"medicineDetail\":["
                + "{\"id\":\"m1\",\"medicineType\":\"Tablet\",\"medicineName\":\"Aspirin\",\"medicineDosage\":\"1 tablet\","
                + "\"dayInWeek\":\"M,T,W,TH,F,SA,S\",\"status\":\"" + morningTaken + "\",\"type\":\"specificTime\",\"time\":\"08:00\"},"
                + "{\"id\":\"m2\",\"medicineType\":\"Syrup\",\"medicineName\":\"Cough syrup\",\"medicineDosage\":\"5 ml\","
                + "\"dayInWeek\":\"M,T,W,TH,F,SA,S\",\"status\":\"false\",\"type\":\"specificTime\",\"time\":\"20:00\"}],"
                + "\"eventDetail\":[{\"id\":\"e1\",\"eventType\":\"PhysioTherapy Exercise\",\"eventName\":\"Walk\","
                + "\"eventDescription\":\"In the park\",\"dayInWeek\":\"M\",\"status\":\"" + walkDone
                + "\",\"type\":\"specificTime\",\"time\":\"10:00\"}],"
                + "\"checkList\":" + checkList + ",\"active\":true}}");
    }

    /** Local midnight of the day in UTC ISO, as UTILS.convertDateToUTCFormat makes it. */
    protected static String utc(LocalDate day) {
        // The Z is a literal, so the instant must be formatted in UTC for it to be true.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Local midnight moved to UTC. In a UTC+1 zone, for example, Monday 00:00 becomes the
        // Sunday before at 23:00:00.000Z.
        return f.format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private void add(java.util.Map<String, List<JsonObject>> lists, String json) {
        // Creates the patient's list on first use, then appends the parsed object, so forms keep
        // the order they were added in.
        if (!lists.containsKey(patientId)) lists.put(patientId, new ArrayList<JsonObject>());
        lists.get(patientId).add(new JsonParser().parse(json).getAsJsonObject());
    }
}
