package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatra.hdvideoplayer.R;

import java.io.IOException;

final class VideoPlayActivity1$4 implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$4(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        int currentPosition = VideoPlayActivity1.mediaPlayer.getCurrentPosition();
        this.activity.retriever = new MediaMetadataRetriever();
        this.activity.retriever.setDataSource(this.activity.videos.get(this.activity.currentIndex).path);
        this.activity.frameBitmap = this.activity.retriever.getFrameAtTime(currentPosition * 1000L);
        try {
            this.activity.retriever.release();
        } catch (IOException e) {
        }
        this.activity.screenshotDialog = new Dialog(this.activity);
        this.activity.screenshotDialog.requestWindowFeature(1);
        this.activity.screenshotDialog.setCancelable(false);
        this.activity.screenshotDialog.setContentView(R.layout.screenshot_dialog);
        ((ImageView)this.activity.screenshotDialog.findViewById(R.id.img_ss)).setImageBitmap(this.activity.frameBitmap);
        ((TextView)this.activity.screenshotDialog.findViewById(R.id.txt_cancel)).setOnClickListener(new VideoPlayActivity1$4$1(this));
        ((TextView)this.activity.screenshotDialog.findViewById(R.id.txt_save)).setOnClickListener(new SaveListener());
        this.activity.screenshotDialog.show();
    }

    final class SaveListener implements View.OnClickListener {
        public final void onClick(View view) {
            VideoPlayActivity1$4.this.activity.saveScreenshot(VideoPlayActivity1$4.this.activity.frameBitmap);
            VideoPlayActivity1$4.this.activity.screenshotDialog.dismiss();
        }
    }
}
