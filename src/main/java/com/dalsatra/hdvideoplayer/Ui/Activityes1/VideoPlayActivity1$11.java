package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.ScaleGestureDetector;

final class VideoPlayActivity1$11 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$11(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final boolean onScale(ScaleGestureDetector detector) {
        this.activity.scale = Math.max(1.0F, Math.min(this.activity.scale * detector.getScaleFactor(), 4.0F));
        this.activity.surfaceView.setScaleX(this.activity.scale);
        this.activity.surfaceView.setScaleY(this.activity.scale);
        return true;
    }
}
