/*
 * Declares an empty Serializable model class with no fields or methods.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

public class HomefeedInfo implements Serializable {
}
