/*
 * Queries the MediaStore for every video and groups the rows into GroupRegistry.groups by bucket
 * id, in the order each bucket first appears. It shows one row per folder with its video count.
 * onCreate only builds the views and asks for permission; onResume clears and reloads the shared
 * registry on each return, so list rows and registry indexes always match. A tap sends that
 * folder's videos, its registry position and its bucket id to VideoListActivity11.
 */
package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatra.hdvideoplayer.Extra1.GroupRegistry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import base.BaseActivity;
import model.VideoItem;

/**
 * The launcher: lists the device's video folders, and a tap opens that folder's grid.
 */
public class FolderListActivity1 extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * loadVideos reads these columns by index 0 to 7, so the order here must not change.
     */
    static final String[] COLUMNS = {"_data", "_display_name", "bucket_id", "bucket_display_name", "_size", "date_modified", "duration", "resolution"};
    /**
     * From API 33, reading videos needs the media-specific permission instead of the storage
     * permission.
     */
    final String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        TextView emptyText = new TextView(this);
        emptyText.setText("No videos found");
        FrameLayout frame = new FrameLayout(this);
        frame.addView(listView);
        frame.addView(emptyText);
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener(this);
        setContentView(frame);
        // When the permission dialog closes, the activity resumes, and onResume loads the videos
        // if access was granted.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    /** Reloads on every return, so that deletions show. */
    @Override
    public void onResume() {
        super.onResume();
        // The registry is cleared first so a reload doesn't add each video twice. Without
        // permission it stays empty and the "No videos found" text shows.
        GroupRegistry.groups.clear();
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
        ArrayList<String> names = new ArrayList<>();
        for (GroupRegistry.Group group : GroupRegistry.groups) {
            names.add(group.folderName + " (" + group.videos.size() + ")");
        }
        // Rows are built in registry order, so the position passed to onItemClick indexes
        // GroupRegistry.groups directly.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void loadVideos() {
        // A null selection and sort order return every video in the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, null);
        if (cursor == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            item.path = cursor.getString(0);
            item.name = cursor.getString(1);
            item.folderName = cursor.getString(3);
            item.size = String.valueOf(cursor.getLong(4));
            // date_modified is in seconds and Date takes milliseconds, hence the factor 1000. The
            // result is formatted in the device's default time zone.
            item.date = format.format(new Date(cursor.getLong(5) * 1000));
            item.duration = cursor.getLong(6);
            item.resolution = cursor.getString(7);
            item.type = 1;
            GroupRegistry.Group group = null;
            // This is a linear search over the folders found so far. Bucket ids are added only
            // when no match exists, so at most one group matches.
            for (GroupRegistry.Group g : GroupRegistry.groups) {
                if (g.bucketId.equals(cursor.getString(2))) {
                    group = g;
                }
            }
            // A new bucket takes its display name from the first video seen in it.
            if (group == null) {
                group = new GroupRegistry.Group();
                group.bucketId = cursor.getString(2);
                group.folderName = item.folderName;
                GroupRegistry.groups.add(group);
            }
            group.videos.add(item);
        }
        // The cursor is closed after the last row.
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupRegistry.Group group = GroupRegistry.groups.get(position);
        Intent intent = new Intent(this, VideoListActivity11.class);
        intent.putExtra("FilesList", group.videos);
        // The position is sent as a string, not an int.
        intent.putExtra("group_pos", String.valueOf(position));
        intent.putExtra("bucket_id", group.bucketId);
        startActivity(intent);
    }
}
