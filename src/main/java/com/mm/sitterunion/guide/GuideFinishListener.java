/*
 * Click handler for the guide's last page: it starts MainActivity, finishes the hosting screen and
 * tells LauncherActivity the guide is done. The adapter's context must be an Activity, or the cast
 * throws.
 */
package com.mm.sitterunion.guide;

import android.app.Activity;
import android.view.View;

import com.mm.sitterunion.MainActivity;
import com.mm.sitterunion.ui.launcher.LauncherActivity;

class GuideFinishListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    GuideFinishListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MainActivity.start(adapter.context);
        ((Activity) adapter.context).finish();
        LauncherActivity.onGuideFinished();
    }
}
