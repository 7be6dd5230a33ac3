package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalsatra.hdvideoplayer.R;

final class VideoPlayActivity1$18 implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$18(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog);
        ((TextView)dialog.findViewById(R.id.txt_date)).setText(this.activity.videos.get(this.activity.currentIndex).date);
        ((TextView)dialog.findViewById(R.id.txt_size)).setText(String.valueOf(VideoListActivity11.formatFileSize(Long.parseLong(this.activity.videos.get(this.activity.currentIndex).size))));
        ((TextView)dialog.findViewById(R.id.txt_resolution)).setText(this.activity.videos.get(this.activity.currentIndex).resolution);
        ((TextView)dialog.findViewById(R.id.txt_location)).setText(this.activity.videos.get(this.activity.currentIndex).path);
        ((TextView)dialog.findViewById(R.id.txt_title)).setText(this.activity.videos.get(this.activity.currentIndex).name);
        ((TextView)dialog.findViewById(R.id.txt_ok)).setOnClickListener(new VideoPlayActivity1$18$1(this, dialog));
        dialog.show();
    }
}
