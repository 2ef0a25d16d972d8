/*
 * Keeps the app's cached settings and data in one private SharedPreferences file, opened once by
 * init and held in a static field that the other methods read. Simple values such as flags, codes,
 * dates, the version code, the device width and tokens are stored under fixed keys. Model objects
 * and lists are turned into JSON text with Gson and stored as strings, then parsed back on read.
 * Setters write through an editor and commit synchronously on the calling thread. init must run
 * before anything else, because most methods dereference the static field without checking it for
 * null.
 */
package com.velbevo.cognicare.cogniutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.velbevo.cognicare.models.CountryInfo;
import com.velbevo.cognicare.models.LanguageInfo;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;
import com.velbevo.cognicare.models.Schedule;
import com.velbevo.cognicare.models.ShopCateogryModel;
import com.velbevo.cognicare.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class for shared preferences
 */
public class StorageManager {

    /**
     * Log tag used for every log line written by this class.
     */
    private static final String TAG = "StorageManager";

    /**
     * Set once by init and shared by every method; until then it is null, and unguarded calls
     * throw a NullPointerException.
     */
    public static SharedPreferences defaultSharedPreferences;

    /**
     * Shared Gson with default settings, used for most of the JSON conversions below.
     */
    public static Gson gson = new Gson();

    /**
     * Returns the shared instance as is, so the result is null until init has run.
     */
    public static SharedPreferences getStorageManager() {
        return defaultSharedPreferences;
    }

    /**
     * Opens the file only on the first call; later calls return the same instance and ignore their
     * context argument. MODE_PRIVATE keeps the file readable only by this app.
     */
    public static SharedPreferences init(Context context) {
        if (defaultSharedPreferences == null) {
            defaultSharedPreferences = context.getSharedPreferences("COGNISTRENGTH_CACHE", Context.MODE_PRIVATE);
        }
        return defaultSharedPreferences;
    }

    /**
     * Only the key is logged, never the value. commit writes to disk before returning, and its
     * boolean result is discarded here.
     */
    public static void setStringSharedPref(String key, String value) {
        LogUtils.e(TAG, "setStringSharedPref() key: " + key);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * The only getter that tolerates a missing init: when the preferences are null or the key is
     * absent, it returns an empty string rather than null.
     */
    public static String getStringSharedPref(String key) {
        String value = "";
        if (defaultSharedPreferences != null) {
            value = defaultSharedPreferences.getString(key, "");
        }
        return value;

    }

    /**
     * Returns 0 when no version code has been saved yet, so a first launch reads as version 0.
     */
    public static int getVersionCode() {
        return defaultSharedPreferences.getInt("VERSION_CODE", 0);
    }

    /**
     * Returns commit's result, which is false when the write to disk fails.
     */
    public static boolean setVersionCode(int appVersionCode) {
        LogUtils.e(TAG, "setVersionCode: " + appVersionCode);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putInt("VERSION_CODE", appVersionCode);
        return editor.commit();
    }

    /**
     * putBoolean takes a primitive, so the Boolean is unboxed and a null value throws a
     * NullPointerException.
     */
    public static void setBooleanSharedPref(String key, Boolean value) {
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Absent keys read as false, so the returned Boolean is never null.
     */
    public static Boolean getBooleanSharedPref(String key) {
        Boolean value = defaultSharedPreferences.getBoolean(key, false);
        return value;

    }

    /**
     * Defaults to false, so a fresh install reads as logged out until setLoggedIn(true) has been
     * committed.
     */
    public static boolean isLoggedIn() {
        return defaultSharedPreferences.getBoolean("IS_LOGGED_IN", false);
    }

    public static boolean setLoggedIn(boolean isLoggedIn) {
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean("IS_LOGGED_IN", isLoggedIn);
        return editor.commit();
    }

    /**
     * Reads the IS_FRESH_LOGGEDIN flag written by setNotFreshLogedIn; it is false when never set,
     * so an unset flag and a stored false look the same.
     */
    public static boolean isNotFreshLogedIn() {
        return defaultSharedPreferences.getBoolean("IS_FRESH_LOGGEDIN", false);
    }

    public static boolean setNotFreshLogedIn(boolean isFreshLogedIn) {
        LogUtils.e(TAG, "setNotFreshLogedIn(): " + isFreshLogedIn);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean("IS_FRESH_LOGGEDIN", isFreshLogedIn);
        return editor.commit();
    }

    /**
     * Returns false until setFirstTimeSoothLaunch stores a value.
     */
    public static boolean isFirstTimeSoothLaunch() {
        return defaultSharedPreferences.getBoolean("IS_FRESH_SOOTH_LAUNCH", false);
    }

    public static boolean setFirstTimeSoothLaunch(boolean isFreshLogedIn) {
        LogUtils.e(TAG, "setFirstTimeSoothLaunch(): " + isFreshLogedIn);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean("IS_FRESH_SOOTH_LAUNCH", isFreshLogedIn);
        return editor.commit();
    }

    /**
     * Reads the same USER_DETAILS JSON that setUserDetail writes from a LoginInfo, but maps it
     * onto UserInfo.Data; Gson fills only the fields whose JSON names match and leaves the rest at
     * their defaults. An absent or empty value gives null. Any exception, including a
     * NullPointerException before init or a parse error, is printed and also gives null.
     */
    public static UserInfo.Data getUserDetails() {
        String jobjString;
        UserInfo.Data userDetailClass = null;
        try {
            jobjString = defaultSharedPreferences.getString("USER_DETAILS", null);
            // TextUtils.isEmpty treats null and "" alike, so an absent key skips parsing entirely.
            if (!TextUtils.isEmpty(jobjString)) {
                userDetailClass = gson.fromJson(jobjString, UserInfo.Data.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return userDetailClass;
    }

    /**
     * Overwrites USER_DETAILS with the whole LoginInfo as JSON. A null argument is stored as the
     * text null, which reads back as a null object. If serialization throws, nothing is committed
     * and false is returned.
     */
    public static boolean setUserDetail(LoginInfo userDetail) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("USER_DETAILS", gson.toJson(userDetail));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Reads the same USER_DETAILS key as getUserDetails but parses it as the full LoginInfo; null
     * on absence or failure.
     */
    public static LoginInfo getUserDetail() {
        String jobjString;
        LoginInfo userDetailClass = null;
        try {
            jobjString = defaultSharedPreferences.getString("USER_DETAILS", null);
            if (!TextUtils.isEmpty(jobjString)) {
                userDetailClass = gson.fromJson(jobjString, LoginInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return userDetailClass;
    }

    /**
     * Stores a schedule list as a JSON array under a key the caller chooses, to be read back by
     * loadAlarm with the same key. Nothing is caught here, so a serialization error reaches the
     * caller.
     */
    public static void storeAlarm(String key, List<Schedule> alarmModels) {
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(alarmModels);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * There is a single ShopCateogryModel slot, so each call replaces the previously stored
     * object.
     */
    public static void setShopObject(ShopCateogryModel alarmModels) {
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(alarmModels);
        editor.putString("ShopCateogryModel", json);
        editor.commit();
    }

    /**
     * An absent key yields the empty default, which Gson turns into null rather than an exception.
     * Malformed JSON is not caught and surfaces as a Gson exception to the caller.
     */
    public static ShopCateogryModel getShopObject() {
        Gson gson = new Gson();
        String json = defaultSharedPreferences.getString("ShopCateogryModel", "");
        ShopCateogryModel obj = gson.fromJson(json,
                ShopCateogryModel.class);
        return obj;

    }

    /**
     * Returns null when the key was never stored, otherwise a new ArrayList. The JSON is parsed as
     * an array because a plain class literal cannot carry a list's element type.
     */
    public static ArrayList<Schedule> loadAlarm(String key) {
        if (defaultSharedPreferences.contains(key)) {
            String json = defaultSharedPreferences.getString(key, null);
            Gson gson = new Gson();
            Schedule[] alarms = gson.fromJson(json, Schedule[].class);
            // Arrays.asList gives a fixed-size view of the array, so copying it into an ArrayList
            // lets callers add and remove entries.
            List<Schedule> listItolist = Arrays.asList(alarms);
            ArrayList<Schedule> alarmsList = new ArrayList<Schedule>(listItolist);
            return alarmsList;
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no date is stored, so callers can compare with
     * equals without a null check. The text is returned exactly as the caller formatted it.
     */
    public static String getTodaysDate() {
        String todayString = "";
        try {
            String todayDate = defaultSharedPreferences.getString("TODAYS_DATE", null);
            if (!TextUtils.isEmpty(todayDate)) {
                todayString = todayDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayString;
    }

    /**
     * Stores the date text unchanged; returns false from the catch without committing, otherwise
     * commit's result.
     */
    public static boolean setTodaysDate(String todayDate) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("TODAYS_DATE", todayDate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return editor.commit();
    }

    /**
     * An empty string when no screen has been stored, the same convention as getTodaysDate.
     */
    public static String getScreenAfterLogin() {
        String screenName = "";
        try {
            String getScreenName = defaultSharedPreferences.getString("SCREEN_AFTER_LOGIN", null);
            if (!TextUtils.isEmpty(getScreenName)) {
                screenName = getScreenName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenName;
    }

    /**
     * Stores the screen name read back by getScreenAfterLogin; passing null removes the entry,
     * since putString with null acts as remove.
     */
    public static boolean setScreenAfterLogin(String screenName) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("SCREEN_AFTER_LOGIN", screenName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return editor.commit();
    }

    /**
     * The whole patient list is kept as one JSON value. Only the length of the serialized result
     * is written to the log before it is stored.
     */
    public static boolean setAllPatientDetails(PatientDataList patientDataList) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            // Passing the class explicitly makes Gson serialize by PatientDataList's declared
            // fields rather than by the runtime type.
            String result = gson.toJson(patientDataList, PatientDataList.class);
            Log.e(TAG, "setAllPatientDetails().result length: " + result.length());
            editor.putString("PatientsDetail", result);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Returns null when nothing is stored or parsing fails. Only the length of the stored JSON is
     * logged on every read.
     */
    public static PatientDataList getAllPatientDetails() {
        PatientDataList patientDataList = null;
        try {
            String result = defaultSharedPreferences.getString("PatientsDetail", null);
            // An absent value is logged as length 0, so the log line never dereferences null.
            Log.e(TAG, "getAllPatientDetails().result length: " + (result == null ? 0 : result.length()));
            if (!TextUtils.isEmpty(result)) {
                patientDataList = gson.fromJson(result, PatientDataList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return patientDataList;
    }

    /**
     * Full country list, kept under its own key, separate from the event and shop lists stored
     * below.
     */
    public static boolean setAllCountryDetail(List<CountryInfo> countryInfos) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("ALL_COUNTRY_DETAILS", gson.toJson(countryInfos));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null when nothing is stored or the JSON cannot be parsed; otherwise an ArrayList of
     * CountryInfo.
     */
    public static List<CountryInfo> getAllCountryDetail() {
        String jobjString;
        List<CountryInfo> countryObj = null;
        try {
            jobjString = defaultSharedPreferences.getString("ALL_COUNTRY_DETAILS", null);
            if (!TextUtils.isEmpty(jobjString)) {
                // The anonymous TypeToken subclass keeps ArrayList<CountryInfo> despite erasure,
                // so Gson builds CountryInfo elements instead of generic maps.
                Type type = new TypeToken<ArrayList<CountryInfo>>() {
                }.getType();
                // A new Gson here has the same default configuration as the shared one, so the
                // parsed result is the same.
                countryObj = new Gson().fromJson(jobjString, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return countryObj;
    }

    /**
     * Event country list, stored independently of the full and shop lists.
     */
    public static boolean setAllEventCountryDetail(List<CountryInfo> countryInfos) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("ALL_EVENT_COUNTRY_DETAILS", gson.toJson(countryInfos));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Same parsing as getAllCountryDetail, applied to the event list; null when unset or
     * unreadable.
     */
    public static List<CountryInfo> getAllEventCountryDetail() {
        String jobjString;
        List<CountryInfo> countryObj = null;
        try {
            jobjString = defaultSharedPreferences.getString("ALL_EVENT_COUNTRY_DETAILS", null);
            if (!TextUtils.isEmpty(jobjString)) {
                Type type = new TypeToken<ArrayList<CountryInfo>>() {
                }.getType();
                countryObj = new Gson().fromJson(jobjString, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return countryObj;
    }

    /**
     * Shop country list, stored independently of the full and event lists.
     */
    public static boolean setAllShopCountryDetail(List<CountryInfo> countryInfos) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("ALL_SHOP_COUNTRY_DETAILS", gson.toJson(countryInfos));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Same parsing as getAllCountryDetail, applied to the shop list; null when unset or
     * unreadable.
     */
    public static List<CountryInfo> getAllShopCountryDetail() {
        String jobjString;
        List<CountryInfo> countryObj = null;
        try {
            jobjString = defaultSharedPreferences.getString("ALL_SHOP_COUNTRY_DETAILS", null);
            if (!TextUtils.isEmpty(jobjString)) {
                Type type = new TypeToken<ArrayList<CountryInfo>>() {
                }.getType();
                countryObj = new Gson().fromJson(jobjString, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return countryObj;
    }

    /**
     * Stores the chosen country object as JSON, separate from the plain code written by
     * setCountryCode; nothing here keeps the two in step.
     */
    public static boolean setCountryDetail(CountryInfo countryInfo) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("SELECTED_COUNTRY", gson.toJson(countryInfo));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null when no country has been chosen or the stored JSON cannot be parsed.
     */
    public static CountryInfo getCountryDetail() {
        String jobjString;
        CountryInfo userDetailClass = null;
        try {
            jobjString = defaultSharedPreferences.getString("SELECTED_COUNTRY", null);
            if (!TextUtils.isEmpty(jobjString)) {
                userDetailClass = gson.fromJson(jobjString, CountryInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return userDetailClass;
    }

    /**
     * Plain-text country code under COUNTRY; returns false if the put throws, otherwise commit's
     * result.
     */
    public static boolean setCountryCode(String countryCode) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("COUNTRY", countryCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Unlike the date getters, an absent or empty code gives null, not an empty string.
     */
    public static String getCountryCode() {
        String getCountryCode = null;
        try {
            String countryCode = defaultSharedPreferences.getString("COUNTRY", null);
            if (!TextUtils.isEmpty(countryCode)) {
                getCountryCode = countryCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCountryCode;
    }

    /**
     * Shop country code, kept apart from the general and event codes.
     */
    public static boolean setShopCountryCode(String countryCode) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("SHOP_COUNTRY", countryCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null when no shop country code has been stored.
     */
    public static String getShopCountryCode() {
        String getCountryCode = null;
        try {
            String countryCode = defaultSharedPreferences.getString("SHOP_COUNTRY", null);
            if (!TextUtils.isEmpty(countryCode)) {
                getCountryCode = countryCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCountryCode;
    }

    /**
     * Event country code, kept apart from the general and shop codes.
     */
    public static boolean setEventCountryCode(String countryCode) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("EVENT_COUNTRY", countryCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null when no event country code has been stored.
     */
    public static String getEventCountryCode() {
        String getCountryCode = null;
        try {
            String countryCode = defaultSharedPreferences.getString("EVENT_COUNTRY", null);
            if (!TextUtils.isEmpty(countryCode)) {
                getCountryCode = countryCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCountryCode;
    }

    /**
     * Callers get 1000 until setDeviceWidth has stored a value.
     */
    public static int getDeviceWidth() {
        return defaultSharedPreferences.getInt("DEVICE_WIDTH", 1000);
    }

    /**
     * The width is logged before it is written; returns commit's result.
     */
    public static boolean setDeviceWidth(int appDeviceWidth) {
        LogUtils.e(TAG, "setDeviceWidth: " + appDeviceWidth);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putInt("DEVICE_WIDTH", appDeviceWidth);
        return editor.commit();
    }

    /**
     * An empty string when the behaviours date has never been set, never null.
     */
    public static String getBehavioursUpdatedDate() {
        String todayString = "";
        try {
            String todayDate = defaultSharedPreferences.getString("BEHAVIOUR_DATE", null);
            if (!TextUtils.isEmpty(todayDate)) {
                todayString = todayDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayString;
    }

    /**
     * Stores the behaviours date text as given; false only if the put throws, otherwise commit's
     * result.
     */
    public static boolean setBehavioursUpdatedDate(String todayDate) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("BEHAVIOUR_DATE", todayDate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return editor.commit();
    }

    /**
     * An empty string when the daily-function date has never been set, never null.
     */
    public static String getDailyFunctionUpdatedDate() {
        String todayString = "";
        try {
            String todayDate = defaultSharedPreferences.getString("DAILYFUNCTION_DATE", null);
            if (!TextUtils.isEmpty(todayDate)) {
                todayString = todayDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayString;
    }

    /**
     * Stores the daily-function date text as given; false only if the put throws, otherwise
     * commit's result.
     */
    public static boolean setDailyFunctionUpdatedDate(String todayDate) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("DAILYFUNCTION_DATE", todayDate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return editor.commit();
    }

    /**
     * An empty string when the schedule date has never been set, never null.
     */
    public static String getScheduleUpdatedDate() {
        String todayString = "";
        try {
            String todayDate = defaultSharedPreferences.getString("SCHEDULE_DATE", null);
            if (!TextUtils.isEmpty(todayDate)) {
                todayString = todayDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayString;
    }

    /**
     * Stores the schedule date text as given; false only if the put throws, otherwise commit's
     * result.
     */
    public static boolean setScheduleUpdatedDate(String todayDate) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("SCHEDULE_DATE", todayDate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return editor.commit();
    }

    /**
     * Stores the whole language list as one JSON array; a serialization failure returns false
     * without committing.
     */
    public static boolean setAllLanguageDetail(List<LanguageInfo> languageInfos) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("ALL_LANGUAGE_DETAIL", gson.toJson(languageInfos));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Uses the same TypeToken approach as the country lists so each element comes back as a
     * LanguageInfo; null when unset or unreadable.
     */
    public static List<LanguageInfo> getAllLanguageDetail() {
        String jobjString;
        List<LanguageInfo> countryObj = null;
        try {
            jobjString = defaultSharedPreferences.getString("ALL_LANGUAGE_DETAIL", null);
            if (!TextUtils.isEmpty(jobjString)) {
                Type type = new TypeToken<ArrayList<LanguageInfo>>() {
                }.getType();
                countryObj = new Gson().fromJson(jobjString, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return countryObj;
    }

    /**
     * Stores the chosen language object as JSON, separate from the plain code kept by
     * setLanguageCode.
     */
    public static boolean setLanguageDetail(LanguageInfo languageInfo) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("SELECTED_LANGUAGE", gson.toJson(languageInfo));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null when no language has been chosen or the JSON cannot be parsed.
     */
    public static LanguageInfo getLanguageDetail() {
        String jobjString;
        LanguageInfo languageInfo = null;
        try {
            jobjString = defaultSharedPreferences.getString("SELECTED_LANGUAGE", null);
            if (!TextUtils.isEmpty(jobjString)) {
                languageInfo = gson.fromJson(jobjString, LanguageInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return languageInfo;
    }

    /**
     * Plain-text language code; a null code removes the entry.
     */
    public static boolean setLanguageCode(String languageCode) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("LANGUAGE", languageCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null, not an empty string, when no language code is stored.
     */
    public static String getLanguageCode() {
        String getLanguageCode = null;
        try {
            String languageCode = defaultSharedPreferences.getString("LANGUAGE", null);
            if (!TextUtils.isEmpty(languageCode)) {
                getLanguageCode = languageCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLanguageCode;
    }

    /**
     * False until setFirstTimePreferenceKey(true) has been committed.
     */
    public static boolean getFirstTimePreferenceKey() {
        return defaultSharedPreferences.getBoolean("DONE_SEARCH_FIRST_TIME", false);
    }

    public static boolean setFirstTimePreferenceKey(boolean getFirstTimePreferenceKey) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean("DONE_SEARCH_FIRST_TIME", getFirstTimePreferenceKey);
        return editor.commit();
    }

    /**
     * Stores the notification token text; a null token removes the entry, since putString with
     * null acts as remove.
     */
    public static boolean setFCMNotificationToken(String fcmToken) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("FCM_TOKEN", fcmToken);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null when no token has been stored or the stored token is empty.
     */
    public static String getFCMNotificationToken() {
        String getFcmToken = null;
        try {
            String fcmToken = defaultSharedPreferences.getString("FCM_TOKEN", null);
            if (!TextUtils.isEmpty(fcmToken)) {
                getFcmToken = fcmToken;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFcmToken;
    }

    /**
     * Stores the identifier text as given; returns false only if the put throws.
     */
    public static boolean setUniqueID(String uniqueID) {

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        try {
            editor.putString("UNIQUE_ID", uniqueID);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return editor.commit();
    }

    /**
     * Null when no identifier is stored, so callers must check before using it.
     */
    public static String getUniqueID() {
        String getUniqueID = null;
        try {
            String uniqueID = defaultSharedPreferences.getString("UNIQUE_ID", null);
            if (!TextUtils.isEmpty(uniqueID)) {
                getUniqueID = uniqueID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getUniqueID;
    }
}
