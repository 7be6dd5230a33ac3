package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.util.Log;

import com.dalsatra.hdvideoplayer.Extra1.PrefsUtils;

import java.io.IOException;

final class VideoPlayActivity1$8 implements DialogInterface.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$8(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (VideoPlayActivity1.mediaPlayer != null) {
                VideoPlayActivity1.mediaPlayer.reset();
                VideoPlayActivity1.mediaPlayer.setDataSource(this.activity.videos.get(this.activity.currentIndex).path);
                VideoPlayActivity1.mediaPlayer.setDisplay(this.activity.surfaceHolder);
                Log.d(this.activity.tag, "intentData: " + this.activity.currentIndex + "     " + this.activity.videos.get(this.activity.currentIndex).path);
                VideoPlayActivity1.mediaPlayer.prepare();
            }

            VideoPlayActivity1.focusView.requestFocus();
            VideoPlayActivity1.seekBar.setProgress(PrefsUtils.getDuration(this.activity.getApplicationContext(), "duration" + this.activity.currentIndex));
            VideoPlayActivity1.secondarySeekBar.setProgress(PrefsUtils.getDuration(this.activity.getApplicationContext(), "duration" + this.activity.currentIndex));
            VideoPlayActivity1.mediaPlayer.seekTo(PrefsUtils.getDuration(this.activity.getApplicationContext(), "duration" + this.activity.currentIndex));
            VideoPlayActivity1.seekBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
            VideoPlayActivity1.secondarySeekBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
            (new Thread(this.activity)).start();
            VideoPlayActivity1.updateControls();
        } catch (IOException e) {
            this.activity.handlePlaybackError();
            e.printStackTrace();
        }

    }
}
