/*
 * Two callbacks: done with the selected dropdown string, or back pressed in a fragment.
 */
package com.velbevo.cognicare.network.listeners;

public interface OnBackOrDonePressedListener {
    void onPressOfDone(String dropDownSelected);

    void onBackPressedInFragment();
}
