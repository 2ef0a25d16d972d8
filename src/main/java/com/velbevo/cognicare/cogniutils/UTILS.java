package com.velbevo.cognicare.cogniutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts the schedule's local "yyyy-MM-dd" days to and from the server's UTC ISO dates.
 */
public class UTILS {

    private static final String DAY = "yyyy-MM-dd";
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static SimpleDateFormat format(String pattern, boolean utc) {
        // Locale.US keeps the digits ASCII whatever the device locale. Each call builds its own
        // format, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    /**
     * Local midnight of the given "yyyy-MM-dd" day as a UTC ISO string. An ISO date is returned as
     * it is, and so is anything that can't be read.
     */
    public static String convertDateToUTCFormat(String date) {
        // A "T" marks an ISO string, which is returned trimmed. Null stays null.
        if (date == null || date.trim().contains("T")) {
            return date == null ? null : date.trim();
        }
        try {
            // The day is read in the device zone and written in UTC. In a UTC+2 zone, its midnight
            // comes out as 22:00 of the day before.
            return format(ISO, true).format(format(DAY, false).parse(date.trim()));
        } catch (ParseException e) {
            // Unreadable input comes back untrimmed.
            return date;
        }
    }

    public static String convertcurrentDatetoString() {
        return format(DAY, false).format(new Date());
    }

    /**
     * The local day ("yyyy-MM-dd") of a UTC ISO date.
     */
    public static String UtctoCurrentTimeZone(String utcDate) {
        // Input that can't be read gives today's day, because getUTCtimeinDateObject falls back to
        // now.
        return format(DAY, false).format(getUTCtimeinDateObject(utcDate));
    }

    public static String ConvertUTCtoCurrentDateFormat(String utcDate) {
        return UtctoCurrentTimeZone(utcDate);
    }

    public static Date getTodayDate() {
        return new Date();
    }

    /**
     * Reads a UTC ISO date; a plain "yyyy-MM-dd" is read as that local day. Never null: what
     * can't be read gives now.
     */
    public static Date getUTCtimeinDateObject(String utcDate) {
        if (utcDate != null) {
            try {
                return utcDate.contains("T") ? format(ISO, true).parse(utcDate.trim())
                        : format(DAY, false).parse(utcDate.trim());
            } catch (ParseException e) {
                LogUtils.e("UTILS", "Unreadable date: " + utcDate);
            }
        }
        return new Date();
    }
}
