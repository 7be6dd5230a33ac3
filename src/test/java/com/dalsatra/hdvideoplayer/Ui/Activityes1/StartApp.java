/*
 * Chains the two screens as a device would: the launcher's list holds the folder entries, a
 * simulated tap on position 0 records the started intent, and that intent builds the grid
 * activity. Every row gets the same bucket id, the hash of the folder path, so all files form one
 * folder entry.
 */
package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalsatra.hdvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import media.MediaProvider;

/**
 * The README's start command (mvn -q test -Dtest=StartApp -Dvideos=DIR): does the device's part,
 * a media row for each file of the folder DIR (default: three small files it writes) and the read
 * permission, then starts the launcher as Android does, prints its folders, opens the first one and
 * prints its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Made absolute so the rows' paths and the bucket hash don't depend on how DIR was written
        // relative to the working directory.
        File folder = System.getProperty("videos") == null ? sampleFolder() : new File(System.getProperty("videos")).getAbsoluteFile();
        // Only plain files become rows; subfolders are skipped.
        for (File file : folder.listFiles(File::isFile)) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("_display_name", file.getName());
            values.put("bucket_id", String.valueOf(folder.getPath().hashCode()));
            values.put("bucket_display_name", folder.getName());
            values.put("_size", file.length());
            // File times are in milliseconds and the row expects seconds, so 1700000000123 becomes
            // 1700000000.
            values.put("date_modified", file.lastModified() / 1000);
            application.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // The launcher is found through the manifest's MAIN/LAUNCHER filter rather than by naming
        // a class; the cast below expects it to be the folder screen.
        String launcherName = application.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        FolderListActivity1 launcher = (FolderListActivity1) Robolectric.buildActivity(Class.forName(launcherName).asSubclass(Activity.class), main).setup().get();
        for (int i = 0; i < launcher.listView.getCount(); i++) {
            System.out.println("Folder: " + launcher.listView.getItemAtPosition(i));
        }
        // With no folders there is nothing to tap, so the empty-list text is printed and the run
        // ends.
        if (launcher.listView.getCount() == 0) {
            System.out.println(((TextView) launcher.listView.getEmptyView()).getText());
            return;
        }
        shadowOf(launcher.listView).performItemClick(0);
        VideoListActivity11 grid = Robolectric.buildActivity(VideoListActivity11.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Runs any work posted to the main thread before the grid's cells are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Grid: " + ((TextView) grid.findViewById(R.id.tv_tital)).getText());
        RecyclerView cells = (RecyclerView) grid.findViewById(R.id.Image_recyclerview2);
        // getChildCount counts only the laid-out children, so a folder with more videos than fit
        // on screen prints just the visible ones.
        for (int i = 0; i < cells.getChildCount(); i++) {
            System.out.println("  " + ((TextView) cells.getChildAt(i).findViewById(R.id.name)).getText());
        }
    }

    static File sampleFolder() throws IOException {
        // The files go into a "Movies" subfolder of a temporary directory, so the folder entry is
        // named "Movies".
        File folder = Files.createTempDirectory("videos").resolve("Movies").toFile();
        folder.mkdirs();
        for (String name : new String[]{"clip1.mp4", "clip2.mp4", "clip3.mkv"}) {
            // Each file is 1024 bytes, so each row's _size is 1024.
            Files.write(new File(folder, name).toPath(), new byte[1024]);
        }
        return folder;
    }
}
