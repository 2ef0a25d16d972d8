/*
 * Holds three title strings, an int drawable value and a number string for one screen entry, and
 * lets that bundle cross Android component boundaries as a Parcelable. Fields are filled by the
 * full constructor or the setters. writeToParcel and readFromParcel move them in one fixed order,
 * and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.velbevo.cognicare.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FormInfoModel implements Parcelable {

    private String headerTitle;
    private String title;
    private String subTitle;
    private String numberList;
    /**
     * Stored as a primitive int, so it stays 0 after the empty constructor. The Integer setter and
     * getter box and unbox it.
     */
    private int drawableList;

    public FormInfoModel() {
    }

    /**
     * Parameter order differs from field order: the drawable comes fourth and numberList last. A
     * null drawableImage throws NullPointerException when it is unboxed into the int field.
     */
    public FormInfoModel(String headerTitle, String title, String subTitle, Integer drawableImage, String numberList) {

        this.headerTitle = headerTitle;
        this.title = title;
        this.subTitle = subTitle;
        this.drawableList = drawableImage;
        this.numberList = numberList;

    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumberList() {
        return numberList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setNumberList(String numberList) {
        this.numberList = numberList;
    }

    public Integer getDrawableList() {
        return drawableList;
    }

    public void setDrawableList(Integer drawableList) {
        this.drawableList = drawableList;
    }

    /**
     * Writes headerTitle, title, subTitle, drawableList, numberList in that order. readFromParcel
     * must read in the same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(headerTitle);
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeInt(drawableList);
        parcel.writeString(numberList);
    }

    public FormInfoModel(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel source) {
        headerTitle = source.readString();
        title = source.readString();
        subTitle = source.readString();
        drawableList = source.readInt();
        numberList = source.readString();
    }

    /**
     * Static field the Android framework looks up by name to rebuild single objects and arrays of
     * FormInfoModel from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public FormInfoModel createFromParcel(Parcel source) {
            return new FormInfoModel(source);
        }

        public FormInfoModel[] newArray(int size) {
            return new FormInfoModel[size];
        }
    };
}
