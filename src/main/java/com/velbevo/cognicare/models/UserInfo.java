package com.velbevo.cognicare.models;

/**
 * Success flag, message and user records returned by the profile picture upload.
 */
public class UserInfo {

    /**
     * Text, compared with "true"/"false"; a JSON boolean is read as that text.
     */
    private String success;
    private String message;
    /**
     * Null when the reply has no data key.
     */
    private Data[] data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is an array, so this prints the array's identity, not the records.
        return "ClassPojo [success = " + success + ", message = " + message + ", data = " + data + "]";
    }

    /**
     * One user record. The stored LoginInfo JSON is also read into it, so each field has the same
     * name and type as in LoginInfo.
     */
    public static class Data {

        private String id;
        private String firstName;
        private String dateOfBirth;
        private String imagePath;
        /**
         * Null, not an empty array, when the key is absent.
         */
        private String[] patientsId;

        public String getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String[] getPatientsId() {
            return patientsId;
        }
    }
}
