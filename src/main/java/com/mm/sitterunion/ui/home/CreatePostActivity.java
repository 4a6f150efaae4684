/*
 * Lets the user write a post with a title and content, choose one of four boards, attach picked
 * images and publish it, then opens a share page for the new post. A submit click checks the input
 * and starts a chain: each image is uploaded, the returned paths are joined, the post is
 * published, a post event is recorded, and ShareWebActivity is launched before the activity
 * finishes with RESULT_OK. postType holds the chosen board id and can be set by the launch
 * argument, an activity result or a board tap; 0 blocks publishing. The submitting flag stops
 * repeat submits while a chain is running. postRequest, postId and shareUrl are kept as fields so
 * that later callbacks can build the share page from them.
 */
package com.mm.sitterunion.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.mm.sitterunion.R;
import com.mm.sitterunion.service.ActivityRecordService;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.common.PickedImages;
import com.mm.sitterunion.dialog.ActionSheet;
import com.mm.sitterunion.dialog.MessageTip;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.BbsItem;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.entity.PostResult;
import com.mm.sitterunion.model.ImageInfo;
import com.mm.sitterunion.dialog.GuideDialog;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.util.RequestUtils;
import com.mm.sitterunion.util.LogUtils;
import com.mm.sitterunion.util.DefaultPrefs;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.web.ShareWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表话题
 *
 */
public class CreatePostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity for the anonymous callbacks; it is used, for example, to build the
     * ActionSheet.
     */
    private Context context;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView createButton;
    private ImageView backButton;
    /**
     * The four board icons show the selection: the chosen board's icon gets its "_s" resource and
     * the other three get "_u".
     */
    private ImageView typeImage1;
    private ImageView typeImage2;
    private ImageView typeImage3;
    private ImageView typeImage4;
    // 话题板块id
    private int postType;
    private PickedImages<String> pickedImages;
    private ProgressDialog progressDialog;
    private ImageUploadApi uploadService;
    /**
     * Set when a submit starts; it is cleared again on a validation failure, when publishing fails
     * or returns an error code, and when publishing succeeds.
     */
    private boolean submitting;
    /**
     * Kept as a field because the record and share callbacks read its content and file list after
     * publishing.
     */
    private PostItem postRequest;
    private int postId;
    private ActionSheet postDialog;
    private String shareUrl;
    /**
     * Created in initData; the upload listener posts submitPost through it so that the post is
     * sent on the thread that created the handler.
     */
    private Handler handler;

    public static void launchForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, CreatePostActivity.class);
        // readArguments reads this key into postType, so callers pass a board id here.
        intent.putExtra("gid", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra("gid", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_create_post);

        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.img_left);
        backButton.setOnClickListener(this);
        createButton = findView(R.id.create_view);
        createButton.setOnClickListener(this);

        titleEdit = findView(R.id.message_title);
        contentEdit = findView(R.id.message_info);

        typeImage1 = findView(R.id.type_img_1);
        typeImage2 = findView(R.id.type_img_2);
        typeImage3 = findView(R.id.type_img_3);
        typeImage4 = findView(R.id.type_img_4);
        findView(R.id.type_layout_1).setOnClickListener(this);
        findView(R.id.type_layout_2).setOnClickListener(this);
        findView(R.id.type_layout_3).setOnClickListener(this);
        findView(R.id.type_layout_4).setOnClickListener(this);

        pickedImages = new PickedImages<String>(this);

        // Shown once: while the preference is still true, the board picker is hidden and the guide
        // dialog opens, and the preference is then set to false; showPostTypeLayout makes the
        // picker visible again.
        if (DefaultPrefs.getBoolean("createPostGuide1", true)) {
            findView(R.id.post_type_layout).setVisibility(View.GONE);
            new GuideDialog(this).show();
            DefaultPrefs.putBoolean("createPostGuide1", false);
        }
        // Counts the days between the account's creation date and today; for example, an account
        // created 3 days ago gives 3, which is under 7.
        int days = AppUtils.daysBetween(UserManager.getInstance().getUser().getCreatedDate(),
                AppUtils.today());
        // The newcomer title and greeting are filled in only once, and only during the first seven
        // days after sign-up.
        if (DefaultPrefs.getBoolean("createPostGuide4", true) && days < 7) {
            DefaultPrefs.putBoolean("createPostGuide4", false);
            titleEdit.setText("新人报道");
            contentEdit.setText("大家好，我是" + UserManager.getInstance().getUser().getUname()
                    + "\n第一次来到星语社区！\n希望和姐妹们一起学习交流~");
        }

        // Sets the screen up for the incoming board id: 1 also changes the title, button and hints
        // to question wording, while 8 and 11 only highlight their icons, and other ids leave the
        // icons as the layout draws them.
        if (postType == 1) {
            ((TextView) findView(R.id.txt_title)).setText("发布问题");
            createButton.setText("提问");
            titleEdit.setHint("问题概括");
            contentEdit.setHint("请个姐姐详细说一下您的问题");
            typeImage1.setImageResource(R.mipmap.circle1_s);
            typeImage2.setImageResource(R.mipmap.circle2_u);
            typeImage3.setImageResource(R.mipmap.circle3_u);
            typeImage4.setImageResource(R.mipmap.circle4_u);

        } else if (postType == 8) {
            typeImage1.setImageResource(R.mipmap.circle1_u);
            typeImage2.setImageResource(R.mipmap.circle2_u);
            typeImage3.setImageResource(R.mipmap.circle3_s);
            typeImage4.setImageResource(R.mipmap.circle4_u);
        } else if (postType == 11) {
            typeImage1.setImageResource(R.mipmap.circle1_u);
            typeImage2.setImageResource(R.mipmap.circle2_u);
            typeImage3.setImageResource(R.mipmap.circle3_u);
            typeImage4.setImageResource(R.mipmap.circle4_s);
        }
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // If the key is missing, postType is 0, and submitting is refused until a board is chosen.
        postType = savedInstanceState.getInt("gid", 0);
    }

    @Override
    protected void initData() {
        handler = new Handler();
        progressDialog = new ProgressDialog(this);
        uploadService = new ImageUploadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is what BbsListActivity returns when a circle is picked in selection
        // mode, and its "gid" extra becomes the board id.
        if (requestCode == 101 && resultCode == 100) {
            postType = data.getIntExtra("gid", 0);
        } else if (requestCode == 102
                && resultCode == Activity.RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            // report pictures to pickedImages
            for (int i = 0; i < list.size(); i++) {
                pickedImages.add(ImageDownloader.Scheme.FILE.wrap(list.get(i)));
            }
        }
    }

    /**
     * Uploads every image through one shared listener. Each success or failure adds one to the
     * count, and when the count reaches images.size() the successful paths are joined with ";" and
     * handed to submitPost. Failed uploads are simply left out of the post.
     */
    private void uploadImages(final List<String> images) {
        // 有图片先上传
        if (images.size() > 0) {
            progressDialog.setMessage("正在上传图片...");
            ApiCallback<ApiResponse<ImageInfo>> listener = RequestUtils.wrapWithErrorHandler(
                    this, new ResponseListener<ApiResponse<ImageInfo>>() {
                        // Counts every finished upload; only those with a file path add it.
                        private volatile int completed = 0;
                        // Collects "path;" pieces; for example, three images with one failed
                        // upload give "a;b;", which is trimmed to "a;b" before it is submitted.
                        private StringBuilder builder = new StringBuilder();

                        @Override
                        public void onResponse(ApiResponse<ImageInfo> response) {
                            onUploadResult(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.logInfo("上传失败：" + error.getMessage());
                            ++completed;
                            checkCompletion();
                        }

                        public void onUploadResult(ApiResponse<ImageInfo> response) {
                            if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getFilePath())) {
                                LogUtils.logInfo("上传成功：" + response.getData().getFilePath());
                                builder.append(response.getData().getFilePath() + ";");
                            }
                            ++completed;
                            checkCompletion();
                        }

                        private void checkCompletion() {
                            if (completed == images.size()) {
                                // Moves submitPost off the upload callback and onto the handler's
                                // thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (builder.length() > 0) {
                                            // Removes the trailing ";" left by the last append.
                                            builder.delete(builder.length() - 1, builder.length());
                                        }
                                        submitPost(builder.toString());
                                    }
                                });
                            }
                        }
                    }
            );
            for (String imgPath : images) {
                LogUtils.logInfo("上传图片：" + imgPath);
                uploadService.uploadImage(imgPath.substring(7), listener);
            }
        } else {
            // 没有图片，直接提交
            submitPost(null);
        }
        // The progress dialog is shown on both branches; submitPost only changes its message.
        progressDialog.show();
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
                // Taps that arrive while a submit is in progress are ignored.
                if (!submitting) {
                    submitting = true;
                    // Only the content is required, and content made only of whitespace counts as
                    // empty; the title is not checked.
                    if ("".equals(contentEdit.getText().toString().trim())) {
                        showToast("请输入帖子内容");
                        submitting = false;
                        break;
                    }
                    // A post needs a board; postType stays 0 until a board layout is tapped or a
                    // board id arrives from the launch argument or an activity result.
                    if (postType == 0) {
                        new MessageTip(this)
                                .show("请选择要发表的板块，就可以完成发布了~~");
                        submitting = false;
                        break;
                    }
                    uploadImages(pickedImages.getImages());
                }
                break;

            // The four board layouts map to board ids 1, 2, 8 and 11, in order.
            case R.id.type_layout_1:
                typeImage1.setImageResource(R.mipmap.circle1_s);
                typeImage2.setImageResource(R.mipmap.circle2_u);
                typeImage3.setImageResource(R.mipmap.circle3_u);
                typeImage4.setImageResource(R.mipmap.circle4_u);
                postType = 1;
                break;

            case R.id.type_layout_2:
                typeImage1.setImageResource(R.mipmap.circle1_u);
                typeImage2.setImageResource(R.mipmap.circle2_s);
                typeImage3.setImageResource(R.mipmap.circle3_u);
                typeImage4.setImageResource(R.mipmap.circle4_u);
                postType = 2;
                break;

            case R.id.type_layout_3:
                typeImage1.setImageResource(R.mipmap.circle1_u);
                typeImage2.setImageResource(R.mipmap.circle2_u);
                typeImage3.setImageResource(R.mipmap.circle3_s);
                typeImage4.setImageResource(R.mipmap.circle4_u);
                postType = 8;
                break;

            case R.id.type_layout_4:
                typeImage1.setImageResource(R.mipmap.circle1_u);
                typeImage2.setImageResource(R.mipmap.circle2_u);
                typeImage3.setImageResource(R.mipmap.circle3_u);
                typeImage4.setImageResource(R.mipmap.circle4_s);
                postType = 11;
                break;

            default:
                break;
        }
    }

    /**
     * images is either null or a ";"-joined list of uploaded paths; null or "" gives an empty file
     * list.
     */
    private void submitPost(String images) {
        progressDialog.setMessage("正在上传文字...");
        postRequest = new PostItem();
        postRequest.setGid(String.valueOf(postType));
        postRequest.setTitle(titleEdit.getText().toString());
        // The post body is stored through setGroupname, and later code reads its length back from
        // that same field.
        postRequest.setGroupname(contentEdit.getText().toString());

        List<String> uploads = new ArrayList<String>();
        if (images != null && images.length() > 0) {
            // Splits the joined string back into a list; for example, "a;b" gives [a, b].
            String[] names = images.split(";");
            for (int i = 0; i < names.length; ++i) {
                uploads.add(names[i]);
            }
        }
        postRequest.setFileurl(uploads);

        ForumService postService = new ForumService();
        postService.publishPost(postRequest,
                new ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        handlePostResponse((ApiResponse<BbsItem>) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        submitting = false;
                    }

                    public void handlePostResponse(ApiResponse<BbsItem> response) {
                        // Error code 0 means the post was published; any other code shows the
                        // server's message and allows another submit.
                        if (response.getErrorCode() == 0) {
                            submitting = false;
                            postId = response.getData().getId();
                            shareUrl = response.getData().getShareUrl();

                            // The content length sent with the event is 0 when the content is null
                            // or empty.
                            int length = 0;
                            if (null != postRequest.getGroupname()
                                    && !"".equals(postRequest.getGroupname())) {
                                length = postRequest.getGroupname().length();
                            }

                            ActivityRecordService recordService =
                                    new ActivityRecordService();
                            // Records the post event with the content length and the number of
                            // attached images.
                            recordService.recordPostEvent(
                                    11, "", length, postRequest.getFileurl().size(),
                                    new ResponseListener() {
                                        @Override
                                        public void onResponse(Object response) {
                                            handleRecordResponse((ApiResponse<PostResult>) response);
                                        }

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // The post has already been published at this point,
                                            // so a failed record still ends with RESULT_OK.
                                            setResult(RESULT_OK);
                                            finish();
                                            progressDialog.dismiss();
                                        }

                                        public void handleRecordResponse(
                                                ApiResponse<PostResult> result) {
                                            // If the record result's flag is set, the ActionSheet
                                            // shows the result data for 2000 ms before the share
                                            // page opens; otherwise the share page opens right
                                            // away.
                                            if (result.getData() != null && result.getData().isFlag()) {
                                                progressDialog.dismiss();
                                                postDialog = new ActionSheet(context);
                                                postDialog.show();
                                                postDialog.setData(result.getData());

                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        postDialog.dismiss();
                                                        // The share detail address carries the new postId
                                                        // and the chosen board id, with hideBar=true.
                                                        String detail =
                                                                "https://app.example/community/page/home/postdetail.jsp?postId=" + postId + "&gid=" + postType + "&hideBar=true";
                                                        String content = "";
                                                        if (contentEdit.getText().toString() != null) {
                                                            // Html.fromHtml removes markup; text longer than 41
                                                            // characters is cut to its first 40, so a
                                                            // 50-character body is shared as 40 characters.
                                                            content = Html.fromHtml(contentEdit.getText().toString()).toString();

                                                            if (content.length() > 41) {
                                                                content = content.substring(0, 40);
                                                            }
                                                        }

                                                        // The default share image is the logo, and it is
                                                        // replaced by the first uploaded path when the post
                                                        // has any images.
                                                        String shareImg = "https://app.example/community/images/logo.png";
                                                        if (postRequest.getFileurl() == null
                                                                || postRequest.getFileurl().size() <= 0) {
                                                            shareImg =
                                                                    "https://app.example/community/images/logo.png";
                                                        } else {
                                                            shareImg = postRequest.getFileurl().get(0);
                                                        }
                                                        // Passes the detail address, page title, shortened
                                                        // content, image, the server's shareUrl, the post
                                                        // title and the board id to the share page.
                                                        ShareWebActivity.launchWithType(getActivity(),
                                                                detail,
                                                                "贴子详情",
                                                                content,
                                                                shareImg,
                                                                shareUrl,
                                                                titleEdit.getText().toString(),
                                                                postType);
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }
                                                }, 2000);
                                            } else {
                                                progressDialog.dismiss();
                                                String detail =
                                                        "https://app.example/community/page/home/postdetail.jsp?postId=" + postId + "&gid=" + postType + "&hideBar=true";
                                                String content = "";
                                                if (contentEdit.getText().toString() != null) {
                                                    content = Html.fromHtml(contentEdit.getText().toString()).toString();

                                                    if (content.length() > 41) {
                                                        content = content.substring(0, 40);
                                                    }
                                                }

                                                String shareImg = "https://app.example/community/images/logo.png";
                                                if (postRequest.getFileurl() == null
                                                        || postRequest.getFileurl().size() <= 0) {
                                                    shareImg =
                                                            "https://app.example/community/images/logo.png";
                                                } else {
                                                    shareImg = postRequest.getFileurl().get(0);
                                                }
                                                ShareWebActivity.launchWithType(getActivity(),
                                                        detail,
                                                        "贴子详情",
                                                        content,
                                                        shareImg,
                                                        shareUrl,
                                                        titleEdit.getText().toString(),
                                                        postType);

                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    });
                        } else {
                            progressDialog.dismiss();
                            submitting = false;
                            showToast(response.getErrorMsg());
                        }
                    }


                }
        );
    }

    private void fetchPost(int postId) {
        ForumService postService = new ForumService();
        postService.fetchPostDetail(postId,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ApiResponse) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleResponse(ApiResponse response) {

                    }

                }
        );
    }

    /**
     * Returns the activity itself, because inside the anonymous Runnable and listeners "this"
     * refers to those objects instead.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Shows the board picker again after initViews hid it for the first-time guide.
     */
    public void showPostTypeLayout() {
        findView(R.id.post_type_layout).setVisibility(View.VISIBLE);
    }
}
