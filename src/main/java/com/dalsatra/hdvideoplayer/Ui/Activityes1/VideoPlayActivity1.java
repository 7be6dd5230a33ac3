/*
 * Plays the video at the intent's position in VideoListActivity11.videoList on a SurfaceView. It
 * offers auto-hiding controls, swipes for brightness, seeking and volume, pinch zoom, a five-band
 * equalizer, screenshots, an info dialog and a sleep timer. onCreate wires the views into static
 * fields that the nested listener classes read. surfaceCreated then creates the MediaPlayer and
 * Equalizer and either offers to resume or prepares from 0; onPrepared, the prepared listener,
 * starts playback. Each prepare path starts a thread running run(), which posts a progress update
 * every second while mediaPlayer is still the player it began with. leave() saves the position,
 * sets RESULT_OK and releases the player, which also ends that loop.
 */
package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
 * Plays one video of the list that the grid shows. Its listeners are the nested classes at the end.
 */
public class VideoPlayActivity1 extends BaseActivity implements Runnable, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, Handler.Callback, View.OnClickListener {
    /**
     * A main-thread Handler shared by the hide-controls timer, the progress posts and the sleep
     * countdown. leave() clears all of them at once.
     */
    static Handler handler;
    /**
     * The one shared instance, so removeCallbacks followed by postDelayed restarts the 3 s timer
     * instead of stacking several hides.
     */
    static Runnable hideControlsRunnable;
    /**
     * Null after leave(). The progress thread stops once this field no longer holds the player it
     * captured.
     */
    static MediaPlayer mediaPlayer;
    static AudioManager audioManager;
    static View focusView;
    static View topBar;
    static View bottomBar;
    /**
     * These three layout fields are assigned the same views as the matching text fields in
     * onCreate, so both visibility calls act on one view.
     */
    static View brightnessLayout;
    static View seekLayout;
    static View volumeLayout;
    static TextView brightnessText;
    static TextView seekText;
    static TextView volumeText;
    static TextView timeText;
    static TextView playButton;
    static SeekBar seekBar;
    /**
     * Mirrors seekBar's max and progress. It has no change listener.
     */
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
    /**
     * Tracks what the next equalizer tap does, not what is on screen: true means the next tap
     * shows the layout.
     */
    boolean equalizerVisible = true;
    Spinner presetSpinner;
    Equalizer equalizer;
    /**
     * Filled with the current preset's band levels, in millibels, before the band bars are moved.
     */
    short[] bandLevels = new short[5];
    MediaMetadataRetriever retriever;
    Bitmap frameBitmap;
    Dialog screenshotDialog;
    AlertDialog writeSettingsDialog;
    Handler updateHandler;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    /**
     * The pinch zoom factor, kept between 1 and 4 by ZoomGestureListener.
     */
    float scale = 1.0F;
    /**
     * The position of the previous handled touch event. MOVE deltas are measured from here, not
     * from the touch-down point.
     */
    float lastX;
    float lastY;
    /**
     * Where the finger went down, used on ACTION_UP to measure total movement.
     */
    int downX;
    int downY;
    /**
     * The system's distance in pixels below which a movement is not treated as a swipe.
     */
    int touchSlop;
    int screenWidth;
    /**
     * Screen brightness on the 0 to 255 system scale, starting from the current system setting.
     */
    int brightness;
    /**
     * All three modes are true while no swipe is active. The first recognised swipe leaves only
     * its own mode true, locking the gesture to it until ACTION_UP sets all three back to true.
     */
    boolean brightnessMode = true;
    boolean seekMode = true;
    boolean volumeMode = true;
    boolean idle = true;
    boolean tapValid = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The handler is created on the UI thread, so runnables posted from the progress thread
        // run there.
        handler = new Handler();
        hideControlsRunnable = new HideControlsRunnable();
        // Messages sent to this handler go to handleMessage, which ends the sleep countdown.
        updateHandler = new Handler(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The list is shared with VideoListActivity11, and position indexes it. It must already
        // hold the list the grid showed.
        videos = VideoListActivity11.videoList;
        currentIndex = getIntent().getIntExtra("position", 0);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 128 is used only when the brightness setting can't be found.
        brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        gestureDetector = new GestureDetector(this, new ShowControlsGestureListener(this));
        scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener(this));

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        focusView = surfaceView;
        surfaceHolder = surfaceView.getHolder();
        // Player creation waits for surfaceCreated, so playback always has a surface to draw on.
        surfaceHolder.addCallback(this);
        surfaceView.setOnTouchListener(new SwipeTouchListener(this));
        gestureOverlay = findViewById(R.id.gesture_overlay);
        brightnessText = (TextView) findViewById(R.id.brightness_text);
        brightnessLayout = brightnessText;
        seekText = (TextView) findViewById(R.id.seek_text);
        seekLayout = seekText;
        volumeText = (TextView) findViewById(R.id.volume_text);
        volumeLayout = volumeText;

        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        topBar.setOnTouchListener(new ControlsTouchListener(this));
        bottomBar.setOnTouchListener(new ControlsTouchListener(this));
        ((TextView) findViewById(R.id.title)).setText(videos.get(currentIndex).name);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(new InfoClickListener(this));
        findViewById(R.id.screenshot).setOnClickListener(new ScreenshotClickListener(this));
        findViewById(R.id.equalizer).setOnClickListener(new EqualizerClickListener(this));
        findViewById(R.id.sleep).setOnClickListener(new SleepClickListener(this));
        findViewById(R.id.rewind).setOnClickListener(new RewindClickListener(this));
        findViewById(R.id.forward).setOnClickListener(new ForwardClickListener(this));
        playButton = (TextView) findViewById(R.id.play);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        timeText = (TextView) findViewById(R.id.time);
        durationText = (TextView) findViewById(R.id.duration);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        secondarySeekBar = (SeekBar) findViewById(R.id.secondary_seek_bar);

        equalizerLayout = findViewById(R.id.equalizer_layout);
        presetSpinner = (Spinner) findViewById(R.id.presets);
        // PresetSelectedListener maps a spinner position n straight to equalizer preset n.
        presetSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.presets, android.R.layout.simple_spinner_item));
        bandSeekBar0 = (VerticalSeekBar) findViewById(R.id.band0);
        bandSeekBar1 = (VerticalSeekBar) findViewById(R.id.band1);
        bandSeekBar2 = (VerticalSeekBar) findViewById(R.id.band2);
        bandSeekBar3 = (VerticalSeekBar) findViewById(R.id.band3);
        bandSeekBar4 = (VerticalSeekBar) findViewById(R.id.band4);
        // All five band bars share this activity's listener. onProgressChanged tells them apart
        // from seekBar by identity.
        for (SeekBar band : new SeekBar[]{bandSeekBar0, bandSeekBar1, bandSeekBar2, bandSeekBar3, bandSeekBar4}) {
            band.setOnSeekBarChangeListener(this);
        }
    }

    /** Opens the player; a saved position is offered to resume, else playback starts at 0. */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is created each time the surface is created.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        // The Equalizer is tied to this player's audio session at priority 0, so it affects only
        // this video's sound.
        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        equalizer.setEnabled(true);
        // The listener is attached only here, after the equalizer exists, so a selection event
        // always finds a non-null equalizer.
        presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));
        // The saved position is keyed by list position; for example, the fourth item uses
        // "duration3". leave() writes the same key.
        int saved = PrefsUtils.getDuration(this, "duration" + currentIndex);
        // A saved value of 0 counts as nothing saved, so playback starts at 0 without asking.
        if (saved > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(videos.get(currentIndex).name)
                    .setMessage("Resume from " + TimeFormat.format(saved) + "?")
                    .setPositiveButton("Resume", new ResumeClickListener(this))
                    .setNegativeButton("Start over", new PlayFromStartClickListener(this))
                    .setOnCancelListener(new ResumeCancelListener(this))
                    .show();
        } else {
            // The start-over listener is reused directly. It ignores both the dialog and the
            // button arguments.
            new PlayFromStartClickListener(this).onClick(null, 0);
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
        // For example, a duration of 3725000 ms shows as "1:02:05".
        durationText.setText(TimeFormat.format(player.getDuration()));
        updateControls();
        // The controls hide 3 s after playback starts unless a touch restarts the timer.
        handler.postDelayed(hideControlsRunnable, hideDelay);
    }

    /** The progress loop: about once a second until this player is released. */
    @Override
    public void run() {
        // The captured instance ends the loop: leave() nulls the field, and a new player replaces
        // it, either of which stops this thread within about one second.
        MediaPlayer player = mediaPlayer;
        while (player == mediaPlayer) {
            // Views may only be touched on the UI thread, so the update is posted to the main
            // handler rather than run here.
            handler.post(new UpdateProgressRunnable());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void updateProgress() {
        // A posted update can run after leave() has nulled the player. While paused, the bars and
        // time stay where they were.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            secondarySeekBar.setProgress(position);
            timeText.setText(TimeFormat.format(position));
        }
    }

    static void updateControls() {
        // The label shows the action a tap would take, not the current state.
        playButton.setText(mediaPlayer.isPlaying() ? "Pause" : "Play");
    }

    /** The seek bar seeks when the user drags it; a band bar sets its band, shown as 0 to 3000. */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar == seekBar) {
            // Only user drags seek. The once-a-second setProgress from updateProgress also arrives
            // here, and seeking on it would jump playback.
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        } else {
            // The bar's tag is parsed as the band number, and progress is shifted by -1500
            // millibels. For example, progress 2100 sets +600 mB and progress 0 sets -1500 mB.
            equalizer.setBandLevel(Short.parseShort((String) bar.getTag()), (short) (progress - 1500));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Called when preparing fails with an IOException. The screen closes after the toast.
     */
    void handlePlaybackError() {
        Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
        finish();
    }

    void seekForward(float distance) {
        // Each pixel of swipe seeks 100 ms; for example, a 30 px move seeks 3000 ms.
        seekBy((int) (distance * 100));
    }

    void seekBackward(float distance) {
        seekBy((int) (-distance * 100));
    }

    private void seekBy(int ms) {
        // The target is clamped to [0, duration]. For example, at 2000 ms a -3000 ms step seeks to
        // 0.
        int target = Math.max(0, Math.min(mediaPlayer.getCurrentPosition() + ms, mediaPlayer.getDuration()));
        mediaPlayer.seekTo(target);
        seekText.setText(TimeFormat.format(target));
    }

    /**
     * The distance is ignored; each handled MOVE event changes the volume by one step.
     */
    static void increaseVolume(float distance) {
        changeVolume(1);
    }

    static void decreaseVolume(float distance) {
        changeVolume(-1);
    }

    private static void changeVolume(int step) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The new volume is clamped between 0 and the stream's maximum.
        int volume = Math.max(0, Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + step, max));
        // Flag 0 changes the volume without showing the system volume UI.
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
        // The value is clamped to 1 to 255, so 250 + 10 gives 255 and 5 - 10 gives 1.
        brightness = Math.max(1, Math.min(brightness + step, 255));
        // Writing the system setting needs WRITE_SETTINGS. On API 23 and up the swipe handler
        // checks canWrite before calling here.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes brightness as a 0 to 1 fraction, so 255 maps to full brightness.
        params.screenBrightness = brightness / 255.0F;
        getWindow().setAttributes(params);
        // Integer percent: 128 * 100 / 255 gives 50%.
        brightnessText.setText("Brightness: " + brightness * 100 / 255 + "%");
    }

    void requestWriteSettings() {
        // The dialog is built once and reused, since a swipe can ask on every move event.
        if (writeSettingsDialog == null) {
            writeSettingsDialog = new AlertDialog.Builder(this)
                    .setMessage("Allow this app to change the screen brightness?")
                    .setPositiveButton("OK", new WriteSettingsClickListener(this))
                    .setNegativeButton("Cancel", null)
                    .create();
        }
        writeSettingsDialog.show();
    }

    /** Writes the frame as a JPEG file in Pictures/<app name>. */
    void saveScreenshot(Bitmap bitmap) {
        // The folder is created before writing if it is missing.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        // The millisecond timestamp gives each screenshot its own file name.
        File file = new File(folder, "Screenshot_" + System.currentTimeMillis() + ".jpg");
        folder.mkdirs();
        // try-with-resources closes the stream even when writing fails. JPEG quality is 90.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Screenshot not saved", Toast.LENGTH_SHORT).show();
        }
    }

    void startCountdown() {
        // Each tap posts another countdown, and each one pauses when it ends. Only leave() removes
        // them.
        handler.postDelayed(new SleepCountdownRunnable(this), countdown * 1000L);
        // 900 / 60 gives "Pausing in 15 min".
        Toast.makeText(this, "Pausing in " + countdown / 60 + " min", Toast.LENGTH_SHORT).show();
    }

    /** The sleep countdown's end. */
    @Override
    public boolean handleMessage(Message message) {
        // Reached only from SleepCountdownRunnable's empty message. It pauses whatever player is
        // current.
        mediaPlayer.pause();
        updateControls();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this activity as its click listener.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // leave() runs before super, so RESULT_OK is set before the activity finishes. The onPause
        // that follows finds mediaPlayer null and returns early.
        leave();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen in any way saves the position and releases the player.
        leave();
    }

    /** Saves the position and the last played video, and releases the player. */
    void leave() {
        // The guard makes a second call, from onBackPressed then onPause, do nothing.
        if (mediaPlayer == null) {
            return;
        }
        // Written under the same "duration" + index key that surfaceCreated reads to offer a
        // resume.
        PrefsUtils.saveDuration(this, "duration" + currentIndex, mediaPlayer.getCurrentPosition());
        PrefsUtils.saveLastPlayedName(this, videos.get(currentIndex).folderName, videos.get(currentIndex).name);
        new SettingsStore(this).setLastPlayed(true);
        // The grid screen receives this as the result of its request 10.
        setResult(RESULT_OK);
        // This removes pending control hides, progress posts and sleep countdowns in one call.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        // Nulling the field stops the progress thread's loop and makes updateProgress skip.
        mediaPlayer = null;
        equalizer.release();
    }

    /**
     * Restarts the hide timer and toggles between pause and play.
     */
    static final class PlayPauseClickListener implements View.OnClickListener {
        final VideoPlayActivity1 activity;

        PlayPauseClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
            VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
            if (VideoPlayActivity1.mediaPlayer.isPlaying()) {
                VideoPlayActivity1.mediaPlayer.pause();
            } else  {
                VideoPlayActivity1.mediaPlayer.start();
            }

            VideoPlayActivity1.updateControls();
        }
    }

    static final class ForwardClickListener implements View.OnClickListener {
        final VideoPlayActivity1 activity;

        ForwardClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            int target;
            // Skips 5 s ahead without passing the end. For example, at 58000 ms of 60000 ms the
            // target is 60000.
            if (VideoPlayActivity1.mediaPlayer.getCurrentPosition() + 5000 >= VideoPlayActivity1.mediaPlayer.getDuration()) {
                target = VideoPlayActivity1.mediaPlayer.getDuration();
            } else {
                target = VideoPlayActivity1.mediaPlayer.getCurrentPosition() + 5000;
            }
            VideoPlayActivity1.mediaPlayer.seekTo(target);

            VideoPlayActivity1.timeText.setText(TimeFormat.format(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
        }
    }

    static final class EqualizerClickListener implements View.OnClickListener {
        final VideoPlayActivity1 activity;

        EqualizerClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * The layout is shown when the flag is true and hidden when false, then the flag flips for
         * the next tap.
         */
        public final void onClick(View view) {
            if (this.activity.equalizerVisible) {
                this.activity.equalizerLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.equalizerLayout.setVisibility(View.GONE);
            }

            this.activity.equalizerVisible = !this.activity.equalizerVisible;
        }
    }

    static final class ScreenshotClickListener implements View.OnClickListener {
        final VideoPlayActivity1 activity;

        ScreenshotClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * Grabs the frame at the current play position with a separate MediaMetadataRetriever;
         * getFrameAtTime takes microseconds, hence * 1000L.
         */
        public final void onClick(View view) {
            int currentPosition = VideoPlayActivity1.mediaPlayer.getCurrentPosition();
            this.activity.retriever = new MediaMetadataRetriever();
            this.activity.retriever.setDataSource(this.activity.videos.get(this.activity.currentIndex).path);
            this.activity.frameBitmap = this.activity.retriever.getFrameAtTime(currentPosition * 1000L);
            try {
                // A failure to release is ignored; the frame has already been taken.
                this.activity.retriever.release();
            } catch (IOException e) {
            }
            this.activity.screenshotDialog = new Dialog(this.activity);
            this.activity.screenshotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can't be cancelled, so only its cancel and save buttons close it.
            this.activity.screenshotDialog.setCancelable(false);
            this.activity.screenshotDialog.setContentView(R.layout.screenshot_dialog);
            ((ImageView)this.activity.screenshotDialog.findViewById(R.id.img_ss)).setImageBitmap(this.activity.frameBitmap);
            this.activity.screenshotDialog.findViewById(R.id.txt_cancel).setOnClickListener(new ScreenshotCancelClickListener(this));
            this.activity.screenshotDialog.findViewById(R.id.txt_save).setOnClickListener(new SaveListener());
            this.activity.screenshotDialog.show();
        }

        /**
         * Reaches the activity through the enclosing listener instance and saves the frame taken
         * for this dialog.
         */
        final class SaveListener implements View.OnClickListener {
            public final void onClick(View view) {
                ScreenshotClickListener.this.activity.saveScreenshot(ScreenshotClickListener.this.activity.frameBitmap);
                ScreenshotClickListener.this.activity.screenshotDialog.dismiss();
            }
        }
    }

    /**
     * Closes the screenshot dialog without saving.
     */
    static final class ScreenshotCancelClickListener implements View.OnClickListener {
        final ScreenshotClickListener outer;

        ScreenshotCancelClickListener(ScreenshotClickListener outer) {
            this.outer = outer;
        }

        public final void onClick(View view) {
            this.outer.activity.screenshotDialog.dismiss();
        }
    }

    /**
     * INVISIBLE hides the bars but keeps their layout space.
     */
    static final class HideControlsRunnable implements Runnable {
        public final void run() {
            VideoPlayActivity1.topBar.setVisibility(View.INVISIBLE);
            VideoPlayActivity1.bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    static final class ShowControlsGestureListener extends GestureDetector.SimpleOnGestureListener {
        final VideoPlayActivity1 activity;

        ShowControlsGestureListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * A single tap on the video shows both bars, refreshes the play label and restarts the 3 s
         * hide timer.
         */
        public final boolean onSingleTapUp(MotionEvent event) {
            VideoPlayActivity1.topBar.setVisibility(View.VISIBLE);
            VideoPlayActivity1.bottomBar.setVisibility(View.VISIBLE);
            VideoPlayActivity1.updateControls();
            VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
            VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
            return true;
        }
    }

    static final class PlayFromStartClickListener implements DialogInterface.OnClickListener {
        final VideoPlayActivity1 activity;

        PlayFromStartClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * reset() returns a used player to its idle state so a new source can be set. prepare()
         * blocks until the file is ready. On IOException the screen toasts and closes.
         */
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
            // The max is the duration in ms, so bar progress is in ms and matches
            // getCurrentPosition. After this the progress thread is started.
            VideoPlayActivity1.seekBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
            VideoPlayActivity1.secondarySeekBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
            (new Thread(this.activity)).start();
            VideoPlayActivity1.updateControls();
        }
    }

    static final class ResumeClickListener implements DialogInterface.OnClickListener {
        final VideoPlayActivity1 activity;

        ResumeClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * Like starting over, but it then seeks to the saved position. The null check covers the
         * player already having been released.
         */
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
                // The bars are set to the saved position so they match the seek below before the
                // first progress update.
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

    static final class ResumeCancelListener implements DialogInterface.OnCancelListener {
        final VideoPlayActivity1 activity;

        ResumeCancelListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * Cancelling the resume dialog, for example with back, closes the player without playing.
         */
        public final void onCancel(DialogInterface dialog) {
            Log.e("dialogcancle", "dialogcancle");
            this.activity.finish();
        }
    }

    /**
     * Posted by run() about once a second.
     */
    static final class UpdateProgressRunnable implements Runnable {
        public final void run() {
            VideoPlayActivity1.updateProgress();
        }
    }

    static final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final VideoPlayActivity1 activity;

        ZoomGestureListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * The factor multiplies the current scale and is clamped to 1 to 4. For example, 3.5 * 1.5
         * = 5.25 gives 4.
         */
        public final boolean onScale(ScaleGestureDetector detector) {
            this.activity.scale = Math.max(1.0F, Math.min(this.activity.scale * detector.getScaleFactor(), 4.0F));
            this.activity.surfaceView.setScaleX(this.activity.scale);
            this.activity.surfaceView.setScaleY(this.activity.scale);
            return true;
        }
    }

    static final class SleepClickListener implements View.OnClickListener {
        final VideoPlayActivity1 activity;

        SleepClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * Also restarts the hide timer, since the tap came from the visible controls.
         */
        public final void onClick(View view) {
            VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
            VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
            Log.d(this.activity.tag, "onClick: countdsds  " + this.activity.countdown);
            this.activity.startCountdown();
        }
    }

    static final class ControlsTouchListener implements View.OnTouchListener {
        final VideoPlayActivity1 activity;

        ControlsTouchListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * A touch on a bar's own area restarts the hide timer. Returning true consumes it so it
         * doesn't reach views beneath.
         */
        public final boolean onTouch(View view, MotionEvent event) {
            VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
            VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.hideControlsRunnable, this.activity.hideDelay);
            return true;
        }
    }

    static final class SwipeTouchListener implements View.OnTouchListener {
        final VideoPlayActivity1 activity;

        SwipeTouchListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * Turns touches on the video into taps, pinches and swipes. A swipe on the left half
         * changes brightness, a vertical swipe elsewhere seeks, and a horizontal swipe changes
         * volume. Every event returns true so the surface keeps receiving the gesture.
         */
        public final boolean onTouch(View view, MotionEvent event) {
            // Both detectors see every event, so taps and pinches are found alongside the swipe
            // handling below.
            this.activity.gestureDetector.onTouchEvent(event);
            float x = event.getX();
            float y = event.getY();
            this.activity.scaleDetector.onTouchEvent(event);
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.activity.lastX = x;
                    this.activity.lastY = y;
                    this.activity.downX = (int)x;
                    this.activity.downY = (int)y;
                    break;
                case MotionEvent.ACTION_UP:
                    try {
                        // Restores the player volume, which the volume swipe muted.
                        VideoPlayActivity1.mediaPlayer.setVolume(1.0F, 1.0F);
                        this.activity.brightnessMode = true;
                        this.activity.seekMode = true;
                        this.activity.volumeMode = true;
                        this.activity.idle = true;
                        this.activity.gestureOverlay.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessText.setVisibility(View.GONE);
                        VideoPlayActivity1.seekLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.seekText.setVisibility(View.GONE);
                        VideoPlayActivity1.volumeLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.volumeText.setVisibility(View.GONE);
                        if (Math.abs(x - this.activity.downX) > this.activity.touchSlop || Math.abs(y - this.activity.downY) > this.activity.touchSlop) {
                            this.activity.tapValid = false;
                        }

                        this.activity.lastX = 0.0F;
                        this.activity.lastY = 0.0F;
                        this.activity.downX = 0;
                        this.activity.tapValid = true;
                    } catch (Exception e) {
                        this.activity.finish();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are taken from the last handled event.
                    float dx = x - this.activity.lastX;
                    float dy = y - this.activity.lastY;
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);
                    // Decide whether the movement counts as a vertical or a horizontal swipe
                    boolean vertical;
                    // Both deltas above the slop means the larger one wins. Only dy above means
                    // vertical; only dx above means horizontal. Otherwise the event returns early
                    // without updating lastX and lastY, so small moves add up until one crosses
                    // the slop. For example, with slop 8, dx 12 and dy 20 count as vertical.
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
                        // The left half changes brightness only while brightnessMode is still
                        // true. Other vertical swipes go to seeking if seekMode allows it.
                        if (x < this.activity.screenWidth / 2.0F && this.activity.brightnessMode) {
                            if (VideoPlayActivity1.topBar.getVisibility() == View.VISIBLE || VideoPlayActivity1.bottomBar.getVisibility() == View.VISIBLE) {
                                VideoPlayActivity1.updateControls();
                                VideoPlayActivity1.topBar.setVisibility(View.INVISIBLE);
                                VideoPlayActivity1.bottomBar.setVisibility(View.INVISIBLE);
                            }

                            this.activity.gestureOverlay.setVisibility(View.GONE);
                            VideoPlayActivity1.brightnessLayout.setVisibility(View.VISIBLE);
                            VideoPlayActivity1.brightnessText.setVisibility(View.VISIBLE);
                            VideoPlayActivity1.seekLayout.setVisibility(View.GONE);
                            VideoPlayActivity1.seekText.setVisibility(View.GONE);
                            VideoPlayActivity1.volumeLayout.setVisibility(View.GONE);
                            VideoPlayActivity1.volumeText.setVisibility(View.GONE);
                            this.activity.brightnessMode = true;
                            this.activity.seekMode = false;
                            this.activity.volumeMode = false;
                            this.activity.idle = false;
                            // From API 23 the user must grant WRITE_SETTINGS first. Until then
                            // each move shows the reused permission dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.System.canWrite(this.activity.getApplicationContext())) {
                                    // dy below 0 means the finger moved up, which brightens.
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
                            if (VideoPlayActivity1.topBar.getVisibility() == View.VISIBLE || VideoPlayActivity1.bottomBar.getVisibility() == View.VISIBLE) {
                                VideoPlayActivity1.updateControls();
                                VideoPlayActivity1.topBar.setVisibility(View.INVISIBLE);
                                VideoPlayActivity1.bottomBar.setVisibility(View.INVISIBLE);
                            }

                            this.activity.gestureOverlay.setVisibility(View.GONE);
                            VideoPlayActivity1.seekLayout.setVisibility(View.VISIBLE);
                            VideoPlayActivity1.seekText.setVisibility(View.VISIBLE);
                            VideoPlayActivity1.brightnessLayout.setVisibility(View.GONE);
                            VideoPlayActivity1.brightnessText.setVisibility(View.GONE);
                            VideoPlayActivity1.volumeLayout.setVisibility(View.GONE);
                            VideoPlayActivity1.volumeText.setVisibility(View.GONE);
                            this.activity.brightnessMode = false;
                            this.activity.seekMode = true;
                            this.activity.volumeMode = false;
                            this.activity.idle = false;
                            // dy above 0 means the finger moved down, which seeks forward by |dy|
                            // * 100 ms.
                            if (dy > 0.0F) {
                                this.activity.seekForward(absDy);
                            } else if (dy < 0.0F) {
                                this.activity.seekBackward(absDy);
                            }
                        }
                    } else if (this.activity.volumeMode) {
                        if (VideoPlayActivity1.topBar.getVisibility() == View.VISIBLE || VideoPlayActivity1.bottomBar.getVisibility() == View.VISIBLE) {
                            VideoPlayActivity1.updateControls();
                            VideoPlayActivity1.topBar.setVisibility(View.INVISIBLE);
                            VideoPlayActivity1.bottomBar.setVisibility(View.INVISIBLE);
                        }

                        this.activity.gestureOverlay.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessText.setVisibility(View.GONE);
                        VideoPlayActivity1.seekLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.seekText.setVisibility(View.GONE);
                        VideoPlayActivity1.volumeLayout.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.volumeText.setVisibility(View.VISIBLE);
                        this.activity.brightnessMode = false;
                        this.activity.seekMode = false;
                        this.activity.volumeMode = true;
                        this.activity.idle = false;
                        // The player is muted for the whole volume swipe and unmuted on ACTION_UP.
                        VideoPlayActivity1.mediaPlayer.setVolume(0.0F, 0.0F);
                        // A rightward move raises the stream volume one step; a leftward move
                        // lowers it one step.
                        if (dx > 0.0F) {
                            VideoPlayActivity1.increaseVolume(absDx);
                        } else if (dx < 0.0F) {
                            VideoPlayActivity1.decreaseVolume(absDx);
                        }
                    }

                    // Updated only after a recognised move, so the next delta starts from here.
                    this.activity.lastX = x;
                    this.activity.lastY = y;
                // MOVE falls through into this empty default, which changes nothing.
                default:
            }

            return true;
        }
    }

    static final class WriteSettingsClickListener implements DialogInterface.OnClickListener {
        final VideoPlayActivity1 activity;

        WriteSettingsClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            // Opens the system screen where the user can allow this package to write settings.
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + this.activity.getPackageName()));
            intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
            this.activity.startActivity(intent);
        }
    }

    static final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
        final VideoPlayActivity1 activity;

        PresetSelectedListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Spinner position n selects preset n for positions 0 to 9. Any other position selects
            // no preset but still re-reads the bands.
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
                // Reading the levels back after the preset keeps the bars in step with what the
                // equalizer now applies.
                this.activity.bandLevels[band] = this.activity.equalizer.getBandLevel((short)band);
            }

            // The +1500 undoes the -1500 in onProgressChanged; for example, a level of -300 mB
            // puts the bar at 1200.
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

    static final class SleepCountdownRunnable implements Runnable {
        final VideoPlayActivity1 activity;

        SleepCountdownRunnable(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        public final void run() {
            // Sends an empty message to updateHandler, whose handleMessage pauses playback.
            this.activity.updateHandler.sendMessage(this.activity.updateHandler.obtainMessage());
        }
    }

    static final class InfoClickListener implements View.OnClickListener {
        final VideoPlayActivity1 activity;

        InfoClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        /**
         * Shows the current item's date, size, resolution, path and name in a dialog that only its
         * OK button closes.
         */
        public final void onClick(View view) {
            Dialog dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.info_dialog);
            ((TextView)dialog.findViewById(R.id.txt_date)).setText(this.activity.videos.get(this.activity.currentIndex).date);
            ((TextView)dialog.findViewById(R.id.txt_size)).setText(VideoListActivity11.formatFileSize(Long.parseLong(this.activity.videos.get(this.activity.currentIndex).size)));
            ((TextView)dialog.findViewById(R.id.txt_resolution)).setText(this.activity.videos.get(this.activity.currentIndex).resolution);
            ((TextView)dialog.findViewById(R.id.txt_location)).setText(this.activity.videos.get(this.activity.currentIndex).path);
            ((TextView)dialog.findViewById(R.id.txt_title)).setText(this.activity.videos.get(this.activity.currentIndex).name);
            dialog.findViewById(R.id.txt_ok).setOnClickListener(new InfoOkClickListener(this, dialog));
            dialog.show();
        }
    }

    static final class InfoOkClickListener implements View.OnClickListener {
        final Dialog dialog;
        final InfoClickListener outer;

        InfoOkClickListener(InfoClickListener outer, Dialog dialog) {
            this.outer = outer;
            this.dialog = dialog;
        }

        /**
         * Closes the info dialog.
         */
        public final void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    static final class RewindClickListener implements View.OnClickListener {
        final VideoPlayActivity1 activity;

        RewindClickListener(VideoPlayActivity1 activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            // Steps 5 s back without going below 0. For example, 3000 seeks to 0 and 12000 seeks
            // to 7000.
            if (VideoPlayActivity1.mediaPlayer.getCurrentPosition() <= 5000) {
                VideoPlayActivity1.mediaPlayer.seekTo(0);
            } else  {
                VideoPlayActivity1.mediaPlayer.seekTo(VideoPlayActivity1.mediaPlayer.getCurrentPosition() - 5000);
            }

            VideoPlayActivity1.timeText.setText(TimeFormat.format(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
        }
    }
}
