/*
 * Robolectric tests that fill a test media provider with video rows and check the folder screen
 * built from them. Rows sharing a bucket id become one entry with a count. Tapping an entry starts
 * the grid screen with an intent holding the position, the bucket and the folder's videos. Without
 * the read permission the screen asks for it, and with it but no rows it shows an empty-list
 * message.
 */
package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dalsatra.hdvideoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import media.MediaProvider;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivity1Test {
    Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // MediaStore video URIs use the authority "media", so the resolver's inserts below reach
        // this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Adds one row; the display name is the text after the last slash, so "/sdcard/Movies/a.mp4"
     * gives "a.mp4". Size and modified time are fixed.
     */
    void insert(String path, String bucketId, String folderName) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", folderName);
        values.put("_size", 2048);
        values.put("date_modified", 1700000000);
        application.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void listsTheFoldersAndATapOpensThatFoldersGrid() {
        insert("/sdcard/Movies/a.mp4", "11", "Movies");
        insert("/sdcard/DCIM/c.mp4", "22", "Camera");
        insert("/sdcard/Movies/b.mp4", "11", "Movies");
        // Granted after the inserts but before the activity is built, so its query runs with
        // permission and sees all three rows.
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        FolderListActivity1 activity = Robolectric.buildActivity(FolderListActivity1.class).setup().get();
        // Two rows share bucket "11", giving a count of 2; Camera's single row gives 1.
        assertEquals("Movies (2)", activity.listView.getAdapter().getItem(0));
        assertEquals("Camera (1)", activity.listView.getAdapter().getItem(1));

        shadowOf(activity.listView).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The position and bucket travel as string extras, so the test compares against "0" and
        // "11".
        assertEquals("0", intent.getStringExtra("group_pos"));
        assertEquals("11", intent.getStringExtra("bucket_id"));
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) intent.getSerializableExtra("FilesList");
        assertEquals("b.mp4", videos.get(1).name);
        // Building the grid from the same intent checks that the extras are enough for it: the
        // title is the folder name and both Movies videos become cells.
        VideoListActivity11 grid = Robolectric.buildActivity(VideoListActivity11.class, intent).setup().get();
        assertEquals("Movies", ((TextView) grid.findViewById(R.id.tv_tital)).getText().toString());
        assertEquals(2, grid.adapter.getItemCount());
    }

    @Test
    public void asksForThePermissionAndWithNoVideosSaysSo() {
        // No permission has been granted here, so the activity requests it.
        FolderListActivity1 activity = Robolectric.buildActivity(FolderListActivity1.class).setup().get();
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // A fresh activity is built because the first has already passed setup without permission.
        // The provider is empty, so the empty view shows.
        activity = Robolectric.buildActivity(FolderListActivity1.class).setup().get();
        assertEquals(View.VISIBLE, activity.listView.getEmptyView().getVisibility());
        assertEquals("No videos found", ((TextView) activity.listView.getEmptyView()).getText().toString());
    }
}
