/*
 * Hosts three pages in a ViewPager that a TabBar drives, and makes every direct child of each page
 * root a click entry that opens another screen. onCreate builds the pages first and then calls
 * initData. initData registers with UserManager, whose SELECT_TAB events switch pages, and, when a
 * url extra is present, opens that url in WebActivity on top. onDestroy unregisters the same
 * listener, so registration stays paired with the activity's life. The back key works through the
 * pending flag and a delayed task on handler.
 */
package com.mm.sitterunion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.common.ScanCodeActivity;
import com.mm.sitterunion.ui.home.BbsListActivity;
import com.mm.sitterunion.ui.home.InvolvementActivity;
import com.mm.sitterunion.ui.home.MessageActivity;
import com.mm.sitterunion.ui.login.LoginActivity;
import com.mm.sitterunion.ui.own.CollectionListActivity;
import com.mm.sitterunion.ui.treasure.MusicBoxActivity;
import com.mm.sitterunion.ui.treasure.NotepadActivity;
import com.mm.sitterunion.ui.treasure.TimerActivity;
import com.mm.sitterunion.ui.treasure.VideoListActivity;
import com.mm.sitterunion.ui.web.WebActivity;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.view.TabBar;

/**
 * The main screen: the home, treasure and own pages under a tab bar. Back must be pressed twice
 * within two seconds to leave.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UserManager.EventListener {

    /**
     * Set by the first back press and read by the next one. onBackPressed itself never clears it.
     */
    boolean pending;
    /**
     * Built while the activity is constructed, so the delayed ResetFlagTask is queued on that
     * thread's looper, the same one onBackPressed runs on.
     */
    private final Handler handler = new Handler();
    private ViewPager pager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Opens the main screen from outside a screen (a push message), then the page at url on top.
     */
    public static void startWithUrl(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. initData
        // reads the url extra back.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must exist before initData, because a SELECT_TAB event uses pager.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        // Pages are inflated once and kept for the activity's life. Their order is the tab order,
        // and it must match the three titles below and the indexes that SELECT_TAB events send.
        View[] pages = {inflatePage(R.layout.page_home), inflatePage(R.layout.page_treasure), inflatePage(R.layout.page_own)};
        pager = findView(R.id.main_pager);
        pager.setAdapter(new PagesAdapter(pages, new String[]{"首页", "百宝箱", "我的"}));
        TabBar tabBar = findView(R.id.main_tab_bar);
        // Attached after the adapter is set, so the pager the bar gets already has its pages and
        // titles.
        tabBar.setViewPager(pager);
    }

    private View inflatePage(int layout) {
        // Inflated with no parent so that PagesAdapter can add it to the pager later. The root's
        // layout_ attributes from the XML are therefore not applied. The cast requires each page
        // root to be a ViewGroup.
        ViewGroup page = (ViewGroup) getLayoutInflater().inflate(layout, null);
        // Only direct children get the listener. An entry nested deeper in the layout gets no
        // click from here.
        for (int i = 0; i < page.getChildCount(); i++) {
            page.getChildAt(i).setOnClickListener(this);
        }
        return page;
    }

    @Override
    protected void initData() {
        UserManager.getInstance().register(this);
        // Only the url extra that startWithUrl puts in triggers this. The title passed is empty.
        if (getIntent().getStringExtra("url") != null) {
            WebActivity.start(this, getIntent().getStringExtra("url"), "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        UserManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing, so a child with an unmatched id is a
        // silent click target.
        switch (v.getId()) {
            case R.id.entry_login:
                LoginActivity.start(this);
                break;
            case R.id.entry_notepad:
                NotepadActivity.launch(this);
                break;
            case R.id.entry_timer:
                TimerActivity.start(this);
                break;
            case R.id.entry_music_box:
                MusicBoxActivity.launch(this);
                break;
            case R.id.entry_video_list:
                VideoListActivity.start(this);
                break;
            case R.id.entry_scan:
                ScanCodeActivity.start(this);
                break;
            case R.id.entry_bbs_list:
                BbsListActivity.launch(this);
                break;
            case R.id.entry_message:
                MessageActivity.start(this);
                break;
            case R.id.entry_involvement:
                // The involvement screen needs a user id, so a logged-out user is sent to login
                // instead. The stored id is parsed as an int.
                if (UserManager.getInstance().isLoggedIn()) {
                    InvolvementActivity.start(this, Integer.parseInt(UserManager.getInstance().getUserId()));
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.entry_collection_list:
                CollectionListActivity.launch(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(UserManager.EventType event, Object data) {
        if (event == UserManager.EventType.SELECT_TAB) {
            // data must be an Integer page index. false switches pages without the scroll
            // animation.
            pager.setCurrentItem((Integer) data, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only arms pending, shows a toast and posts ResetFlagTask 2000 ms later.
        // A press made while pending is still true finishes the activity.
        if (pending) {
            finish();
        } else {
            pending = true;
            showToast("再按一次退出程序");
            handler.postDelayed(new ResetFlagTask(this), 2000);
        }
    }

    /**
     * Serves the fixed page views. instantiateItem adds a page view and returns that same view as
     * its key, and isViewFromObject checks that key by identity. destroyItem removes the view, so
     * the view can be added again when the pager asks for it.
     */
    private static class PagesAdapter extends PagerAdapter {
        private final View[] pages;
        private final String[] titles;

        PagesAdapter(View[] pages, String[] titles) {
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed like pages, so the titles array must be at least as long as the pages array.
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
