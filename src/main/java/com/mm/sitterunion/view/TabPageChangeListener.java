/*
 * A ViewPager listener that TabBar.setViewPager installs. Each callback is relayed to the bar's
 * pageChangeListener when one is set. On page selection the tab highlight also follows, so swipes
 * and tab clicks stay in step.
 */
package com.mm.sitterunion.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final TabBar tabBar;

    TabPageChangeListener(TabBar tabBar){
        this.tabBar=tabBar;
    }


    /**
     * @param positionOffset  Value from [0, 1)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabBar.pageChangeListener != null) {
            tabBar.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (tabBar.pageChangeListener != null) {
            tabBar.pageChangeListener.onPageSelected(position);
        }

        // This runs after forwarding, so the caller's onPageSelected sees the old tab still
        // selected.
        tabBar.selectTab(position); // 使用了ViewPager时，在此同步tab选择
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (tabBar.pageChangeListener != null) {
            tabBar.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
