/*
 * Reads image file paths from the media store into images, then shows them in a GridView whose
 * cells are one third of the screen wide. selectedImages starts from the launching intent's extra
 * and is toggled by taps. It decides the frame getView draws and the count shown on the Done
 * button. Done passes selectedImages to ImageCompressor, returns the same list as a serializable
 * extra and finishes.
 */
package com.jalletix.overseas.main.activity;

import android.database.Cursor;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.gba.a.R;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.utils.ImageCompressor;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's pictures in a grid; tapping marks or unmarks one. Done starts compressing the
 * marked images (ImageCompressor) and returns their paths in "key_selected_images".
 */
public class MyAlbumActivity extends MyActivity {
    public static final String KEY_SELECTED_IMAGES = "key_selected_images";
    /**
     * Size passed to ImageCompressor.decodeBitmap for each cell's bitmap.
     */
    private static final int THUMB_SIZE = 200;

    private List<String> images = new ArrayList<>();
    /**
     * Declared as ArrayList because it goes into putSerializable, which needs a Serializable type
     * and the List interface is not one.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private AlbumAdapter adapter;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        setTitleRes(R.string.album_title);
        // Nothing checks that these paths still appear in images; they stay selected and are
        // returned with the rest.
        List<String> selected = (List<String>) getIntent().getSerializableExtra(KEY_SELECTED_IMAGES);
        if (selected != null) {
            selectedImages.addAll(selected);
        }
        // Images are loaded before the adapter is created, so the grid's first count is already
        // complete.
        loadImages();

        GridView gridView = (GridView) findViewById(R.id.album_grid);
        adapter = new AlbumAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // remove returns false when the path was not selected, so one call both unmarks it
                // and detects the add case. Tapping the same cell twice leaves the list as it was.
                if (!selectedImages.remove(path)) {
                    selectedImages.add(path);
                }
                // Redraws every cell so the frames follow the new selection.
                adapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });
        doneButton = (Button) findViewById(R.id.album_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCompressor.getInstance().compress(MyAlbumActivity.this, selectedImages);
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // Uses the same key as the incoming extra, so a caller can pass this list back to
                // reopen the screen with the same marks.
                bundle.putSerializable(KEY_SELECTED_IMAGES, selectedImages);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Set once before any tap, so the button shows the number of preselected images.
        updateDoneButton();
    }

    /**
     * Newest pictures first, from the media store.
     */
    private void loadImages() {
        // Queries only the DATA column, newest first by DATE_ADDED, on the calling thread.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null, in which case the grid stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void updateDoneButton() {
        doneButton.setText(getString(R.string.album_done, selectedImages.size()));
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is; a new one is made square at one third of the
            // screen width and center-cropped.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                int size = getScreenWidth() / 3;
                imageView = new ImageView(MyAlbumActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = getItem(position);
            // The bitmap is decoded from the file path each time a cell is bound.
            imageView.setImageBitmap(ImageCompressor.decodeBitmap(path, THUMB_SIZE));
            boolean selected = selectedImages.contains(path);
            // A marked picture gets a coloured frame.
            int frame = selected ? getResources().getDimensionPixelOffset(R.dimen.album_frame) : 0;
            // Padding goes back to 0 for unmarked cells, so a recycled cell loses any old frame.
            // The background colour shows only through the padding.
            imageView.setPadding(frame, frame, frame, frame);
            imageView.setBackgroundColor(selected ? getResources().getColor(R.color.album_selected) : Color.TRANSPARENT);
            return imageView;
        }
    }
}
