/*
 * Plays one video in a VideoView and reports how far it was watched, either from a bare URL or as
 * part of a course. onCreate creates the service, then initData starts fetching the course's video
 * list in the background while initViews starts playing the launch URL at once. Once the list
 * arrives, the completion handler uses it to chain to the next video; if it has not arrived,
 * completion just closes the screen. currentVideoId and courseId go with every progress report,
 * and currentVideoId moves forward as the chain advances.
 */
package com.mm.sitterunion.ui.treasure;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.service.CollectionService;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.VideoItem;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.ui.BaseActivity;

import java.util.List;

public class VideoActivity extends BaseActivity {

    private VideoView videoView;

    private String videoTitle;
    private String videoUrl;
    /**
     * Starts as the launch "csId" (0 when absent) and is replaced by each chained video's id, so
     * reports name the video now playing.
     */
    private int currentVideoId;
    private int courseId;
    /**
     * Position of currentVideoId in videoList; it stays at its previous value, 0 at first, if no
     * list item matches.
     */
    private int currentIndex;

    private List<VideoItem> videoList;

    private CollectionService videoApi;

    /**
     * csId becomes the current video id and cid the course id, which together drive progress
     * reports and the chained list.
     */
    public static void startWithCourse(Context context, String videoUrl,int csId,int cid) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("csId", csId);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    /**
     * No ids are passed, so readArguments leaves currentVideoId and courseId at 0 and reports
     * carry those values.
     */
    public static void startWithUrl(Context context, String videoTitle,String videoUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Must exist before initData, because loadVideoList and every progress report go through
        // it.
        videoApi = new CollectionService();

        initData();
        initViews();
    }



    @Override
    protected void initViews() {
        videoView = (VideoView) findView(R.id.video_view);
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(videoUrl));

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // getDuration is in milliseconds, so a 125400 ms video reports 125 seconds; a clip
                // under one second gives 0, which reportProgress replaces with the current
                // position.
                reportProgress(videoView.getDuration() / 1000);
                if (videoList != null) {
                    // Advances only while a next item exists: with 3 videos and currentIndex 2,
                    // the test 3 < 3 fails and the screen closes.
                    if (currentIndex + 1 < videoList.size()) {
                        currentIndex++;
                        currentVideoId = videoList.get(currentIndex).getId();
                        // The next item's URL replaces the current source, and start resumes
                        // playback without leaving the activity.
                        videoView.setVideoPath(videoList.get(currentIndex).getVideoUrl());
                        videoView.requestFocus();
                        videoView.start();

                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        videoView.start();
    }

    @Override
    protected void initData() {
        loadVideoList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back; progress is reported from the current position before the
        // screen closes.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ret = true;
                reportProgress(0);
                finish();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * 播放进度记录
     */
    private void reportProgress(int progress) {
        // 0 means "read the player position now", so any caller passing 0 gets the current second
        // instead, e.g. 42300 ms becomes 42.
        if (progress == 0) {
            progress = videoView.getCurrentPosition() / 1000;
        }
        // The two requests are independent and their listeners are empty, so neither success nor
        // failure changes the screen.
        videoApi.reportProgress(currentVideoId, progress,new ResponseListener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        videoApi.saveCourseProgress(courseId,currentVideoId,new ResponseListener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        videoTitle = bundle.getString("videoTitle");
        videoUrl = bundle.getString("videoUrl");
        currentVideoId = bundle.getInt("csId", 0);
        courseId = bundle.getInt("cid",0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is torn down.
        videoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * 加载视频列表
     */
    public void loadVideoList() {
        videoApi.getVideoList(courseId, new ResponseListener<ApiResponse<List<VideoItem>>>() {
            @Override
            public void onResponse(ApiResponse<List<VideoItem>> response) {
                // Only a zero error code stores the list; otherwise videoList stays null and
                // completion finishes instead of chaining.
                if (response.getErrorCode() == 0) {
                    videoList = response.getData();
                    // Linear search for the launch video's index; break keeps the first match if
                    // ids repeat.
                    for (int i = 0; i < videoList.size(); i++) {
                        if(videoList.get(i).getId() == currentVideoId){
                            currentIndex = i;
                            break;
                        }
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
