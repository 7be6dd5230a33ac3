package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsatra.hdvideoplayer.Extra1.PrefsUtils;
import com.dalsatra.hdvideoplayer.Extra1.SettingsStore;
import com.dalsatra.hdvideoplayer.R;
import com.dalsatra.hdvideoplayer.widgets1.VerticalSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import base.BaseActivity;
import br.TimeFormat;
import model.VideoItem;

/**
 * Plays one video of the list that the grid shows. Its listeners are the VideoPlayActivity1$N
 * classes; this class declares no anonymous class, so that javac's names for them stay free.
 */
public class VideoPlayActivity1 extends BaseActivity implements Runnable, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, Handler.Callback, View.OnClickListener {
    static Handler handler;
    static Runnable hideControlsRunnable;
    static MediaPlayer mediaPlayer;
    static AudioManager audioManager;
    static View focusView;
    static View topBar;
    static View bottomBar;
    static View brightnessLayout;
    static View seekLayout;
    static View volumeLayout;
    static TextView brightnessText;
    static TextView seekText;
    static TextView volumeText;
    static TextView timeText;
    static TextView playButton;
    static SeekBar seekBar;
    static SeekBar secondarySeekBar;
    static VerticalSeekBar bandSeekBar0;
    static VerticalSeekBar bandSeekBar1;
    static VerticalSeekBar bandSeekBar2;
    static VerticalSeekBar bandSeekBar3;
    static VerticalSeekBar bandSeekBar4;

    final String tag = "VideoPlayActivity1";
    final int hideDelay = 3000;
    /** Seconds until the sleep countdown pauses playback. */
    final int countdown = 900;
    ArrayList<VideoItem> videos;
    int currentIndex;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    TextView durationText;
    View gestureOverlay;
    View equalizerLayout;
    boolean equalizerVisible = true;
    Spinner presetSpinner;
    Equalizer equalizer;
    short[] bandLevels = new short[5];
    MediaMetadataRetriever retriever;
    Bitmap frameBitmap;
    Dialog screenshotDialog;
    AlertDialog writeSettingsDialog;
    Handler updateHandler;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    float scale = 1.0F;
    float lastX;
    float lastY;
    int downX;
    int downY;
    int touchSlop;
    int screenWidth;
    int brightness;
    boolean brightnessMode = true;
    boolean seekMode = true;
    boolean volumeMode = true;
    boolean idle = true;
    boolean tapValid = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        handler = new Handler();
        hideControlsRunnable = new VideoPlayActivity1$5();
        updateHandler = new Handler(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        videos = VideoListActivity11.videoList;
        currentIndex = getIntent().getIntExtra("position", 0);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        gestureDetector = new GestureDetector(this, new VideoPlayActivity1$6(this));
        scaleDetector = new ScaleGestureDetector(this, new VideoPlayActivity1$11(this));

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        focusView = surfaceView;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceView.setOnTouchListener(new VideoPlayActivity1$14(this));
        gestureOverlay = findViewById(R.id.gesture_overlay);
        brightnessText = (TextView) findViewById(R.id.brightness_text);
        brightnessLayout = brightnessText;
        seekText = (TextView) findViewById(R.id.seek_text);
        seekLayout = seekText;
        volumeText = (TextView) findViewById(R.id.volume_text);
        volumeLayout = volumeText;

        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        topBar.setOnTouchListener(new VideoPlayActivity1$13(this));
        bottomBar.setOnTouchListener(new VideoPlayActivity1$13(this));
        ((TextView) findViewById(R.id.title)).setText(videos.get(currentIndex).name);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(new VideoPlayActivity1$18(this));
        findViewById(R.id.screenshot).setOnClickListener(new VideoPlayActivity1$4(this));
        findViewById(R.id.equalizer).setOnClickListener(new VideoPlayActivity1$3(this));
        findViewById(R.id.sleep).setOnClickListener(new VideoPlayActivity1$12(this));
        findViewById(R.id.rewind).setOnClickListener(new VideoPlayActivity1$19(this));
        findViewById(R.id.forward).setOnClickListener(new VideoPlayActivity1$2(this));
        playButton = (TextView) findViewById(R.id.play);
        playButton.setOnClickListener(new VideoPlayActivity1$1(this));
        timeText = (TextView) findViewById(R.id.time);
        durationText = (TextView) findViewById(R.id.duration);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        secondarySeekBar = (SeekBar) findViewById(R.id.secondary_seek_bar);

        equalizerLayout = findViewById(R.id.equalizer_layout);
        presetSpinner = (Spinner) findViewById(R.id.presets);
        presetSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.presets, android.R.layout.simple_spinner_item));
        bandSeekBar0 = (VerticalSeekBar) findViewById(R.id.band0);
        bandSeekBar1 = (VerticalSeekBar) findViewById(R.id.band1);
        bandSeekBar2 = (VerticalSeekBar) findViewById(R.id.band2);
        bandSeekBar3 = (VerticalSeekBar) findViewById(R.id.band3);
        bandSeekBar4 = (VerticalSeekBar) findViewById(R.id.band4);
        for (SeekBar band : new SeekBar[]{bandSeekBar0, bandSeekBar1, bandSeekBar2, bandSeekBar3, bandSeekBar4}) {
            band.setOnSeekBarChangeListener(this);
        }
    }

    /** Opens the player; a saved position is offered to resume, else playback starts at 0. */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        equalizer.setEnabled(true);
        presetSpinner.setOnItemSelectedListener(new VideoPlayActivity1$16(this));
        int saved = PrefsUtils.getDuration(this, "duration" + currentIndex);
        if (saved > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(videos.get(currentIndex).name)
                    .setMessage("Resume from " + TimeFormat.format(saved) + "?")
                    .setPositiveButton("Resume", new VideoPlayActivity1$8(this))
                    .setNegativeButton("Start over", new VideoPlayActivity1$7(this))
                    .setOnCancelListener(new VideoPlayActivity1$9(this))
                    .show();
        } else {
            new VideoPlayActivity1$7(this).onClick(null, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        durationText.setText(TimeFormat.format(player.getDuration()));
        updateControls();
        handler.postDelayed(hideControlsRunnable, hideDelay);
    }

    /** The progress loop: about once a second until this player is released. */
    @Override
    public void run() {
        MediaPlayer player = mediaPlayer;
        while (player == mediaPlayer) {
            handler.post(new VideoPlayActivity1$10());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            secondarySeekBar.setProgress(position);
            timeText.setText(TimeFormat.format(position));
        }
    }

    static void updateControls() {
        playButton.setText(mediaPlayer.isPlaying() ? "Pause" : "Play");
    }

    /** The seek bar seeks when the user drags it; a band bar sets its band, shown as 0 to 3000. */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar == seekBar) {
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        } else {
            equalizer.setBandLevel(Short.parseShort((String) bar.getTag()), (short) (progress - 1500));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    void handlePlaybackError() {
        Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
        finish();
    }

    void seekForward(float distance) {
        seekBy((int) (distance * 100));
    }

    void seekBackward(float distance) {
        seekBy((int) (-distance * 100));
    }

    private void seekBy(int ms) {
        int target = Math.max(0, Math.min(mediaPlayer.getCurrentPosition() + ms, mediaPlayer.getDuration()));
        mediaPlayer.seekTo(target);
        seekText.setText(TimeFormat.format(target));
    }

    static void increaseVolume(float distance) {
        changeVolume(1);
    }

    static void decreaseVolume(float distance) {
        changeVolume(-1);
    }

    private static void changeVolume(int step) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = Math.max(0, Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + step, max));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        volumeText.setText("Volume: " + volume);
    }

    void increaseBrightness() {
        changeBrightness(10);
    }

    void decreaseBrightness() {
        changeBrightness(-10);
    }

    /** Sets the window's and the system's brightness (1 to 255). */
    private void changeBrightness(int step) {
        brightness = Math.max(1, Math.min(brightness + step, 255));
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness / 255.0F;
        getWindow().setAttributes(params);
        brightnessText.setText("Brightness: " + brightness * 100 / 255 + "%");
    }

    void requestWriteSettings() {
        if (writeSettingsDialog == null) {
            writeSettingsDialog = new AlertDialog.Builder(this)
                    .setMessage("Allow this app to change the screen brightness?")
                    .setPositiveButton("OK", new VideoPlayActivity1$15(this))
                    .setNegativeButton("Cancel", null)
                    .create();
        }
        writeSettingsDialog.show();
    }

    /** Writes the frame as a JPEG file in Pictures/<app name>. */
    void saveScreenshot(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        File file = new File(folder, "Screenshot_" + System.currentTimeMillis() + ".jpg");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Screenshot not saved", Toast.LENGTH_SHORT).show();
        }
    }

    void startCountdown() {
        handler.postDelayed(new VideoPlayActivity1$17(this), countdown * 1000L);
        Toast.makeText(this, "Pausing in " + countdown / 60 + " min", Toast.LENGTH_SHORT).show();
    }

    /** The sleep countdown's end. */
    @Override
    public boolean handleMessage(Message message) {
        mediaPlayer.pause();
        updateControls();
        return true;
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        leave();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        leave();
    }

    /** Saves the position and the last played video, and releases the player. */
    void leave() {
        if (mediaPlayer == null) {
            return;
        }
        PrefsUtils.saveDuration(this, "duration" + currentIndex, mediaPlayer.getCurrentPosition());
        PrefsUtils.saveLastPlayedName(this, videos.get(currentIndex).folderName, videos.get(currentIndex).name);
        new SettingsStore(this).setLastPlayed(true);
        setResult(RESULT_OK);
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        mediaPlayer = null;
        equalizer.release();
    }
}
