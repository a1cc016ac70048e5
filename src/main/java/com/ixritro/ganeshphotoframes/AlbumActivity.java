package com.ixritro.ganeshphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.AlbumAdapter;
import app.frames.AppConstant;
import app.frames.ErrorReportTask;

import java.io.File;
import java.util.Arrays;

/**
 * Grid of the saved photos (AppConstant.names), newest first; a tap opens PhotoActivity.
 */
public final class AlbumActivity extends AppCompatActivity {

    public AlbumAdapter adapter;

    public interface AlbumNavigator {
        void navigate(String path);
    }

    public final AlbumNavigator albumNavigator = new AlbumNavigator() {
        @Override
        public void navigate(String path) {
            Intent intent = new Intent(AlbumActivity.this, PhotoActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.activity_album);
            RecyclerView recyclerView = findViewById(R.id.albumRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new AlbumAdapter(this, albumNavigator);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            new ErrorReportTask().execute("AlbumActivity-onCreate", e.getLocalizedMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
            AppConstant.names.clear();
            if (files != null) {
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    if (file.getName().endsWith(".jpg")) {
                        AppConstant.names.add(file.getAbsolutePath());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReportTask().execute("AlbumActivity-onResume", e.getLocalizedMessage());
        }
    }
}
