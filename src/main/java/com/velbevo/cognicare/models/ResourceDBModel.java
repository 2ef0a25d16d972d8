package com.velbevo.cognicare.models;

/**
 * One row of the local resource cache table: id, title, stored JSON body and status.
 */
public class ResourceDBModel {

    /**
     * This class has setters only. Rows are written to the cache but never read back through it.
     */
    private String id;
    private String title;
    private String body;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
