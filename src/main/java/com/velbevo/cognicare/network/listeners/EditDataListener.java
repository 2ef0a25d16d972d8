/*
 * Serializable callback receiving an edited Gson JsonObject plus an int type tag.
 */
package com.velbevo.cognicare.network.listeners;

import com.google.gson.JsonObject;

import java.io.Serializable;

public interface EditDataListener extends Serializable {
    void editedData(JsonObject object, int type);
}
