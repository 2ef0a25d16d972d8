/*
 * Callback pair delivering home page data as HomePageDataModel, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.HomePageDataModel;

public interface HomePageDataListener {
    void showError(Throwable error);
    void homePageData(HomePageDataModel resource);

}
