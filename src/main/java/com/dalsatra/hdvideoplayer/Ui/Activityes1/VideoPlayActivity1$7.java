package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;

final class VideoPlayActivity1$7 implements DialogInterface.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$7(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            VideoPlayActivity1.mediaPlayer.reset();
            VideoPlayActivity1.mediaPlayer.setDataSource(this.activity.videos.get(this.activity.currentIndex).path);
            Log.d(this.activity.tag, "intentData: " + this.activity.currentIndex + "     " + this.activity.videos.get(this.activity.currentIndex).path);
            VideoPlayActivity1.mediaPlayer.setDisplay(this.activity.surfaceHolder);
            VideoPlayActivity1.mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("TAG", "intentData:IOException " + e.getMessage());
            this.activity.handlePlaybackError();
            e.printStackTrace();
            return;
        }

        VideoPlayActivity1.focusView.requestFocus();
        VideoPlayActivity1.seekBar.setProgress(0);
        VideoPlayActivity1.secondarySeekBar.setProgress(0);
        VideoPlayActivity1.seekBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
        VideoPlayActivity1.secondarySeekBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
        (new Thread(this.activity)).start();
        VideoPlayActivity1.updateControls();
    }
}
