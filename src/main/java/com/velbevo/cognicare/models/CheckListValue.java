package com.velbevo.cognicare.models;

/**
 * One checklist item name with its count for a day.
 */
public class CheckListValue {

    private String itemName;
    /**
     * An int field reads 0 until set, so a missing count looks like zero.
     */
    private int count;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
