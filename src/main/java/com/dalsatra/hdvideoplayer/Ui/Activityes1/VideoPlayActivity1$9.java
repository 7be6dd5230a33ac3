package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.util.Log;

final class VideoPlayActivity1$9 implements DialogInterface.OnCancelListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$9(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        Log.e("dialogcancle", "dialogcancle");
        this.activity.finish();
    }
}
