/*
 * Shared helpers for the notes tests, which reach the server through ReUseComponets just as the
 * app does. Each request gets a listener that writes its reply into an AtomicReference, and await
 * idles the main looper until that reference is set. signInWithPatient must run before createNote,
 * and createNote before upload or notesOf, since each needs an id returned by the step before.
 * Every listener's showError ignores the error, so a failed call leaves the reference null and
 * await's condition never holds.
 */
package com.velbevo.cognicare.activities;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.models.PatientNotesInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.AddPatientNotesListener;
import com.velbevo.cognicare.network.listeners.CreateAndUpdatePatientListeners;
import com.velbevo.cognicare.network.listeners.GetNotesListListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/** Signs a caregiver in with one patient and reaches the notes endpoints through the app's network layer. */
abstract class NotesTestCase extends AppTestCase {

    /**
     * A device with a camera on which the notes screen's permissions were granted. As on a device, the public
     * Pictures folder lies in external storage, and FileProvider has no roots from an earlier test's storage.
     */
    static void cameraDeviceWithPermissions() {
        // Points the public Pictures root into external storage, as on a device, so files the
        // notes screen saves there land under a real directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Application app = RuntimeEnvironment.getApplication();
        // Reports a camera and grants camera, audio and storage permissions up front, so the notes
        // screens never stop to ask for them.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signs up and in as a new caregiver (stored as SignInFragment stores it) with one patient; its id. */
    static String signInWithPatient(String firstName) throws Exception {
        signIn(null);
        JsonObject patient = new JsonObject();
        patient.addProperty("firstName", firstName);
        // Creates the patient with the "create" action; only the first name is sent, and the
        // reply's id is what later note calls use.
        LoginInfo created = await((AtomicReference<LoginInfo> r) -> new ReUseComponets(new CreateAndUpdatePatientListeners() {
            public void showPatientDataResult(int status, LoginInfo info) { r.set(info); }
            public void showError(Throwable error) { }
        }).asynCreateAndUpdatePatient(patient, "create"));
        return created.getId();
    }

    static PatientNotesInfo createNote(String patientId, String severity, String category, String text) throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("patientId", patientId);
        note.addProperty("severity", severity);
        note.addProperty("category", category);
        if (text != null) note.addProperty("text", text);
        // The reply is the created note, whose id is needed to attach a file to it.
        return await((AtomicReference<PatientNotesInfo> r) -> new ReUseComponets(noteListener(r)).asynCreatePatientNotes(note));
    }

    /** Uploads a file as AddNotesActivity does ("audio" or "image"). */
    static PatientNotesInfo upload(String noteId, String kind, String fileName, byte[] bytes) throws Exception {
        // The file goes as a multipart part named "file" under the given file name, and the note
        // id goes along as a small JSON text part.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("multipart/form-data"), bytes));
        RequestBody data = RequestBody.create(MediaType.parse("text/plain"), "{\"noteId\":\"" + noteId + "\"}");
        return await((AtomicReference<PatientNotesInfo> r) -> {
            ReUseComponets calls = new ReUseComponets(noteListener(r));
            // Any kind other than "audio" is sent as an image upload.
            if (kind.equals("audio")) calls.asynUploadAudioNotes(noteId, file, data);
            else calls.asynUploadImageNotes(noteId, file, data);
        });
    }

    static List<PatientNotesInfo> notesOf(String patientId) throws Exception {
        // Returns the patient's notes in whatever order the server lists them; the tests read
        // element 0 because their patient has only one note.
        return await((AtomicReference<List<PatientNotesInfo>> r) -> new ReUseComponets(new GetNotesListListener() {
            public void showError(Throwable error) { }
            public void showPatientNotesListListener(int code, List<PatientNotesInfo> list) { r.set(list); }
        }).asynGetPatientNotes(patientId));
    }

    private static AddPatientNotesListener noteListener(AtomicReference<PatientNotesInfo> r) {
        return new AddPatientNotesListener() {
            public void showAddPatientNotes(int code, PatientNotesInfo note) { r.set(note); }
            public void showError(Throwable error) { }
        };
    }

    /**
     * Hands the call a fresh reference and waits until a listener stores a non-null value in it; a
     * listener that stores null would never end the wait.
     */
    private static <T> T await(Consumer<AtomicReference<T>> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result);
        idleUntil(() -> result.get() != null);
        return result.get();
    }
}
