package com.velbevo.cognicare.models;

/**
 * Reply to a behaviour rating upload; no field of it is read, only whether it arrived.
 */
public class PostBehaviourInfo {
}
