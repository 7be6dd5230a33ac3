package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.app.Dialog;
import android.view.View;

final class VideoPlayActivity1$18$1 implements View.OnClickListener {
    final Dialog dialog;
    final VideoPlayActivity1$18 outer;

    VideoPlayActivity1$18$1(VideoPlayActivity1$18 outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
