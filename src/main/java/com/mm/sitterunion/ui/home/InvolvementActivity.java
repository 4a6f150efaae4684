/*
 * Shows a user's forum activity as three tabbed, paged lists: posts, replies and favourites. Each
 * list has a PagedRequest that calls ForumService, a ListLoader that drives pull-to-refresh and
 * load-more, and an adapter built over the request's items. initData must run before initViews,
 * because initViews wires the loaders and adapters that initData creates and then starts a refresh
 * of all three lists at once. Tapping a row opens ShareWebActivity with a post-detail page, a
 * plain-text excerpt and a picture. The three tabs share one empty-state layout and message, and
 * the selected tab is told apart by the tab text colours that onClick sets.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.adapter.PostAdapter;
import com.mm.sitterunion.adapter.ReplyAdapter;
import com.mm.sitterunion.common.ListLoader;
import com.mm.sitterunion.common.TypeReference;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.entity.ReplyItem;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.web.ShareWebActivity;
import com.mm.sitterunion.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

public class InvolvementActivity extends BaseActivity implements View.OnClickListener {
	private ListView postListView;
	private ListView replyListView;
	private ListView collectionListView;
	private LinearLayout myMessageLayout;
	private LinearLayout replyMessageLayout;
	private LinearLayout collectionLayout;
	private PostAdapter postAdapter;
	private PostAdapter collectionAdapter;
	private ListLoader postLoader;
	private ListLoader replyLoader;
	private ListLoader collectionLoader;
	private ImageView backIcon;
	private TextView myMessageText;
	private TextView replyMessageText;
	private TextView collectionText;
	private ReplyAdapter replyAdapter;
	private LinearLayout noDataLayout;
	private TextView noDataMessage;
	/**
	 * User whose posts and replies are fetched. The page callbacks read it when each request is
	 * made, so it stays 0 unless readUserId has set it first.
	 */
	private int userId;
	/**
	 * Created in initData and used by all three page callbacks.
	 */
	private ForumService api;
	private Context context;

	/**
	 * The "uid" extra key must match the key that readUserId reads.
	 */
	public static void start(Context context, int uid) {
		Intent starter = new Intent(context, InvolvementActivity.class);
		starter.putExtra("uid", uid);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		AppUtils.setupActivity(this);
		setContentView(R.layout.activity_involvement);

		// Order matters: initViews dereferences the loaders and adapters built in initData, and
		// would throw a NullPointerException if it ran first.
		initData();
		initViews();
	}

	@Override
	protected void initViews() {
		noDataLayout = findView(R.id.no_data_layout);
		noDataMessage = findView(R.id.no_data_msg);

		// 初始化发贴列表
		postListView = findView(R.id.list_comment);
		postLoader.setAdapter(postAdapter);
		postLoader.attachLoadMoreContainer(findView(R.id.load_more_list_view_container));
		postLoader.attachPtrFrame(findView(R.id.refresh_layout_list), postListView);

		postListView.setAdapter(postAdapter);
		// A spacer header row; once a header is added the ListView wraps the adapter, so click
		// positions count the header as row 0.
		postListView.addHeaderView(View.inflate(this, R.layout.list_top_split, null));

		postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
				// The item is looked up through the AdapterView's adapter, which is the
				// header-wrapping one, so the position maps to the right item. A tap on the header
				// row yields null, which the check below skips.
				PostItem item = (PostItem) adapterView.getAdapter().getItem(position);
				if (item != null) {
					String shareUrl = "https://app.nanny.example/app/page/home/postdetail.jsp?postId=" + item.getId() + "&gid=" + item.getGid() + "&hideBar=true";
					// Html.fromHtml strips markup so the excerpt is plain text; a null message
					// gives an empty excerpt.
					String body = item.getMessage() != null ? Html.fromHtml(item.getMessage()).toString() : "";
					// A 41-character excerpt is kept whole, while a 42-character one is cut to its
					// first 40 characters.
					if (body.length() > 41) {
						body = body.substring(0, 40);
					}

					// Uses the first attachment URL, or the default logo image when the list is
					// null or empty.
					String picUrl = item.getFileurl() != null && item.getFileurl().size() > 0 ? item.getFileurl().get(0) : "https://app.nanny.example/app/images/logo.png";

					// Opens the share page with a fixed page title, the excerpt, the picture and
					// the item's own share URL and title.
					ShareWebActivity.launch(view.getContext(), shareUrl, "贴子详情", body, picUrl, item.getShareUrl(), item.getTitle());
				}
			}
		});

		((LoadMoreListViewContainer) postLoader.getLoadMoreContainer()).setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// Loads the first page of posts right away, whether or not the posts tab is showing.
		postLoader.refresh();

		// 初始化回复列表
		replyListView = findView(R.id.list_comment_t);
		replyLoader.setAdapter(replyAdapter);
		replyLoader.attachLoadMoreContainer(findView(R.id.load_more_list_view_container_t));
		replyLoader.attachPtrFrame(findView(R.id.refresh_layout_list_t), replyListView);

		replyListView.setAdapter(replyAdapter);
		replyListView.addHeaderView(View.inflate(this, R.layout.list_top_split, null));

		replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
				ReplyItem item = (ReplyItem) adapterView.getAdapter().getItem(position);
				if (item != null) {
					// Links to the thread the reply belongs to (getTid), not to the reply itself.
					String shareUrl = "https://app.nanny.example/app/page/home/postdetail.jsp?postId=" + item.getTid() + "&gid=" + item.getGid() + "&hideBar=true";
					String body = "";
					String title = "";
					String picUrl = "https://app.nanny.example/app/images/logo.png";

					// Without topic data the excerpt and title stay empty and the picture stays
					// the default logo. The reply's attachment picture is read only inside this
					// branch.
					if (item.getTopics() != null && item.getTopics().getMessage() != null) {
						body = Html.fromHtml(item.getTopics().getMessage()).toString();

						if (body.length() > 41) {
							body = body.substring(0, 40);
						}

						title = item.getTopics().getTitle();
						// Reply attachments are ImageInfo objects, so the picture URL is read from
						// the first entry's getFileurl.
						picUrl = item.getFileurl() != null && item.getFileurl().size() > 0 ? item.getFileurl().get(0).getFileurl() : picUrl;
					}

					ShareWebActivity.launch(view.getContext(), shareUrl, "贴子详情", body, picUrl, item.getShareUrl(), title);
				}
			}
		});

		((LoadMoreListViewContainer) replyLoader.getLoadMoreContainer()).setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// Replies load at creation too, alongside posts and favourites.
		replyLoader.refresh();

		// 初始化收藏列表
		collectionListView = findView(R.id.list_comment_c);
		collectionLoader.setAdapter(collectionAdapter);
		collectionLoader.attachLoadMoreContainer(findView(R.id.load_more_list_view_container_c));
		collectionLoader.attachPtrFrame(findView(R.id.refresh_layout_list_c), collectionListView);

		collectionListView.setAdapter(collectionAdapter);
		collectionListView.addHeaderView(View.inflate(this, R.layout.list_top_split, null));

		collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
				// Favourites are PostItem rows, so they get the same header handling, excerpt rule
				// and picture fallback as the posts list.
				PostItem item = (PostItem) adapterView.getAdapter().getItem(position);
				if (item != null) {
					String shareUrl = "https://app.nanny.example/app/page/home/postdetail.jsp?postId=" + item.getId() + "&gid=" + item.getGid() + "&hideBar=true";
					String body = item.getMessage() != null ? Html.fromHtml(item.getMessage()).toString() : "";
					if (body.length() > 41) {
						body = body.substring(0, 40);
					}

					String picUrl = item.getFileurl() != null && item.getFileurl().size() > 0 ? item.getFileurl().get(0) : "https://app.nanny.example/app/images/logo.png";

					ShareWebActivity.launch(view.getContext(), shareUrl, "贴子详情", body, picUrl, item.getShareUrl(), item.getTitle());
				}
			}
		});


		((LoadMoreListViewContainer) collectionLoader.getLoadMoreContainer()).setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// Favourites load at creation as well; the response handler below decides whether the
		// empty layout appears.
		collectionLoader.refresh();

		backIcon = findView(R.id.img_left);
		// The back icon and the three tab layouts all route to onClick, which tells them apart by
		// view id.
		backIcon.setOnClickListener(this);

		myMessageLayout = findView(R.id.my_message);
		myMessageLayout.setOnClickListener(this);

		replyMessageLayout = findView(R.id.reply_message);
		replyMessageLayout.setOnClickListener(this);

		collectionLayout = findView(R.id.collection_layout);
		collectionLayout.setOnClickListener(this);

		myMessageText = findView(R.id.my_message_txt);
		replyMessageText = findView(R.id.reply_message_txt);
		collectionText = findView(R.id.collection_txt);
	}

	@Override
	protected void readUserId(Bundle bundle) {
		// A null bundle leaves userId unchanged.
		if (bundle != null) {
			userId = bundle.getInt("uid");
		}
	}

	@Override
	protected void initData() {
		api = new ForumService();

		// Post list request: loadPage fetches one page of the user's posts, and the TypeReference
		// override sets the empty state when a response arrives.
		PagedRequest<ApiResponse<PageData<PostItem>>> postRequest = new PagedRequest<>(new PageLoadCallback<ApiResponse<PageData<PostItem>>>() {
			@Override
			public void loadPage(int pageIndex, final ResponseListener<ApiResponse<PageData<PostItem>>> listener) {
				// The service receives one more than the given index, so index 0 asks for page 1;
				// userId is read at call time.
				api.getUserPosts(++pageIndex, userId, listener);
			}
		}, new TypeReference<ApiResponse<PageData<PostItem>>>() {
			@Override
			public void onResponse(ApiResponse<PageData<PostItem>> data) {
				handleResponse(data);
			}

			public void handleResponse(ApiResponse<PageData<PostItem>> data) {
				// A null payload or zero total rows counts as empty: the post list is hidden and
				// the shared empty layout is shown. Unlike the favourites handler, this one does
				// not check which tab is selected.
				if (data.getData() == null || data.getData().getTotalRows() == 0) {
					findView(R.id.refresh_layout_list).setVisibility(View.GONE);
					noDataMessage.setText("暂时还没有发贴");
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					findView(R.id.refresh_layout_list).setVisibility(View.VISIBLE);
					noDataMessage.setText("暂时还没有发贴");
					noDataLayout.setVisibility(View.GONE);
				}
			}
		});
		postLoader = new ListLoader(postRequest);
		// The adapter is built over the request's item list, which the loader fills as pages
		// arrive.
		postAdapter = new PostAdapter(this, postRequest.getItems());

		// The reply request adds no response handling, so the reply tab's empty state is left to
		// onClick and showEmptyState.
		PagedRequest<ApiResponse<PageData<ReplyItem>>> replyRequest = new PagedRequest<>(new PageLoadCallback<ApiResponse<PageData<ReplyItem>>>() {
			@Override
			public void loadPage(int pageIndex, final ResponseListener<ApiResponse<PageData<ReplyItem>>> listener) {
				api.getUserReplies(++pageIndex, userId, listener);
			}
		}, new TypeReference<ApiResponse<PageData<ReplyItem>>>() {
		});
		replyLoader = new ListLoader(replyRequest);
		replyAdapter = new ReplyAdapter(this, replyRequest.getItems());

		PagedRequest<ApiResponse<PageData<PostItem>>> collectionRequest = new PagedRequest<>(new PageLoadCallback<ApiResponse<PageData<PostItem>>>() {
			@Override
			public void loadPage(int pageIndex, final ResponseListener<ApiResponse<PageData<PostItem>>> listener) {
				// The favourites call takes no user id; as with the others, the page index is sent
				// plus one.
				api.getCollections(++pageIndex, listener);
			}
		}, new TypeReference<ApiResponse<PageData<PostItem>>>() {
			@Override
			public void onResponse(ApiResponse<PageData<PostItem>> data) {
				handleResponse(data);
			}

			public void handleResponse(ApiResponse<PageData<PostItem>> data) {
				// Same empty rule for favorites, using the favorites list and its own empty text, while
				// the favorites tab (its text in the selected colour) is shown.
				if (collectionText.getCurrentTextColor() != Color.parseColor("#ff3366")) return;
				if (data.getData() == null || data.getData().getTotalRows() == 0) {
					findView(R.id.refresh_layout_list_c).setVisibility(View.GONE);
					noDataMessage.setText("暂时还没有收藏内容");
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					findView(R.id.refresh_layout_list_c).setVisibility(View.VISIBLE);
					noDataMessage.setText("暂时还没有收藏内容");
					noDataLayout.setVisibility(View.GONE);
				}
			}
		});
		collectionLoader = new ListLoader(collectionRequest);
		// The favourites tab reuses PostAdapter, since its rows are PostItem like the posts list.
		collectionAdapter = new PostAdapter(this, collectionRequest.getItems());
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
	public void onClick(View view) {
		if (view.getId() == R.id.img_left) {
			finish();
		} else if (view.getId() == R.id.my_message) {
			myMessageText.setBackgroundResource(R.drawable.tab_text_border);
			// The favourites response handler compares tab colours against this exact value to
			// tell which tab is showing, so a new highlight colour must change there too.
			myMessageText.setTextColor(Color.parseColor("#ff3366"));
			replyMessageText.setBackgroundColor(Color.parseColor("#ffffff"));
			replyMessageText.setTextColor(Color.parseColor("#000000"));
			collectionText.setBackgroundColor(Color.parseColor("#ffffff"));
			collectionText.setTextColor(Color.parseColor("#000000"));

			// The other two lists are hidden first, so one list is visible after the switch.
			findView(R.id.refresh_layout_list_t).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list_c).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list).setVisibility(View.VISIBLE);

			// This decides on the items loaded so far, not on the server's total row count that
			// the response handlers use; a tab tapped before its first page arrives shows the
			// empty layout.
			if (postAdapter.getCount() > 0) {
				findView(R.id.refresh_layout_list).setVisibility(View.VISIBLE);
				noDataMessage.setText("暂时还没有发贴");
				noDataLayout.setVisibility(View.GONE);
			} else {
				findView(R.id.refresh_layout_list).setVisibility(View.GONE);
				noDataMessage.setText("暂时还没有发贴");
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} else if (view.getId() == R.id.reply_message) {
			myMessageText.setBackgroundColor(Color.parseColor("#ffffff"));
			myMessageText.setTextColor(Color.parseColor("#000000"));
			collectionText.setBackgroundColor(Color.parseColor("#ffffff"));
			collectionText.setTextColor(Color.parseColor("#000000"));
			replyMessageText.setBackgroundResource(R.drawable.tab_text_border);
			replyMessageText.setTextColor(Color.parseColor("#ff3366"));

			findView(R.id.refresh_layout_list).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list_c).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list_t).setVisibility(View.VISIBLE);

			if (replyAdapter.getCount() > 0) {
				findView(R.id.refresh_layout_list_t).setVisibility(View.VISIBLE);
				noDataMessage.setText("暂时还没有回复");
				noDataLayout.setVisibility(View.GONE);
			} else {
				findView(R.id.refresh_layout_list_t).setVisibility(View.GONE);
				noDataMessage.setText("暂时还没有回复");
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} else if (view.getId() == R.id.collection_layout) {
			replyMessageText.setBackgroundColor(Color.parseColor("#ffffff"));
			replyMessageText.setTextColor(Color.parseColor("#000000"));
			myMessageText.setBackgroundColor(Color.parseColor("#ffffff"));
			myMessageText.setTextColor(Color.parseColor("#000000"));
			collectionText.setBackgroundResource(R.drawable.tab_text_border);
			// This colour is what the favourites response handler checks before touching the empty
			// layout. Changing it here without changing that check would stop favourites from ever
			// updating its empty state.
			collectionText.setTextColor(Color.parseColor("#ff3366"));

			findView(R.id.refresh_layout_list).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list_t).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list_c).setVisibility(View.VISIBLE);

			// As with the other tabs, the empty message is set in both branches, so the shared
			// view keeps the favourites wording while this tab is showing.
			if (collectionAdapter.getCount() > 0) {
				findView(R.id.refresh_layout_list_c).setVisibility(View.VISIBLE);
				noDataMessage.setText("暂时还没有收藏内容");
				noDataLayout.setVisibility(View.GONE);
			} else {
				findView(R.id.refresh_layout_list_c).setVisibility(View.GONE);
				noDataMessage.setText("暂时还没有收藏内容");
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Index 1 means posts and 2 means replies; any other value, favourites included, changes
	 * nothing. It toggles only the given list and the shared empty layout, so hiding the other
	 * lists is up to the caller.
	 */
	public void showEmptyState(int index) {
		if (index == 1) {
			if (postAdapter.getCount() > 0) {
				findView(R.id.refresh_layout_list).setVisibility(View.VISIBLE);
				noDataMessage.setText("暂时还没有发贴");
				noDataLayout.setVisibility(View.GONE);
			} else {
				findView(R.id.refresh_layout_list).setVisibility(View.GONE);
				noDataMessage.setText("暂时还没有发贴");
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} else if (index == 2) {
			if (replyAdapter.getCount() > 0) {
				findView(R.id.refresh_layout_list_t).setVisibility(View.VISIBLE);
				noDataMessage.setText("暂时还没有回复");
				noDataLayout.setVisibility(View.GONE);
			} else {
				findView(R.id.refresh_layout_list_t).setVisibility(View.GONE);
				noDataMessage.setText("暂时还没有回复");
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
