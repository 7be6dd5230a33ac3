package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.View;

final class VideoPlayActivity1$1 implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$1(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
        VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
        if (VideoPlayActivity1.mediaPlayer.isPlaying()) {
            VideoPlayActivity1.mediaPlayer.pause();
        } else  {
            VideoPlayActivity1.mediaPlayer.start();
        }

        VideoPlayActivity1.updateControls();
    }
}
