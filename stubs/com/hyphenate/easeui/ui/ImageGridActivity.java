/*
 * Stand-in for the EaseUI demo screen com.hyphenate.easeui.ui.ImageGridActivity (outside library
 * module, not served): a grid of the device's videos; picking one returns RESULT_OK with the extras
 * "path" and "dur" (length in seconds).
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.bean.Video;
import com.hyphenate.easeui.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos and their thumbnails load on a background task and are appended in onPostExecute in the
 * same order, so the grid stays empty until then; this stub offers no cell for recording a new
 * video, unlike the EaseUI demo grid.
 */
public class ImageGridActivity extends BaseActivity {
    private final List<Video> videos = new ArrayList<>();
    private final List<Bitmap> thumbnails = new ArrayList<>();
    private final VideoAdapter adapter = new VideoAdapter();
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_image_grid);
        GridView gridView = findViewById(R.id.gridView);
        emptyView = findViewById(R.id.tv_empty);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video video = videos.get(position);
                setResult(RESULT_OK, new Intent().putExtra("path", video.getPath())
                        .putExtra("dur", (int) (video.getDuration() / 1000)));
                finish();
            }
        });
        new AsyncTask<Void, Void, List<Bitmap>>() {
            private List<Video> found;

            @Override
            protected List<Bitmap> doInBackground(Void... voids) {
                FileManager manager = FileManager.getInstance(ImageGridActivity.this);
                found = manager.getVideos();
                List<Bitmap> bitmaps = new ArrayList<>();
                for (Video video : found) {
                    bitmaps.add(manager.getVideoThumbnail(video.getId()));
                }
                return bitmaps;
            }

            @Override
            protected void onPostExecute(List<Bitmap> bitmaps) {
                videos.addAll(found);
                thumbnails.addAll(bitmaps);
                emptyView.setText(R.string.no_video);
                emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Video getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.ease_item_video, parent, false);
            ImageView thumbnail = view.findViewById(R.id.imageView);
            if (thumbnails.get(position) != null) {
                thumbnail.setImageBitmap(thumbnails.get(position));
            } else {
                thumbnail.setImageResource(R.drawable.ease_chat_item_file);
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(videos.get(position).getName());
            return view;
        }
    }
}
