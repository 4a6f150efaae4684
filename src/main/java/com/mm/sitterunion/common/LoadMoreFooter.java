/*
 * Supplies the footer view and status text for the cube-views load-more container. The footer is
 * inflated once in the constructor. The container then calls the UI handler methods on it as
 * loading starts and ends.
 */
package com.mm.sitterunion.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.sitterunion.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class LoadMoreFooter implements LoadMoreUIHandler {
    private View footerView;
    private TextView statusText;

    public LoadMoreFooter(Context context) {
        footerView = View.inflate(context, R.layout.list_loadmore_view, null);
        statusText = (TextView) footerView.findViewById(R.id.txt_load_more);
    }

    public View getView() {
        return footerView;
    }

    @Override
    public void onLoading(LoadMoreContainer frame) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("正在加载数据...");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer frame, boolean empty, boolean hasMore) {
        // While more pages remain, the loading text stays visible; otherwise the status line is
        // hidden. The empty flag is not read.
        if (hasMore) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("正在加载数据...");
        } else {
            statusText.setVisibility(View.GONE);
            statusText.setText("已全部加载完啦");
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer frame) {
    }
}
