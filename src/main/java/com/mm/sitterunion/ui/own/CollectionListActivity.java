/*
 * Shows collected posts in a paged list with pull-to-refresh and load-more. initData builds a
 * PagedRequest whose loader fetches pages from ForumService and whose response handler switches
 * between the list and an empty-state layout. A ListLoader and a PostAdapter are both built from
 * that same request. initViews must run after initData: it wires these objects to the views and
 * triggers the first load. Tapping a post opens a shareable detail page built from that post's
 * fields.
 */
package com.mm.sitterunion.ui.own;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mm.sitterunion.R;
import com.mm.sitterunion.adapter.PostAdapter;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.common.ListLoader;
import com.mm.sitterunion.common.TypeReference;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.web.ShareWebActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Opened through launch, which passes no extras.
 */
public class CollectionListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout noDataLayout;
    private ListView listView;
    private PostAdapter collectionAdapter;
    private ListLoader refreshHelper;

    private ImageView backButton;
    private ForumService collectionApi;

    private Context context;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CollectionListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_collection_list);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        noDataLayout = findView(R.id.no_data_layout);
        listView = findView(R.id.list_comment);

        // refreshHelper and collectionAdapter exist only after initData, which onCreate calls
        // before this method.
        refreshHelper.setAdapter(collectionAdapter);
        refreshHelper.attachLoadMoreContainer((LoadMoreContainer) findView(R.id.load_more_list_view_container));
        // Pull-to-refresh is attached around listView.
        refreshHelper.attachPtrFrame((PtrFrameLayout) findView(R.id.refresh_layout_list), listView);

        listView.setAdapter(collectionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostItem item = (PostItem)parent.getAdapter().getItem(position);
                // Taps on a position whose item is null do nothing.
                if (item != null) {
                    // The detail URL carries the post id and gid and asks the page to hide its
                    // bar.
                    String url = "https://app.portal.example/appserver/page/home/postdetail.jsp?postId=" + item.getId() + "&gid=" + item.getGid() +"&hideBar=true";
                    String content = "";
                    if (item.getMessage() != null) {
                        // The message is treated as HTML and reduced to plain text for the share
                        // summary.
                        content = Html.fromHtml(item.getMessage()).toString();
                        // Texts longer than 41 characters are cut to their first 40: a
                        // 50-character text becomes 40 characters, while one of exactly 41 stays
                        // whole.
                        if (content.length() > 41) {
                            content = content.substring(0, 40);
                        }
                    }

                    String imgUrl = "https://app.portal.example/appserver/images/logo.png";
                    // The first attached file URL becomes the share image; a post with no files
                    // uses the default logo.
                    if(item.getFileurl() != null && item.getFileurl().size() > 0){
                        imgUrl = item.getFileurl().get(0);
                    }
                    ShareWebActivity.launch(view.getContext(), url, "贴子详情",
                            content, imgUrl, item.getShareUrl(), item.getTitle());
                }
            }
        });

        ((LoadMoreListViewContainer)refreshHelper.getLoadMoreContainer()).setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

        // Starts the first page load; its response decides whether the list or the empty layout is
        // shown.
        refreshHelper.refresh();

        backButton = findView(R.id.img_left);
        backButton.setOnClickListener(this);
        // btn_to shares onClick with the back button.
        findView(R.id.btn_to).setOnClickListener(this);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    @Override
    protected void initData() {
        collectionApi = new ForumService();
        PagedRequest pagedRequest =
                new PagedRequest<>(
                        new PageLoadCallback<ApiResponse<PageData<PostItem>>>() {
                            @Override
                            public void loadPage(int pageIndex, ResponseListener<ApiResponse<PageData<PostItem>>> listener) {
                                // The loader's page index counts from 0, so index 0 fetches server
                                // page 1 and index 2 fetches page 3.
                                collectionApi.getCollections(pageIndex + 1, listener); //请求页码从1开始
                            }
                        },
                        new TypeReference() {
                            @Override
                            public void onResponse(Object response) {
                                handleResponse((ApiResponse) response);
                            }

                            public void handleResponse(ApiResponse<PageData<PostItem>> response) {
                                // A null data object and a total of zero rows both count as empty:
                                // the refresh layout is hidden and noDataLayout is shown, and any
                                // other response reverses both.
                                if (response.getData() == null || response.getData().getTotalRows() == 0) {
                                    findView(R.id.refresh_layout_list).setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noDataLayout.setVisibility(View.GONE);
                                    findView(R.id.refresh_layout_list).setVisibility(View.VISIBLE);
                                }
                            }
                        });
        refreshHelper = new ListLoader(pagedRequest);
        // The adapter is built over the item list held by the same pagedRequest that the
        // ListLoader drives.
        collectionAdapter = new PostAdapter(this, pagedRequest.getItems());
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
        // Both buttons close the screen; btn_to also asks UserManager to select tab 1 after
        // finishing.
        if (v.getId() == R.id.img_left) {
            finish();
        } else if (v.getId() == R.id.btn_to) {
            finish();
            UserManager.getInstance().selectTab(1);
        }
    }
}
