package com.velbevo.cognicare.models;

import java.io.Serializable;

/**
 * One Soothe slideshow theme: its id and title.
 */
public class SoothThemeInfo implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
