package com.velbevo.cognicare.models;

import java.util.List;

/**
 * Initial mood assessment: the question title and the moods to choose from.
 */
public class InitialMoodInfo {

    private String moodTitle;
    private List<Moods> moods;

    public String getMoodTitle() {
        return moodTitle;
    }

    public List<Moods> getMoods() {
        return moods;
    }

    /**
     * One mood option: its title, value and whether the user has checked it.
     */
    public static class Moods {

        private String title;
        private int value;
        /**
         * False until set by the payload or setChecked.
         */
        private boolean checked;

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes the instance held in the list from getMoods, so that list itself carries the
         * user's selection.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
