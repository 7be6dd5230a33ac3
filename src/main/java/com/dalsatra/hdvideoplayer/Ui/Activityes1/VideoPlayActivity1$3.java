package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.View;

final class VideoPlayActivity1$3 implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$3(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        boolean toggled;
        VideoPlayActivity1 target;
        if (this.activity.equalizerVisible) {
            this.activity.equalizerLayout.setVisibility(View.VISIBLE);
            toggled = false;
            target = this.activity;
        } else {
            this.activity.equalizerLayout.setVisibility(View.GONE);
            target = this.activity;
            toggled = true;
        }

        target.equalizerVisible = toggled;
    }
}
