/*
 * Bottom-docked control panel for MusicBoxActivity. The activity pushes the track name and the
 * play icon in through the setters, and each button calls back into the activity. Next chooses
 * playRandom or playNext from the stored play mode. The mode button forwards a click to the
 * activity's own mode view, so the panel keeps no playback state of its own.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.ui.treasure.MusicBoxActivity;
import com.mm.sitterunion.util.DefaultPrefs;

/**
 * The music box's player panel at the bottom: the track's name, play/pause, previous, next (by the
 * play mode) and the mode button of the play bar.
 */
public class MusicPanel extends Dialog implements View.OnClickListener {
    private final MusicBoxActivity activity;
    private final TextView nameText;
    private final ImageView playImage;

    public MusicPanel(MusicBoxActivity activity) {
        super(activity, R.style.custom_dialog_style);
        this.activity = activity;
        setContentView(R.layout.dialog_music_panel);
        // Docks the dialog's window at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        nameText = (TextView) findViewById(R.id.panel_name);
        playImage = (ImageView) findViewById(R.id.panel_play);
        playImage.setOnClickListener(this);
        findViewById(R.id.panel_previous).setOnClickListener(this);
        findViewById(R.id.panel_next).setOnClickListener(this);
        findViewById(R.id.panel_mode).setOnClickListener(this);
    }

    public void setMusicName(String name) {
        nameText.setText(name);
    }

    public void setPlayIcon(int resId) {
        playImage.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.panel_play:
                activity.togglePlay();
                break;
            case R.id.panel_previous:
                activity.playPrevious();
                break;
            case R.id.panel_next:
                // Play mode "3", read from DefaultPrefs, goes to playRandom. Any other value goes
                // to playNext, including the default "2" used when nothing is stored.
                if ("3".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
                    activity.playRandom();
                } else {
                    activity.playNext();
                }
                break;
            case R.id.panel_mode:
                // Simulates a tap on the activity's cur_play_mode view, so the mode-switching
                // logic stays in the activity.
                activity.findViewById(R.id.cur_play_mode).performClick();
                break;
        }
    }
}
