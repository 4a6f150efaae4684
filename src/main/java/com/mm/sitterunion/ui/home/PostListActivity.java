/*
 * Shows one forum group's post list under a header describing the group, pages it through
 * ForumService and tints the screen by group id. initData builds the paged request, loader and
 * adapter and requests the group info. initViews then adds the header, wires the loader and starts
 * the first load; the group-info handler fills the title and header views that initViews creates.
 * Creating a post needs a logged-in user, and any RESULT_OK coming back to this screen reloads the
 * list.
 */
package com.mm.sitterunion.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mm.sitterunion.R;
import com.mm.sitterunion.adapter.PostAdapter;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.common.ListLoader;
import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.common.TypeReference;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.BbsItem;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.dialog.PostListGuideDialog;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.util.ActivityStack;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.util.DefaultPrefs;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.login.LoginActivity;
import com.mm.sitterunion.ui.web.ShareWebActivity;
import mm.umeng.ShareHelper;

public class PostListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passes the group id as the int extra "gid", which readArguments reads into groupId.
     */
    public static void start(Context context, int gid) {
        Intent intent = new Intent(context, PostListActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }


    private ListLoader postLoader;
    private PostAdapter postAdapter;
    private ListView postList;

    private ForumService postService;

    private ImageView backImage;
    private TextView createButton;
    private TextView titleText;

    private int groupId;
    private BbsItem topic;
    /**
     * Paging session key; it is replaced whenever page 0 is loaded and reused for the later pages
     * of that pass.
     */
    private String sessionKey;
    private LoadingDialogHelper headerHelper;
    /**
     * Header above the list; it is filled with group info when loadTopicHeader's response
     * succeeds.
     */
    private PostHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 把自己添加到ActivityStack堆栈
        ActivityStack.getInstance().push(this);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_post_list);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {

        // Built with groupId, so the id must already have been read from the intent. Its view
        // takes the list's first position, so a tap on it yields a null item through the
        // header-wrapping adapter and is ignored.
        headerView = new PostHeaderView(this, groupId);

        postList = (ListView) findView(R.id.list_comment);
        postList.addHeaderView(headerView.getView());

        postLoader.setAdapter(postAdapter);
        postLoader.attachLoadMoreContainer((in.srain.cube.views.loadmore.LoadMoreContainer) findView(R.id.load_more_list_view_container));
        postLoader.attachPtrFrame((in.srain.cube.views.ptr.PtrFrameLayout) findView(R.id.refresh_layout_list), postList);
        postList.setAdapter(postAdapter);
        postList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostItem item = (PostItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    String url;
                    // The detail-page URL carries the post's id and gid, plus hideBar=true.
                    url = "https://app.example/portal/page/home/postdetail.jsp?postId=" + item.getId() + "&gid=" + item.getGid() + "&hideBar=true";
                    String summary = "";
                    if (item.getMessage() != null) {
                        summary = Html.fromHtml(item.getMessage()).toString();
                        // The summary is plain text taken from the HTML message; a result longer
                        // than 41 characters is cut to its first 40.
                        if (summary.length() > 41) {
                            summary = summary.substring(0, 40);
                        }
                    }
                    // The share image defaults to the site logo; the post's first file URL
                    // replaces it when the post has any.
                    String img = "https://app.example/portal/images/logo.png";
                    if (item.getFileurl() != null && item.getFileurl().size() > 0) {
                        img = item.getFileurl().get(0);
                    }
                    ShareWebActivity.launch(view.getContext(), url, "贴子详情", summary, img, item.getShareUrl(), item.getTitle());
                }
            }
        });
        ((in.srain.cube.views.loadmore.LoadMoreListViewContainer) postLoader.getLoadMoreContainer()).setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        // Image loading pauses during flings only; refresh starts the first list load.
        postLoader.refresh();

        backImage = (ImageView) findView(R.id.img_left);
        titleText = (TextView) findView(R.id.txt_title);
        createButton = (TextView) findView(R.id.create_view);
        backImage.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Group 1 gets its own button label; every other id, including 0, gets the posting label.
        if (1 == groupId) {
            createButton.setText("提问");
        } else {
            createButton.setText("发贴");
        }
        // The action-bar colour is fixed per id: 1, 2 and 8 each have their own colour, and any
        // other id falls to the last one.
        if (groupId == 1) {
            findView(R.id.my_action_bar).setBackgroundColor(Color.parseColor("#63bbfd"));
        } else if (groupId == 2) {
            findView(R.id.my_action_bar).setBackgroundColor(Color.parseColor("#ff729d"));
        } else if (groupId == 8) {
            findView(R.id.my_action_bar).setBackgroundColor(Color.parseColor("#ffac54"));
        } else {
            findView(R.id.my_action_bar).setBackgroundColor(Color.parseColor("#acde62"));
        }
        // The guide dialog appears only while the stored flag is true; the flag defaults to true
        // and is cleared right after showing.
        if (DefaultPrefs.getBoolean("createPostGuide3", true)) {
            new PostListGuideDialog(this).show();
            DefaultPrefs.putBoolean("createPostGuide3", false);
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // getInt gives 0 when the extra is absent, and the label and colour checks treat 0 as an
        // ordinary group.
        groupId = arguments.getInt("gid");
    }

    @Override
    protected void initData() {

        postService = new ForumService();

        PagedRequest<ApiResponse<PageData<PostItem>>> request = new PagedRequest<ApiResponse<PageData<PostItem>>>(new PageLoadCallback<ApiResponse<PageData<PostItem>>>() {
            @Override
            public void loadPage(int page, ResponseListener<ApiResponse<PageData<PostItem>>> listener) {
                // A fresh key at page 0 means a refresh starts a new paging session, while later
                // pages reuse it; the service page is always one more than the loader page.
                if (page == 0) {
                    sessionKey = AppUtils.createSessionKey();
                }
                postService.getPostList(page + 1, groupId, sessionKey, listener);
            }
        }, new TypeReference<ApiResponse<PageData<PostItem>>>() {
        });
        postLoader = new ListLoader(request);
        postAdapter = new PostAdapter(this, request.getItems(), true);

        // Group info is requested here, before initViews runs; its handler writes to titleText and
        // headerView, which initViews assigns.
        loadTopicHeader();
    }

    public void loadTopicHeader() {
        postService.getGroupInfo(groupId, new ResponseListener<ApiResponse<BbsItem>>() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ApiResponse<BbsItem> data) {
                // Only error code 0 updates the views; other codes and network errors leave the
                // title and header as they are.
                if (data.getErrorCode() == 0) {
                    titleText.setText(data.getData().getName());
                    headerView.setData(data.getData());
                }
            }
        });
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
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.create_view:
                // Posting requires login; otherwise the login screen opens, and the create button
                // has to be tapped again afterwards.
                if (UserManager.getInstance().isLoggedIn()) {
                    // Uses request code 101, but onActivityResult reloads on RESULT_OK without
                    // checking the code.
                    CreatePostActivity.launchForResult(this, 101, groupId);
                }else{
                    LoginActivity.start(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share helper before the reload check; any RESULT_OK refreshes
        // the list.
        ShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            postLoader.refresh();
        }
    }
}
