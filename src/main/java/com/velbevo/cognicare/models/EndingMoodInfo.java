package com.velbevo.cognicare.models;

import java.util.List;

/**
 * Ending mood assessment: the mood and influence question titles, the moods, and the influence
 * and not-influence options.
 */
public class EndingMoodInfo {

    private String moodTitle;
    private String influenceTitle;
    /**
     * All three lists stay null until set; nothing here defaults them to empty.
     */
    private List<Moods> moods;
    private List<Moods> influenceValues;
    private List<Moods> notInfluenceValues;

    public String getMoodTitle() {
        return moodTitle;
    }

    public String getInfluenceTitle() {
        return influenceTitle;
    }

    public List<Moods> getMoods() {
        return moods;
    }

    public List<Moods> getInfluenceValues() {
        return influenceValues;
    }

    public List<Moods> getNotInfluenceValues() {
        return notInfluenceValues;
    }

    /**
     * One option, used for moods and for influence values: its title and value.
     */
    public static class Moods {

        /**
         * A separate type from InitialMoodInfo.Moods, with no checked flag to record a selection.
         */
        private String title;
        /**
         * Reads 0 when unset, which cannot be told apart from an option valued 0.
         */
        private int value;

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }
    }
}
