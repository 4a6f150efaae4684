/*
 * Shows one video category as a pull-to-refresh, load-more list, with a header view that presents
 * the selected video. The selection comes from the "curVideo" extra if given, otherwise from the
 * first item of the first non-empty page response, and later from any tapped row. initData builds
 * the paged request, loader and adapter, and initViews attaches them to the list and then triggers
 * the first refresh, so initData must run first. When the user leaves with the back image or the
 * Back key, the activity returns RESULT_OK only if the header reports a change.
 */
package com.mm.sitterunion.ui.treasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.VideoEntity;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private ListLoader listLoader;
    private CollectionAdapter adapter;
    private ListView listView;

    private Context context;
    private CollectionService videoApi;
    private VideoHeaderView headerView;
    private int typeId;
    private String typeName;
    /**
     * Video shown in the header; null until the intent extra, a page response or a row tap fills
     * it.
     */
    private VideoEntity selectedVideo;

    public static void start(Context context, int typeId, String typeName) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("typeName", typeName);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode, int typeId, String typeName,VideoEntity curVideo) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("curVideo", curVideo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes no extras, so readArguments reads typeId as 0 and typeName as null.
     */
    public static void startForResultDefault(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_video_details);
        initData();
        initViews();

    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findView(R.id.img_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findView(R.id.txt_title);
        titleView.setText(typeName);
        // Created before refresh below, because the page response handler in initData calls
        // headerView.setVideo.
        headerView = new VideoHeaderView(VideoDetailsActivity.this);

        listView = (ListView) findView(R.id.list_comment);
        listLoader.setAdapter(adapter);
        listLoader.attachLoadMoreContainer((in.srain.cube.views.loadmore.LoadMoreContainer) findView(R.id.load_more_list_view_container));
        listLoader.attachPtrFrame((PtrFrameLayout) findView(R.id.refresh_layout_list), listView);
        listView.setAdapter(adapter);
        // addHeaderView(View) registers the header with null data, so a tap on the header reaches
        // the click listener with a null item.
        listView.addHeaderView(headerView.getView());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter, so position already counts
                // the header row; the null check skips taps on it.
                VideoEntity video = (VideoEntity) parent.getAdapter().getItem(position);
                if (video != null) {
                    selectedVideo = video;
                    headerView.setVideo(selectedVideo);
                    // Scrolls back to the top so the header showing the new selection is visible.
                    listView.setSelection(0);
                }
            }
        });
        in.srain.cube.views.loadmore.LoadMoreListViewContainer loadMoreView = (in.srain.cube.views.loadmore.LoadMoreListViewContainer) listLoader.getLoadMoreContainer();
        // The arguments false, true keep images loading during slow scrolls and pause loading only
        // while flinging.
        loadMoreView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true));
        listLoader.refresh();

        // A video passed in the intent is shown right away; because selectedVideo is then
        // non-null, page responses do not replace it.
        if(selectedVideo != null){
            headerView.setVideo(selectedVideo);
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        typeId = bundle.getInt("typeId");
        typeName = bundle.getString("typeName");

        // Left null when absent so that the first loaded page can supply the selection.
        if(bundle.getSerializable("curVideo") != null){
            selectedVideo = (VideoEntity) bundle.getSerializable("curVideo");
        }
    }

    @Override
    protected void initData() {

        videoApi = new CollectionService();
        PagedRequest pageLoad = new PagedRequest<>(
                new PageLoadCallback<ApiResponse<PageData<VideoEntity>>>() {
                    @Override
                    public void loadPage(int page, ResponseListener<ApiResponse<PageData<VideoEntity>>> listener) {
                        // The server receives page + 1, so loader page 0 requests page 1.
                        videoApi.getVideoPage(page + 1,typeId, listener);
                    }
                },
                new TypeReference<ApiResponse<PageData<VideoEntity>>>() {
                    @Override
                    public void onResponse(ApiResponse<PageData<VideoEntity>> response) {
                        // Picks the first row only while nothing is selected, so later pages and
                        // refreshes keep the current choice; it reads response.getData() without a
                        // null check.
                        if(selectedVideo == null && response.getData().getData() != null
                                && !response.getData().getData().isEmpty()){
                            selectedVideo = response.getData().getData().get(0);
                            headerView.setVideo(selectedVideo);
                        }
                    }
                }
        );

        listLoader = new ListLoader(pageLoad);
        adapter = new CollectionAdapter(this,pageLoad.getItems());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // Without a change no result is set, so the caller sees the default
                // RESULT_CANCELED.
                if(headerView.hasChanged()){
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The result is set before finish so the caller receives it; the event is still
                // passed to super, as for every other key.
                if(headerView.hasChanged()){
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
