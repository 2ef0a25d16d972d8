/*
 * Starts SplashScreen under Robolectric and checks where it leads. On a first start it must load
 * the country list, register the device with the server and open FeatureSliderActivity, whose skip
 * opens BaseActivity. With the not-fresh flag set, it goes straight to BaseActivity. The third
 * test seeds an old date, a patient with a completed schedule and a status row, then checks that
 * creating the splash resets all three.
 */
package com.velbevo.cognicare.start;

import android.content.Intent;
import android.view.View;

import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.activities.FeatureSliderActivity;
import com.velbevo.cognicare.activities.SplashScreen;
import com.velbevo.cognicare.cogniutils.CommonUtils;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.database.StatusTableGateway;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's splash registers the device, loads the countries and leads on to the tour. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartRegistersTheDeviceThenTheTourSkipsToTheMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash is built with the intent the package manager gives for launching the app.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();

        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertTrue(StorageManager.getAllCountryDetail().size() > 0);
        // The device is looked up in the server's store by the unique id the app keeps in
        // StorageManager.
        assertNotNull(server.store.devices.get(StorageManager.getUniqueID()));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(FeatureSliderActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the tour.
        assertTrue(splash.get().isFinishing());

        FeatureSliderActivity tour = Robolectric.buildActivity(FeatureSliderActivity.class, next).setup().get();
        tour.findViewById(R.id.skip).performClick();
        assertEquals(BaseActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsGoStraightToTheMainScreen() throws Exception {
        StorageManager.setNotFreshLogedIn(true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(BaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewDayClearsTheDailyStateOfEveryPatient() throws Exception {
        StorageManager.setNotFreshLogedIn(true);
        StorageManager.setVersionCode(AppDelegate.versionCode); // no upgrade: the patients stay
        CogniDatabaseUtils.checkConnectionForLocaldb();
        StatusTableGateway status = new StatusTableGateway(CogniDatabaseUtils.getDatabase());
        status.insertStatusInfo("p1", "Behaviour", "done");
        CogniDatabaseUtils.setStatusTableGateway(status); // cached, as after a form was filled in
        LoginInfo patient = new LoginInfo();
        patient.setScheduleCompleted(true);
        PatientDataList patients = new PatientDataList();
        patients.getPatientList().add(patient);
        StorageManager.setAllPatientDetails(patients);
        // An old stored date differs from today's, and the assertions below expect that difference
        // to bring about the reset.
        StorageManager.setStringSharedPref("currentDate", "01-01-2000");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // These checks run right after setup and before any idling, so the reset must happen while
        // the splash is created, not after its delay.
        assertEquals(CommonUtils.getCurrentDate(), StorageManager.getStringSharedPref("currentDate"));
        // The patients are read back as stored JSON text, in which the flag must now be false.
        assertTrue(StorageManager.getStringSharedPref("PatientsDetail").contains("\"scheduleCompleted\":false"));
        // The cached gateway set above is the one cleared: its row count drops from 1 to 0.
        assertEquals(0, status.totalRows());
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null); // its 3 s end within this test
    }
}
