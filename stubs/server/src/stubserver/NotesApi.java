// Stands in for CogniCare's REST back end: a patient's notes (text, image, audio) with their author and times,
// and the image and audio files attached to them. Every call acts for a signed-in caregiver of the note's patient.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Part;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

class NotesApi {

    /** The fields the app edits; PUT replaces them with what it sends. */
    private static final String[] EDITABLE = {"severity", "category", "text", "description"};

    static void register(StubServer server) {
        Store store = server.store;
        Map<String, JsonObject> notes = new LinkedHashMap<>();
        // Attached files by note id + "/audio" or "/image".
        Map<String, Store.Picture> files = new HashMap<>();
        store.onPatientDeleted.add(patientId -> notes.values().removeIf(n -> {
            boolean gone = patientId.equals(n.get("patientId").getAsString());
            if (gone) {
                files.remove(n.get("id").getAsString() + "/audio");
                files.remove(n.get("id").getAsString() + "/image");
            }
            return gone;
        }));

        // NotesActivity: the patient's notes, last changed first.
        server.register("GET", "/patientnotes", r -> {
            JsonObject caller = store.requireUser(r);
            String patientId = r.query("patientId");
            caredFor(store, caller, patientId);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : notes.values()) {
                if (n.get("patientId").getAsString().equals(patientId)) list.add(n);
            }
            list.sort((a, b) -> b.get("updatedAt").getAsString().compareTo(a.get("updatedAt").getAsString()));
            return Response.ok(list);
        });

        // AddNotesActivity: {patientId, severity, category, text?, description?}; the files come after.
        server.register("POST", "/patientnotes", r -> {
            JsonObject caller = store.requireUser(r);
            JsonObject body = r.object();
            String patientId = Store.required(body, "patientId");
            caredFor(store, caller, patientId);
            JsonObject note = new JsonObject();
            String id = store.newId();
            note.addProperty("id", id);
            note.addProperty("patientId", patientId);
            edit(note, body);
            note.add("createdBy", caller.get("id"));
            note.addProperty("createdAt", Store.now());
            note.addProperty("updatedAt", Store.now());
            notes.put(id, note);
            return Response.ok(note);
        });

        // AddNotesActivity, edit mode: {severity, category, text?, description?}.
        server.register("PUT", "/patientnotes/{noteId}", r -> {
            JsonObject note = note(store, notes, r);
            edit(note, r.object());
            note.addProperty("updatedAt", Store.now());
            return Response.ok(note);
        });

        // NotesDetailActivity: the note and its files go; answers with the deleted note.
        server.register("DELETE", "/patientnotes/{noteId}", r -> {
            JsonObject note = note(store, notes, r);
            notes.remove(r.param("noteId"));
            files.remove(r.param("noteId") + "/audio");
            files.remove(r.param("noteId") + "/image");
            return Response.ok(note);
        });

        for (String kind : new String[]{"audio", "image"}) {
            String pathField = kind + "Path";

            // Multipart: part "data" ({"noteId": ...}) and part "file". The note's path names the stored file;
            // the app tells it from a local file by "patient-notes" in it.
            server.register("POST", "/patientnotes/{noteId}/" + kind, r -> {
                JsonObject note = note(store, notes, r);
                Map<String, Part> parts = r.parts();
                Part data = parts.get("data");
                if (data != null && !new String(data.data, StandardCharsets.UTF_8).contains(r.param("noteId"))) {
                    throw new ApiError(400, "The data part names another note");
                }
                // A note keeps one file of each kind: the editor deletes the old one before sending a new one.
                if (files.containsKey(r.param("noteId") + "/" + kind)) {
                    throw new ApiError(409, "This note already has an " + kind + " file; delete it first");
                }
                Part file = parts.get("file");
                if (file == null || file.data.length == 0) throw new ApiError(400, "The " + kind + " file is empty");
                files.put(r.param("noteId") + "/" + kind, new Store.Picture(contentType(kind, file), file.data));
                note.addProperty(pathField, "patient-notes/" + r.param("noteId") + "/" + file.filename);
                note.addProperty("updatedAt", Store.now());
                return Response.ok(note);
            });

            // AddNotesActivity (an attachment removed while editing).
            server.register("DELETE", "/patientnotes/{noteId}/" + kind, r -> {
                JsonObject note = note(store, notes, r);
                if (files.remove(r.param("noteId") + "/" + kind) == null) {
                    throw new ApiError(404, "This note has no " + kind);
                }
                note.remove(pathField);
                note.addProperty("updatedAt", Store.now());
                return Response.ok(note);
            });

            // MediaPlayer (audio) and Glide (image): the file's bytes.
            server.register("GET", "/patientnotes/{noteId}/" + kind, r -> {
                note(store, notes, r);
                Store.Picture stored = files.get(r.param("noteId") + "/" + kind);
                if (stored == null) throw new ApiError(404, "This note has no " + kind);
                return Response.bytes(stored.contentType, stored.bytes);
            });
        }
    }

    /** Sets the editable fields sent and drops those not sent (absent paths stay absent, never ""). */
    private static void edit(JsonObject note, JsonObject body) {
        Store.required(body, "severity");
        Store.required(body, "category");
        for (String field : EDITABLE) {
            String value = Store.string(body, field);
            if (value == null || value.trim().isEmpty()) note.remove(field);
            else note.addProperty(field, value.trim());
        }
    }

    /** The note of the path's {noteId} (404), when the caller cares for its patient (403). */
    private static JsonObject note(Store store, Map<String, JsonObject> notes, Request r) {
        JsonObject caller = store.requireUser(r);
        JsonObject note = notes.get(r.param("noteId"));
        if (note == null) throw new ApiError(404, "No note " + r.param("noteId"));
        caredFor(store, caller, note.get("patientId").getAsString());
        return note;
    }

    private static void caredFor(Store store, JsonObject caller, String patientId) {
        JsonObject patient = patientId == null ? null : store.patients.get(patientId);
        if (patient == null) throw new ApiError(404, "No patient " + patientId);
        if (!Store.isCaregiver(patient, caller.get("id").getAsString())) {
            throw new ApiError(403, "You are not a caregiver of this patient");
        }
    }

    /** The app sends every file as multipart/form-data, so the type comes from the file's first bytes. */
    private static String contentType(String kind, Part file) {
        byte[] b = file.data;
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "image/jpeg";
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        return kind.equals("audio") ? "audio/3gpp" : "application/octet-stream";
    }
}
