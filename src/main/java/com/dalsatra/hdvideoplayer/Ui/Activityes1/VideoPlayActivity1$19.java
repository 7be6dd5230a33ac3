package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.media.MediaPlayer;
import android.view.View;

import br.TimeFormat;

final class VideoPlayActivity1$19 implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$19(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (VideoPlayActivity1.mediaPlayer.getCurrentPosition() <= 5000) {
            VideoPlayActivity1.mediaPlayer.seekTo(0);
        } else  {
            MediaPlayer player = VideoPlayActivity1.mediaPlayer;
            player.seekTo(player.getCurrentPosition() - 5000);
        }

        this.activity.timeText.setText(TimeFormat.format(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
    }
}
