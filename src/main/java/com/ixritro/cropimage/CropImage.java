/*
 * Reads a file path from the intent, decodes it into a bitmap and gives it to CropView, which
 * keeps the crop rectangle in bitmap pixels while drawing the bitmap fitted and centred in the
 * view. On save the rectangle is rounded to whole pixels, cut from the full-size bitmap and
 * written over the same file, so the caller gets back the path it sent with new contents. A
 * failure during setup or saving is reported in the background and does not finish the activity.
 */
package com.ixritro.cropimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixritro.ganeshphotoframes.R;

import java.io.FileOutputStream;

import app.frames.ErrorReportTask;

/**
 * Crops the image at "image-path" in place. The rectangle keeps aspectX:aspectY when both are
 * above 0; save writes the crop back as JPEG and returns the path, cancel returns RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity implements View.OnClickListener {
    /**
     * The same path is both the source and the destination; saving overwrites it.
     */
    String path;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.cropimage);
            // A missing or undecodable file makes decodeFile return null. setImage stores that
            // null and then throws at getWidth, so the error is reported and the view draws
            // nothing and ignores touches.
            path = getIntent().getStringExtra("image-path");
            cropView = findViewById(R.id.cropView);
            findViewById(R.id.saveBtn).setOnClickListener(this);
            findViewById(R.id.cancelBtn).setOnClickListener(this);
            // Missing aspect extras default to 0, which CropView treats as a free-shape crop.
            cropView.setImage(BitmapFactory.decodeFile(path),
                    getIntent().getIntExtra("aspectX", 0), getIntent().getIntExtra("aspectY", 0));
        } catch (Exception e) {
            new ErrorReportTask().execute("CropImage - onCreate", e.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // Cancelling returns no data and leaves the file untouched.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            RectF c = cropView.crop;
            // Rounding each edge turns, for example, left 10.4 and right 110.6 into 10 and 111, a
            // width of 101. CropView clamps the edges to the bitmap, so the rounded edges stay
            // within its bounds.
            Rect r = new Rect(Math.round(c.left), Math.round(c.top), Math.round(c.right), Math.round(c.bottom));
            Bitmap cropped = Bitmap.createBitmap(cropView.bitmap, r.left, r.top, r.width(), r.height());
            try (FileOutputStream out = new FileOutputStream(path)) {
                // The crop is always written as JPEG at quality 90, whatever format the file had
                // before.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("image-path", path));
            finish();
        } catch (Exception e) {
            // The activity is not finished on failure, so it stays open.
            new ErrorReportTask().execute("CropImage - save", e.getLocalizedMessage());
        }
    }

    /**
     * Shows the bitmap scaled to fit with the crop rectangle (kept in bitmap pixels): a drag
     * inside moves it, a drag near a corner moves that corner against the opposite one.
     */
    public static class CropView extends View {
        Bitmap bitmap;
        int aspectX, aspectY;
        final RectF crop = new RectF();
        final Paint paint = new Paint();
        int handle = -1; // 0..3 corners clockwise from top left, 4 move
        /**
         * The last touch in bitmap coordinates; a move uses it to get the change since the
         * previous event.
         */
        float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // The outline is 2 dp wide, whatever the screen density.
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        void setImage(Bitmap b, int ax, int ay) {
            bitmap = b;
            aspectX = ax;
            aspectY = ay;
            // The starting crop covers 80 percent of each side, centred. For example, a 1000 by
            // 500 bitmap with aspect 1:1 gives w 800 and h 400. Since 800 is more than 400, w
            // becomes 400, and the crop is 300,50 to 700,450.
            float w = b.getWidth() * 0.8f, h = b.getHeight() * 0.8f;
            if (ax > 0 && ay > 0) {
                // The cross-multiplied comparison finds which side is too long for the ratio
                // without dividing, and only that side is shrunk.
                if (w * ay > h * ax) w = h * ax / ay;
                else h = w * ay / ax;
            }
            crop.set((b.getWidth() - w) / 2, (b.getHeight() - h) / 2, (b.getWidth() + w) / 2, (b.getHeight() + h) / 2);
            invalidate();
        }

        float scale() {
            // Fit scale; for example, a 1080 by 1920 view and a 2000 by 1000 bitmap give min(0.54,
            // 1.92), which is 0.54.
            return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        }

        float left0() {
            // The offset that centres the scaled bitmap. With the numbers above, left0 is 0 and
            // top0 is (1920 - 540) / 2, which is 690.
            return (getWidth() - bitmap.getWidth() * scale()) / 2;
        }

        float top0() {
            return (getHeight() - bitmap.getHeight() * scale()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // setImage may not have run yet, or it may have stored a null bitmap.
            if (bitmap == null) return;
            float s = scale();
            canvas.save();
            canvas.translate(left0(), top0());
            canvas.scale(s, s);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
            // The crop is mapped from bitmap pixels to view coordinates with the same offset and
            // scale as the bitmap, so the two stay lined up.
            canvas.drawRect(left0() + crop.left * s, top0() + crop.top * s,
                    left0() + crop.right * s, top0() + crop.bottom * s, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (bitmap == null) return false;
            float s = scale();
            // The touch is converted to bitmap pixels, the inverse of the mapping used in onDraw.
            float x = (e.getX() - left0()) / s, y = (e.getY() - top0()) / s;
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The 24 dp grab radius, expressed in bitmap pixels. For example, density 3 and
                // scale 0.54 give 72 / 0.54, about 133 px.
                float slop = 24 * getResources().getDisplayMetrics().density / s;
                float[] cx = {crop.left, crop.right, crop.right, crop.left};
                float[] cy = {crop.top, crop.top, crop.bottom, crop.bottom};
                // Starting inside means move, and the corner checks that follow override it. Where
                // grab areas overlap on a small crop, the corner checked last wins.
                handle = crop.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - cx[i]) < slop && Math.abs(y - cy[i]) < slop) handle = i;
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && handle == 4) {
                // Each delta is clamped so the rectangle stays inside the bitmap: dx lies between
                // -left and width - right, and dy likewise.
                crop.offset(clamp(x - lastX, -crop.left, bitmap.getWidth() - crop.right),
                        clamp(y - lastY, -crop.top, bitmap.getHeight() - crop.bottom));
                invalidate();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && handle >= 0) {
                // Any handle from 0 to 3 is a corner drag.
                resize(x, y);
                invalidate();
            }
            // These are updated on every event, including the down event, so the first move
            // measures its change from the touch-down point.
            lastX = x;
            lastY = y;
            return true;
        }

        private void resize(float x, float y) {
            // The signs point from the fixed corner to the dragged one. For handle 1 (top-right),
            // sx is 1 and sy is -1, so the fixed corner is left, bottom.
            int sx = (handle == 1 || handle == 2) ? 1 : -1, sy = handle >= 2 ? 1 : -1;
            float fx = sx > 0 ? crop.left : crop.right, fy = sy > 0 ? crop.top : crop.bottom;
            // The room from the fixed corner to the bitmap's edge in the drag direction caps the
            // new size.
            float maxW = sx > 0 ? bitmap.getWidth() - fx : fx, maxH = sy > 0 ? bitmap.getHeight() - fy : fy;
            // Size is at least 16 px, so dragging past the fixed corner stops at 16 px instead of
            // flipping the rectangle; if there is less room than 16, clamp returns that room.
            float w = clamp(sx * (x - fx), 16, maxW), h = clamp(sy * (y - fy), 16, maxH);
            if (aspectX > 0 && aspectY > 0) {
                // Width leads and height follows the ratio; if that height is too tall, height is
                // capped and width recomputed. For example, with 4:3, w 400 gives h 300; with maxH
                // 240, h becomes 240 and w becomes 320.
                h = w * aspectY / aspectX;
                if (h > maxH) {
                    h = maxH;
                    w = h * aspectX / aspectY;
                }
            }
            // min and max order the edges, because in a negative direction the dragged edge lies
            // before the fixed one.
            crop.set(Math.min(fx, fx + sx * w), Math.min(fy, fy + sy * h), Math.max(fx, fx + sx * w), Math.max(fy, fy + sy * h));
        }

        private static float clamp(float v, float min, float max) {
            // When min is greater than max, max wins.
            return Math.min(Math.max(v, min), max);
        }
    }
}
