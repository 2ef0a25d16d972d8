/*
 * Robolectric tests for the screen that shows one patient note, and for the editor reached from
 * it. Before each test, setup signs in with a patient, creates one note and uploads an audio file
 * to it, opens the notes list, and registers the note's audio URL with ShadowMediaPlayer.
 * openDetail clicks the first list row and builds the detail activity from the intent that click
 * started. openEditor goes one step further through the edit button. The tests cover how the note
 * is shown, audio playback and load failure, replacing or keeping the audio while editing, the
 * prompt on close, and deleting the note.
 */
package com.velbevo.cognicare.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velbevo.cognicare.R;
import com.velbevo.cognicare.models.PatientNotesInfo;
import com.velbevo.cognicare.network.WebDomain;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotesDetailActivityTest extends NotesTestCase {

    private String patientId;
    /**
     * The note as returned by the upload, so its audio path is the stored original that the
     * editing tests compare the saved note against.
     */
    private PatientNotesInfo note;
    /**
     * Opened once in setup; openDetail clicks its rows, and the delete test checks that this same
     * list shows its empty view afterwards.
     */
    private NotesActivity list;

    /** A patient with one audio note ("Calm after lunch"), listed on the notes screen. */
    @Before
    public void anAudioNoteOnTheList() throws Exception {
        cameraDeviceWithPermissions();
        patientId = signInWithPatient("Gus");
        // A null text leaves the "text" property out of the request, so the note has only severity
        // and category until the upload adds audio.
        PatientNotesInfo created = createNote(patientId, "Severe", "Care Note", null);
        // The upload's reply is kept rather than the created note, because only the reply carries
        // the audio path.
        note = upload(created.getId(), "audio", "CogniAudio_ABCDEAudioRecording.3gp", new byte[]{'#', '!', 'A', 'M', 'R'});
        list = NotesActivityTest.openNotes(NotesActivityTest.notesIntent(patientId, "Gus"));
        // As a device's player would, the stand-in's audio URL of this note can be played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl()), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    /**
     * ShadowMediaPlayer matches media info and exceptions by exact data source, so this string
     * must equal what the screens hand to the player.
     */
    private String audioUrl() {
        return WebDomain.DOMAIN + "patientnotes/" + note.getId() + "/audio";
    }

    private NotesDetailActivity openDetail() {
        // The row click starts the detail screen; getNextStartedActivity takes that intent, so the
        // built activity receives the same extras the list sent.
        NotesActivityTest.row(list, 0).performClick();
        return Robolectric.buildActivity(NotesDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private AddNotesActivity openEditor() {
        NotesDetailActivity detail = openDetail();
        detail.findViewById(R.id.edit).performClick();
        return Robolectric.buildActivity(AddNotesActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Gives the resource id the drawable was inflated from, which lets tests compare backgrounds
     * with R.drawable ids; it works only for backgrounds set from a resource.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aNoteIsShownAndItsAudioPlays() {
        NotesDetailActivity detail = openDetail();
        assertEquals("Gus", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        // Each of the note's severity, category and type markers is expected to use the
        // highlighted background.
        assertEquals(R.drawable.purpleblue_bg, background(detail.findViewById(R.id.severe)));
        assertEquals(R.drawable.purpleblue_bg, background(detail.findViewById(R.id.carenote)));
        assertEquals(R.drawable.purpleblue_bg, background(detail.findViewById(R.id.audiotype)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.audioLayout).getVisibility());

        detail.findViewById(R.id.audioBtn).performClick();
        // Idling the main looper lets the player's prepare and start callbacks run, which is what
        // swaps the button to the pause icon.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.ic_notes_pause, background(detail.findViewById(R.id.audioBtn)));
    }

    @Test
    public void replacingTheAudioWhileEditingDeletesTheOldOne() throws Exception {
        AddNotesActivity editor = openEditor();
        editor.findViewById(R.id.minorRB).performClick();
        editor.findViewById(R.id.deleteaudio).performClick();
        // Confirms removal of the stored audio; idling afterwards lets the dialog's handler finish
        // before a new recording is made.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddNotesActivityTest.record(editor, new byte[]{'#', '!', 'A', 'M', 'R', 9});

        editor.findViewById(R.id.saveBtn).performClick();
        // Saving finishes the editor only after its network calls reply, so the test idles until
        // then.
        idleUntil(editor::isFinishing);

        PatientNotesInfo saved = notesOf(patientId).get(0);
        assertEquals("Minor", saved.getSeverity());
        assertTrue(saved.getAudioPath().contains("patient-notes"));
        // A path that differs from the uploaded one shows that the new recording replaced the
        // stored audio.
        assertFalse(saved.getAudioPath().equals(note.getAudioPath()));
    }

    @Test
    public void audioThatFailsToLoadLeavesTheScreenUsable() {
        // Registered before the screen opens, so the first prepare on this URL throws instead of
        // loading.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audioUrl()), new java.io.IOException("no network"));
        NotesDetailActivity detail = openDetail();

        detail.findViewById(R.id.audioBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the failure, the progress dialog is closed and the button still shows the play
        // icon, so the user can try again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ic_notes_play, background(detail.findViewById(R.id.audioBtn)));
    }

    @Test
    public void aNewRecordingInPlaceOfTheStoredOneIsNotDroppedOnClose() throws Exception {
        AddNotesActivity editor = openEditor();
        editor.findViewById(R.id.deleteaudio).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddNotesActivityTest.record(editor, new byte[]{'#', '!', 'A', 'M', 'R', 9});

        // With an unsaved recording in place, close asks whether to save instead of finishing the
        // editor.
        editor.findViewById(R.id.close).performClick();

        assertFalse(editor.isFinishing());
        assertEquals("Do you want to Save the Note?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anUnchangedServerFilePlaysFromTheServerAndIsNotSentAgain() throws Exception {
        AddNotesActivity editor = openEditor();
        editor.findViewById(R.id.audioBtn).performClick();
        // Reads the editor's private player by reflection; its data source equal to the server URL
        // means the existing audio streams from the server.
        MediaPlayer player = ReflectionHelpers.getField(editor, "mediaPlayer");
        assertEquals(DataSource.toDataSource(audioUrl()), shadowOf(player).getDataSource());
        editor.findViewById(R.id.observationRB).performClick();

        editor.findViewById(R.id.saveBtn).performClick();
        idleUntil(editor::isFinishing);

        PatientNotesInfo saved = notesOf(patientId).get(0);
        assertEquals("Observation", saved.getCategory());
        // An unchanged audio path after saving only the category change shows that the audio was
        // not uploaded again.
        assertEquals(note.getAudioPath(), saved.getAudioPath());
    }

    @Test
    public void deletingANoteRemovesItFromTheList() throws Exception {
        NotesDetailActivity detail = openDetail();
        detail.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to DELETE the Note?", ((TextView) confirm.findViewById(R.id.title)).getText().toString());

        confirm.findViewById(R.id.delete_button).performClick();
        // The detail screen finishes once the server has confirmed the delete; after that, the
        // list refreshes on its own until its empty view appears.
        idleUntil(detail::isFinishing);

        idleUntil(() -> list.findViewById(R.id.noitem).getVisibility() == View.VISIBLE);
        assertTrue(notesOf(patientId).isEmpty());
    }
}
