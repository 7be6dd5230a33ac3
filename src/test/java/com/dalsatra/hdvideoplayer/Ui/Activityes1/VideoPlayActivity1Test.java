/*
 * Robolectric tests of VideoPlayActivity1 that replace the platform equalizer with
 * DeviceEqualizer. setUp puts one VideoItem into the static VideoListActivity11.videoList and
 * gives its file 1,200,000 ms of ShadowMediaPlayer media info. start() launches the player at list
 * position 0 and fires the surface callbacks so playback can begin. Tests then press buttons, send
 * touch gestures, answer dialogs and advance the paused main looper's clock. They read the static
 * mediaPlayer and seek bars, preferences, system settings, toasts and started intents.
 */
package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsatra.hdvideoplayer.Extra1.PrefsUtils;
import com.dalsatra.hdvideoplayer.Extra1.SettingsStore;
import com.dalsatra.hdvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayActivity1Test.DeviceEqualizer.class)
public class VideoPlayActivity1Test {
    /** Stands for the device's equalizer: a preset sets known band levels, and levels are kept. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Five bands; the values persist for the life of the Equalizer instance, so what the
         * activity sets can be read back.
         */
        final short[] levels = new short[5];

        @Implementation
        protected void usePreset(short preset) {
            for (int band = 0; band < 5; band++) {
                // A preset sets level preset×100 − band×200 on each band; for preset 3, band 0 is
                // 300 and band 4 is 300 − 800 = −500.
                levels[band] = (short) (preset * 100 - band * 200);
            }
        }

        @Implementation
        protected short getBandLevel(short band) {
            return levels[band];
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels[band] = level;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Context context = RuntimeEnvironment.getApplication();
    String path;
    VideoPlayActivity1 activity;
    /**
     * Kept between touch() calls so that MOVE and UP events carry the DOWN's time and form one
     * gesture.
     */
    long downTime;

    @Before
    public void setUp() throws IOException {
        // The file is empty; what the player reports about it comes from the media info registered
        // below.
        path = folder.newFile("clip.mp4").getPath();
        VideoItem item = new VideoItem();
        item.path = path;
        item.name = "clip.mp4";
        item.folderName = "Movies";
        item.date = "2024-01-02 10:00";
        item.size = "2048";
        item.resolution = "1280x720";
        // A fresh static list for each test, so nothing is left over from an earlier test.
        VideoListActivity11.videoList = new ArrayList<>();
        VideoListActivity11.videoList.add(item);
        // MediaInfo(1200000, 0): a duration of 1,200,000 ms (shown as "20:00") and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1200000, 0));
    }

    /** Opens the player, and creates its surface as the device does. */
    VideoPlayActivity1 start() {
        // Position 0 selects the single video in videoList.
        activity = Robolectric.buildActivity(VideoPlayActivity1.class, new Intent().putExtra("position", 0)).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface_view);
        // Calls surfaceCreated on every registered callback with the activity's holder, so code
        // that waits for a surface runs.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(activity.surfaceHolder);
        }
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void play(long ms) {
        // Moves the paused looper's clock forward by ms and runs every task that falls due,
        // including delayed hides and countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void touch(int action, float x, float y) {
        // A DOWN starts a new gesture time; any other action reuses the last DOWN's time.
        downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
        // Meta state 0: no modifier keys. Dispatching to surface_view sends the event to whatever
        // touch handling the activity attached there.
        activity.findViewById(R.id.surface_view).dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    /** Positions move on while playing, so a check allows the few ms that a click or a frame takes. */
    static void assertPosition(int expected) {
        assertEquals(expected, VideoPlayActivity1.mediaPlayer.getCurrentPosition(), 200);
    }

    /**
     * Ends on a MOVE and leaves the gesture open, so a test can check the overlay text before
     * sending UP.
     */
    void swipe(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
    }

    @Test
    public void playsTheChosenVideoAndShowsItsProgress() throws InterruptedException {
        start();
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertEquals("clip.mp4", text(R.id.title));
        assertEquals("20:00", text(R.id.duration));
        assertEquals("Pause", text(R.id.play));
        play(5000);
        // The seek bar may update on another thread; the loop waits at most 50 × 100 ms = 5 s and
        // idles each time so posted updates run.
        for (int i = 0; i < 50 && VideoPlayActivity1.seekBar.getProgress() < 5000; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(5000, VideoPlayActivity1.seekBar.getProgress(), 200);
        assertEquals(VideoPlayActivity1.seekBar.getProgress(), VideoPlayActivity1.secondarySeekBar.getProgress());
        // 5000 ms is shown as "0:05".
        assertEquals("0:05", text(R.id.time));
    }

    @Test
    public void aSavedPositionOffersResumeStartOverAndCancel() {
        // A stored 20000 ms under "duration0" makes start() show the resume dialog.
        PrefsUtils.saveDuration(context, "duration0", 20000);
        start();
        // "Yes" resumes at 20000 ms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertPosition(20000);
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());

        start();
        // The preference is still set, so a new start() shows the dialog again; "No" starts from
        // 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertPosition(0);
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());

        start();
        // Cancelling the dialog closes the player.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Stands for the device's player on a file that it can't decode: prepare fails. */
    @Implements(MediaPlayer.class)
    public static class BrokenFilePlayer extends ShadowMediaPlayer {
        @Implementation
        protected void prepare() {
            // T is inferred as RuntimeException; generic casts are erased at run time, so the
            // original IOException is thrown unchanged.
            BrokenFilePlayer.<RuntimeException>fail(new IOException("Prepare failed"));
        }

        /** MediaPlayer.prepare() throws IOException, which this shadow's form doesn't declare. */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> void fail(Throwable e) throws T {
            throw (T) e;
        }
    }

    @Test
    @Config(shadows = BrokenFilePlayer.class)
    public void aFileThatCannotBePlayedClosesThePlayer() {
        start();
        // When prepare fails, the user gets a toast and the player finishes.
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playPauseToggles() {
        start();
        click(R.id.play);
        assertFalse(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertEquals("Play", text(R.id.play));
        click(R.id.play);
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertEquals("Pause", text(R.id.play));
    }

    @Test
    public void skipButtonsMoveFiveSecondsWithinTheVideo() {
        start();
        // Pausing first keeps the position from drifting between checks.
        click(R.id.play);
        // Rewinding at 0 stays at 0.
        click(R.id.rewind);
        assertPosition(0);
        click(R.id.forward);
        click(R.id.forward);
        // Two forwards give 0 + 5000 + 5000 = 10000.
        assertPosition(10000);
        click(R.id.rewind);
        assertPosition(5000);
        click(R.id.rewind);
        assertPosition(0);
        VideoPlayActivity1.mediaPlayer.seekTo(1198000);
        idle();
        click(R.id.forward);
        // 1198000 + 5000 would pass the end, so the position stops at the 1,200,000 ms duration.
        assertPosition(1200000);
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        start();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
        // A programmatic setProgress has fromUser false and must not seek.
        seekBar.setProgress(10000);
        idle();
        assertPosition(0);
        // The listener is called with fromUser true, which moves the player to 30000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        idle();
        assertPosition(30000);
    }

    @Test
    public void controlsHideAfterTheDelayAndATapShowsThem() {
        start();
        // After 3000 ms the bars are hidden; a DOWN and UP at the same point counts as a tap and
        // shows them again.
        play(3000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
    }

    @Test
    public void gesturesChangeVolumeSeekAndBrightness() {
        // Brightness starts at 100, so the later swipe has a known base.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        start();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A 100 px move to the right raises the music volume by one step and shows "Volume: n";
        // the UP hides the label.
        swipe(100, 100, 200, 100);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume: " + (volume + 1), text(R.id.volume_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.volume_text).getVisibility());
        touch(MotionEvent.ACTION_UP, 200, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.volume_text).getVisibility());

        // A 50 px downward swipe at three quarters of the screen width, followed by UP, seeks from
        // 0 to 5000 ms.
        float right = activity.screenWidth * 0.75F;
        swipe(right, 100, right, 150);
        touch(MotionEvent.ACTION_UP, right, 150);
        assertPosition(5000);

        // A 50 px upward swipe near the left edge raises brightness from 100 to 110; the window
        // gets 110/255 ≈ 0.431.
        swipe(10, 150, 10, 100);
        assertEquals(110, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(110 / 255.0F, activity.getWindow().getAttributes().screenBrightness, 0.001F);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brightness_text).getVisibility());
    }

    @Test
    public void brightnessAsksForTheWriteSettingsPermissionWhenNotAllowed() {
        start();
        // Denying the WRITE_SETTINGS app op leaves the app without permission to change system
        // settings.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        swipe(10, 100, 10, 150);
        // The window brightness stays unchanged, and the dialog's positive button opens the system
        // screen for granting the permission.
        assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0.001F);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void equalizerPanelPresetsAndBands() {
        start();
        click(R.id.equalizer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.equalizer_layout).getVisibility());
        ((Spinner) activity.findViewById(R.id.presets)).setSelection(3);
        idle();
        assertEquals(300 + 1500, VideoPlayActivity1.bandSeekBar0.getProgress());
        assertEquals(300 - 800 + 1500, VideoPlayActivity1.bandSeekBar4.getProgress());
        // Progress 2000 sets a band level of 2000 − 1500 = 500.
        VideoPlayActivity1.bandSeekBar2.setProgress(2000);
        assertEquals(500, activity.equalizer.getBandLevel((short) 2));
        click(R.id.equalizer);
        assertEquals(View.GONE, activity.findViewById(R.id.equalizer_layout).getVisibility());
    }

    @Test
    public void screenshotIsPreviewedAndSavedOrCancelled() {
        // Replaces the 20-minute info with 3,000,000 ms, so that seeking to 2,400,000 ms stays
        // within the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000000, 0));
        start();
        click(R.id.play);
        VideoPlayActivity1.mediaPlayer.seekTo(2400000);
        idle();
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame is keyed by time in microseconds (ms × 1000), so a lookup at the current
        // position returns this red bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, VideoPlayActivity1.mediaPlayer.getCurrentPosition() * 1000L, frame);
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HD Video Player");

        click(R.id.screenshot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(frame.sameAs(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img_ss)).getDrawable()).getBitmap()));
        // Cancel closes the preview without creating the pictures folder.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(pictures.exists());

        click(R.id.screenshot);
        dialog = ShadowDialog.getLatestDialog();
        // Save closes the preview, writes exactly one file and toasts its folder.
        dialog.findViewById(R.id.txt_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, pictures.list().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to " + pictures.getPath()));
    }

    @Test
    public void infoDialogDescribesTheVideo() {
        start();
        click(R.id.info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("clip.mp4", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // The size string "2048" is shown as 2.0 KB.
        assertEquals("2.0 KB", ((TextView) dialog.findViewById(R.id.txt_size)).getText().toString());
        assertEquals("1280x720", ((TextView) dialog.findViewById(R.id.txt_resolution)).getText().toString());
        assertEquals(path, ((TextView) dialog.findViewById(R.id.txt_location)).getText().toString());
    }

    @Test
    public void sleepCountdownPausesPlayback() {
        start();
        click(R.id.sleep);
        // countdown is in seconds; playback continues until the last second has passed and stops
        // exactly when it runs out.
        play(activity.countdown * 1000L - 1000);
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
        play(1000);
        assertFalse(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertEquals("Play", text(R.id.play));
    }

    @Test
    public void leavingSavesThePositionAndReturnsOk() {
        start();
        // Plays 7 s and pauses, so the position read next is the one that leaving must save.
        play(7000);
        click(R.id.play);
        int position = VideoPlayActivity1.mediaPlayer.getCurrentPosition();
        // Back saves the position under "duration0" and the last played name for "Movies", sets
        // the last-played flag, returns RESULT_OK, finishes and clears the static mediaPlayer.
        click(R.id.back);
        assertEquals(position, PrefsUtils.getDuration(context, "duration0"));
        assertEquals("clip.mp4", PrefsUtils.getLastPlayedName(context, "Movies"));
        assertTrue(new SettingsStore(context).getLastPlayed());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(VideoPlayActivity1.mediaPlayer);
    }
}
