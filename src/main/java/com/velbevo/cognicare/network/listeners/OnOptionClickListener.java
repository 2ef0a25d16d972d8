package com.velbevo.cognicare.network.listeners;

/**
 * One callback passing a position and an Action string for the chosen option.
 */
public interface OnOptionClickListener {
    void onOptionClick(int position, String Action);
}
