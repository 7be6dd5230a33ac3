package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.media.MediaPlayer;
import android.view.View;

import br.TimeFormat;

final class VideoPlayActivity1$2 implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$2(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        MediaPlayer player;
        int target;
        if (VideoPlayActivity1.mediaPlayer.getCurrentPosition() + 5000 >= VideoPlayActivity1.mediaPlayer.getDuration()) {
            player = VideoPlayActivity1.mediaPlayer;
            target = player.getDuration();
        } else {
            player = VideoPlayActivity1.mediaPlayer;
            target = player.getCurrentPosition() + 5000;
        }
        player.seekTo(target);

        this.activity.timeText.setText(TimeFormat.format(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
    }
}
