/*
 * Lists video categories page by page with pull-to-refresh and load-more, and opens
 * VideoDetailsActivity for a tapped category. initData builds the paged request, loader and
 * adapter, which initViews then attaches to the list before calling refresh, so the two must run
 * in that order. The title bar's right button opens the collection screen, and the back image
 * closes the screen with RESULT_OK.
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
import com.mm.sitterunion.adapter.VideoListAdapter;
import com.mm.sitterunion.service.CollectionService;
import com.mm.sitterunion.common.ListLoader;
import com.mm.sitterunion.common.TypeReference;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.VideoCategory;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VideoListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView rightButton;

    private VideoListAdapter videoListAdapter;
    private ListView listView;

    private ListLoader listLoader;

    private Context context;

    private CollectionService videoApi;

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoListActivity.class);
        context.startActivity(intent);
    }

    /**
     * A caller using this gets RESULT_OK whenever the back image closes the screen, because
     * onClick sets it unconditionally.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VideoListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        context = this;
        initData();
        initViews();

    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findView(R.id.img_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findView(R.id.txt_title);
        titleView.setText("视频讲坐");
        rightButton = (TextView) findView(R.id.txt_right);
        rightButton.setText("收藏夹");
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        listView = (ListView) findView(R.id.list_comment);
        // Loader and list share videoListAdapter, which initData built over pageLoad's item list.
        listLoader.setAdapter(videoListAdapter);
        listLoader.attachLoadMoreContainer((in.srain.cube.views.loadmore.LoadMoreContainer) findView(R.id.load_more_list_view_container));
        listLoader.attachPtrFrame((PtrFrameLayout) findView(R.id.refresh_layout_list), listView);

        listView.setAdapter(videoListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added here, so position maps directly to an adapter item.
                VideoCategory category = (VideoCategory) parent.getAdapter().getItem(position);
                if (category != null) {
                    // Launched with start rather than startForResult, so the details screen's
                    // RESULT_OK never comes back here.
                    VideoDetailsActivity.start(context, category.getId(), category.getName());
                }
            }
        });
        in.srain.cube.views.loadmore.LoadMoreListViewContainer loadMoreView = (in.srain.cube.views.loadmore.LoadMoreListViewContainer) listLoader.getLoadMoreContainer();
        // Image loading pauses only while flinging, not during normal scrolling.
        loadMoreView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true));
        listLoader.refresh();
    }

    @Override
    protected void initData() {
        videoApi = new CollectionService();

        // No response hook is overridden on the TypeReference, so pages only fill the adapter; the
        // details screen, by contrast, also picks a selection from them.
        PagedRequest pageLoad = new PagedRequest<>(
                new PageLoadCallback<ApiResponse<PageData<VideoCategory>>>() {
                    @Override
                    public void loadPage(int page, ResponseListener<ApiResponse<PageData<VideoCategory>>> listener) {
                        // Sends page + 1 to the server, so loader page 0 asks for page 1.
                        videoApi.getCategoryPage(page + 1, listener);
                    }
                },
                new TypeReference<ApiResponse<PageData<VideoCategory>>>() {
                }
        );

        listLoader = new ListLoader(pageLoad);
        videoListAdapter = new VideoListAdapter(this,pageLoad.getItems());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // Set even if nothing changed; closing with the system Back key is not handled in
                // this class.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.txt_right:
                // Opens the collection screen on top; this list stays open underneath.
                CollectionVideoActivity.launch(this);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
