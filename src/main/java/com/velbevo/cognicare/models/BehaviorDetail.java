/*
 * Wraps a list of BehaviourDatum entries; serializing it also needs every entry and its details to
 * be serializable.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BehaviorDetail implements Serializable {

    private ArrayList<BehaviourDatum> data;

    public ArrayList<BehaviourDatum> getData() {
        return data;
    }

    public void setData(ArrayList<BehaviourDatum> data) {
        this.data = data;
    }
}
