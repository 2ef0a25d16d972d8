package com.velbevo.cognicare.models;

/**
 * Either a feature slide (title, description, drawable id) or a note's original attachment
 * (type, path, deleted flag); each constructor fills one set.
 */
public class NoteType {

    private String title;
    private String desc;
    private int imageId;
    private String type;
    private String path;
    private boolean deleted;

    /**
     * With this constructor, type and path stay null and deleted stays false.
     */
    public NoteType(String title, String desc, int imageId) {
        this.title = title;
        this.desc = desc;
        this.imageId = imageId;
    }

    /**
     * With this constructor, title and desc stay null and imageId stays 0.
     */
    public NoteType(String type, String path, boolean deleted) {
        this.type = type;
        this.path = path;
        this.deleted = deleted;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImageId() {
        return imageId;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Only deleted can change after construction. It marks the attachment without removing it from
     * any list.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
