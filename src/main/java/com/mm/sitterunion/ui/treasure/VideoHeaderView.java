/*
 * Shows one chosen video above a category's list and handles its two buttons. setVideo fills the
 * views and is called again after a collection change to refresh the button text. A collect click
 * sends collect or cancelCollect through CollectionService, and a successful answer flips the
 * video's collected flag. hasChanged then stays true.
 */
package com.mm.sitterunion.ui.treasure;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.VideoEntity;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.service.CollectionService;
import com.mm.sitterunion.util.ImageLoaderUtils;

/**
 * The chosen video above a category's list: its picture and title, a button that plays it and one
 * that collects it or cancels the collection. hasChanged tells whether the collection changed here.
 */
public class VideoHeaderView implements View.OnClickListener {
    private final Activity activity;
    private final View view;
    private final CollectionService service = new CollectionService();
    private VideoEntity video;
    /**
     * Set after any successful toggle and never reset, even if a later toggle undoes the first.
     */
    private boolean changed;

    public VideoHeaderView(Activity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.view_video_header, null);
        view.findViewById(R.id.btn_play).setOnClickListener(this);
        view.findViewById(R.id.btn_collect).setOnClickListener(this);
    }

    public View getView() {
        return view;
    }

    /**
     * Also used to refresh the header after a toggle, which rewrites the button text from
     * isCollected.
     */
    public void setVideo(VideoEntity video) {
        this.video = video;
        ImageLoaderUtils.displayImage(video.getImgUrl(), (ImageView) view.findViewById(R.id.img_video), R.mipmap.img_default);
        ((TextView) view.findViewById(R.id.txt_video_title)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.btn_collect)).setText(video.isCollected() ? "取消收藏" : "收藏");
    }

    public boolean hasChanged() {
        return changed;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setVideo are ignored.
        if (video == null) {
            return;
        }
        if (v.getId() == R.id.btn_play) {
            VideoActivity.startWithCourse(activity, video.getVideoUrl(), video.getId(), 0);
            return;
        }
        // The video clicked is captured because setVideo may replace video while the request is
        // pending.
        final VideoEntity target = video;
        ResponseListener<ApiResponse> listener = new ResponseListener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                // Only errorCode 0 flips the flag; any other code leaves the state and the button
                // as they were.
                if (response.getErrorCode() == 0) {
                    target.setCollected(!target.isCollected());
                    changed = true;
                    // The header is redrawn only if the toggled video is still the one shown.
                    if (target == video) {
                        setVideo(target);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        // The current flag chooses the request: a collected video is removed from the collection,
        // any other one is added.
        if (video.isCollected()) {
            service.cancelCollect(CollectionService.TYPE_VIDEO, video.getId(), listener);
        } else {
            service.collect(CollectionService.TYPE_VIDEO, video.getId(), listener);
        }
    }
}
