/*
 * Notified with an int item position when a shop category item is clicked.
 */
package com.velbevo.cognicare.network.listeners;

public  interface ShopCateogryCliclListner {

    void onClickItem(int itemPosition);

}
