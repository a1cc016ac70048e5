/*
 * Handles taps on the editor's toolbar buttons and on the framed image for ThirdActivity, and
 * picks the behaviour from an action code fixed at construction. Codes 0 to 2 open the text editor
 * or toggle the border and sticker panels. Code 3 renders the framed image to a JPEG and opens it
 * in PhotoActivity. Code 4 redraws the stickers and closes both panels. Every branch casts the
 * target to ThirdActivity, so the target must be one.
 */
package com.ixritro.ganeshphotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixritro.stickerview.StickerView;

import app.frames.ErrorReportTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

//各个按钮处理
public final class ButtonClickListener implements View.OnClickListener {

    /**
     * The action picks the branch in onClick: ThirdActivity passes 0 for text, 1 for border, 2 for
     * sticker, 3 for save and 4 for the framed area.
     */
    public ButtonClickListener(int action, Object target) {
        super();
        this.action = action;
        this.target = target;
    }

    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Starts TextActivity with the activity's textRequestCode, so the typed text comes
            // back through ThirdActivity.onActivityResult, and hides both panels.
            case 0:
                //文本Action
                ((ThirdActivity) this.target).startActivityForResult(new Intent(((ThirdActivity) this.target), TextActivity.class), ((ThirdActivity) this.target).textRequestCode);
                ((ThirdActivity) this.target).findCachedView(R.id.sticker_layout).setVisibility(View.GONE);
                ((ThirdActivity) this.target).findCachedView(R.id.border_Layout).setVisibility(View.GONE);
                break;

        // Toggles the border panel and always hides the sticker panel, and case 2 mirrors this, so
        // these taps leave at most one panel open.
        case 1:
            //边框
            if (((ThirdActivity) target).findCachedView(R.id.border_Layout).getVisibility() == View.VISIBLE) {
                ((ThirdActivity) target).findCachedView(R.id.border_Layout).setVisibility(View.GONE);
            } else {
                ((ThirdActivity) target).findCachedView(R.id.border_Layout).setVisibility(View.VISIBLE);
            }
            ((ThirdActivity) target).findCachedView(R.id.sticker_layout).setVisibility(View.GONE);
            break;

        case 2:
            //贴纸
            if (((ThirdActivity) target).findCachedView(R.id.sticker_layout).getVisibility() == View.VISIBLE) {
                ((ThirdActivity) target).findCachedView(R.id.sticker_layout).setVisibility(View.GONE);
            } else {
                ((ThirdActivity) target).findCachedView(R.id.sticker_layout).setVisibility(View.VISIBLE);
            }
            ((ThirdActivity) target).findCachedView(R.id.border_Layout).setVisibility(View.GONE);
            break;

        case 3:
            ((ThirdActivity) target).findCachedView(R.id.sticker_layout).setVisibility(View.GONE);
            ((ThirdActivity) target).findCachedView(R.id.border_Layout).setVisibility(View.GONE);
            ThirdActivity activity = (ThirdActivity) target;
            try {
                StickerView stickerview = (StickerView) activity.findCachedView(R.id.stickerview);
                // Controls are hidden before the direct draw below, so the saved picture holds
                // only the stickers; the flag stays set until onResume, onActivityResult or
                // setupStickerIcons clears it.
                stickerview.hideControls = true;
                stickerview.invalidate();
                stickerview.redrawPending = true;
                stickerview.postInvalidate();
                FrameLayout layoutforsaving = (FrameLayout) activity.findCachedView(R.id.layoutforsaving);
                // Captures the layout at its laid-out pixel size; a zero width or height makes
                // createBitmap throw, and the catch reports it.
                Bitmap bitmap = Bitmap.createBitmap(layoutforsaving.getWidth(), layoutforsaving.getHeight(), Bitmap.Config.ARGB_8888);
                layoutforsaving.draw(new Canvas(bitmap));
                String absolutePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File dir = new File(absolutePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Names the file by the current time to the second, so a save at 14:05:09 ends in
                // 140509.jpg, and two saves within the same second write the same file.
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                File file = new File(dir, fileName);
                FileOutputStream stream = new FileOutputStream(file);
                // Encodes as JPEG at quality 75, then flushes and closes the stream before the
                // path is handed on.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                stream.flush();
                stream.close();
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                // Asks the media scanner to index the new file so gallery apps can list it.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                Intent intent = new Intent(activity, PhotoActivity.class);
                // PhotoActivity receives the absolute path of the saved file and a home flag set
                // to true.
                intent.putExtra("path", file.getAbsolutePath());
                intent.putExtra("home", true);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Any failure along the save path is sent to ErrorReportTask under a fixed tag, so
                // the tap does not crash the app.
                new ErrorReportTask().execute("ThirdActivity - save", e.getLocalizedMessage());
            }
            break;

        case 4:
            // Tapping the framed area sets redrawPending, schedules a sticker redraw and closes
            // both panels.
            StickerView stickerview = (StickerView) ((ThirdActivity) this.target).findCachedView(R.id.stickerview);
            stickerview.redrawPending = true;
            stickerview.postInvalidate();
            ((ThirdActivity) this.target).findCachedView(R.id.border_Layout).setVisibility(View.GONE);
            ((ThirdActivity) this.target).findCachedView(R.id.sticker_layout).setVisibility(View.GONE);
            break;

        default:
            // Any action code other than 0 to 4 throws a NullPointerException here.
            throw null;

        }

    }

}
