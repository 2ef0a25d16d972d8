package com.velbevo.cognicare.network.listeners;

/**
 * Single callback that passes one int position, pos, to the implementer.
 */
public interface OnHorizontalClick {

    void onhorizontlClick(int pos);
}
