package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

final class VideoPlayActivity1$14 implements View.OnTouchListener {
    final VideoPlayActivity1 activity;

    VideoPlayActivity1$14(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        this.activity.scaleDetector.onTouchEvent(event);
        int action = event.getAction();
        switch(action) {
            case 0:
                this.activity.lastX = x;
                this.activity.lastY = y;
                this.activity.downX = (int)x;
                this.activity.downY = (int)y;
                break;
            case 1:
                try {
                    VideoPlayActivity1.mediaPlayer.setVolume(1.0F, 1.0F);
                    this.activity.brightnessMode = true;
                    this.activity.seekMode = true;
                    this.activity.volumeMode = true;
                    this.activity.idle = true;
                    this.activity.gestureOverlay.setVisibility(8);
                    VideoPlayActivity1.brightnessLayout.setVisibility(8);
                    VideoPlayActivity1.brightnessText.setVisibility(8);
                    VideoPlayActivity1.seekLayout.setVisibility(8);
                    VideoPlayActivity1.seekText.setVisibility(8);
                    VideoPlayActivity1.volumeLayout.setVisibility(8);
                    VideoPlayActivity1.volumeText.setVisibility(8);
                    if (Math.abs(x - this.activity.downX) > this.activity.touchSlop || Math.abs(y - this.activity.downY) > this.activity.touchSlop) {
                        this.activity.tapValid = false;
                    }

                    this.activity.lastX = 0.0F;
                    this.activity.lastY = 0.0F;
                    this.activity.downX = 0;
                    boolean wasTap = this.activity.tapValid;
                    this.activity.tapValid = true;
                } catch (Exception e) {
                    this.activity.finish();
                }
                break;
            case 2:
                float dx = x - this.activity.lastX;
                float dy = y - this.activity.lastY;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                // Decide whether the movement counts as a vertical or a horizontal swipe
                boolean vertical;
                if (absDx > this.activity.touchSlop && absDy > this.activity.touchSlop) {
                    vertical = absDx < absDy;
                } else if (absDx < this.activity.touchSlop && absDy > this.activity.touchSlop) {
                    vertical = true;
                } else {
                    if (absDx <= this.activity.touchSlop || absDy >= this.activity.touchSlop) {
                        return true;
                    }

                    vertical = false;
                }

                if (vertical) {
                    if (x < this.activity.screenWidth / 2.0F && this.activity.brightnessMode) {
                        if (VideoPlayActivity1.topBar.getVisibility() == 0 || VideoPlayActivity1.bottomBar.getVisibility() == 0) {
                            VideoPlayActivity1.updateControls();
                            VideoPlayActivity1.topBar.setVisibility(4);
                            VideoPlayActivity1.bottomBar.setVisibility(4);
                        }

                        this.activity.gestureOverlay.setVisibility(8);
                        VideoPlayActivity1.brightnessLayout.setVisibility(0);
                        VideoPlayActivity1.brightnessText.setVisibility(0);
                        VideoPlayActivity1.seekLayout.setVisibility(8);
                        VideoPlayActivity1.seekText.setVisibility(8);
                        VideoPlayActivity1.volumeLayout.setVisibility(8);
                        VideoPlayActivity1.volumeText.setVisibility(8);
                        this.activity.brightnessMode = true;
                        this.activity.seekMode = false;
                        this.activity.volumeMode = false;
                        this.activity.idle = false;
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Settings.System.canWrite(this.activity.getApplicationContext())) {
                                if (dy < 0.0F) {
                                    this.activity.increaseBrightness();
                                } else if (dy > 0.0F) {
                                    this.activity.decreaseBrightness();
                                }
                            } else {
                                this.activity.requestWriteSettings();
                            }
                        } else if (dy < 0.0F) {
                            this.activity.increaseBrightness();
                        } else if (dy > 0.0F) {
                            this.activity.decreaseBrightness();
                        }
                    } else if (this.activity.seekMode) {
                        if (VideoPlayActivity1.topBar.getVisibility() == 0 || VideoPlayActivity1.bottomBar.getVisibility() == 0) {
                            VideoPlayActivity1.updateControls();
                            VideoPlayActivity1.topBar.setVisibility(4);
                            VideoPlayActivity1.bottomBar.setVisibility(4);
                        }

                        this.activity.gestureOverlay.setVisibility(8);
                        VideoPlayActivity1.seekLayout.setVisibility(0);
                        VideoPlayActivity1.seekText.setVisibility(0);
                        VideoPlayActivity1.brightnessLayout.setVisibility(8);
                        VideoPlayActivity1.brightnessText.setVisibility(8);
                        VideoPlayActivity1.volumeLayout.setVisibility(8);
                        VideoPlayActivity1.volumeText.setVisibility(8);
                        this.activity.brightnessMode = false;
                        this.activity.seekMode = true;
                        this.activity.volumeMode = false;
                        this.activity.idle = false;
                        if (dy > 0.0F) {
                            this.activity.seekForward(absDy);
                        } else if (dy < 0.0F) {
                            this.activity.seekBackward(absDy);
                        }
                    }
                } else if (this.activity.volumeMode) {
                    if (VideoPlayActivity1.topBar.getVisibility() == 0 || VideoPlayActivity1.bottomBar.getVisibility() == 0) {
                        VideoPlayActivity1.updateControls();
                        VideoPlayActivity1.topBar.setVisibility(4);
                        VideoPlayActivity1.bottomBar.setVisibility(4);
                    }

                    this.activity.gestureOverlay.setVisibility(8);
                    VideoPlayActivity1.brightnessLayout.setVisibility(8);
                    VideoPlayActivity1.brightnessText.setVisibility(8);
                    VideoPlayActivity1.seekLayout.setVisibility(8);
                    VideoPlayActivity1.seekText.setVisibility(8);
                    VideoPlayActivity1.volumeLayout.setVisibility(0);
                    VideoPlayActivity1.volumeText.setVisibility(0);
                    this.activity.brightnessMode = false;
                    this.activity.seekMode = false;
                    this.activity.volumeMode = true;
                    this.activity.idle = false;
                    VideoPlayActivity1.mediaPlayer.setVolume(0.0F, 0.0F);
                    if (dx > 0.0F) {
                        VideoPlayActivity1.increaseVolume(absDx);
                    } else if (dx < 0.0F) {
                        VideoPlayActivity1.decreaseVolume(absDx);
                    }
                }

                this.activity.lastX = x;
                this.activity.lastY = y;
            default:
        }

        return true;
    }
}
