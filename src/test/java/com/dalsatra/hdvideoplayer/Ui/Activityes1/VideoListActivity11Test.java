/*
 * Robolectric tests that drive VideoListActivity11 through its views, menus and dialogs. setUp
 * registers a MediaProvider and creates three real video files with one media row each. It also
 * resets the static GroupRegistry to two groups and launches the activity with a copy of the list,
 * group position "1" and bucket id "7". Each test clicks, drains the main looper and then checks
 * several things: the static VideoListActivity11.videoList, the adapter's selection, files on
 * disk, media rows, started intents and saved preferences.
 */
package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatra.hdvideoplayer.Extra1.GroupRegistry;
import com.dalsatra.hdvideoplayer.Extra1.PrefsUtils;
import com.dalsatra.hdvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;

import media.MediaProvider;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivity11Test {
    /**
     * Each video gets its own subfolder of this folder, and JUnit deletes the folder after every
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Keeps the three videos in creation order (0 alpha, 1 Bravo, 2 charlie), so tests can still
     * reach the original paths after the activity reorders or deletes from its own list.
     */
    ArrayList<VideoItem> items = new ArrayList<>();
    VideoListActivity11 activity;

    @Before
    public void setUp() throws Exception {
        // Binds MediaProvider to the "media" authority used by MediaStore URIs, so the inserts in
        // video() and the counts in mediaRows() reach a working provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Dates, sizes and durations are in different orders from the names, and "Bravo" is
        // capitalised, so the sort test can tell the choices apart.
        items.add(video("alpha.mp4", "2024-01-02 10:00", 300, 1000));
        items.add(video("Bravo.mkv", "2024-03-01 10:00", 100, 3000));
        items.add(video("charlie.mp4", "2024-02-01 10:00", 200, 2000));
        // GroupRegistry.groups is static and outlives a single test, so it is emptied first; two
        // groups are added so that index 1 from "group_pos" exists.
        GroupRegistry.groups.clear();
        GroupRegistry.groups.add(new GroupRegistry.Group());
        GroupRegistry.groups.add(new GroupRegistry.Group());
        // A copy of the list goes into the intent, so changes made by the activity never reach
        // items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity11.class)
                .putExtra("FilesList", new ArrayList<>(items)).putExtra("group_pos", "1").putExtra("bucket_id", "7");
        // setup() runs the activity through create, start, resume and visible; idle() then runs
        // whatever those steps posted.
        activity = Robolectric.buildActivity(VideoListActivity11.class, intent).setup().get();
        idle();
    }

    /** A video file of the folder "Movies", with its media row. */
    VideoItem video(String name, String date, int size, long duration) throws Exception {
        VideoItem item = new VideoItem();
        // The file sits inside a directory with its own name, for example alpha.mp4/alpha.mp4, so
        // the parent path checked against the location line is a real folder.
        item.path = new File(folder.newFolder(name), name).getPath();
        new File(item.path).createNewFile();
        item.name = name;
        item.folderName = "Movies";
        item.date = date;
        item.size = String.valueOf(size);
        item.resolution = "640x480";
        item.type = 1;
        item.duration = duration;
        ContentValues values = new ContentValues();
        values.put("_data", item.path);
        // One media row per file, keyed by _data, lets the delete tests count how many rows the
        // activity removed.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return item;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the RecyclerView has laid out and bound its holders; for a position that is
     * not laid out, findViewHolderForAdapterPosition returns null and the chained call throws.
     */
    View cell(int position) {
        idle();
        return ((RecyclerView) activity.findViewById(R.id.Image_recyclerview2)).findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the names of the static videoList with spaces, for example "alpha.mp4 Bravo.mkv
     * charlie.mp4", so a single string comparison checks both content and order.
     */
    String names() {
        StringBuilder names = new StringBuilder();
        for (VideoItem item : VideoListActivity11.videoList) {
            names.append(item.name).append(' ');
        }
        return names.toString().trim();
    }

    int mediaRows() {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null).getCount();
    }

    @Test
    public void opensTheFolderGridAndATapPlaysTheVideo() {
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.Image_recyclerview2)).getAdapter().getItemCount());
        assertEquals("Movies", text(R.id.tv_tital));
        assertEquals(View.GONE, activity.findViewById(R.id.location).getVisibility());
        // The location text is already set to the first video's folder while the line is hidden.
        assertEquals(new File(items.get(0).path).getParent(), text(R.id.location));
        assertEquals("Bravo.mkv", ((TextView) cell(1).findViewById(R.id.name)).getText().toString());

        // A tap starts the player for a result, with position 1 and request code 10;
        // returnFromThePlayerShowsTheInterstitial depends on that same request code.
        cell(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoPlayActivity1.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("position", -1));
        assertEquals(10, started.requestCode);
    }

    @Test
    public void locationLineFollowsTheLocationField() {
        // Stores 4 under "location" and rebuilds the activity from the same intent, so onCreate
        // reads the new value.
        PrefsUtils.saveLocation(activity, "location", 4);
        activity = Robolectric.buildActivity(VideoListActivity11.class, activity.getIntent()).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location).getVisibility());
    }

    @Test
    public void backArrowCloses() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectAllSelectsEveryVideoAndAgainClears() {
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals(3, activity.adapter.selectedItems.size());
        assertEquals("3 selected", text(R.id.tv_tital));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_bottom).getVisibility());

        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals(0, activity.adapter.selectedItems.size());
        assertEquals("Movies", text(R.id.tv_tital));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_bottom).getVisibility());
    }

    @Test
    public void deleteSelectedRemovesFilesRowsAndItemsOnlyOnYes() {
        // A long click on cell 0 starts selection mode, and a plain click on cell 2 then adds a
        // second video.
        cell(0).performLongClick();
        cell(2).performClick();
        assertEquals("2 selected", text(R.id.tv_tital));
        activity.findViewById(R.id.menu_delete).performClick();
        // "No" is pressed first: the list must keep all three videos, and the selection stays in
        // place for the second attempt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, VideoListActivity11.videoList.size());

        activity.findViewById(R.id.menu_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After "Yes", alpha and charlie are gone: one media row is left, alpha's file is deleted,
        // Bravo's file remains, and group 1 holds the shortened list.
        assertEquals("Bravo.mkv", names());
        assertEquals(1, mediaRows());
        assertFalse(new File(items.get(0).path).exists());
        assertTrue(new File(items.get(1).path).exists());
        assertEquals(VideoListActivity11.videoList, GroupRegistry.groups.get(1).videos);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.Image_recyclerview2)).getAdapter().getItemCount());
        assertEquals("Movies", text(R.id.tv_tital));
    }

    @Test
    public void deletingEveryVideoEmptiesTheGroupAndCloses() {
        activity.findViewById(R.id.menu_allselect).performClick();
        activity.findViewById(R.id.menu_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, mediaRows());
        assertTrue(GroupRegistry.groups.get(1).videos.isEmpty());
        // Removing the last video is expected to leave group 1 empty and finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSelectedSendsEveryFileInOneChooser() {
        activity.findViewById(R.id.menu_allselect).performClick();
        activity.findViewById(R.id.menu_share).performClick();
        // The started activity is a chooser, and its EXTRA_INTENT holds the actual send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        // The URIs follow the grid order, so index 2 is charlie's file; the share also clears the
        // selection.
        assertEquals(Uri.fromFile(new File(items.get(2).path)), uris.get(2));
        assertEquals(0, activity.adapter.selectedItems.size());
    }

    /**
     * Opens a cell's overflow menu, then calls the popup's listener directly with the chosen item,
     * instead of clicking on the popup's views.
     */
    void cellMenu(int position, int itemId) {
        cell(position).findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void cellMenuDeletesShowsInfoAndShares() {
        cellMenu(1, R.id.info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Bravo.mkv", ((TextView) info.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("2024-03-01 10:00", ((TextView) info.findViewById(R.id.txt_date)).getText().toString());
        // The size string "100" is shown as 100 bytes, formatted "100.0 B".
        assertEquals("100.0 B", ((TextView) info.findViewById(R.id.txt_size)).getText().toString());
        assertEquals("640x480", ((TextView) info.findViewById(R.id.txt_resolution)).getText().toString());
        assertEquals(items.get(1).path, ((TextView) info.findViewById(R.id.txt_location)).getText().toString());

        cellMenu(1, R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(new File(items.get(1).path)), uris.get(0));

        cellMenu(1, R.id.delt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(items.get(1).path).exists());
        // The cell menu deletes only Bravo, and the other two keep their order.
        assertEquals("alpha.mp4 charlie.mp4", names());
    }

    @Test
    public void sortByEachChoiceIsSavedAndReordersTheGrid() {
        // Index 0 is name order ignoring case; a plain case-sensitive compare would put Bravo
        // first. Index 1 is its reverse. With the fixture values, newest date, smallest size and
        // longest duration all give Bravo charlie alpha, so indices 2, 5 and 6 share one expected
        // order and 3 and 4 share its reverse.
        String[] orders = {"alpha.mp4 Bravo.mkv charlie.mp4", "charlie.mp4 Bravo.mkv alpha.mp4", "Bravo.mkv charlie.mp4 alpha.mp4",
                "alpha.mp4 charlie.mp4 Bravo.mkv", "alpha.mp4 charlie.mp4 Bravo.mkv", "Bravo.mkv charlie.mp4 alpha.mp4",
                "Bravo.mkv charlie.mp4 alpha.mp4"};
        for (int which = 0; which < orders.length; which++) {
            shadowOf(activity).clickMenuItem(R.id.sort_by);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Lets the dialog's list lay out before one of its rows is looked up by position.
            idle();
            dialog.getRecyclerView().findViewHolderForAdapterPosition(which).itemView.performClick();
            assertEquals(which, PrefsUtils.getSelectedIndex(activity, "selected_index"));
            assertEquals(orders[which], names());
            // Checking cell 0 as well shows that the adapter was refreshed, not only the static
            // list.
            assertEquals(orders[which].split(" ")[0], ((TextView) cell(0).findViewById(R.id.name)).getText().toString());
        }
    }

    @Test
    public void fieldsAreSavedAndTheGridAndLocationLineFollow() {
        // By default a cell shows its thumbnail and hides its extension.
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.thumbnail).getVisibility());
        assertEquals(View.GONE, cell(0).findViewById(R.id.extension).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.fields);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        idle();
        // Each click toggles one row of the multi-choice list and idles so that the dialog can
        // react before the next click.
        for (int field : new int[]{0, 2, 4}) {
            dialog.getRecyclerView().findViewHolderForAdapterPosition(field).itemView.performClick();
            idle();
        }
        // Makes AsyncTasks run at once on the calling thread, so work started by the positive
        // button has finished before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("1:2:4:5:", PrefsUtils.getString(activity, "multiselected_index"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location).getVisibility());
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.extension).getVisibility());
        // Cell 0 is alpha.mp4, so the extension shown is "mp4".
        assertEquals("mp4", ((TextView) cell(0).findViewById(R.id.extension)).getText().toString());
        assertEquals(View.GONE, cell(0).findViewById(R.id.thumbnail).getVisibility());
    }

    @Test
    public void backInSelectionModeClearsTheSelectionAndStays() {
        cell(1).performLongClick();
        // In selection mode, back leaves selection mode and restores the folder title instead of
        // finishing.
        activity.onBackPressed();
        assertFalse(activity.adapter.selectionMode);
        assertEquals("Movies", text(R.id.tv_tital));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lastPlayOpensThePlayerAtTheFirstVideo() {
        // With no last-played name saved, the player opens at position 0 with type "lastplay".
        activity.findViewById(R.id.lin_last_play).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity1.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("position", -1));
        assertEquals("lastplay", started.getStringExtra("type"));

        PrefsUtils.saveLastPlayedName(context, "Movies", VideoListActivity11.videoList.get(0).name);
        activity.findViewById(R.id.lin_last_play).performClick();
        // Saving the first video's name still gives position 0, and the assertNull check shows
        // that the click started only one activity.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void returnFromThePlayerShowsTheInterstitial() {
        // Calling the handler directly with RESULT_CANCELED leaves the ad progress hidden.
        activity.onActivityResult(10, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_Ad_Progress).getVisibility());

        cell(0).performClick();
        // A real round trip with RESULT_OK shows the progress; after idling, the interstitial has
        // loaded and the progress is hidden again.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_Ad_Progress).getVisibility());
        idle();
        assertTrue(activity.interstitialAd.isAdLoaded());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_Ad_Progress).getVisibility());
    }

    @Test
    public void formatFileSizeStepsThroughTheUnits() {
        // Exactly 1024 stays in bytes. 1536 = 1.5 × 1024. 5242880 = 5 × 1024². 3L << 30 = 3 × 2³⁰
        // = 3221225472, which needs a long because it is above the int maximum.
        assertEquals("1024.0 B", VideoListActivity11.formatFileSize(1024));
        assertEquals("1.5 KB", VideoListActivity11.formatFileSize(1536));
        assertEquals("5.0 MB", VideoListActivity11.formatFileSize(5242880));
        assertEquals("3.0 GB", VideoListActivity11.formatFileSize(3L << 30));
    }
}
