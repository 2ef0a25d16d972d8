/*
 * Drives the add-note screen the way a caregiver reaches it, from a patient's notes list, and
 * reads back what the test server stored for that patient. Before each test a caregiver signs in
 * with a patient named Finn on a device prepared with a camera and permissions. Each test opens
 * the list, presses Add and builds the add screen from the intent the list recorded. It then saves
 * through the save button and waits for the screen to finish, or for the error toast, before
 * checking the stored notes and leftover files.
 */
package com.velbevo.cognicare.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.PatientNotesInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddNotesActivityTest extends NotesTestCase {

    /**
     * This is the id of Finn, the patient signed in before each test. It opens the list and reads
     * back the stored notes.
     */
    private String patientId;
    /**
     * openAddFromList keeps the list here so a test can watch its rows after the add screen
     * closes.
     */
    private NotesActivity list;

    @Before
    public void caregiverOnACameraDevice() throws Exception {
        cameraDeviceWithPermissions();
        patientId = signInWithPatient("Finn");
    }

    /** The add screen as the notes list's Add button opens it. */
    private AddNotesActivity openAddFromList() throws Exception {
        list = NotesActivityTest.openNotes(NotesActivityTest.notesIntent(patientId, "Finn"));
        list.findViewById(R.id.addBtn).performClick();
        // Under Robolectric the Add press only records the started intent. Building the activity
        // from that intent gives the add screen the same extras the list passed.
        return Robolectric.buildActivity(AddNotesActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Records a clip: the recorder (shadowed here) writes what a device's microphone gave it. */
    static File record(AddNotesActivity add, byte[] clip) throws Exception {
        add.findViewById(R.id.audioBtn).performClick();
        // The screen's private recorder is read by reflection so its output path can be found. The
        // test then writes the clip bytes there itself, and the second press stops the recording.
        MediaRecorder recorder = ReflectionHelpers.getField(add, "mediaRecorder");
        File file = new File(shadowOf(recorder).getOutputPath());
        Files.write(file.toPath(), clip);
        add.findViewById(R.id.audioBtn).performClick();
        return file;
    }

    private static void save(Activity screen) throws Exception {
        screen.findViewById(R.id.saveBtn).performClick();
        // Saving uploads in the background and the screen finishes only after a successful save,
        // so the test waits rather than checking at once.
        idleUntil(screen::isFinishing);
    }

    @Test
    public void aTextNoteIsSavedAndListed() throws Exception {
        AddNotesActivity add = openAddFromList();
        add.findViewById(R.id.textRB).performClick();
        add.findViewById(R.id.severeRB).performClick();
        add.findViewById(R.id.observationRB).performClick();
        ((EditText) add.findViewById(R.id.texttitle)).setText("Slept through the night");

        save(add);

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waiting for exactly one row shows that the reloaded list picked up the new note.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        PatientNotesInfo note = notesOf(patientId).get(0);
        assertEquals("Slept through the night", note.getText());
        assertEquals("Severe", note.getSeverity());
        assertEquals("Observation", note.getCategory());
        assertNull(note.getAudioPath());
    }

    @Test
    public void aPhotoFromTheCameraIsCompressedAndUploaded() throws Exception {
        AddNotesActivity add = openAddFromList();
        add.findViewById(R.id.imageRB).performClick();
        add.findViewById(R.id.camerabtn).performClick();
        // startActivityForResult is only recorded; its intent carries the output URI that the
        // camera app must write to.
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes the photo into the file the content URI stands for.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CogniCare/" + photo.getLastPathSegment());
        // This writes a 1600x1200 JPEG, as a camera would, to the file the URI maps to. ImageIO
        // returns false if no JPEG writer exists, which fails the assert.
        assertTrue(ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", shot));
        // Delivering RESULT_OK runs the screen's result handling as if the camera had returned.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        ((EditText) add.findViewById(R.id.textdesc)).setText("Bruise on the left arm");

        save(add);

        PatientNotesInfo note = notesOf(patientId).get(0);
        assertTrue(note.getImagePath().contains("patient-notes"));
        assertEquals("Bruise on the left arm", note.getDescription());
        // By the time the save finishes, the local photo file has been removed.
        assertFalse(shot.exists());
    }

    @Test
    public void aCancelledCaptureLeavesNothingToSave() throws Exception {
        AddNotesActivity add = openAddFromList();
        add.findViewById(R.id.imageRB).performClick();
        add.findViewById(R.id.camerabtn).performClick();
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CogniCare/" + photo.getLastPathSegment());
        // A cancelled capture must leave no file at the URI's path, and closing the screen must
        // store no note.
        shadowOf(add).receiveResult(capture, Activity.RESULT_CANCELED, null);

        add.findViewById(R.id.close).performClick();

        assertTrue(add.isFinishing());
        assertFalse(shot.exists());
        assertTrue(notesOf(patientId).isEmpty());
    }

    @Test
    public void aRecordedClipIsUploadedAndItsFileRemoved() throws Exception {
        AddNotesActivity add = openAddFromList();
        // The bytes only need to be non-empty so that the upload succeeds; the failure test
        // records zero bytes instead.
        File clip = record(add, new byte[]{'#', '!', 'A', 'M', 'R', '\n', 4, 2});

        save(add);

        assertTrue(notesOf(patientId).get(0).getAudioPath().contains("patient-notes"));
        assertFalse(clip.exists());
    }

    @Test
    public void aFailedUploadKeepsTheScreenAndTellsTheUser() throws Exception {
        AddNotesActivity add = openAddFromList();
        record(add, new byte[0]);

        add.findViewById(R.id.saveBtn).performClick();
        // The upload fails in the background, so the test waits for the msg_worng text to appear
        // as the latest toast.
        idleUntil(() -> add.getString(R.string.msg_worng).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(add.isFinishing());
        List<PatientNotesInfo> notes = notesOf(patientId);
        // The note itself is still stored, without an audio path, while the screen stays open.
        assertEquals(1, notes.size());
        assertNull(notes.get(0).getAudioPath());
    }
}
