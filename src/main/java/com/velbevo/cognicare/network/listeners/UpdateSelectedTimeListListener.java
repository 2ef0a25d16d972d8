/*
 * Receives a HashMap from Integer keys to time strings through updateList.
 */
package com.velbevo.cognicare.network.listeners;

import java.util.HashMap;

public interface UpdateSelectedTimeListListener {
    void updateList(HashMap<Integer, String> time);
}
