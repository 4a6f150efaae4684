/*
 * Shows two paged lists on one screen: notifications, and replies addressed to the user. Each list
 * has its own PagedRequest, ListLoader and adapter, and both share one ForumService. onCreate runs
 * initData before initViews because initViews wires the loaders and adapters that initData builds,
 * and then it refreshes both lists. Taps on the two tab layouts swap which pull-to-refresh frame
 * is visible and use the adapter counts to toggle a shared empty-state panel. Tapping an entry
 * opens its link in a web screen; opening the screen also asks the service to mark messages read.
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

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mm.sitterunion.R;
import com.mm.sitterunion.adapter.MessageAdapter;
import com.mm.sitterunion.adapter.ReplyAdapter;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.common.ListLoader;
import com.mm.sitterunion.common.TypeReference;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.MessageItem;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.entity.ReplyItem;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.paging.PagedRequest;
import com.mm.sitterunion.paging.callback.PageLoadCallback;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.web.ShareWebActivity;
import com.mm.sitterunion.ui.web.WebActivity;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts the screen with no extras; readArguments here reads nothing beyond what BaseActivity
	 * does.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MessageActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Drives paging, pull-to-refresh and load-more for the notification list; initData builds it
	 * over the same request whose item list messageAdapter wraps.
	 */
	private ListLoader messageLoader;
	private MessageAdapter messageAdapter;
	private ListView messageList;

	/**
	 * Same role as messageLoader, for the reply list and replyAdapter.
	 */
	private ListLoader replyLoader;
	private ReplyAdapter replyAdapter;
	private ListView replyList;

	private ForumService messageService;

	private Context context;

	private ImageView backImage;
	private LinearLayout myMessageLayout;
	private LinearLayout replyMessageLayout;
	private TextView myMessageText;
	private TextView replyMessageText;
	// 消息展示
	private LinearLayout noDataLayout;
	/**
	 * The empty-state panel and its text are shared by both tabs; onClick and the reply response
	 * hook rewrite the text and toggle the panel.
	 */
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppUtils.setupActivity(this);
		setContentView(R.layout.activity_message);
		initData();
		initViews();
	}

	@Override
	protected void initViews() {
		// 消息展示
		noDataLayout = (LinearLayout) findView(R.id.no_data_layout);
		noDataText = (TextView) findView(R.id.no_data_msg);
		// 通知消息列表
		messageList = (ListView) findView(R.id.list_comment);
		// The wiring order is loader adapter, load-more container, pull-to-refresh frame, then the
		// ListView's adapter and header.
		messageLoader.setAdapter(messageAdapter);
		messageLoader.attachLoadMoreContainer((in.srain.cube.views.loadmore.LoadMoreContainer) findView(R.id.load_more_list_view_container));
		messageLoader.attachPtrFrame((in.srain.cube.views.ptr.PtrFrameLayout) findView(R.id.refresh_layout_list), messageList);
		messageList.setAdapter(messageAdapter);
		// The spacer header takes position 0, so parent.getAdapter() in the click handler is the
		// header-wrapping adapter: positions map to the right item, and a tap on the header yields
		// null, which the null check skips.
		messageList.addHeaderView(View.inflate(this, R.layout.list_top_split, null));
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageItem item = (MessageItem) parent.getAdapter().getItem(position);
				// Only entries with a non-empty link react; every other tap is ignored.
				if (item != null && item.getLinkurl() != null && !"".equals(item.getLinkurl())) {
					String url = item.getLinkurl();
					// Adds hideBar as an extra parameter or as a new query. For example "p?id=3"
					// becomes "p?id=3&hideBar=true", while "p" becomes "p?hideBar=true".
					if (item.getLinkurl().indexOf("?") > 0) {
						url = url + "&hideBar=true";
					} else {
						url = url + "?hideBar=true";
					}
					// A share flag of 1 opens the share-capable web screen with a plain-text
					// summary; any other value opens the plain web screen with only the URL and
					// title.
					if (item.getShareFlag() == 1) {
						String summary = "";
						if (item.getMessage() != null) {
							// Html.fromHtml strips the markup so the summary is plain text. A
							// 60-character result is cut to its first 40 characters, while one of
							// 41 or fewer stays whole.
							summary = Html.fromHtml(item.getMessage()).toString();
							if (summary.length() > 41) {
								summary = summary.substring(0, 40);
							}
						}
						ShareWebActivity.launch(view.getContext(), url, item.getTitle(), summary,
								"https://app.example/portal/images/logo.png", item.getShareUrl(), summary);
					} else {
						WebActivity.start(view.getContext(), url, item.getTitle());
					}
				}

			}
		});
		((in.srain.cube.views.loadmore.LoadMoreListViewContainer) messageLoader.getLoadMoreContainer()).setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// The scroll listener set just above pauses image loading during flings but not during
		// ordinary scrolls (pauseOnScroll false, pauseOnFling true). refresh then starts the first
		// notification load.
		messageLoader.refresh();

		// 消息回复列表
		replyList = (ListView) findView(R.id.list_comment_t);
		replyLoader.setAdapter(replyAdapter);
		replyLoader.attachLoadMoreContainer((in.srain.cube.views.loadmore.LoadMoreContainer) findView(R.id.load_more_list_view_container_t));
		replyLoader.attachPtrFrame((in.srain.cube.views.ptr.PtrFrameLayout) findView(R.id.refresh_layout_list_t), replyList);
		replyList.setAdapter(replyAdapter);
		replyList.addHeaderView(View.inflate(this, R.layout.list_top_split, null));
		replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reply taps always open the share web screen on the post detail page, built from
				// the reply's tid and gid with hideBar already in the query.
				ReplyItem item = (ReplyItem) parent.getAdapter().getItem(position);
				if (item != null) {
					String url = "https://app.example/portal/page/home/postdetail.jsp?postId=" + item.getTid() + "&gid=" + item.getGid() + "&hideBar=true";
					String summary = "";
					String title = "";
					String shareImg = "https://app.example/portal/images/logo.png";
					// Summary, title and a share image are filled only when the reply carries its
					// topic with a message; otherwise summary and title stay empty and the default
					// logo is used. The first attached file URL, if any, replaces the logo.
					if (item.getTopics() != null && item.getTopics().getMessage() != null) {
						summary = Html.fromHtml(item.getTopics().getMessage()).toString();
						if (summary.length() > 41) {
							summary = summary.substring(0, 40);
						}
						title = item.getTopics().getTitle();
						if(item.getFileurl() != null && item.getFileurl().size() > 0){
							shareImg = item.getFileurl().get(0).getFileurl();
						}
					}
					ShareWebActivity.launch(view.getContext(), url, "贴子详情", summary, shareImg, item.getShareUrl(), title);
				}
			}
		});
		((in.srain.cube.views.loadmore.LoadMoreListViewContainer) replyLoader.getLoadMoreContainer()).setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// Both lists start loading on entry, whichever tab is showing.
		replyLoader.refresh();

		backImage = (ImageView) findView(R.id.img_left);
		backImage.setOnClickListener(this);

		myMessageLayout = (LinearLayout) findView(R.id.my_message);
		myMessageLayout.setOnClickListener(this);

		replyMessageLayout = (LinearLayout) findView(R.id.reply_message);
		replyMessageLayout.setOnClickListener(this);

		myMessageText = (TextView) findView(R.id.my_message_txt);
		replyMessageText = (TextView) findView(R.id.reply_message_txt);
	}

	@Override
	protected void readArguments(Bundle arguments) {
		super.readArguments(arguments);
	}

	@Override
	protected void initData() {

		// One service instance serves both page callbacks and the read-mark call.
		messageService = new ForumService();

		PagedRequest<ApiResponse<PageData<MessageItem>>> messageRequest = new PagedRequest<ApiResponse<PageData<MessageItem>>>(new PageLoadCallback<ApiResponse<PageData<MessageItem>>>() {
			@Override
			public void loadPage(int page, ResponseListener<ApiResponse<PageData<MessageItem>>> listener) {
				// Loader pages count from zero while the service counts from one, so page 0
				// requests page 1 and page 2 requests page 3.
				messageService.getMessages(page + 1, listener);
			}
		}, new TypeReference<ApiResponse<PageData<MessageItem>>>() {
		});
		messageLoader = new ListLoader(messageRequest);
		// Each adapter wraps the item list of its own request, the same request its loader drives.
		messageAdapter = new MessageAdapter(this, messageRequest.getItems());
		
		PagedRequest<ApiResponse<PageData<ReplyItem>>> replyRequest = new PagedRequest<ApiResponse<PageData<ReplyItem>>>(new PageLoadCallback<ApiResponse<PageData<ReplyItem>>>() {
			@Override
			public void loadPage(int page, ResponseListener<ApiResponse<PageData<ReplyItem>>> listener) {
				// The same zero-to-one page offset as the notification callback.
				messageService.getReplies(page + 1, listener);
			}
		}, new TypeReference<ApiResponse<PageData<ReplyItem>>>() {
			@Override
			public void onResponse(ApiResponse<PageData<ReplyItem>> response) {
				// When this hook receives a reply response, missing data or zero totalRows hides
				// the reply frame and shows the no-data panel; otherwise the frame is shown and
				// the panel hidden.
				if(response.getData() == null || response.getData().getTotalRows() == 0){
					findView(R.id.refresh_layout_list_t).setVisibility(View.GONE);
					noDataText.setText("暂时还没有收到回复");
					noDataLayout.setVisibility(View.VISIBLE);
				}else{
					findView(R.id.refresh_layout_list_t).setVisibility(View.VISIBLE);
					noDataText.setText("暂时还没有收到回复");
					noDataLayout.setVisibility(View.GONE);
				}
			}
		});
		replyLoader = new ListLoader(replyRequest);
		replyAdapter = new ReplyAdapter(this, replyRequest.getItems());
		
		// Marks messages read on each creation of the screen. Both outcomes are ignored, so a
		// failure shows nothing.
		messageService.markMessagesRead(new ResponseListener<ApiResponse>() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onResponse(ApiResponse data) {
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
		// img_left closes the screen; each of the two tab layouts swaps the label highlight, the
		// visible frame and the empty panel.
		if (v.getId() == R.id.img_left) {
			finish();
		} else if (v.getId() == R.id.my_message) {
			// The my_message tab highlights its own label, hides the notification frame and shows
			// the reply frame. It then uses replyAdapter's count to choose between that frame and
			// the empty panel.
			myMessageText.setBackgroundResource(R.drawable.tab_text_border);
			myMessageText.setTextColor(Color.parseColor("#ff3366"));
			replyMessageText.setBackgroundColor(Color.parseColor("#ffffff"));
			replyMessageText.setTextColor(Color.parseColor("#000000"));
			findView(R.id.refresh_layout_list).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list_t).setVisibility(View.VISIBLE);
			if(replyAdapter.getCount() > 0){
				findView(R.id.refresh_layout_list_t).setVisibility(View.VISIBLE);
				noDataText.setText("暂时还没有收到回复");
				noDataLayout.setVisibility(View.GONE);
			}else{
				findView(R.id.refresh_layout_list_t).setVisibility(View.GONE);
				noDataText.setText("暂时还没有收到回复");
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.reply_message) {
			// The reply_message tab mirrors this: it shows the notification frame and judges
			// emptiness by messageAdapter's count.
			myMessageText.setBackgroundColor(Color.parseColor("#ffffff"));
			myMessageText.setTextColor(Color.parseColor("#000000"));
			replyMessageText.setBackgroundResource(R.drawable.tab_text_border);
			replyMessageText.setTextColor(Color.parseColor("#ff3366"));
			findView(R.id.refresh_layout_list_t).setVisibility(View.GONE);
			findView(R.id.refresh_layout_list).setVisibility(View.VISIBLE);
			if(messageAdapter.getCount() > 0){
				findView(R.id.refresh_layout_list).setVisibility(View.VISIBLE);
				noDataText.setText("暂时还没有收到通知");
				noDataLayout.setVisibility(View.GONE);
			}else{
				findView(R.id.refresh_layout_list).setVisibility(View.GONE);
				noDataText.setText("暂时还没有收到通知");
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} 
	}

}
