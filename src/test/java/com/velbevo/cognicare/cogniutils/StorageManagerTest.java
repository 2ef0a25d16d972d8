/*
 * Checks that StorageManager reads back a stored user and patient list, and that the app's unique
 * id does not change when the application runs onCreate again.
 */
package com.velbevo.cognicare.cogniutils;

import com.google.gson.Gson;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.activities.AppDelegate;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientDataList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StorageManagerTest extends AppTestCase {

    @Test
    public void signedInUserAndPatientListReadBackAsStored() {
        LoginInfo user = new Gson().fromJson("{\"id\":\"u1\",\"firstName\":\"Ann\",\"token\":\"t\"}", LoginInfo.class);
        StorageManager.setUserDetail(user);
        StorageManager.setAllPatientDetails(new Gson().fromJson(
                "{\"patientList\":[{\"id\":\"p1\",\"firstName\":\"Bob\"}]}", PatientDataList.class));

        assertEquals("Ann", StorageManager.getUserDetail().getFirstName());
        // A second getter, getUserDetails, returns the same stored user as getUserDetail.
        assertEquals("u1", StorageManager.getUserDetails().getId());
        assertEquals("Bob", StorageManager.getAllPatientDetails().getPatientList().get(0).getFirstName());
    }

    @Test
    public void applicationMakesTheUniqueIdOnceAndKeepsIt() {
        String id = StorageManager.getUniqueID();
        assertNotNull(id);

        ((AppDelegate) RuntimeEnvironment.getApplication()).onCreate();

        // The id read before the repeat onCreate is still the same afterwards, so creating the
        // application again does not make a new one.
        assertEquals(id, StorageManager.getUniqueID());
    }
}
