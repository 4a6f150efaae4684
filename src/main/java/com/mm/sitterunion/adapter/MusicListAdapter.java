/*
 * Drives one of the music box's two lists over a list it shares with MusicBoxActivity. Tapping a
 * row asks the activity to play the track and fetch its details. The collect button calls
 * CollectionService, and only when the answer has errorCode 0 does it ask the activity to move the
 * item to the other list, saying whether that track is the one now playing.
 */
package com.mm.sitterunion.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.MusicItem;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.service.CollectionService;
import com.mm.sitterunion.ui.treasure.MusicBoxActivity;

import java.util.List;

/**
 * Rows of one music box list (1: my collection, 2: recommended). Tapping a row plays its track;
 * its button collects the track (or cancels the collection) and then moves it to the other list.
 */
public class MusicListAdapter extends BaseAdapter {
    private final MusicBoxActivity activity;
    private final List<MusicItem> items;
    /**
     * 1 means the collection list and any other value the recommended one. It picks both the
     * button label and the service call.
     */
    private final int listType;
    private final CollectionService service = new CollectionService();

    public MusicListAdapter(MusicBoxActivity activity, List<MusicItem> items, int listType) {
        this.activity = activity;
        this.items = items;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MusicItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated against parent without attaching, so the row's layout params apply. Reused rows
        // get fresh listeners below on every bind.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_music, parent, false);
        }
        final MusicItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.music_name)).setText(item.getName());
        // position and item are captured on each bind, so the handlers of a reused row refer to
        // the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.playMusic(position, listType, item.getName(), item.getAudioUrl());
                activity.fetchMusicDetail(item.getId());
            }
        });
        TextView collectText = (TextView) convertView.findViewById(R.id.music_collect);
        collectText.setText(listType == 1 ? "取消收藏" : "收藏");
        collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResponseListener<ApiResponse> listener = new ResponseListener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.getErrorCode() == 0) {
                            // The track counts as playing only when a player holder exists, the
                            // player is playing and the name shown as current equals this item's
                            // name. moveMusic then gets 1, otherwise 0.
                            boolean playing = activity.getPlayerHolder() != null && activity.getMediaPlayer().isPlaying()
                                    && item.getName().equals(((TextView) activity.findViewById(R.id.cur_play_name)).getText().toString());
                            // The index is looked up when the answer arrives rather than taken
                            // from the captured position, so it follows the item if rows shifted
                            // while the request ran. An item no longer in the list gives -1.
                            activity.moveMusic(items.indexOf(item), listType, playing ? 1 : 0);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                };
                // In the collection list the button cancels the collection. In the other list it
                // collects the track.
                if (listType == 1) {
                    service.cancelCollect(CollectionService.TYPE_MUSIC, item.getId(), listener);
                } else {
                    service.collect(CollectionService.TYPE_MUSIC, item.getId(), listener);
                }
            }
        });
        return convertView;
    }
}
