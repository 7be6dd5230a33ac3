/*
 * Shows one folder's VideoItem list as grid cells and turns taps into either playback or selection
 * changes. onBindViewHolder fills each cell and asks showField whether each detail's saved setting
 * is on before showing it. Selection lives in selectedItems and selectionMode, which setSelected
 * and clearSelection keep in step; every click path that changes selection then calls the owning
 * VideoListActivity11's updateSelectionView. Playback opens VideoPlayActivity1 for result with the
 * tapped position and this adapter's group number.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatra.hdvideoplayer.Extra1.PrefsUtils;
import com.dalsatra.hdvideoplayer.R;
import com.dalsatra.hdvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.dalsatra.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import java.util.ArrayList;

import br.TimeFormat;
import model.VideoItem;

/**
 * The grid of one folder's videos. A tap plays the video, or toggles it in selection mode; a long
 * press starts selection mode. A cell shows each detail field only while that field is on.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * Receives menu icon taps with the adapter position and the tapped icon view, after the
     * position has been stored on the activity.
     */
    public interface AdapterCallback {
        void onItemMenuClick(int position, View view);
    }

    /** Holds only the selected positions. */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * True while selectedItems holds at least one position. setSelected and clearSelection keep it
     * that way. While it is true, a tap on a cell toggles that cell instead of playing it.
     */
    public boolean selectionMode;
    private final AdapterCallback callback;
    private final Context context;
    private final VideoListActivity11 activity;
    private final ArrayList<VideoItem> videos;
    /**
     * Passed through unchanged as the "group" extra of the play intent.
     */
    private final int group;

    public VideoAdapter(AdapterCallback callback, Context context, VideoListActivity11 activity, ArrayList<VideoItem> videos, int group) {
        this.callback = callback;
        this.context = context;
        this.activity = activity;
        this.videos = videos;
        this.group = group;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = videos.get(position);
        holder.name.setText(item.name);
        // The thumbnail is decoded on the binding thread, and only when its field is on, so a
        // hidden thumbnail costs no decode.
        if (showField(holder.thumbnail, "thumbnail", 0, 0)) {
            holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND));
        }
        // With nothing saved, "length" reads 1, which equals its index 1, so the length is shown.
        // The text is set even when the field is hidden.
        showField(holder.length, "length", 1, 1);
        holder.length.setText(TimeFormat.format((int) item.duration));
        // The defaults 30 and 40 can never equal the indexes 2 and 3, so extension and resolution
        // stay hidden until their setting is saved as 2 or 3.
        showField(holder.extension, "file_extention", 2, 30);
        // This takes the text after the last '.'. With no dot, lastIndexOf gives -1 and
        // substring(0) gives the whole path.
        holder.extension.setText(item.path.substring(item.path.lastIndexOf('.') + 1));
        showField(holder.resolution, "resolution", 3, 40);
        holder.resolution.setText(item.resolution);
        showField(holder.size, "size", 5, 5);
        // size holds a byte count as a decimal string, as the folder loader writes it with
        // String.valueOf. A non-numeric string would throw NumberFormatException here.
        holder.size.setText(VideoListActivity11.formatFileSize(Long.parseLong(item.size)));
        // Cells are recycled, so an unselected cell must be reset to no background, or it would
        // keep a previous cell's highlight.
        holder.itemView.setBackgroundResource(selectedItems.get(position) ? R.color.selected : 0);
    }

    /** A field is on while its setting holds its index; defaultValue stands for nothing saved. */
    private boolean showField(View view, String key, int index, int defaultValue) {
        // For example, "size" with default 5 and index 5: with nothing saved, 5 == 5 and the view
        // is shown. Any other saved value sets it GONE.
        boolean shown = PrefsUtils.getInt(context, key, defaultValue) == index;
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        return shown;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Deselecting deletes the key instead of storing false, so size() counts only selected
     * positions. Only this row is rebound.
     */
    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
        selectionMode = selectedItems.size() > 0;
        notifyItemChanged(position);
    }

    /**
     * Every row is rebound because any of them may have been highlighted. The activity is then
     * told so its selection view matches the empty selection.
     */
    public void clearSelection() {
        selectedItems.clear();
        selectionMode = false;
        notifyDataSetChanged();
        activity.updateSelectionView();
    }

    /**
     * One holder is the click, long-click and menu listener for its cell. onClick tells the menu
     * icon apart from the cell by view identity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView thumbnail;
        final ImageView menu;
        final TextView name;
        final TextView length;
        final TextView extension;
        final TextView resolution;
        final TextView size;

        ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            menu = (ImageView) view.findViewById(R.id.menu);
            name = (TextView) view.findViewById(R.id.name);
            length = (TextView) view.findViewById(R.id.length);
            extension = (TextView) view.findViewById(R.id.extension);
            resolution = (TextView) view.findViewById(R.id.resolution);
            size = (TextView) view.findViewById(R.id.size);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (view == menu) {
                // The position is stored on the activity before the callback runs, so the menu
                // handler can find the chosen item.
                activity.selectedPosition = position;
                callback.onItemMenuClick(position, view);
            } else if (selectionMode) {
                // Toggling off the last selected item sets selectionMode false, so the next tap
                // plays a video again.
                setSelected(position, !selectedItems.get(position));
                activity.updateSelectionView();
            } else {
                // Request 10 is the one whose RESULT_OK the list screen answers with the interstitial
                Intent intent = new Intent(activity, VideoPlayActivity1.class);
                intent.putExtra("position", position);
                intent.putExtra("group", group);
                // The position indexes VideoListActivity11.videoList, which the player reads as
                // its list.
                activity.startActivityForResult(intent, 10);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press only ever selects, never deselects. Returning true consumes the press,
            // so no click follows it.
            setSelected(getAdapterPosition(), true);
            activity.updateSelectionView();
            return true;
        }
    }
}
