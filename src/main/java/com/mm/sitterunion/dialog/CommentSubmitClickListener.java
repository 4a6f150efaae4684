/*
 * Submit-button handler for CommentDialog: rejects empty input with a toast, otherwise passes the
 * reply target, replied-to user and text to the dialog's listener, if one is set.
 */
package com.mm.sitterunion.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class CommentSubmitClickListener implements View.OnClickListener {

    final CommentDialog dialog;

    CommentSubmitClickListener(CommentDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty catches only zero-length text, so whitespace-only input still goes
        // through; the dialog stays open in both branches.
        if (TextUtils.isEmpty(dialog.editComment.getText())) {
            Toast.makeText(dialog.getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (null != dialog.submitListener) {
                dialog.submitListener.onCommentSubmit(dialog.replyTarget, dialog.replyUser, dialog.editComment.getText().toString());
            }
        }
    }
}
