/*
 * Lists collected and recommended tracks, lets tracks move between the two lists, and plays one
 * track at a time through a shared MusicPlayer. The player, the current index, the list type and
 * the playing name are static, so they outlive this activity, and a new instance restores the play
 * bar in initViews when the player is still playing. playMusic records which list and index is
 * current and posts a PlayTask that starts playback. playNext, playPrevious and playRandom pick a
 * target across both lists from that state, and moveMusic keeps the index pointing at the same
 * track when tracks change list. The play mode is kept in DefaultPrefs and mirrored by the mode
 * icon and by the player's looping flag.
 */
package com.mm.sitterunion.ui.treasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.media.MusicPlayer;
import com.mm.sitterunion.R;
import com.mm.sitterunion.adapter.MusicListAdapter;
import com.mm.sitterunion.service.CollectionService;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.dialog.MusicPanel;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.DetailResult;
import com.mm.sitterunion.entity.MusicDetail;
import com.mm.sitterunion.entity.MusicItem;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.util.DefaultPrefs;
import com.mm.sitterunion.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音乐盒Activity
 *
 */
public class MusicBoxActivity extends BaseActivity implements View.OnClickListener {

    private ListView collectList;//我的收藏
    private ListView allList;//推荐
    private LinearLayout playBar;//播放条
    private TextView titleText;//标题
    private TextView playName;//歌名
    /**
     * Its tag holds 1 while playing and 0 while paused; onClick reads the tag to choose between
     * resume and pause.
     */
    private ImageView playStatus;//播放|暂停
    /**
     * The mode is stored in DefaultPrefs under "curPlayMode" as "1", "2" or "3", with "2" as the
     * default when nothing is stored.
     */
    private ImageView playMode;//播放模式,1：单曲循环；2：顺序播放；3：随机播放
    private ImageView leftImage;//返回按钮

    /**
     * playIndex is read as an index into whichever of these two lists playListType selects.
     */
    private List<MusicItem> allMusic;
    private List<MusicItem> collectMusic;
    private MusicListAdapter allAdapter;
    private MusicListAdapter collectAdapter;
    private CollectionService musicService;

    /**
     * The last task that was posted, kept so that a new playMusic can cancel it if it has not run
     * yet.
     */
    private PlayTask playTask;
    /**
     * Static, so every instance of this activity shares one player and it survives the activity
     * being finished.
     */
    private static MusicPlayer player;//播放器
    /**
     * Built with no looper argument, so it posts to the thread that creates the activity, and
     * PlayTask runs there.
     */
    private Handler uiHandler = new Handler();

    /**当前播放索引*/
    private static int playIndex = 0;
    /**目标播放索引*/
    private static int targetIndex = 0;
    /**当前播放列表类型：1、我的收藏；2，推荐列表*/
    private static int playListType = 0;
    /**播放名称*/
    private static String playingName;
    private LoadingDialogHelper loadingDialog;//加载条

    private MusicPanel musicPanel;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MusicBoxActivity.class);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, int code) {
        Intent intent = new Intent(context, MusicBoxActivity.class);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_box);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        // Shown in initData and dismissed only by the recommended-list request's callbacks.
        loadingDialog = new LoadingDialogHelper(this, "正在加载数据···");
        // initViews must run before initData because the response callbacks add into the lists and
        // adapters that initViews creates.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        leftImage = (ImageView) findView(R.id.img_left);
        leftImage.setOnClickListener(this);
        titleText = (TextView) findView(R.id.txt_title);
        titleText.setText("音乐盒");
        playBar = (LinearLayout) findView(R.id.curPlayMedia);
        playName = (TextView) findView(R.id.cur_play_name);
        playStatus = (ImageView) findView(R.id.cur_play_status);
        playMode = (ImageView) findView(R.id.cur_play_mode);

        collectMusic = new ArrayList<MusicItem>();
        // The third argument, 1 here and 2 for the recommended list, matches the list-type codes
        // that moveMusic and playMusic use.
        collectAdapter = new MusicListAdapter(this, collectMusic, 1);
        collectList = (ListView) findView(R.id.collect_nusic);
        collectList.setAdapter(collectAdapter);
        allMusic = new ArrayList<MusicItem>();
        allAdapter = new MusicListAdapter(this, allMusic, 2);
        allList = (ListView) findView(R.id.all_nusic);
        allList.setAdapter(allAdapter);

        playStatus.setOnClickListener(this);
        playMode.setOnClickListener(this);

        // Any stored value other than "1", "2" or "3" leaves the icon as the layout defines it.
        if ("1".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            playMode.setImageResource(R.mipmap.stc_icon);
        } else if ("2".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            playMode.setImageResource(R.mipmap.sp_icon);
        } else if ("3".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            playMode.setImageResource(R.mipmap.rp_icon);
        }

        musicPanel = new MusicPanel(this);

        // Restores the play bar when a player left by an earlier instance is still playing. A
        // paused or idle player leaves the bar as the layout defines it.
        if (player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
            playBar.setVisibility(View.VISIBLE);
            playStatus.setImageResource(R.mipmap.stop_icon);
            playName.setText(playingName);
            playStatus.setTag(1);
            musicPanel.setMusicName(playName.getText().toString());
        }
        findView(R.id.musical_img).setOnClickListener(this);
        findView(R.id.cur_play_name).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadingDialog.show();
        musicService = new CollectionService();
        musicService.getCollectedMusic(new ResponseListener<ApiResponse<PageData<MusicItem>>>() {
            @Override
            public void onResponse(ApiResponse<PageData<MusicItem>> response) {
                // The collected list's title is shown only when at least one track arrives.
                collectMusic.addAll(response.getData().getData());
                collectAdapter.notifyDataSetChanged();
                if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                    findView(R.id.collect_title).setVisibility(View.VISIBLE);
                }
            }

            // Failures of this request are ignored; the loading dialog is closed only by the
            // second request.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        musicService.getAllMusic(new ResponseListener<ApiResponse<PageData<MusicItem>>>() {
            @Override
            public void onResponse(ApiResponse<PageData<MusicItem>> response) {
                allMusic.addAll(response.getData().getData());
                allAdapter.notifyDataSetChanged();
                // The dialog closes when the recommended list arrives, whether or not the
                // collection request has finished.
                loadingDialog.dismiss();
                if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                    findView(R.id.all_title).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.musical_img:
            case R.id.cur_play_name:
                musicPanel.show();
                musicPanel.setMusicName(playName.getText().toString());
                break;
            case R.id.cur_play_status:
                // Tag 0 means paused, so the tap resumes; any other value pauses.
                if (Integer.parseInt(playStatus.getTag().toString()) == 0) {
                    resumePlay();
                } else {
                    pausePlay();
                }
                break;
            // Each tap moves to the next mode in the order 1, 2, 3, 1. Example: stored "2" becomes
            // "3", the random icon is shown and looping is off. Only mode 1 turns looping on, so
            // the media player repeats the track by itself. Modes 2 and 3 leave choosing the next
            // track to playNext or playRandom.
            case R.id.cur_play_mode:
                if ("1".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
                    playMode.setImageResource(R.mipmap.sp_icon);
                    DefaultPrefs.putString("curPlayMode", "2");
                    if (getMediaPlayer() != null) {
                        getMediaPlayer().setLooping(false);
                    }
                } else if ("2".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
                    playMode.setImageResource(R.mipmap.rp_icon);
                    DefaultPrefs.putString("curPlayMode", "3");
                    if (getMediaPlayer() != null) {
                        getMediaPlayer().setLooping(false);
                    }
                } else if ("3".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
                    playMode.setImageResource(R.mipmap.stc_icon);
                    DefaultPrefs.putString("curPlayMode", "1");
                    if (getMediaPlayer() != null) {
                        getMediaPlayer().setLooping(true);
                    }
                }
                break;
        }
    }

    /**
     * 移动配乐位置
     * @param musicIndex 音乐位置
     * @param type 源列表类型：1,我的；2,推荐
     * @param playStatus 播放状态
     */
    public void moveMusic(int musicIndex, int type, int playStatus) {
        // The track is appended to the end of the other list. An index outside the source list
        // changes nothing, although both adapters are still notified.
        if (1 == type) {
            if (collectMusic.size() > musicIndex) {
                allMusic.add(collectMusic.get(musicIndex));
                collectMusic.remove(musicIndex);
                if (collectMusic.size() == 0) {
                    findViewById(R.id.collect_title).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.collect_title).setVisibility(View.VISIBLE);
                }
                if (allMusic.size() == 0) {
                    findViewById(R.id.all_title).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.all_title).setVisibility(View.VISIBLE);
                }
                // When playStatus is non-zero, the moved track counts as the current one. Example:
                // moving it into a recommended list that had 4 items puts it at index 4, so
                // playIndex = 4 and playListType = 2. A track moved from before the current one
                // in its list moves the current index down by one.
                if (playStatus != 0) {
                    playIndex = allMusic.size() - 1;
                    playListType = 2;
                } else if (playListType == 1 && musicIndex < playIndex) {
                    playIndex--;
                }
            }
        } else {
            if (allMusic.size() > musicIndex) {
                collectMusic.add(allMusic.get(musicIndex));
                allMusic.remove(musicIndex);
                if (allMusic.size() == 0) {
                    findViewById(R.id.all_title).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.all_title).setVisibility(View.VISIBLE);
                }
                if (collectMusic.size() == 0) {
                    findViewById(R.id.collect_title).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.collect_title).setVisibility(View.VISIBLE);
                }

                // Mirrors the branch above. Example: a collection of 2 grows to 3, so playIndex
                // becomes 2 and playListType 1. With playStatus 0, moving recommended[1] while
                // recommended[3] is playing makes the current index 2.
                if (playStatus != 0) {
                    playIndex = collectMusic.size() - 1;
                    playListType = 1;
                } else if (playListType == 2 && musicIndex < playIndex) {
                    playIndex--;
                }
            }
        }
        // Both adapters are notified because a move always changes both lists.
        collectAdapter.notifyDataSetChanged();
        allAdapter.notifyDataSetChanged();
    }

    /**
     * 播放音乐
     * @param position 播放音乐索引
     * @param listType 播放音乐列表所属：1=>我的收藏；2=>推荐列表
     * @param name 音乐名称
     * @param path 音乐地址
     */
    public void playMusic(int position, int listType, String name, String path) {
        // A player that is still playing is stopped, released and replaced by a fresh MusicPlayer.
        // An idle one is reset and reused.
        if (player != null) {
            if (player != null && player.getMediaPlayer() != null) {
                // A playing player is stopped, released and replaced. An idle one is reset, which
                // returns it to the idle state so it can load a new source.
                if (player.getMediaPlayer().isPlaying()) {
                    player.getMediaPlayer().stop();
                    player.getMediaPlayer().release();
                    player = new MusicPlayer(this);
                }else{
                    player.getMediaPlayer().reset();
                }
            }
        }
        // The bar, the icon, the tag and the panel are updated before playback has actually
        // started.
        playBar.setVisibility(View.VISIBLE);
        playStatus.setImageResource(R.mipmap.stop_icon);
        playName.setText(name);
        playStatus.setTag(1);
        musicPanel.setMusicName(playName.getText().toString());
        // Kept static so that initViews in a later instance can show the name again.
        playingName = name;
        // Creates the player the first time anything is played.
        if (player == null) {
            player = new MusicPlayer(this);
        }
        // Recorded before the task is posted, so next and previous are computed from this track
        // even before it starts.
        playIndex = position;
        playListType = listType;
        // Removes a task that is still queued, so when taps come quickly only the last requested
        // track starts.
        if (playTask != null) {
            uiHandler.removeCallbacks(playTask);
        }
        playTask = new PlayTask(path);
        // A delay of 0 still queues the task, so playback starts after this method and the current
        // event have returned.
        uiHandler.postDelayed(playTask, 0);
    }

    public void resumePlay() {
        // Acts only when a player exists and is not playing; updates both the bar icon and the
        // panel icon.
        if (player != null && player.getMediaPlayer() != null && !player.getMediaPlayer().isPlaying()) {
            player.getMediaPlayer().start();
            player.resume();
            playStatus.setImageResource(R.mipmap.stop_icon);
            playStatus.setTag(1);
            musicPanel.setPlayIcon(R.mipmap.stop_icon);
        }
    }

    public void pausePlay() {
        // Acts only while playing, then shows the play icon and sets the tag to 0.
        if (player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
            player.getMediaPlayer().pause();
            playStatus.setImageResource(R.mipmap.play_icon);
            playStatus.setTag(0);
            musicPanel.setPlayIcon(R.mipmap.play_icon);
        }
    }

    /**
     * Chooses by the player's actual state rather than by the icon's tag.
     */
    public void togglePlay() {
        if (player != null && player.getMediaPlayer() != null) {
            if (player.getMediaPlayer().isPlaying()) {
                pausePlay();
            } else {
                resumePlay();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes, and the key is still passed on to the superclass;
        // other keys go straight to it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                break;
            default:

        }
        return super.onKeyDown(keyCode, event);
    }


    class PlayTask implements Runnable {
        private MediaPlayer.OnCompletionListener completionListener;
        private String url;

        private PlayTask(String url) {
            this.url = url;
        }

        /**
         * Reads the static player when it runs, not when it was posted. An exception is printed
         * and swallowed, so the bar keeps showing the playing state.
         */
        @Override
        public void run() {
            try {
                player.play(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取唯一的播放器设备
     * @return 播放器实例
     */
    public MediaPlayer getMediaPlayer() {
        // Requires a non-null player, which stays null until the first playMusic unless an earlier
        // instance created it.
        return player.getMediaPlayer();
    }

    /**
     * Returns null before anything has been played.
     */
    public MusicPlayer getPlayerHolder() {
        return player;
    }

    /**
     * Copies the bar's current name text into the panel.
     */
    public void refreshPlayName() {
        musicPanel.setMusicName(playName.getText().toString());
    }

    /**
     * 获取下一首
     */
    public void playNext() {
        // After the last track of the current list, playback moves to index 0 of the other list.
        // Example: with 3 collected tracks and playIndex 2, the next track is recommended[0]. When
        // the other list is empty, playback wraps to index 0 of the current list.
        targetIndex = playIndex + 1;
        if (targetIndex >= (1 == playListType ? collectMusic : allMusic).size()
                && (1 == playListType ? allMusic : collectMusic).isEmpty()) {
            targetIndex = 0;
        }
        // Any playListType other than 1 is handled as the recommended list. Running past the end
        // of the current list switches to index 0 of the other list and records that list as
        // current.
        if (1 == playListType) {
            if (targetIndex < collectMusic.size()) {
                MusicItem entry = collectMusic.get(targetIndex);
                playMusic(targetIndex, 1, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            } else {
                targetIndex = 0;
                MusicItem entry = allMusic.get(targetIndex);
                playMusic(targetIndex, 2, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            }
        } else {
            if (targetIndex < allMusic.size()) {
                MusicItem entry = allMusic.get(targetIndex);
                playMusic(targetIndex, 2, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            } else {
                targetIndex = 0;
                MusicItem entry = collectMusic.get(targetIndex);
                playMusic(targetIndex, 1, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            }
        }
    }

    /**
     * 获取上一首
     */
    public void playPrevious() {
        // Before the first track of the current list, playback wraps to the last track of the
        // other list. Example: at collection index 0 with 5 recommended tracks, the previous track
        // is recommended[4]. When the other list is empty, playback wraps to the last track of the
        // current list.
        targetIndex = playIndex - 1;
        if (targetIndex < 0 && (1 == playListType ? allMusic : collectMusic).isEmpty()) {
            targetIndex = (1 == playListType ? collectMusic : allMusic).size() - 1;
        }
        if (1 == playListType) {
            // An index at or past the end of the collection also switches to the recommended list,
            // reading it at that same index.
            if (targetIndex < 0 || targetIndex >= collectMusic.size()) {
                if (targetIndex < 0) {
                    targetIndex = allMusic.size() - 1;
                }
                MusicItem entry = allMusic.get(targetIndex);
                playMusic(targetIndex, 2, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            } else {
                MusicItem entry = collectMusic.get(targetIndex);
                playMusic(targetIndex, 1, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            }
        } else {
            // Mirrors the branch above: running before the first recommended track goes to the
            // last collected track.
            if (targetIndex < 0 || targetIndex >= allMusic.size()) {
                if (targetIndex < 0) {
                    targetIndex = collectMusic.size() - 1;
                }
                MusicItem entry = collectMusic.get(targetIndex);
                playMusic(targetIndex, 1, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            } else {
                MusicItem entry = allMusic.get(targetIndex);
                playMusic(targetIndex, 2, entry.getName(), entry.getAudioUrl());
                fetchMusicDetail(entry.getId());
            }
        }
    }

    /**
     * 获取随机
     */
    public void playRandom() {
        int startIndex = 0;
        // Requires at least one track, because Random.nextInt throws when its bound is 0.
        int totalNo = collectMusic.size() + allMusic.size();
        Random random = new Random();
        // startIndex is 0, so the modulus is totalNo + 1, which is larger than any result, and the
        // target is uniform over 0 to totalNo - 1. Example: 3 collected and 4 recommended give a
        // bound of 7; a draw of 5 is not below 3, so it becomes 5 - 3 = 2 and plays
        // recommended[2].
        targetIndex = random.nextInt(totalNo) % (totalNo - startIndex + 1) + startIndex;
        if (targetIndex >= 0 && targetIndex < collectMusic.size()) {
            MusicItem entry = collectMusic.get(targetIndex);
            playMusic(targetIndex, 1, entry.getName(), entry.getAudioUrl());
            fetchMusicDetail(entry.getId());
        } else {
            targetIndex -= collectMusic.size();
            MusicItem entry = allMusic.get(targetIndex);
            playMusic(targetIndex, 2, entry.getName(), entry.getAudioUrl());
            fetchMusicDetail(entry.getId());
        }
    }

    /**
     * 更新图标
     */
    public void updatePlayMode() {
        if ("1".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            playMode.setImageResource(R.mipmap.stc_icon);
        } else if ("2".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            playMode.setImageResource(R.mipmap.sp_icon);
        } else if ("3".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            playMode.setImageResource(R.mipmap.rp_icon);
        }
    }

    public void fetchMusicDetail(int id) {
        // A new ForumService is built for each call, and both callbacks are empty, so the detail
        // response is not used.
        new ForumService().getMusicDetail(id, new ResponseListener<DetailResult<MusicDetail>>() {
            @Override
            public void onResponse(DetailResult<MusicDetail> response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
