package com.velbevo.cognicare.models;

/**
 * One row of the behaviour question list: a question (type 0) or the comment row (type 1).
 */
public class BehaviourQuestionModel {

    /**
     * Public and unchecked: any int can be stored, though only 0 and 1 carry a meaning.
     */
    public int type;
    private String subTitle;

    public BehaviourQuestionModel(int type, String subTitle) {
        this.type = type;
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
