/*
 * Pairs a behaviour label with a list of BehaviourDetailModel entries; the list is stored and
 * returned by reference, so a caller's edits show through.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BehaviourDatum implements Serializable {

    private String behaviour;
    private ArrayList<BehaviourDetailModel> details;

    public String getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(String behaviour) {
        this.behaviour = behaviour;
    }

    public ArrayList<BehaviourDetailModel> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<BehaviourDetailModel> details) {
        this.details = details;
    }
}
