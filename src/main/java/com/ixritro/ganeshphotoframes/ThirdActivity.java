/*
 * Hosts the photo-frame editor: it shows the picture cached as tempsave2.jpg inside a frame layout
 * sized to the picture's proportions. The user can add drawable and text stickers and choose a
 * border, and the toolbar is wired to ButtonClickListener. Sticker and border choices arrive
 * through stickerListener from the two RecyclerView adapters, while text comes back from
 * TextActivity through onActivityResult. This class and ButtonClickListener both fetch views
 * through findCachedView. Saving sets the StickerView's hideControls flag, and onResume,
 * onActivityResult and setupStickerIcons clear it again before redrawing.
 */
package com.ixritro.ganeshphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.AppConstant;
import app.frames.ErrorReportTask;
import app.frames.BorderAdapter;
import app.frames.StickerAdapter;
import app.photo.sticker.DeleteIconEvent;
import app.photo.sticker.DrawableSticker;
import app.photo.sticker.FlipIconEvent;
import app.photo.sticker.StickerIcon;
import app.photo.sticker.TextSticker;
import app.photo.sticker.ZoomIconEvent;

import com.ixritro.stickerview.StickerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.text.StringsKt;

public final class ThirdActivity extends AppCompatActivity {

    /**
     * The banner is created in onCreate and configured in loadAd, and stays null until onCreate
     * runs.
     */
    public AdView adView;

    /**
     * Maps each view id to its view after a single lookup; findCachedView creates the map on first
     * use.
     */
    public HashMap viewCache;

    /**
     * ButtonClickListener passes this request code when it starts TextActivity, and
     * onActivityResult matches results against it.
     */
    public int textRequestCode = 31;

    /**
     * StickerAdapter and BorderAdapter share this listener, and every id it receives is a drawable
     * resource id.
     */
    public final StickerListener stickerListener = new StickerListener() {

        @Override
        public void onStickerSelected(int id) {
            // Adds the chosen drawable as a new sticker, then closes the sticker panel.
            StickerView stickerview = (StickerView) findCachedView(R.id.stickerview);
            Drawable sticker = ContextCompat.getDrawable(ThirdActivity.this, id);
            stickerview.addSticker(new DrawableSticker(sticker));
            ((LinearLayout) findCachedView(R.id.sticker_layout)).setVisibility(View.GONE);
        }

        // Replaces only the border overlay's background and leaves the picture underneath
        // unchanged.
        @Override
        public void onBorderSelected(int id) {
            ((ImageView) findCachedView(R.id.border)).setBackgroundResource(id);
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only an OK result for textRequestCode builds a text sticker, and that path returns
            // early. Every other result makes the sticker controls visible again and falls through
            // to the redraw below.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == textRequestCode) {
                    try {
                        Bundle b = data.getExtras();
                        // Trimming means input made only of spaces adds no sticker; a null data
                        // Intent or a missing font asset throws, and the inner catch reports it
                        // under the text tag.
                        String textForSticker = StringsKt.trim((CharSequence) b.getString("TEXT")).toString();
                        String typefaceName = b.getString("TYPEFACE_NAME");
                        int colorCode = b.getInt("COLOR_CODE");
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + typefaceName);
                        if (textForSticker.length() >= 1) {
                            TextSticker textSticker = new TextSticker(this);
                            textSticker.text = textForSticker;
                            textSticker.textPaint.setColor(colorCode);
                            textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                            textSticker.textPaint.setTypeface(typeface);
                            // Runs after the text, colour, alignment and typeface are set, so the
                            // sticker is sized for its final content.
                            textSticker.resizeText();
                            ((StickerView) findCachedView(R.id.stickerview)).addSticker(textSticker);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask().execute("ThirdActivity-onactivityresut-REQUEST_CODE_FOR_TEXT", e.getLocalizedMessage());
                    }
                    return;
                } else {
                    StickerView stickerview = (StickerView) findCachedView(R.id.stickerview);
                    stickerview.hideControls = false;
                    stickerview.invalidate();
                }
            } else {
                StickerView stickerview = (StickerView) findCachedView(R.id.stickerview);
                stickerview.hideControls = false;
                stickerview.invalidate();
            }

            // Reached only when no text result was handled; sets redrawPending and schedules a
            // redraw from the message queue.
            StickerView stickerview = (StickerView) findCachedView(R.id.stickerview);
            stickerview.redrawPending = true;
            stickerview.postInvalidate();
        } catch (Exception e) {
            new ErrorReportTask().execute("ThirdActivity - onActivityResult", e.getLocalizedMessage());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_third);
            // The banner is added to adLayout before loadAd runs, because loadAd reads that
            // layout's width.
            adView = new AdView(this);
            ((LinearLayout) findCachedView(R.id.adLayout)).addView(adView);
            loadAd();
            // Each toolbar button becomes a square one eighth of the base width, so a base width
            // of 800 gives 100 px buttons.
            int width = AppConstant.baseWidth / 8;
            ImageView borderBtn = (ImageView) findCachedView(R.id.borderBtn);
            ImageView textBtn = (ImageView) findCachedView(R.id.textBtn);
            ImageView stickerBtn = (ImageView) findCachedView(R.id.stickerBtn);
            ImageView saveBtn = (ImageView) findCachedView(R.id.saveBtn);
            borderBtn.getLayoutParams().width = width;
            borderBtn.getLayoutParams().height = width;
            textBtn.getLayoutParams().width = width;
            textBtn.getLayoutParams().height = width;
            stickerBtn.getLayoutParams().width = width;
            stickerBtn.getLayoutParams().height = width;
            saveBtn.getLayoutParams().width = width;
            saveBtn.getLayoutParams().height = width;
            // These action codes match the branches in ButtonClickListener.onClick.
            textBtn.setOnClickListener(new ButtonClickListener(0, this));
            borderBtn.setOnClickListener(new ButtonClickListener(1, this));
            stickerBtn.setOnClickListener(new ButtonClickListener(2, this));
            saveBtn.setOnClickListener(new ButtonClickListener(3, this));
            ((FrameLayout) findCachedView(R.id.layoutforsaving)).setOnClickListener(new ButtonClickListener(4, this));
            // Loads the picture stored in the cache directory as tempsave2.jpg; its intrinsic size
            // sets the frame height below.
            BitmapDrawable picture = new BitmapDrawable(getResources(), getCacheDir().getAbsolutePath() + "/tempsave2.jpg");
            ((ImageView) findCachedView(R.id.bgframe)).setBackground(picture);
            // The layout is base width wide and the picture inside the border margin keeps its
            // proportions, e.g. a square picture gives a square layout.
            int margin = ((FrameLayout.LayoutParams) findCachedView(R.id.bgframe).getLayoutParams()).leftMargin;
            findCachedView(R.id.layoutforsaving).getLayoutParams().width = AppConstant.baseWidth;
            // With a base width of 800, a margin of 20 and a 600×900 picture, the height is (800 −
            // 40) × 900 / 600 + 40 = 1180. Multiplying before dividing keeps integer precision,
            // and a zero intrinsic width throws ArithmeticException, which the catch reports.
            findCachedView(R.id.layoutforsaving).getLayoutParams().height = (AppConstant.baseWidth - 2 * margin) * picture.getIntrinsicHeight() / picture.getIntrinsicWidth() + 2 * margin;
            ((LinearLayout) findCachedView(R.id.sticker_layout)).setVisibility(View.GONE);
            StickerListener stickerCallback = stickerListener;
            RecyclerView stickerRecyclerview = (RecyclerView) findCachedView(R.id.stickerRecyclerview);
            // Stickers appear in a three-column grid, while the borders below scroll in a single
            // horizontal row.
            stickerRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
            StickerAdapter stickerAdapter = new StickerAdapter(this, stickerCallback);
            stickerRecyclerview.setAdapter(stickerAdapter);
            setupStickerIcons();
            ((LinearLayout) findCachedView(R.id.border_Layout)).setVisibility(View.GONE);
            RecyclerView borderRecyclerview = (RecyclerView) findCachedView(R.id.borderRecyclerview);
            borderRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            BorderAdapter adapter = new BorderAdapter(this, stickerCallback);
            borderRecyclerview.setAdapter(adapter);
            ((ImageView) findCachedView(R.id.border)).setBackgroundResource(R.drawable.transparent_25x25);
        } catch (Exception e) {
            // A setup failure is reported rather than crashing the activity, but every step after
            // the failing one is left undone.
            new ErrorReportTask().execute("ThirdActivity-onCreate", e.getLocalizedMessage());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the sticker controls visible again each time the activity resumes, undoing the
        // hiding done while saving, and then schedules a redraw.
        StickerView stickerview = (StickerView) findCachedView(R.id.stickerview);
        stickerview.hideControls = false;
        stickerview.invalidate();
        stickerview.redrawPending = true;
        stickerview.postInvalidate();
    }

    public final void loadAd() {
        adView.setAdUnitId(getResources().getString(R.string.admob_bannerid));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        LinearLayout adL = (LinearLayout) findCachedView(R.id.adLayout);
        float adWidthPixels = adL.getWidth();
        // fall back to the screen width while the layout has not been measured yet
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp for the adaptive banner, so 1080 px at density 2.75 gives 392 dp
        // after truncation.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        AdRequest adReq = new AdRequest.Builder().build();
        adView.loadAd(adReq);
    }

    /**
     * Looks each id up once with findViewById and answers later calls from viewCache. An id with
     * no view is stored as null, so the search runs again on every call for that id.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;

    }

    /**
     * Gives the sticker view close, scale and flip icons wired to delete, zoom and flip events,
     * then shows the controls and redraws; failures are reported under their own tag.
     */
    public final void setupStickerIcons() {
        try {
            StickerIcon closeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
            closeIcon.iconEvent = new DeleteIconEvent();
            StickerIcon resizeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
            resizeIcon.iconEvent = new ZoomIconEvent();
            StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
            flipIcon.iconEvent = new FlipIconEvent();
            StickerView stickerview = (StickerView) findCachedView(R.id.stickerview);
            stickerview.setIcons(Arrays.asList(new StickerIcon[]{closeIcon, resizeIcon, flipIcon}));
            stickerview.hideControls = false;
            stickerview.invalidate();
            stickerview.redrawPending = true;
            stickerview.postInvalidate();
        } catch (Exception e) {
            new ErrorReportTask().execute("ThirdActivity - settingStickerIcons", e.getLocalizedMessage());
        }

    }

    /**
     * Callback through which the sticker and border adapters pass the chosen drawable resource id.
     */
    public interface StickerListener {

        void onStickerSelected(int id);

        void onBorderSelected(int id);

    }

}
