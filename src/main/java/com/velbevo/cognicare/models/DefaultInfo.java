/*
 * Holds one spinner entry built by one of two constructors, so either subTitle or id keeps its
 * default (null or 0). Also supplies a comparator that sorts entries by title.
 */
package com.velbevo.cognicare.models;

import java.util.Comparator;

/**
 * Spinner item: a title with either a code (subTitle) or a numeric id.
 */
public class DefaultInfo {

    private int id;
    private String title;
    private String subTitle;

    public DefaultInfo(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public DefaultInfo(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Orders items by title.
     */
    public static Comparator<DefaultInfo> TitleComparator = new Comparator<DefaultInfo>() {
        @Override
        public int compare(DefaultInfo first, DefaultInfo second) {
            // Uses String's case-sensitive order, so "Zoe" sorts before "adam", and a null title
            // on either side throws NullPointerException.
            return first.getTitle().compareTo(second.getTitle());
        }
    };
}
