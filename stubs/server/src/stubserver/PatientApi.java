// Stands in for CogniCare's REST back end: patients, their link to caregivers ("caregiversId"), and their
// profile pictures. Every call acts for the signed-in user except reading a picture (loaded by image URL).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Part;
import stubserver.StubServer.Response;

class PatientApi {

    static void register(StubServer server) {
        Store store = server.store;

        // AddPatientActivity / CreateUserPatientActivity: a new patient, cared for by the caller.
        server.register("POST", "/patient", r -> {
            JsonObject caller = store.requireUser(r);
            String callerId = caller.get("id").getAsString();
            JsonObject body = r.object();
            Store.required(body, "firstName");
            JsonObject patient = new JsonObject();
            Store.merge(patient, body, "id", "caregiversId", "imagePath", "createdAt", "updatedAt", "primaryPatient");
            String id = store.newId();
            patient.addProperty("id", id);
            Set<String> caregivers = knownUsers(store, body);
            if (!"false".equals(r.query("autoAssociate"))) caregivers.add(callerId);
            if (caregivers.isEmpty()) throw new ApiError(400, "A patient needs at least one caregiver");
            patient.add("caregiversId", Store.array(new ArrayList<>(caregivers)));
            patient.addProperty("primaryPatient", store.patientsOf(callerId).isEmpty());
            patient.addProperty("createdAt", Store.now());
            patient.addProperty("updatedAt", Store.now());
            store.patients.put(id, patient);
            return Response.ok(patient);
        });

        // Same screens, edit mode: merges the fields sent (caregivers are only ever added here).
        server.register("PUT", "/patient", r -> {
            JsonObject caller = store.requireUser(r);
            JsonObject body = r.object();
            JsonObject patient = caredFor(store, caller, Store.required(body, "id"));
            Set<String> caregivers = new LinkedHashSet<>(Store.strings(patient.get("caregiversId")));
            caregivers.addAll(knownUsers(store, body));
            Store.merge(patient, body, "id", "caregiversId", "imagePath", "createdAt", "updatedAt", "primaryPatient");
            patient.add("caregiversId", Store.array(new ArrayList<>(caregivers)));
            patient.addProperty("updatedAt", Store.now());
            return Response.ok(patient);
        });

        // Deletes the patient; answers with the caller's remaining patients.
        server.register("DELETE", "/patient/{patientId}", r -> {
            JsonObject caller = store.requireUser(r);
            caredFor(store, caller, r.param("patientId"));
            store.deletePatient(r.param("patientId"));
            return Response.ok(store.patientList(caller.get("id").getAsString()));
        });

        // AddPatientActivity, after scanning a patient's QR code: links the member ("id") to the patient
        // ("patientId"). Answers as UserInfo: success "true" with data = [the patient, with patientsId =
        // [its id]], or success "false" with a message.
        server.register("POST", "/association/patient", r -> {
            JsonObject caller = store.requireUser(r);
            return userInfo("Patient connected", () -> {
                JsonObject body = r.object();
                String memberId = Store.required(body, "id");
                if (!caller.get("id").getAsString().equals(memberId)) {
                    throw new ApiError(403, "You can only connect yourself to a patient");
                }
                String patientId = Store.required(body, "patientId");
                JsonObject patient = store.patients.get(patientId);
                if (patient == null) throw new ApiError(404, "No patient " + patientId);
                Set<String> caregivers = new LinkedHashSet<>(Store.strings(patient.get("caregiversId")));
                caregivers.add(memberId);
                patient.add("caregiversId", Store.array(new ArrayList<>(caregivers)));
                JsonObject linked = patient.deepCopy();
                linked.add("patientsId", Store.array(Collections.singletonList(patientId)));
                return linked;
            });
        });

        // Unlinks a member from a patient; answers with the caller's remaining patients.
        server.register("DELETE", "/association/patient/{patientId}/member/{memberId}", r -> {
            JsonObject caller = store.requireUser(r);
            JsonObject patient = caredFor(store, caller, r.param("patientId"));
            if (!Store.isCaregiver(patient, r.param("memberId"))) {
                throw new ApiError(404, "Member " + r.param("memberId") + " is not linked to this patient");
            }
            store.removeCaregiver(patient, r.param("memberId"));
            return Response.ok(store.patientList(caller.get("id").getAsString()));
        });

        // After sign-in and after saving a patient: the patients a member cares for ([] when none).
        server.register("GET", "/member/{memberId}/findPatients", r -> {
            JsonObject caller = store.requireUser(r);
            if (!caller.get("id").getAsString().equals(r.param("memberId"))) {
                throw new ApiError(403, "You can only list your own patients");
            }
            return Response.ok(store.patientList(r.param("memberId")));
        });

        // AddPatientActivity: multipart, part "file" (the image) and part "data" ({"userId": patientId}).
        // Answers as UserInfo: success "true"/"false", message, data = [the patient].
        server.register("POST", "/patient/{patientId}/profilepicture", r -> {
            JsonObject caller = store.requireUser(r);
            return userInfo("Profile picture saved", () -> {
                JsonObject patient = caredFor(store, caller, r.param("patientId"));
                Part file = r.parts().get("file");
                if (file == null || file.data.length == 0) throw new ApiError(400, "The image part \"file\" is missing");
                store.patientPictures.put(r.param("patientId"), new Store.Picture(imageType(file), file.data));
                patient.addProperty("imagePath", "patient/" + r.param("patientId") + "/profilepicture");
                patient.addProperty("updatedAt", Store.now());
                return patient.deepCopy();
            });
        });

        // Glide: the picture bytes, by URL (base + imagePath); no session needed.
        server.register("GET", "/patient/{patientId}/profilepicture", r -> {
            Store.Picture picture = store.patientPictures.get(r.param("patientId"));
            if (picture == null) throw new ApiError(404, "No profile picture for patient " + r.param("patientId"));
            return Response.bytes(picture.contentType, picture.bytes);
        });
    }

    /** The patient, if it exists (404) and the caller cares for it (403). */
    private static JsonObject caredFor(Store store, JsonObject caller, String patientId) {
        JsonObject patient = store.patients.get(patientId);
        if (patient == null) throw new ApiError(404, "No patient " + patientId);
        if (!Store.isCaregiver(patient, caller.get("id").getAsString())) {
            throw new ApiError(403, "You are not a caregiver of this patient");
        }
        return patient;
    }

    /**
     * An answer as UserInfo, in a 200 answer (the app reads failures from "success"): success "true", the message and
     * data = [what work returns], or success "false" with the message of the ApiError that work throws.
     */
    private static Response userInfo(String message, Supplier<JsonObject> work) {
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        try {
            data.add(work.get());
            answer.addProperty("success", "true");
            answer.addProperty("message", message);
        } catch (ApiError e) {
            answer.addProperty("success", "false");
            answer.addProperty("message", e.getMessage());
        }
        answer.add("data", data);
        return Response.ok(answer);
    }

    /** The ids in the body's "caregiversId" that belong to existing users. */
    private static Set<String> knownUsers(Store store, JsonObject body) {
        Set<String> ids = new LinkedHashSet<>();
        List<String> sent = Store.strings(body.get("caregiversId"));
        for (String id : sent) if (store.users.containsKey(id)) ids.add(id);
        return ids;
    }

    /** The app uploads with content type multipart/form-data, so the image type comes from its first bytes. */
    private static String imageType(Part file) {
        byte[] b = file.data;
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "image/jpeg";
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (file.contentType != null && file.contentType.startsWith("image/")) return file.contentType;
        return "application/octet-stream";
    }
}
