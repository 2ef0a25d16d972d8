/*
 * Holds a title and a badge value as strings, set together by the only constructor; the fields are
 * package-private, so other classes in this package can also change them directly.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

public class BehaviourReportModel implements Serializable {

    String titleName;
    String badgeValue;

    public BehaviourReportModel(String titleName, String badgeValue) {
        this.titleName = titleName;
        this.badgeValue = badgeValue;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getBadgeValue() {
        return badgeValue;
    }

    public void setBadgeValue(String badgeValue) {
        this.badgeValue = badgeValue;
    }
}
