/*
 * Stand-in for MZBannerView (not served on Maven Central): makes a holder for each page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
