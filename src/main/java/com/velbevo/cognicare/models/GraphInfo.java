package com.velbevo.cognicare.models;

/**
 * Average game score graph response; no member is read.
 */
public class GraphInfo {
}
