package com.velbevo.cognicare.models;

/**
 * Last-N-days game score graph data; no member is read.
 */
public class GetLastNDaysGraphInfo {
}
