package com.dalsatra.hdvideoplayer.Ui.Activityes1;

final class VideoPlayActivity1$10 implements Runnable {
    public final void run() {
        VideoPlayActivity1.updateProgress();
    }
}
