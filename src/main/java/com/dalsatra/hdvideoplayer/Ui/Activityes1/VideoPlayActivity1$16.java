package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.view.View;
import android.widget.AdapterView;

final class VideoPlayActivity1$16 implements AdapterView.OnItemSelectedListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$16(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch(position) {
            case 0:
                this.activity.equalizer.usePreset((short)0);
                break;
            case 1:
                this.activity.equalizer.usePreset((short)1);
                break;
            case 2:
                this.activity.equalizer.usePreset((short)2);
                break;
            case 3:
                this.activity.equalizer.usePreset((short)3);
                break;
            case 4:
                this.activity.equalizer.usePreset((short)4);
                break;
            case 5:
                this.activity.equalizer.usePreset((short)5);
                break;
            case 6:
                this.activity.equalizer.usePreset((short)6);
                break;
            case 7:
                this.activity.equalizer.usePreset((short)7);
                break;
            case 8:
                this.activity.equalizer.usePreset((short)8);
                break;
            case 9:
                this.activity.equalizer.usePreset((short)9);
        }

        // Sync the band seek bars with the levels of the chosen preset
        for(int band = 0; band < 5; ++band) {
            this.activity.bandLevels[band] = this.activity.equalizer.getBandLevel((short)band);
        }

        VideoPlayActivity1.bandSeekBar0.setProgress(this.activity.bandLevels[0] + 1500);
        VideoPlayActivity1.bandSeekBar1.setProgress(this.activity.bandLevels[1] + 1500);
        VideoPlayActivity1.bandSeekBar2.setProgress(this.activity.bandLevels[2] + 1500);
        VideoPlayActivity1.bandSeekBar3.setProgress(this.activity.bandLevels[3] + 1500);
        VideoPlayActivity1.bandSeekBar4.setProgress(this.activity.bandLevels[4] + 1500);
        VideoPlayActivity1.bandSeekBar0.updateThumb();
        VideoPlayActivity1.bandSeekBar1.updateThumb();
        VideoPlayActivity1.bandSeekBar2.updateThumb();
        VideoPlayActivity1.bandSeekBar3.updateThumb();
        VideoPlayActivity1.bandSeekBar4.updateThumb();
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
