package com.velbevo.cognicare.network.listeners;

/**
 * One callback reporting a list position plus an int named quality.
 */
public interface OnClickofquantitylistner {
    void onclickquantity(int position, int quality);
}
