/*
 * A click handler shared by every tab. It selects the clicked tab by its position among the bar's
 * children and moves the ViewPager there without smooth scrolling when one is attached.
 */
package com.mm.sitterunion.view;

import android.view.View;

class TabClickListener implements View.OnClickListener{

    final TabBar tabBar;

    TabClickListener(TabBar tabBar) {
        this.tabBar=tabBar;
    }

    @Override
    public void onClick(View v) {
        int index=tabBar.indexOfChild(v); //v:tab
        tabBar.selectTab(index);
        //if user doesn't set viewPager.
        if(tabBar.viewPager!=null){
            // The pager's resulting onPageSelected calls selectTab again with the same index,
            // which then returns early.
            tabBar.viewPager.setCurrentItem(index,false);
        }
    }
}
