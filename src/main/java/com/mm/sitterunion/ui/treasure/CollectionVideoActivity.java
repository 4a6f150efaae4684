/*
 * Shows the user's collected videos as a paged list with pull-to-refresh and load-more. initData
 * builds a PagedRequest whose callback asks CollectionService for a page, wraps it in a ListLoader
 * and creates the adapter over the request's item list. initViews then connects that loader to the
 * list, the refresh frame and the load-more container, and starts the first load, so initData has
 * to run before it. Tapping an item opens that video's details for a result, and any RESULT_OK
 * that comes back reloads the list.
 */
package com.mm.sitterunion.ui.treasure;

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
import com.mm.sitterunion.adapter.CollectionAdapter;
import com.mm.sitterunion.service.CollectionService;
import com.mm.sitterunion.common.ListLoader;
import com.mm.sitterunion.common.TypeReference;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.entity.VideoEntity;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.ui.BaseActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CollectionVideoActivity extends BaseActivity implements View.OnClickListener {
    /** Context、Activity */
    private Activity activity;

    /** 视图组件 */
    private ListView commentList;
    private ImageView leftImage;//返回按钮
    private TextView titleText;//标题

    /** 数据适配器 */
    private CollectionAdapter m_adapter;

    /** 列表数据加载器 */
    private ListLoader m_listLoader;

    /** 服务 */
    private CollectionService m_collectionService;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CollectionVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller's request code comes back with RESULT_OK when the back image is tapped.
     */
    public static void launchForResult(Activity context, int code) {
        Intent intent = new Intent(context, CollectionVideoActivity.class);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_collection_video);
        // initData must come first: initViews uses m_listLoader and m_adapter, which stay null
        // until initData sets them.
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        leftImage = (ImageView) findView(R.id.img_left);
        leftImage.setOnClickListener(this);
        titleText = (TextView) findView(R.id.txt_title);
        titleText.setText("收藏夹");

        commentList = (ListView) findView(R.id.list_comment);
        // The loader is given the same adapter instance that the ListView gets below, so pages it
        // loads show up in the visible list.
        m_listLoader.setAdapter(m_adapter);
        // The view with id load_more_list_view_container must be a LoadMoreContainer here and also a
        // LoadMoreListViewContainer, because getLoadMoreContainer() is cast to that further down.
        m_listLoader.attachLoadMoreContainer((LoadMoreContainer) findView(R.id.load_more_list_view_container));
        m_listLoader.attachPtrFrame((PtrFrameLayout) findView(R.id.refresh_layout_list), commentList);
        commentList.setAdapter(m_adapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter at the tapped position, and the null
                // check skips positions that have no item.
                VideoEntity entity = (VideoEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    // Request code 100; onActivityResult does not check the code and refreshes on
                    // any RESULT_OK.
                    VideoDetailsActivity.startForResult(activity, 100, entity.getTypeId(), entity.getTypeName(), entity);
                }
            }
        });

        // 设置列表滚动监听
        LoadMoreListViewContainer contentWrapper = (LoadMoreListViewContainer) m_listLoader.getLoadMoreContainer();
        // With these arguments, image loading keeps running during a normal scroll and pauses only
        // while the list is flinging.
        contentWrapper.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        // Loads the first page once the loader, the adapter and the list are all connected.
        m_listLoader.refresh();
    }

    @Override
    protected void initData() {
        // 初始化服务
        m_collectionService = new CollectionService();
        // 初始化分页请求数据
        PagedRequest<ApiResponse<PageData<VideoEntity>>> pagedRequest = new PagedRequest<ApiResponse<PageData<VideoEntity>>>(
                new PageLoadCallback<ApiResponse<PageData<VideoEntity>>>() {
                    @Override
                    public void loadPage(int page, ResponseListener<ApiResponse<PageData<VideoEntity>>> listener) {
                        // The loader counts pages from 0 while the service counts from 1, so
                        // loader page 0 requests service page 1.
                        m_collectionService.getCollectedVideos(page + 1, listener);
                    }
                }, new TypeReference<ApiResponse<PageData<VideoEntity>>>() {
        });
        m_listLoader = new ListLoader(pagedRequest);
        m_adapter = new CollectionAdapter(this, pagedRequest.getItems());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                // Reports RESULT_OK before closing, the same result the detail screen's return is
                // checked for here.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回成功时刷新列表
        if (resultCode == RESULT_OK) {
            m_listLoader.refresh();
        }
    }
}
