package com.dalsatra.hdvideoplayer.Ui.Activityes1;

final class VideoPlayActivity1$17 implements Runnable {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$17(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.updateHandler.sendMessage(this.activity.updateHandler.obtainMessage());
    }
}
