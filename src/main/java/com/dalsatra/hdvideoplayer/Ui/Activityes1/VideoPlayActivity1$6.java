package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class VideoPlayActivity1$6 extends GestureDetector.SimpleOnGestureListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$6(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final boolean onSingleTapUp(MotionEvent event) {
        VideoPlayActivity1.topBar.setVisibility(View.VISIBLE);
        VideoPlayActivity1.bottomBar.setVisibility(View.VISIBLE);
        VideoPlayActivity1.updateControls();
        VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
        VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
        return true;
    }
}
