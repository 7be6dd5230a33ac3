package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.util.Log;
import android.view.View;

final class VideoPlayActivity1$12 implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$12(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
        VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
        Log.d(this.activity.tag, "onClick: countdsds  " + this.activity.countdown);
        this.activity.startCountdown();
    }
}
