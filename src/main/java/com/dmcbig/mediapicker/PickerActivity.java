/*
 * Shows the device's media in a three-column grid, one folder at a time, and collects the user's
 * picks. onCreate reads the limits from the intent and starts one or two MediaLoader queries. Each
 * answer arrives on the main thread through onImageList or onVideoList and is merged into folders
 * by name. The current folder is then copied into shown, which the adapter reads. Taps go through
 * toggle, which applies the count and size limits to selects and redraws the grid and the done
 * label, and the done button returns selects to the caller.
 */
package com.dmcbig.mediapicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.data.ImageCallback;
import com.dmcbig.mediapicker.data.MediaLoader;
import com.dmcbig.mediapicker.data.VideoCallback;
import com.dmcbig.mediapicker.entity.Folder;
import com.dmcbig.mediapicker.entity.Media;

import java.util.ArrayList;

/**
 * Lists the device's photos (mode 100), videos (102) or both (101, 103) by folder and lets the
 * user pick up to "max_select_count" files of at most "max_select_size" bytes each. Done returns
 * them as "select_result" with RESULT_CODE.
 */
public class PickerActivity extends AppCompatActivity implements ImageCallback, VideoCallback {

    /**
     * Callers compare the activity result against this value rather than against RESULT_OK.
     */
    public static final int RESULT_CODE = 19901026;

    /**
     * Merged folders from both loaders. Index 0 is the "all" folder of whichever list arrived
     * first, since MediaLoader always puts "all" first.
     */
    private final ArrayList<Folder> folders = new ArrayList<>();
    /**
     * A copy of the current folder's media for the adapter, refilled on every showFolder.
     */
    private final ArrayList<Media> shown = new ArrayList<>();
    /**
     * Picked items in tap order. contains and remove rely on Media.equals, which compares path,
     * type and id.
     */
    private final ArrayList<Media> selects = new ArrayList<>();
    /**
     * Starts at 0, so the first list to load shows its "all" folder.
     */
    private int folderIndex;
    private long maxSize;
    private int maxCount;
    private TextView done;
    private TextView category;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_main);
        // 100 loads images only and 102 loads videos only. Any other value, 101 by default, loads
        // both.
        int mode = getIntent().getIntExtra("select_mode", 101);
        // With this default the size check in toggle never refuses an item.
        maxSize = getIntent().getLongExtra("max_select_size", Long.MAX_VALUE);
        maxCount = getIntent().getIntExtra("max_select_count", 40);
        done = findViewById(R.id.done);
        category = findViewById(R.id.category_btn);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        done.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("select_result", selects);
            setResult(RESULT_CODE, intent);
            finish();
        });
        category.setOnClickListener(v -> chooseFolder());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MediaAdapter();
        recyclerView.setAdapter(adapter);
        // Shows the "0 of max" label at once, before any media has loaded.
        updateDone();
        String all = getString(R.string.picker_all);
        // Each load runs on its own thread and either callback may come first. Both are posted to
        // the main thread, so folders is never touched concurrently.
        if (mode != 102) MediaLoader.loadImages(this, all, this);
        if (mode != 100) MediaLoader.loadVideos(this, all, this);
    }

    @Override
    public void onImageList(ArrayList<Folder> list) {
        addFolders(list);
    }

    @Override
    public void onVideoList(ArrayList<Folder> list) {
        addFolders(list);
    }

    /**
     * Merges a loaded list into the folders shown so far, joining folders of the same name.
     */
    private void addFolders(ArrayList<Folder> list) {
        for (Folder folder : list) {
            Folder same = null;
            for (Folder f : folders) {
                // The scan keeps the last folder whose name matches. Both loaders give their "all"
                // folder the same string, so video media are appended after image media in "all"
                // rather than interleaved by date.
                if (f.name.equals(folder.name)) same = f;
            }
            // Folders from the first list are kept, and later media are added into their lists in
            // place.
            if (same == null) folders.add(folder);
            else same.getMedias().addAll(folder.getMedias());
        }
        // Redraws the current folder, which may have just grown.
        showFolder(folderIndex);
    }

    /**
     * The caller must pass a valid index into folders.
     */
    private void showFolder(int i) {
        folderIndex = i;
        category.setText(folders.get(i).name);
        shown.clear();
        shown.addAll(folders.get(i).getMedias());
        adapter.notifyDataSetChanged();
    }

    private void chooseFolder() {
        // The folder button does nothing until the first list has arrived.
        if (folders.isEmpty()) return;
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            // For example, a folder "Camera" with 12 items is listed as "Camera (12)".
            names[i] = folders.get(i).name + " (" + folders.get(i).getMedias().size() + ")";
        }
        // which is a position in names, and names was built in the same order as folders.
        new AlertDialog.Builder(this).setItems(names, (d, which) -> showFolder(which)).show();
    }

    private void updateDone() {
        done.setText(getString(R.string.picker_done, selects.size(), maxCount));
    }

    private void toggle(Media media) {
        // Deselecting is checked first, so an item can always be removed, even when the limit has
        // been reached.
        if (selects.contains(media)) {
            selects.remove(media);
        } else if (selects.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.picker_max_count, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else if (media.size > maxSize) {
            Toast.makeText(this, R.string.picker_max_size, Toast.LENGTH_SHORT).show();
            return;
        } else {
            selects.add(media);
        }
        updateDone();
        // The whole grid is redrawn because the check box of any visible cell may need to match
        // selects.
        adapter.notifyDataSetChanged();
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous holder is enough because onBindViewHolder looks up each view by id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.picker_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Media media = shown.get(position);
            View item = holder.itemView;
            Glide.with(item).load(media.path).centerCrop().into((ImageView) item.findViewById(R.id.media_image));
            // mediaType 3 marks a video from MediaLoader.loadVideos. The video overlay is shown
            // only for those items.
            item.findViewById(R.id.video_info).setVisibility(media.mediaType == 3 ? View.VISIBLE : View.GONE);
            ((CheckBox) item.findViewById(R.id.check_image)).setChecked(selects.contains(media));
            // The listener is replaced on each bind, so a recycled cell toggles the item it now
            // shows.
            item.setOnClickListener(v -> toggle(media));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
