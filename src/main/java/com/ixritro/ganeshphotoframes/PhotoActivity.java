package com.ixritro.ganeshphotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.frames.ErrorReportTask;
import app.frames.PhotoRunnable;

/**
 * Shows the saved photo at extra "path"; home goes to the main menu when extra "home" is set.
 */
public final class PhotoActivity extends AppCompatActivity {

    // Tries made after the first one, counted by PhotoRunnable.
    public int counter;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.activity_photo);
            findViewById(R.id.homeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getIntent().getBooleanExtra("home", false)) {
                        Intent intent = new Intent(PhotoActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    finish();
                }
            });
            retry(this);
        } catch (Exception e) {
            new ErrorReportTask().execute("PhotoActivity-onCreate", e.getLocalizedMessage());
        }
    }

    // Shows the file, or tries again shortly while it can't be read yet.
    public static void retry(PhotoActivity activity) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(activity.getIntent().getStringExtra("path"));
            if (bitmap == null) {
                activity.handler.postDelayed(new PhotoRunnable(activity), 500);
                return;
            }
            ((ImageView) activity.findViewById(R.id.photoView)).setImageBitmap(bitmap);
        } catch (Exception e) {
            new ErrorReportTask().execute("PhotoActivity-retry", e.getLocalizedMessage());
        }
    }
}
