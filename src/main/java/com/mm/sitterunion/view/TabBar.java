/*
 * A horizontal row of equal-width TextView tabs, one for each page of a PagerAdapter. Tabs are
 * built from a ViewPager's adapter via setViewPager, which also keeps the pager so clicks can move
 * it, or from a bare adapter via setAdapter. TabClickListener and TabPageChangeListener both call
 * selectTab. selectTab tracks selectedIndex and toggles each child's selected state, which a
 * ColorStateList text color or a state background can show. Adapters that implement
 * TabIconProvider add an icon above each title.
 */
package com.mm.sitterunion.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.sitterunion.R;

/**
 * A ViewPager indicator which uses TextView as tab
 * views
 */
public class TabBar extends LinearLayout {

    /**
     * The order matters: index 0 is read as the text size and index 1 as the text color in the
     * constructor.
     */
    private static final int[] TAB_ATTRS=new int[]{
        android.R.attr.textSize,
        android.R.attr.textColor
    };

    private PagerAdapter pagerAdapter;
    /**
     * The caller's own page listener. It is package-visible so TabPageChangeListener can forward
     * to it.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager viewPager;
    private int tabPadding=0;
    private int tabBackgroundRes;
    /**
     * The defaults are in dp and sp here. Only the three-argument constructor converts them to
     * pixels.
     */
    private int drawablePadding=3; //DP
    private ColorStateList textColor;
    private int textSize=14; //SP
    private LayoutParams tabLayoutParams;
    /**
     * -1 means no tab is selected. It is reset whenever tabs are rebuilt, so selectTab never tries
     * to deselect a removed child.
     */
    private int selectedIndex=-1;
    //tab点击事件监听者
    private View.OnClickListener tabClickListener=new TabClickListener(this);
    //ViewPager页面改变监听者
    private ViewPager.OnPageChangeListener viewPagerListener=new TabPageChangeListener(this);

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics dm=getResources().getDisplayMetrics();
        // The conversion happens before the attributes are read, so the pixel values act as
        // defaults. At density 2, drawablePadding 3dp becomes 6px, and at font scale 1 textSize
        // 14sp becomes 28px.
        tabPadding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,tabPadding,dm);
        drawablePadding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,drawablePadding,dm);
        textSize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,textSize,dm);

        // textColor has no initializer, so this sets the black default that a textColor attribute
        // may replace.
        if(textColor==null){
            textColor=ColorStateList.valueOf(Color.BLACK);
        }

        TypedArray textAttrs=context.obtainStyledAttributes(attrs,TAB_ATTRS);
        textSize=textAttrs.getDimensionPixelSize(0,textSize);
        ColorStateList attrColor=textAttrs.getColorStateList(1);
        if(attrColor!=null){
            textColor=attrColor;
        }
        textAttrs.recycle();

        TypedArray tabBarAttrs=context.obtainStyledAttributes(attrs,R.styleable.TabBar);
        // 0 means no background; passing 0 to setBackgroundResource clears it.
        tabBackgroundRes=tabBarAttrs.getResourceId(R.styleable.TabBar_tabBarBackground,0);
        tabPadding=tabBarAttrs.getDimensionPixelSize(R.styleable.TabBar_tabBarTabPadding,tabPadding);
        drawablePadding=tabBarAttrs.getDimensionPixelSize(R.styleable.TabBar_tabBarTabDrawablePadding,drawablePadding);
        tabBarAttrs.recycle();

        init(context);
    }

    /**
     * Reads no attributes and converts no units, so padding and sizes keep their raw field values
     * and the text is black.
     */
    public TabBar(Context context) {
        super(context);
        textColor=ColorStateList.valueOf(Color.BLACK);
        init(context);
    }

    public TabBar(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    private void init(Context ctx){
        setOrientation(HORIZONTAL);
        // Width 0 with weight 1 shares the bar's width equally among the tabs. This single
        // LayoutParams object is given to every tab.
        tabLayoutParams=new LayoutParams(0,LayoutParams.MATCH_PARENT,1);
    }

    //创建一个tab视图
    @SuppressWarnings("deprecation")
    private View createTab(CharSequence text,int icon){
        TextView tab=new TextView(getContext());
        tab.setLayoutParams(tabLayoutParams);
        tab.setPadding(0,tabPadding,0,tabPadding);
        tab.setText(text);
        tab.setTextColor(textColor);
        // textSize already holds pixels, so it is applied as PX and not scaled again.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tab.setBackgroundResource(tabBackgroundRes);
        // The icon goes in the top drawable slot; 0 means no icon.
        tab.setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0);
        tab.setCompoundDrawablePadding(drawablePadding);
        tab.setOnClickListener(tabClickListener);
        tab.setGravity(Gravity.CENTER);

        return tab;
    }

    /**
     * A null pager is ignored. Unlike setAdapter, this path does not store the adapter in
     * pagerAdapter.
     */
    public void setViewPager(ViewPager pager){
        if(pager!=null){
            if(getChildCount()!=0)	//清理旧的子视图
                removeAllViews();
            selectedIndex=-1;
            // This replaces any listener already on the pager. Callers who want page events should
            // register through TabBar.setOnPageChangeListener, which is forwarded.
            pager.setOnPageChangeListener(viewPagerListener);
            PagerAdapter adapter=pager.getAdapter();
            if(adapter instanceof TabIconProvider){
                addIconTabs(adapter);
            }else{
                addPlainTabs(adapter);
            }
            selectTab(pager.getCurrentItem());
            viewPager=pager;
        }
    }

    public void setAdapter(PagerAdapter adapter, int selectIndex) {
        if (adapter != null) {
            if (getChildCount() != 0) {
                removeAllViews();
            }
            selectedIndex = -1;

            if (adapter instanceof TabIconProvider) {
                addIconTabs(adapter);
            } else {
                addPlainTabs(adapter);
            }

            pagerAdapter = adapter;
            // pagerAdapter is set before selecting, so the initial selection is also reported
            // through setPrimaryItem.
            selectTab(selectIndex);
        }
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setCurrentItem(int index) {
        selectTab(index);
    }

    private void addIconTabs(PagerAdapter adapter){
        int count=adapter.getCount();
        for(int i=0;i<count;i++){
            View tab=createTab(adapter.getPageTitle(i), ((TabIconProvider) adapter).getIconResource(i));
            addView(tab);
        }
    }

    private void addPlainTabs(PagerAdapter adapter){
        int count=adapter.getCount();
        for (int i=0;i<count;i++){
            View tab=createTab(adapter.getPageTitle(i),0);
            addView(tab);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * index must be a valid child position. Reselecting the current tab does nothing. The new tab
     * is marked before the old one is cleared.
     */
    void selectTab(int index) {
        if (index != selectedIndex) {
            getChildAt(index).setSelected(true);

            if (selectedIndex != -1) {
                getChildAt(selectedIndex).setSelected(false);
            }

            selectedIndex = index;

            if (pagerAdapter != null) {
                // Passes the bar as the container and the selected tab view as the object.
                pagerAdapter.setPrimaryItem(this, selectedIndex,
                        getChildAt(selectedIndex)); // 设置主要项目
            }
        }
    }
    // 支持图标的PAGER ADAPTER需要实现此接口
    public interface TabIconProvider {
        /**
         * Returns a drawable resource id for the page's tab; 0 shows no icon.
         */
        public int getIconResource(int position);
    }
}
