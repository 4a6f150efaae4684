/*
 * A dialog in custom_dialog_style whose only text is set by setData from the post result's score.
 * The text view is looked up once in the constructor, after setContentView, which must come first
 * for findViewById to find it.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.PostResult;

/**
 * Shown after a post that earned points: how many the post earned.
 */
public class ActionSheet extends Dialog {
    private final TextView scoreView;

    public ActionSheet(Context context) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_action_sheet);
        scoreView = (TextView) findViewById(R.id.txt_score);
    }

    public void setData(PostResult result) {
        // The score is appended to a fixed message, so the shown points are exactly the result's
        // score.
        scoreView.setText("发帖成功，积分+" + result.getScore());
    }
}
