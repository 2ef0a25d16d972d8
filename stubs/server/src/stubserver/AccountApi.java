// Stands in for CogniCare's REST back end: accounts (sign-up, sign-in by email or Google, password and
// verification mails, profile updates, terms acceptance, clearing usage data, deleting the account).
// There is no mail service here, so a new account is verified at once and "mails" are only acknowledged; an
// account stored with "verified": false (awaiting its verification mail) is refused with 409.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Response;

/**
 * Error codes the app tells apart: 404 unknown email, 403 refused, 409 not yet verified.
 */
class AccountApi {

    /** Fields not merged as sent: those a client may not set, and those setCountryAndLanguages normalises. */
    private static final String[] PROTECTED = {"id", "emailId", "password", "role", "token", "compliance",
            "patientsId", "createdAt", "updatedAt", "deviceTrackerId", "message",
            "countryCode", "languages", "languageCode", "verified"};

    static void register(StubServer server) {
        Store store = server.store;

        // SignUpFragment: creates the account (it can sign in at once).
        server.register("POST", "userprofile", r -> {
            JsonObject body = r.object();
            String email = Store.required(body, "emailId");
            String password = Store.required(body, "password");
            JsonObject existing = store.userByEmail(email);
            if (existing != null && !verified(existing)) throw new ApiError(409, "The account of " + email + " is not activated yet");
            if (existing != null) throw new ApiError(403, "An account already exists for " + email);
            JsonObject user = newUser(store, body, email);
            store.passwordHashes.put(user.get("id").getAsString(), Store.hash(password));
            linkDevice(store, body, user);
            return Response.ok(store.userView(user));
        });

        // SignInFragment: email and password; 404 unknown email, 403 wrong password.
        server.register("POST", "userprofile/login", r -> {
            JsonObject body = r.object();
            String email = Store.required(body, "emailId");
            JsonObject user = store.userByEmail(email);
            if (user == null) throw new ApiError(404, "No account found for " + email);
            String hash = store.passwordHashes.get(user.get("id").getAsString());
            if (hash == null) throw new ApiError(403, "This account signs in with Google");
            String password = Store.string(body, "password");
            // A missing password fails like a wrong one.
            if (password == null || !hash.equals(Store.hash(password))) throw new ApiError(403, "Incorrect password");
            // Checked only after the password matches, so a wrong password never reveals that the
            // account is unverified.
            if (!verified(user)) throw new ApiError(409, "Please verify your email address to sign in");
            return Response.ok(signIn(store, user, body));
        });

        // NewLoginActivity: Google's id token can't be verified here; its claims name the account,
        // which is created on first use.
        server.register("POST", "/userprofile/google", r -> {
            JsonObject body = r.object();
            JsonObject claims = googleClaims(Store.required(body, "id_token"));
            String email = Store.string(claims, "email");
            if (email == null || email.trim().isEmpty()) throw new ApiError(403, "The Google token names no email");
            JsonObject user = store.userByEmail(email);
            // Accounts made here get no password hash, so they can't later use the email login. An
            // existing password account may also sign in this way.
            if (user == null) {
                JsonObject fields = new JsonObject();
                String given = Store.string(claims, "given_name");
                // Falls back to the full name when the token has no given name.
                fields.addProperty("firstName", given != null ? given : Store.string(claims, "name"));
                fields.addProperty("lastName", Store.string(claims, "family_name"));
                fields.add("countryCode", body.get("countryCode"));
                user = newUser(store, fields, email);
            }
            return Response.ok(signIn(store, user, body));
        });

        // ForgotPasswordFragment: answers with the email the reset mail would go to.
        server.register("POST", "userprofile/forgotpassword/sendemail", r -> {
            String email = Store.required(r.object(), "emailId");
            JsonObject user = store.userByEmail(email);
            if (user == null) throw new ApiError(404, "No account found for " + email);
            // Nothing is sent; the reply only echoes the stored address.
            return Response.ok(mail(user, "Password reset email sent to "));
        });

        // SignInFragment, after a 409: resend the verification mail.
        server.register("GET", "/userprofile/{emailId}/verify/resend", r -> {
            JsonObject user = store.userByEmail(r.param("emailId"));
            if (user == null) throw new ApiError(404, "No account found for " + r.param("emailId"));
            return Response.ok(mail(user, "Verification email sent to "));
        });

        // CreateUserPatientActivity / UserProfileFragment: merges the fields sent into the signed-in user.
        server.register("PUT", "/userprofile", r -> {
            JsonObject user = store.requireUser(r);
            JsonObject body = r.object();
            String id = Store.string(body, "id");
            // A body without an id is applied to the signed-in user.
            if (id != null && !id.equals(user.get("id").getAsString())) {
                throw new ApiError(403, "You can only update your own profile");
            }
            // Merge before normalising, so the country and languages come from
            // setCountryAndLanguages, never as sent.
            Store.merge(user, body, PROTECTED);
            setCountryAndLanguages(user, body);
            user.addProperty("updatedAt", Store.now());
            return Response.ok(store.userView(user));
        });

        // HomefeedFragment: the user accepted the terms ({appName, userAgent}).
        server.register("PUT", "/userprofile/compliance", r -> {
            JsonObject user = store.requireUser(r);
            // A copy, so the stored record shares no nodes with the request body. Any acceptedAt
            // the client sent is replaced by the server time.
            JsonObject compliance = r.object().deepCopy();
            compliance.addProperty("acceptedAt", Store.now());
            user.add("compliance", compliance);
            user.addProperty("updatedAt", Store.now());
            return Response.ok(store.userView(user));
        });

        // UserProfileFragment: clears the signed-in user's usage records.
        server.register("DELETE", "/userprofile/useractivity", r -> {
            JsonObject user = store.requireUser(r);
            JsonArray cleared = store.userActivity.remove(user.get("id").getAsString());
            JsonObject view = store.userView(user);
            // remove gives null when the user has no records, reported as 0. The message goes only
            // into this reply, not into the stored user.
            view.addProperty("message", "Usage info cleared: " + (cleared == null ? 0 : cleared.size()) + " records");
            return Response.ok(view);
        });

        // SettingActivity: deletes the account, its sessions, and the patients only it cared for.
        server.register("DELETE", "/account/offboard", r -> {
            JsonObject user = store.requireUser(r);
            store.deleteUser(user.get("id").getAsString());
            // Built from the user object read before deletion, so it still names the deleted
            // account.
            JsonObject answer = new JsonObject();
            answer.add("id", user.get("id"));
            answer.add("emailId", user.get("emailId"));
            answer.addProperty("message", "Account deleted");
            return Response.ok(answer);
        });
    }

    /** An account counts as verified unless it is stored with "verified": false. */
    private static boolean verified(JsonObject user) {
        // New accounts never get this field, so they count as verified.
        return !user.has("verified") || user.get("verified").getAsBoolean();
    }

    private static JsonObject newUser(Store store, JsonObject fields, String email) {
        JsonObject user = new JsonObject();
        // Protected fields are skipped here and then set below, so a client can't choose its own
        // id, role or verified flag.
        Store.merge(user, fields, PROTECTED);
        String id = store.newId();
        user.addProperty("id", id);
        user.addProperty("emailId", email.trim());
        JsonArray role = new JsonArray();
        role.add("Caregiver");
        user.add("role", role);
        setCountryAndLanguages(user, fields);
        // Defaults to English only when neither "languages" nor "languageCode" was sent.
        if (!user.has("languages")) user.add("languages", Store.array(Collections.singletonList("en")));
        user.addProperty("createdAt", Store.now());
        user.addProperty("updatedAt", Store.now());
        store.users.put(id, user);
        store.userIdByEmail.put(email.trim().toLowerCase(), id);
        return user;
    }

    /** Country codes are kept upper-case; "languages" (sent as one code or a list) is kept as a list. */
    private static void setCountryAndLanguages(JsonObject user, JsonObject body) {
        // " de " is stored as "DE"; a blank code leaves the old one.
        if (countryCode(body) != null) user.addProperty("countryCode", countryCode(body));
        List<String> languages = Store.strings(body.get("languages"));
        // "languages" wins over "languageCode"; if both are empty the stored list is kept.
        if (languages.isEmpty()) languages = Store.strings(body.get("languageCode"));
        if (!languages.isEmpty()) user.add("languages", Store.array(languages));
    }

    /** A new session: the user as the app stores it, with the token it sends from now on (and the demo video on the first). */
    private static JsonObject signIn(Store store, JsonObject user, JsonObject body) {
        // Sign-in fills a missing country but never replaces one.
        if (!user.has("countryCode") && countryCode(body) != null) user.addProperty("countryCode", countryCode(body));
        linkDevice(store, body, user);
        // Read before lastLoginAt is set below, or the demo video would never be sent.
        boolean first = !user.has("lastLoginAt");
        user.addProperty("lastLoginAt", Store.now());
        JsonObject view = store.userView(user);
        view.addProperty("token", store.newToken(user.get("id").getAsString()));
        if (first) view.add("demoVideoUrl", Store.data().get("demoVideoUrl"));
        return view;
    }

    private static String countryCode(JsonObject body) {
        String code = Store.string(body, "countryCode");
        return code == null || code.trim().isEmpty() ? null : code.trim().toUpperCase();
    }

    private static void linkDevice(Store store, JsonObject body, JsonObject user) {
        String tracker = Store.string(body, "deviceTrackerId");
        // An unknown tracker id is ignored; a known device is moved to this user.
        JsonObject device = tracker == null ? null : store.devices.get(tracker);
        if (device != null) device.add("userId", user.get("id"));
    }

    private static JsonObject mail(JsonObject user, String text) {
        JsonObject answer = new JsonObject();
        answer.add("emailId", user.get("emailId"));
        answer.addProperty("message", text + user.get("emailId").getAsString());
        return answer;
    }

    /** The claims (payload) of a Google id token, a JWT: header.payload.signature, base64url. */
    private static JsonObject googleClaims(String idToken) {
        // One "@" and no whitespace: the text is taken as the email itself.
        if (idToken.matches("[^@\\s]+@[^@\\s]+")) { // a plain email, handy in tests
            JsonObject claims = new JsonObject();
            claims.addProperty("email", idToken);
            return claims;
        }
        String[] parts = idToken.split("\\.");
        try {
            // Java's URL decoder accepts the unpadded base64 that JWTs use. A token with no second
            // part, bad base64 or a payload that is not a JSON object throws a RuntimeException
            // and gets the 403 below.
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return new JsonParser().parse(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(403, "The Google sign-in token could not be read");
        }
    }
}
