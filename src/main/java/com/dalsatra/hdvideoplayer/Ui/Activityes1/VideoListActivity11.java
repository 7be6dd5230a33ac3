/*
 * Shows one folder's videos in a two-column grid and lets the user sort them, choose which fields
 * the cards show, view one video's details, share videos and delete them singly or as a
 * multi-selection. The list arrives through intent extras and is stored in the static videoList.
 * The adapter, the listeners and the GroupRegistry entry for this group all read or replace that
 * shared list. Selection state lives in the adapter's selectedItems, and updateSelectionView, the
 * select-all listener and onBackPressed use it to switch the bottom toolbar and title between
 * selection mode and folder view. Sort and field choices go to preferences before the list is
 * re-sorted or the adapter refreshed, and a result with request code 10 triggers an interstitial
 * ad.
 */
package com.dalsatra.hdvideoplayer.Ui.Activityes1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatra.hdvideoplayer.AppController1;
import com.dalsatra.hdvideoplayer.Extra1.GroupRegistry;
import com.dalsatra.hdvideoplayer.Extra1.PrefsUtils;
import com.dalsatra.hdvideoplayer.Extra1.SettingsStore;
import com.dalsatra.hdvideoplayer.R;
import com.dalsatra.hdvideoplayer.Services1.SortComparators;
import com.dalsatra.hdvideoplayer.widgets1.ClearableAutoCompleteTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import model.VideoItem;
import adapters.VideoAdapter;
import base.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class VideoListActivity11 extends BaseActivity implements VideoAdapter.AdapterCallback {
    Context context;
    Dialog infoDialog;
    ImageView shareButton;
    private Toolbar toolbar;
    public TextView titleText;
    public TextView locationText;
    private RecyclerView recyclerView;
    private ProgressBar loader;
    private LinearLayout noMediaLayout;
    LinearLayout lastPlayLayout;
    RelativeLayout adProgressLayout;
    /**
     * Static, so the list outlives this activity instance and can be read through
     * VideoListActivity11.videoList. onCreate replaces it with the list from the intent extras,
     * and both delete paths modify it in place.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    public static int currentGroup = 1;
    public VideoAdapter adapter;
    RelativeLayout bottomToolbar;
    ImageView selectAllButton;
    ImageView deleteButton;
    File deletedFile;
    public int pageIndex;
    public int selectedPosition;
    /**
     * Each flag records whether its field was checked in the Fields dialog. onOptionsItemSelected
     * clears all six before opening the dialog, and SaveSettingsTask sets them while it writes the
     * matching preferences.
     */
    boolean showSize;
    boolean showLocation;
    boolean showResolution;
    boolean showExtension;
    boolean showLength;
    boolean showThumbnail;
    public ClearableAutoCompleteTextView searchBox;
    public ImageView searchIcon;
    public Bundle savedArgs;
    InterstitialAd interstitialAd;
    String bucketId = "";
    /**
     * Group index kept as a string. It is parsed with Integer.valueOf for the adapter and with
     * Integer.parseInt to pick the GroupRegistry entry, so it must hold digits. "0" stays in place
     * when the intent carries no extras.
     */
    String groupPosition = "0";
    Boolean hasLastPlayed = false;
    SettingsStore settingsStore;

    ArrayList<VideoItem> filteredItems = new ArrayList<>();

    public VideoListActivity11() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_list);
        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));
        searchIcon = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        searchIcon.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        adProgressLayout = (RelativeLayout) findViewById(R.id.ll_Ad_Progress);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        locationText = (TextView) findViewById(R.id.location);
        lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
        loader = (ProgressBar) findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        recyclerView = (RecyclerView) findViewById(R.id.Image_recyclerview2);
        recyclerView.setVisibility(View.GONE);
        bottomToolbar = (RelativeLayout) findViewById(R.id.toolbar_bottom);
        bottomToolbar.setVisibility(View.GONE);

        selectAllButton = (ImageView) findViewById(R.id.menu_allselect);
        deleteButton = (ImageView) findViewById(R.id.menu_delete);
        shareButton = (ImageView) findViewById(R.id.menu_share);

        settingsStore = new SettingsStore(getApplicationContext());
        // Read once at creation from the settings store. This screen does not use the value
        // afterwards.
        hasLastPlayed = settingsStore.getLastPlayed();

        // Any exception while reading extras is swallowed. In that case the static list keeps
        // whatever it held before and the group stays "0".
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                videoList = (ArrayList<VideoItem>) bundle.getSerializable("FilesList");
                groupPosition = bundle.getString("group_pos");
                bucketId = bundle.getString("bucket_id");
            }
        } catch (Exception e) {}

        Log.e("TAG", "lin_video_cutter: " + videoList.size() + " ?? " + groupPosition);



        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives this activity as its item-menu callback, along with the shared list
        // and the numeric group index.
        adapter = new VideoAdapter(this, context, VideoListActivity11.this, videoList, Integer.valueOf(groupPosition));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        // Needs at least one video in the list. The label is the parent directory of the first
        // video, so "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
        locationText.setText(new File(videoList.get(0).path).getParent().toString());
        // The location preference holds 4 only when field index 4 was checked in the Fields
        // dialog. Otherwise SaveSettingsTask writes 50, and the label is hidden.
        if (PrefsUtils.getLocation(context, "location") == 4) {
            locationText.setVisibility(View.VISIBLE);
        } else {
            locationText.setVisibility(View.GONE);
        }

        lastPlayLayout.setOnClickListener(new PlayClickListener());

        selectAllButton.setOnClickListener(new SelectAllClickListener());

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity11.this);
                builder.setTitle("Confirm Delete...");
                builder.setMessage("Are you sure you want delete this?");
                builder.setIcon(R.drawable.delete);
                builder.setPositiveButton("YES", new ConfirmDeleteListener());
                builder.setNegativeButton("NO", new CancelDeleteListener());
                builder.show();
            }

            final class CancelDeleteListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }

            // Deletes every selected video from the media store and from the list, stores the
            // result in the group registry, then either resets the selection or closes the screen
            // once nothing is left.
            final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    SparseBooleanArray checkedItems = adapter.selectedItems;
                    int[] positions = new int[checkedItems.size()];
                    StringBuilder selIndices = new StringBuilder();
                    ArrayList<VideoItem> selType = new ArrayList<>();

                    // Walks the adapter's sparse selection and records each checked list position.
                    // It also fills a key string and a list of selected items that are only used
                    // for logging.
                    for (int i = 0; i < checkedItems.size(); i++) {
                        if (checkedItems.valueAt(i) == true) {
                            positions[i] = checkedItems.keyAt(i);
                            selIndices = selIndices.append(checkedItems.keyAt(i)).append(":");
                            selType.add(VideoListActivity11.videoList.get(positions[i]));
                            Log.e("selecteditem", String.valueOf(VideoListActivity11.videoList.get(positions[i]).path));
                        }
                    }
                    // Takes a snapshot so the selected positions keep pointing at the original
                    // items while entries are removed from the live list.
                    ArrayList<VideoItem> copy = new ArrayList<>();
                    copy.addAll(VideoListActivity11.videoList);

                    for (int position = 0; position < positions.length; position++) {
                        VideoItem itemToBeDeleted = copy.get(positions[position]);
                        try {
                            File f = new File(copy.get(positions[position]).path);
                            // Only existing regular files get a media store delete. The list entry
                            // is removed in either case, unless that delete throws.
                            if (f.exists() && f.isFile()) {
                                String path = copy.get(positions[position]).path;
                                File file = new File(path);

                                // The resolver comes from the application-wide context held by
                                // AppController1 rather than from this activity.
                                ContentResolver contentResolver = AppController1.getInstance()
                                        .getApplicationContext().getContentResolver();
                                String filePath = "";
                                // The canonical form resolves symbolic links and "." or ".."
                                // segments to match a stored DATA path. If resolving throws, the
                                // absolute path is used instead.
                                try {
                                    filePath = file.getCanonicalPath();
                                } catch (Exception e) {
                                    filePath = file.getAbsolutePath();
                                }

                                // The "external" Files URI covers every media type, so one query
                                // matches a video row whatever its collection.
                                Uri uri_ext = MediaStore.Files.getContentUri("external");

                                // Remove the media store entry, retrying with the absolute path if the canonical one matched nothing
                                int result = contentResolver.delete(uri_ext,
                                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{filePath});

                                // The second delete runs only when the absolute path actually
                                // differs, so the same query is never sent twice.
                                if (result == 0) {
                                    final String absolutePath = file.getAbsolutePath();
                                    if (!absolutePath.equals(filePath)) {
                                        contentResolver.delete(uri_ext,
                                                MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure for one item skips its removal, so that entry stays in the
                            // list while the rest of the selection is still processed.
                            continue;
                        }
                        // Removal is by object, taken from the snapshot, so items removed earlier
                        // cannot shift the target the way removal by index would.
                        VideoListActivity11.videoList.remove(itemToBeDeleted);
                    }
                    // Writes the trimmed list back to this folder's group so other screens reading
                    // GroupRegistry see the deletion.
                    GroupRegistry.groups.get(Integer.parseInt(groupPosition)).videos = VideoListActivity11.videoList;
                    adapter.notifyDataSetChanged();
                    bottomToolbar.setVisibility(View.GONE);
                    // An emptied folder closes the screen, because the title and location label
                    // read the first item. Otherwise the selection is cleared.
                    if (VideoListActivity11.videoList.size() > 0) {
                        adapter.clearSelection();
                    } else {
                        finish();
                    }
                }
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one file URI per selected position and hands all of them to a system
                // chooser as a multi-item send.
                SparseBooleanArray checkedItems = adapter.selectedItems;
                int[] positions = new int[checkedItems.size()];
                StringBuilder selIndices = new StringBuilder();

                ArrayList<VideoItem> selType = new ArrayList<>();

                for (int i = 0; i < checkedItems.size(); i++) {
                    if (checkedItems.valueAt(i) == true) {
                        positions[i] = checkedItems.keyAt(i);
                        selIndices = selIndices.append(checkedItems.keyAt(i)).append(":");
                        selType.add(VideoListActivity11.videoList.get(i));
                    }
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                ArrayList<Uri> videoUris = new ArrayList<Uri>();

                for (int position = 0; position < positions.length; position++) {
                    String path = VideoListActivity11.videoList.get(positions[position]).path;
                    Log.e("path", path);
                    Uri uri = Uri.fromFile(new File(path));
                    videoUris.add(uri);


                    Log.e("usi path", String.valueOf(uri));
                    // Set inside the loop with the growing URI list, so after the last pass the
                    // extra holds every selected video.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris);
                }
                startActivity(Intent.createChooser(shareIntent, "share Video!"));
                // Clearing first lets updateSelectionView hide the bottom toolbar and restore the
                // folder name in the title.
                adapter.clearSelection();
                updateSelectionView();
            }
        });
        // With nothing selected yet, this hides the bottom toolbar and shows the folder name of
        // the first video.
        updateSelectionView();
        Log.e("TAG", "run: " + new Random().nextInt(3));
    }

    @Override
    public final void onItemMenuClick(final int position, View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.delt) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity11.this);
                    builder.setTitle("Confirm Delete...");
                    builder.setMessage("Are you sure you want delete this?");
                    builder.setIcon(R.drawable.delete);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike the batch delete, this removes the file itself from disk with
                            // File.delete and touches no media store row.
                            deletedFile = new File(videoList.get(position).path);
                            if (deletedFile.exists()) {
                                deletedFile.delete();
                            }
                            videoList.remove(selectedPosition);
                            adapter.notifyDataSetChanged();
                            // An empty list only shows a toast here; the screen stays open.
                            if (videoList.size() == 0) {
                                Toast.makeText(VideoListActivity11.this, "No Video Found..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                    return true;
                } else if (itemId == R.id.info) {
                    // Not cancelable, so only the OK text closes the details dialog.
                    infoDialog = new Dialog(VideoListActivity11.this);
                    infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    infoDialog.setCancelable(false);
                    infoDialog.setContentView(R.layout.info_dialog);
                    ((TextView) infoDialog.findViewById(R.id.txt_date)).setText(videoList.get(position).date);
                    ((TextView) infoDialog.findViewById(R.id.txt_size))
                            .setText(formatFileSize(Long.parseLong(videoList.get(position).size)));
                    ((TextView) infoDialog.findViewById(R.id.txt_resolution)).setText(videoList.get(position).resolution);
                    ((TextView) infoDialog.findViewById(R.id.txt_location)).setText(videoList.get(position).path);
                    ((TextView) infoDialog.findViewById(R.id.txt_title)).setText(videoList.get(position).name);
                    infoDialog.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoDialog.dismiss();
                        }
                    });
                    infoDialog.show();
                    return true;
                } else if (itemId == R.id.share) {
                    // Single-item share reuses the multiple-send action with a one-element URI
                    // list.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("video/*");
                    ArrayList<Uri> videoUris = new ArrayList<Uri>();
                    String path = videoList.get(position).path;
                    Log.e("path", path);
                    Uri uri = Uri.fromFile(new File(path));
                    videoUris.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris);
                    startActivity(Intent.createChooser(shareIntent, "share Video!"));
                    adapter.clearSelection();
                    return true;
                }
                // Unhandled menu ids return false so the event can continue to other handlers.
                return false;
            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.more_dialog, popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the same items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_filie_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.sort_by) {
            // The dialog preselects the stored sort index, and SortSelectCallback applies a choice
            // as soon as it is tapped.
            MaterialDialog.Builder sortBuilder = new MaterialDialog.Builder(this)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(PrefsUtils.getSelectedIndex(context, "selected_index"), new SortSelectCallback());
            sortBuilder.show();
        } else if (id == R.id.fields) {
            showThumbnail = false;
            showLength = false;
            showExtension = false;
            showResolution = false;
            showLocation = false;
            showSize = false;
            // Parses the stored indices for preselection. For example, "0:2:5:" splits to
            // ["0","2","5"] because split drops trailing empty strings.
            String[] checksSelIndices = PrefsUtils.getString(getApplicationContext(), "multiselected_index").split(":");
            Integer[] indexes = new Integer[checksSelIndices.length];
            for (int i = 0; i < checksSelIndices.length; i++) {
                if (checksSelIndices[i] != null) {
                    indexes[i] = Integer.parseInt(checksSelIndices[i]);
                }
            }
            // alwaysCallMultiChoiceCallback makes MultiSelectCallback save the checked set on
            // every toggle. By the time Ok runs ConfirmSettingsCallback, the stored string already
            // reflects the dialog.
            MaterialDialog.Builder checkBuilder = new MaterialDialog.Builder(this)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(indexes, new MultiSelectCallback())
                    .onPositive(new ConfirmSettingsCallback())
                    .cancelListener(new MultiDismissCancelListener()).alwaysCallMultiChoiceCallback().positiveText("Ok").negativeText("Cancle");
            checkBuilder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grid whenever the screen returns, picking up any change made to the shared
        // static list while another screen was in front.
        adapter.notifyDataSetChanged();
        Log.i("jj", "onActivityResult: onresume " + adapter.getItemCount());
    }

    public final void updateSelectionView() {
        // The bottom toolbar shows whenever any entry exists in selectedItems.
        bottomToolbar.setVisibility(adapter.selectedItems.size() > 0 ? View.VISIBLE : View.GONE);
        lastPlayLayout.setVisibility(View.GONE);
        // The title shows "N selected" in selection mode and otherwise the first video's folder
        // name, so it needs a non-empty list.
        titleText.setText(bottomToolbar.getVisibility() == View.VISIBLE ? String.valueOf(adapter.selectedItems.size()) + " selected" : videoList.get(0).folderName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK loads an ad. The player launches from
        // PlayClickListener use code 200, so returning from them does not reach this branch.
        if (resultCode == RESULT_OK && requestCode == 10) {
            adProgressLayout = (RelativeLayout) findViewById(R.id.ll_Ad_Progress);
            adProgressLayout.setVisibility(View.VISIBLE);
            // Hides the progress overlay after 5 seconds even if the ad never loads or fails.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adProgressLayout.setVisibility(View.GONE);
                }
            }, 5000);
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                    // On a load error the overlay is hidden 2 seconds later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adProgressLayout.setVisibility(View.GONE);
                        }
                    }, 2000);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shows the ad only when the field still holds a loaded instance; otherwise
                    // the callback does nothing.
                    if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                        return;
                    } else {
                        adProgressLayout.setVisibility(View.GONE);
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        }
    }

    /**
     * Starts the player at position 0 with this group and type "lastplay" under request code 200.
     * Both branches build the same intent; the last-played comparison changes only which log line
     * is written.
     */
    private class PlayClickListener implements View.OnClickListener {
        private PlayClickListener() {
        }

        public void onClick(View v) {
            Log.e("TAG", "onBindViewHolder: " + VideoListActivity11.videoList.size());
            if (VideoListActivity11.videoList.size() > 0) {

                if (PrefsUtils.getLastPlayedName(context, VideoListActivity11.videoList.get(0).folderName).equals(VideoListActivity11.videoList.get(0).name)) {
                    Intent intent1 = new Intent(context, VideoPlayActivity1.class);
                    intent1.putExtra("position", 0);
                    intent1.putExtra("group", groupPosition);
                    intent1.putExtra("type", "lastplay");
                    startActivityForResult(intent1, 200);
                    return;
                }

                Log.e("TAG", "onClick:------ 0000000000");
                Intent intent = new Intent(context, VideoPlayActivity1.class);
                intent.putExtra("position", 0);
                intent.putExtra("group", groupPosition);
                intent.putExtra("type", "lastplay");
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Ok starts the background preference save, then closes the Fields dialog.
     */
    private class ConfirmSettingsCallback implements MaterialDialog.SingleButtonCallback {
        private ConfirmSettingsCallback() {
        }

        public void onClick(MaterialDialog dialog, DialogAction action) {
            new SaveSettingsTask().execute();
            dialog.dismiss();
        }
    }

    private class SortSelectCallback implements MaterialDialog.ListCallbackSingleChoice {
        private SortSelectCallback() {
        }

        /**
         * commit writes synchronously, so the value is already stored when it is read back through
         * PrefsUtils below.
         */
        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            Log.e("Utils1", "Saving:selected_index:" + which);
            SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
            editor.putInt("selected_index", which);
            editor.commit();
            Comparator comparator;
            // Indices 0 to 6 pick a comparator, so choosing 3 sorts oldest first. Any other index
            // only rebinds the adapter without sorting.
            if (PrefsUtils.getSelectedIndex(context, "selected_index") == 0) {
                comparator = SortComparators.nameAscending;
            } else if (PrefsUtils.getSelectedIndex(context, "selected_index") == 1) {
                comparator = SortComparators.nameDescending;
            } else if (PrefsUtils.getSelectedIndex(context, "selected_index") == 2) {
                comparator = SortComparators.newestFirst;
            } else if (PrefsUtils.getSelectedIndex(context, "selected_index") == 3) {
                comparator = SortComparators.oldestFirst;
            } else if (PrefsUtils.getSelectedIndex(context, "selected_index") == 4) {
                comparator = SortComparators.largestFirst;
            } else if (PrefsUtils.getSelectedIndex(context, "selected_index") == 5) {
                comparator = SortComparators.smallestFirst;
            } else if (PrefsUtils.getSelectedIndex(context, "selected_index") == 6) {
                comparator = SortComparators.longestFirst;
            } else {
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }
            // Sorts the shared static list in place with a raw Comparator. Setting the adapter
            // again rebinds every visible card.
            Collections.sort(videoList, comparator);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            return true;
        }
    }

    private class MultiSelectCallback implements MaterialDialog.ListCallbackMultiChoice {
        private MultiSelectCallback() {
        }

        /**
         * Appends each checked index followed by a colon and saves after each append, so the last
         * write holds them all. For example, [0, 3] stores "0:3:". An empty selection stores
         * "0:1:5" instead.
         */
        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
            StringBuilder saveIndices = new StringBuilder();
            if (which.length > 0) {
                for (Integer i : which) {
                    saveIndices.append(i);
                    saveIndices.append(":");
                    PrefsUtils.saveString(getApplicationContext(), "multiselected_index", saveIndices.toString());
                }
            } else {
                PrefsUtils.saveString(getApplicationContext(), "multiselected_index", "0:1:5");
            }
            return true;
        }
    }

    private class MultiDismissCancelListener implements DialogInterface.OnCancelListener {
        private MultiDismissCancelListener() {
        }

        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Toggles select-all: if the selection count equals the list size the selection is cleared,
     * otherwise every item of type 1 is selected.
     */
    private class SelectAllClickListener implements View.OnClickListener {

        public void onClick(View v) {
            boolean allSelected = false;
            if (adapter.selectedItems.size() == videoList.size()) {
                allSelected = true;
            }
            if (allSelected) {
                adapter.clearSelection();
            } else {
                for (int i = 0; i < videoList.size(); i++) {
                    // Only items whose type is 1 are selected; items of other types keep their
                    // current state.
                    if (VideoListActivity11.videoList.get(i).type == 1) {
                        adapter.setSelected(i, true);
                    }
                    boolean isSelected = true;

                    // Recomputed after each item, so the bottom toolbar appears and the "N
                    // selected" title updates as soon as the first item is selected.
                    if (adapter.selectedItems.size() <= 0) {
                        isSelected = false;
                    }
                    if (isSelected && bottomToolbar.getVisibility() == View.GONE) {
                        bottomToolbar.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                    } else if (!isSelected && bottomToolbar.getVisibility() == View.VISIBLE) {
                        bottomToolbar.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                    }
                    if (bottomToolbar.getVisibility() == View.VISIBLE) {
                        titleText.setText(String.valueOf(adapter.selectedItems.size()) + " selected");
                    }
                }
            }
        }
    }

    /**
     * Converts a byte count to a one-decimal string. It divides by 1024 up to four times and picks
     * the largest unit whose value is above 1. For example, 1536 gives k = 1.5 and "1.5 KB".
     * Exactly 1024 gives k = 1.0, which is not above 1, so the result is "1024.0 B", and 0 gives
     * "0.0 B".
     */
    public static String formatFileSize(long size) {
        String hrSize = "";
        double b = size;
        double k = b / 1024.0;
        double m = (k / 1024.0);
        double g = (m / 1024.0);
        double t = (g / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");

        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" B");
        }
        return hrSize;
    }

    @Override
    public void onBackPressed() {

        // In selection mode, back clears the selection instead of leaving the screen. With an
        // empty list, the press does nothing.
        if (adapter.selectionMode) {
            if(videoList.size() > 0) {
                adapter.clearSelection();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns the index string saved by MultiSelectCallback into per-field preferences in the
     * background. Afterwards it refreshes the location label and the grid on the main thread.
     */
    public final class SaveSettingsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each stored index 0 to 5 sets its show flag and saves the index itself under that
            // field's key. For example, "0:4:" saves 0 for thumbnail and 4 for location.
            String selIndices = PrefsUtils.getString(context, "multiselected_index");
            String[] selIndicesArr = selIndices.split(":");
            Integer[] checkedIndices = new Integer[selIndicesArr.length];
            for (int i = 0; i < selIndicesArr.length; i++) {
                if (selIndicesArr[i] != null) {
                    checkedIndices[i] = Integer.parseInt(selIndicesArr[i]);
                    if (checkedIndices[i].intValue() == 0) {
                        PrefsUtils.saveThumbnail(context, "thumbnail", checkedIndices[i].intValue());
                        showThumbnail = true;
                    } else if (checkedIndices[i].intValue() == 1) {
                        showLength = true;
                        PrefsUtils.saveLength(context, "length", checkedIndices[i].intValue());
                    } else if (checkedIndices[i].intValue() == 2) {
                        showExtension = true;
                        PrefsUtils.saveFileExtension(context, "file_extention", checkedIndices[i].intValue());
                    } else if (checkedIndices[i].intValue() == 3) {
                        showResolution = true;
                        PrefsUtils.saveResolution(context, "resolution", checkedIndices[i].intValue());
                    } else if (checkedIndices[i].intValue() == 4) {
                        showLocation = true;
                        PrefsUtils.saveLocation(context, "location", checkedIndices[i].intValue());
                    } else if (checkedIndices[i].intValue() == 5) {
                        showSize = true;
                        PrefsUtils.saveSize(context, "size", checkedIndices[i].intValue());
                    }
                }
            }
            // Each field left unchecked gets a fixed fallback value that differs from its index.
            // This is why the location checks compare against 4: a checked field stores 4, an
            // unchecked one stores 50.
            if (!showThumbnail) {
                PrefsUtils.saveThumbnail(context, "thumbnail", 10);
            }
            if (!showLength) {
                PrefsUtils.saveLength(context, "length", 20);
            }
            if (!showExtension) {
                PrefsUtils.saveFileExtension(context, "file_extention", 30);
            }
            if (!showResolution) {
                PrefsUtils.saveResolution(context, "resolution", 40);
            }
            if (!showLocation) {
                PrefsUtils.saveLocation(context, "location", 50);
            }
            if (!showSize) {
                PrefsUtils.saveSize(context, "size", 60);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the save, so the label visibility and the adapter read
            // the preferences just written.
            Toast.makeText(getApplicationContext(), "Data Change", Toast.LENGTH_SHORT).show();
            if (PrefsUtils.getLocation(context, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
