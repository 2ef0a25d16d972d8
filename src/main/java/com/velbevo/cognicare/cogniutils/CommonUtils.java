package com.velbevo.cognicare.cogniutils;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the screens: dates and times, tokens, image URLs, analytics and alerts.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * The device's token for the server, made from its unique id; never null.
     */
    public static String getTrackerToken(String uniqueId) {
        if (uniqueId == null) {
            return "";
        }
        // The bytes use the platform default charset. NO_WRAP keeps the token on one line for use
        // as a header, e.g. "abc" gives "YWJj".
        return Base64.encodeToString(uniqueId.getBytes(), Base64.NO_WRAP);
    }

    /**
     * The image URL with the same Authorization and DeviceToken headers the API client sends.
     */
    public static GlideUrl getUrlWithHeaders(String url) {
        String deviceToken = getTrackerToken(StorageManager.getUniqueID());
        String userAuthToken = StorageManager.getStringSharedPref("Authorization");
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", isEmpty(userAuthToken) ? deviceToken : userAuthToken)
                .addHeader("DeviceToken", deviceToken)
                .build());
    }

    public static boolean isEmpty(String value) {
        // A string of only whitespace counts as empty.
        return value == null || value.trim().length() == 0;
    }

    public static void sendGAScreenName(FirebaseAnalytics analytics, String screenName) {
        sendGAEventData(analytics, screenName, "screen_view");
    }

    public static void sendGAEventData(FirebaseAnalytics analytics, String name, String category) {
        // Without an analytics instance, nothing is logged.
        if (analytics == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_name", name);
        analytics.logEvent(category, bundle);
    }

    public static void AlertBox(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Rewrites a date or time from one pattern into another; what can't be read is returned as it
     * is.
     */
    public static String ConvertTimeFormat(String value, String fromPattern, String toPattern) {
        try {
            return changeDateFormat(value, fromPattern, toPattern);
        } catch (ParseException | NullPointerException e) {
            LogUtils.e(TAG, "ConvertTimeFormat: " + value + " is not " + fromPattern);
            return value;
        }
    }

    public static String changeDateFormat(String value, String fromPattern, String toPattern) throws ParseException {
        // Locale.US keeps month names and digits fixed whatever the device language is.
        Date date = new SimpleDateFormat(fromPattern, Locale.US).parse(value);
        return new SimpleDateFormat(toPattern, Locale.US).format(date);
    }

    /**
     * The UTC ISO date as local time in the given pattern.
     */
    public static String getUTCTime(String utcDate, String outPattern) {
        try {
            // The input needs milliseconds and a literal trailing Z. Only the parser is set to
            // UTC, so the output is in the device's time zone.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat(outPattern, Locale.US).format(in.parse(utcDate));
        } catch (ParseException | NullPointerException e) {
            LogUtils.e(TAG, "getUTCTime: " + utcDate);
            return utcDate;
        }
    }

    /**
     * Whole years from a "dd/MM/yyyy" birth date to today; 0 when it can't be read.
     */
    public static int calculateAge(String dateOfBirth) {
        Calendar dob = Calendar.getInstance();
        try {
            dob.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(dateOfBirth));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // A year is taken off while this year's birthday, compared by day of year, is still ahead.
        // For example, a birthday on day 200 with today on day 150 gives one year less.
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    public static String getDateInyyyyMMdd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getDate() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    /**
     * Now as "dd-MM-yyyy HH:mm:ss": the day, one space, the time.
     */
    public static String getTime() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The Monday to Sunday week holding the date, as "yyyy-MM-dd  to  yyyy-MM-dd".
     */
    public static String isDateInCurrentWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Monday (2) gives 0 and Sunday (1)
        // gives 6, so Sunday ends the week.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String monday = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return monday + "  to  " + format.format(calendar.getTime());
    }

    private static Date parseSlot(String time) throws ParseException {
        return new SimpleDateFormat("HH:mm:dd:MM:yyyy", Locale.US).parse(time);
    }

    /**
     * "wrong" when a slot ("HH:mm:dd:MM:yyyy") ends at or before its start, else "right".
     */
    public static String isTimeStatus(String startTime, String endTime) {
        try {
            // Equal start and end times give "wrong". Unreadable slot text gives an empty string.
            return parseSlot(endTime).after(parseSlot(startTime)) ? "right" : "wrong";
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * "current" while now is within the slot, "next" once it has ended, "previous" before it.
     */
    public static String isEventInCurrentTime(String startTime, String endTime) {
        try {
            Date now = new Date();
            // The end is checked first, and both the exact end and the exact start count as
            // "current".
            if (now.after(parseSlot(endTime))) {
                return "next";
            }
            return now.before(parseSlot(startTime)) ? "previous" : "current";
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String getTimeByAddingDay(String time, String pattern, int days) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            // Calendar rolls over months and years, so adding 1 to the last day of a month gives
            // the 1st of the next. Negative days go back.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * A copy of the array without the entry at index.
     */
    public static JSONArray RemoveJSONArray(JSONArray array, int index) {
        // An index out of range copies every entry. The original array is left as it is.
        JSONArray copy = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i != index) {
                copy.put(array.opt(i));
            }
        }
        return copy;
    }

    public static String convertArrayToString(String[] values) {
        // A null array gives the text of an empty array.
        return values == null ? "[]" : new JSONArray(Arrays.asList(values)).toString();
    }

    public static String capitalizer(String word) {
        if (isEmpty(word)) {
            return word;
        }
        // Only the first letter changes and the rest keeps its case, e.g. "hELLO" gives "HELLO".
        return word.substring(0, 1).toUpperCase(Locale.US) + word.substring(1);
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // For example, 3,725,000 ms is 1 h, 2 min and 5 s, giving "1:02:05"; 125,000 ms gives
        // "2:05".
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A total of zero or less gives 0 instead of dividing by zero. For example, 30,000 of
        // 120,000 ms is 25.
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The position in milliseconds that a progress percentage stands for.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // The multiplication is done in long because the product can pass int's limit: 50 ×
        // 100,000,000 ms does, and the result is 50,000,000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
