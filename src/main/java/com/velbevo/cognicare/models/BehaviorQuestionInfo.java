package com.velbevo.cognicare.models;

import java.util.Arrays;

/**
 * Behaviour question set from the server: behaviour titles with their sub-questions.
 */
public class BehaviorQuestionInfo {

    /**
     * Stays null until set, so its length can't be read without a null check.
     */
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Data defines no toString, so each entry prints as class name and hash code rather than
        // its contents.
        return "ClassPojo [data = " + Arrays.toString(data) + "]";
    }

    /**
     * One version of the behaviour set, stamped with its update time.
     */
    public static class Data {

        /**
         * Kept as text; nothing in this class parses or compares it.
         */
        private String updatedAt;
        private Behaviour[] behaviour;

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Behaviour[] getBehaviour() {
            return behaviour;
        }

        public void setBehaviour(Behaviour[] behaviour) {
            this.behaviour = behaviour;
        }
    }

    /**
     * One behaviour title and the question texts asked for it.
     */
    public static class Behaviour {

        private String title;
        /**
         * One question text per entry; may be null like every array here.
         */
        private String[] subTitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String[] getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String[] subTitle) {
            this.subTitle = subTitle;
        }

        @Override
        public String toString() {
            return "ClassPojo [title = " + title + ", subTitle = " + Arrays.toString(subTitle) + "]";
        }
    }
}
