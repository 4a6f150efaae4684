/*
 * Shows a paged list of circles (BbsItem) in one of two modes, browsing or selecting. initData
 * builds a PagedRequest whose loadPage callback asks ForumService for a page, then wraps that
 * request in a ListLoader and builds the adapter from it. initViews then attaches the loader to
 * the adapter, the load-more container and the pull-to-refresh frame, and starts the first
 * refresh. listType comes from the "type" argument and decides what a row tap does: open that
 * circle's post list, or return the circle's id and name to the caller with result code 100.
 */
package com.mm.sitterunion.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mm.sitterunion.R;
import com.mm.sitterunion.adapter.BbsListAdapter;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.common.ListLoader;
import com.mm.sitterunion.common.TypeReference;
import com.mm.sitterunion.entity.BbsItem;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.util.ActivityStack;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.ui.BaseActivity;

/**
 * 圈子列表Activity
 *
 */
public class BbsListActivity extends BaseActivity implements View.OnClickListener {
    // 是否为选择列表
    private int listType;
    private TextView titleView;
    private ImageView backButton;
    private ListView listView;
    private BbsListAdapter adapter;
    /**
     * Holds this activity so the anonymous item-click listener can pass it to
     * PostListActivity.start.
     */
    private Context context;
    /**
     * Used by the loadPage callback created in initData to fetch each page.
     */
    private ForumService postService;
    /**
     * Drives paging: it owns the PagedRequest, and initViews links it to the adapter, the
     * load-more container and the pull-to-refresh frame.
     */
    private ListLoader pageController;

    /**
     * 打开圈子列表
     *
     * @param context context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BbsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 从其它页面打开，有返回结果
     *
     * @param activity    当前页面context
     * @param requestCode 返回请求码
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BbsListActivity.class);
        // readArguments reads this value into listType, and 1 turns on selection mode; launch
        // leaves the key out, so listType defaults to 0 there.
        intent.putExtra("type", 1);// 标记返回
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        context = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_bbs_list);

        // initData must run first, because initViews calls into pageController and adapter, which
        // stay null until initData creates them.
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.txt_title);
        listView = findView(R.id.list_comment);
        pageController.setAdapter(adapter);
        pageController.attachLoadMoreContainer(findView(R.id.load_more_list_view_container));
        pageController.attachPtrFrame(findView(R.id.refresh_layout_list), listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BbsItem item = (BbsItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    // In selection mode the tap returns gid and name with result code 100, which
                    // CreatePostActivity.onActivityResult matches in order to set its board id;
                    // any other listType opens the post list for the tapped circle.
                    if (BbsListActivity.this.listType == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("gid", item.getId());
                        intent.putExtra("name", item.getName());
                        setResult(100, intent);
                        finish();
                    } else
                        PostListActivity.start(context, item.getId());

                }
            }
        });

        ((in.srain.cube.views.loadmore.LoadMoreListViewContainer) pageController.getLoadMoreContainer()).setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

        // Starts the first page load only after the adapter and both containers have been
        // attached.
        pageController.refresh();

        // Only selection mode changes the title; browse mode keeps the text set by the layout.
        if (this.listType == 1) {
            titleView.setText("选择圈子");
        }

        backButton = findView(R.id.img_left);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // If the key is missing, listType is 0, which means browse mode.
        listType = savedInstanceState.getInt("type", 0);
    }

    @Override
    protected void initData() {
        postService = new ForumService();
        PagedRequest request = new PagedRequest<>(
                new PageLoadCallback<ApiResponse<PageData<BbsItem>>>() {
                    @Override
                    public void loadPage(int page, ResponseListener<ApiResponse<PageData<BbsItem>>> listener) {
                        // Any listType other than 1 is sent as type 0, so listType 1 asks for type
                        // 1 while listType 0 or 2 asks for type 0; for example, loader page 0 with
                        // listType 1 becomes fetchBbsList(1, listener, 1).
                        int type = listType == 1 ? 1 : 0;
                        //分页从1开始
                        postService.fetchBbsList(page + 1, listener, type);
                    }
                }, new TypeReference<ApiResponse<PageData<BbsItem>>>() {

        }
        );
        pageController = new ListLoader(request);
        // The adapter is built from the request's item list and also receives listType.
        adapter = new BbsListAdapter(this, request.getItems(), listType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }
}
