package com.com.youth.banner.indicator.abs;

/**
 * What a MagicIndicator shows (e.g. a row of dots). It follows the pager's page changes.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
