package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class VideoPlayActivity1$15 implements DialogInterface.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$15(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + this.activity.getPackageName()));
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
