package com.velbevo.cognicare.models;

/**
 * One shop sub-category entry for the category sub-category listener; no field is read yet.
 */
public class ShopCateorgySubCateogryModel {
}
