package com.velbevo.cognicare.models;

/**
 * Dashboard category (games) list response; no member is read.
 */
public class GamesInfo {
}
