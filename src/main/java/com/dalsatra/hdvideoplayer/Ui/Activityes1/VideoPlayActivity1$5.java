package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.View;

final class VideoPlayActivity1$5 implements Runnable {
    public final void run() {
        VideoPlayActivity1.topBar.setVisibility(View.INVISIBLE);
        VideoPlayActivity1.bottomBar.setVisibility(View.INVISIBLE);
    }
}
