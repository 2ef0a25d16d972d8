package com.velbevo.cognicare.network.listeners;

/**
 * Single no-argument callback signalling that more content should load.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
