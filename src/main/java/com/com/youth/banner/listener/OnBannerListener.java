package com.com.youth.banner.listener;

/**
 * Tap on a banner page; position is the index in the banner's data (the loop copies are mapped
 * back to their entry).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
