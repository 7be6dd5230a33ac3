package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.MotionEvent;
import android.view.View;

final class VideoPlayActivity1$13 implements View.OnTouchListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$13(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
        VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
        return true;
    }
}
