package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.View;

final class VideoPlayActivity1$4$1 implements View.OnClickListener {
    final VideoPlayActivity1$4 outer;

    VideoPlayActivity1$4$1(VideoPlayActivity1$4 outer) {
        this.outer = outer;
    }

    public final void onClick(View view) {
        this.outer.activity.screenshotDialog.dismiss();
    }
}
