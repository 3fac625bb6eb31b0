/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
 * members the app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows: it follows the pager through these calls.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
