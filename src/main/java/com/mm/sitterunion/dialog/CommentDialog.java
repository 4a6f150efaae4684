/*
 * Bottom-anchored reply bar for a comment thread: the caller registers an OnCommentSubmitListener
 * and opens the bar with showReply, which stores the reply target and the replied-to user and sets
 * the input hint. On submit, CommentSubmitClickListener reads those fields and the typed text
 * directly from this dialog and hands them to the listener.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import com.mm.sitterunion.R;
import com.mm.sitterunion.model.Evaluate;
import com.mm.sitterunion.util.DisplayUtil;

public class CommentDialog extends Dialog {

    Evaluate replyUser;
    OnCommentSubmitListener submitListener;
    EditText editComment;
    /**
     * Set together with replyUser on each showReply and passed back unchanged in onCommentSubmit;
     * both stay null until the first showReply.
     */
    Evaluate replyTarget;


    public CommentDialog(Context context) {
        this(context, R.style.Comment_Dialog);
    }

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommentDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_submit_comment);
        setupWindow();

        editComment = (EditText) findViewById(R.id.edit_comment_content);
        findViewById(R.id.btn_submit_comment).setOnClickListener(new CommentSubmitClickListener(this));

    }

    private void setupWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (null == attributes) {
            attributes = new WindowManager.LayoutParams();
        }
        attributes.height = DisplayUtil.dpToPx(58f, getContext());
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        // Resizes the window around the soft keyboard and asks for the keyboard whenever the bar
        // gains focus, so typing can start at once.
        attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getWindow().setAttributes(attributes);
    }

    public void showReply(Evaluate replyTarget, Evaluate replyUser) {
        // super.show must run first: the first show triggers onCreate, which assigns editComment,
        // so setting the hint before it would hit a null field.
        super.show();
        this.replyUser = replyUser;
        this.replyTarget = replyTarget;
        editComment.setHint("回复：" + replyUser.getUname());
    }

    public void setSubmitListener(OnCommentSubmitListener l) {
        submitListener = l;
    }

    // The dialog is only shown through showReply.
    @Override
    public void show() {

    }

    /**
     * Submitting does not empty the input, so callers call this when they want the text gone.
     */
    public void clearInput() {
        editComment.setText(null);
    }

    public interface OnCommentSubmitListener {
        void onCommentSubmit(Evaluate replyTarget, Evaluate replyUser, String comment);
    }

}
