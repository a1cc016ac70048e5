/*
 * Runs a photo-frame editor screen. A photo is loaded from a single cache file and shown under a
 * selectable mask and frame; it can be moved by touch and tinted with three seek bars. Camera,
 * gallery and crop results all arrive in onActivityResult: the gallery image is copied into the
 * cache file, the camera writes to it directly, and both then go to the crop screen. The crop
 * result rereads the file, resets the touch matrices and the bars, and redraws. photoBitmap holds
 * the untinted, upscaled photo, and each seek-bar change rebuilds the shown image from it through
 * adjustContrastBrightness, which passes on to adjustSaturation.
 */
package com.ixritro.ganeshphotoframes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import com.ixritro.cropimage.CropImage
import com.ixritro.framedesign.MaskableFrameLayout

import androidx.appcompat.app.AppCompatActivity

import app.frames.AppConstant
import app.frames.ErrorReportTask
import app.frames.MaskAdapter
import app.frames.PhotoTouchListener

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class PhotoframeActivity : AppCompatActivity() {

    /**
     * Request codes shared with PhotoframeButtonListener, which starts the camera and gallery with
     * them; onActivityResult tells the three results apart only by these values.
     */
    var cameraRequestCode=11
    var galleryRequestCode=12
    var cropRequestCode=13

    /**
     * The photo before any tint, already doubled up to the minimum width; the seek-bar handlers
     * always start from it, so adjustments don't stack on each other.
     */
    private lateinit var photoBitmap: Bitmap
    private lateinit var touch: PhotoTouchListener

    /**
     * Passed to MaskAdapter. A pick swaps both the mask shape on the maskable layout and the frame
     * image; any failure is reported instead of thrown.
     */
    private val maskSelectListener = object : MaskSelectListener {
        override fun onMaskSelected(frameid: Int, maskid: Int) {
            try {
                findViewById<MaskableFrameLayout>(R.id.mask).setMask(maskid)
                findViewById<ImageView>(R.id.frame).setBackgroundResource(frameid)
            } catch (e: Exception) {
                ErrorReportTask().execute("PhotoframeActivity - setFrame", e.localizedMessage)
            }
        }
    }

    interface MaskSelectListener {
        fun onMaskSelected(frameid: Int, maskid: Int)
    }


    private lateinit var adView: AdView


    /**
     * Sizes an adaptive anchored banner to the ad container in dp. In onCreate the container is
     * usually not laid out yet, so its width is 0 and the screen width is used instead; e.g. 1080
     * px at density 2.75 gives a 392 dp banner. The ad unit id and size are set before loadAd.
     */
    private fun setupAdView(
    ) {
        adView.adUnitId = resources.getString(R.string.admob_bannerid)
        val display: Display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density: Float = outMetrics.density
        val adLayout = findViewById<LinearLayout>(R.id.adLayout)
        var adWidthPixels = adLayout.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this@PhotoframeActivity, adWidth)
        adView.setAdSize(adSize)
        val builder = AdRequest.Builder()
        val adRequest = builder.build()
        adView.loadAd(adRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_photoframe)

            // AdView Implemetation

            adView = AdView(this)

            // The view is added to the container before setupAdView reads that container's width.
            val adLayout = findViewById<LinearLayout>(R.id.adLayout)
            adLayout.addView(adView)
            setupAdView()

            // Default frame and mask, used until one is picked from the mask list.
            findViewById<ImageView>(R.id.frame).setBackgroundResource(R.drawable.f_01)
            findViewById<MaskableFrameLayout>(R.id.mask).setMask(R.drawable.m_01)

            // photo.jpg in the cache directory is the single working file shared by camera,
            // gallery and crop; without one, or when it can't be decoded, a small transparent
            // bitmap keeps the view non-empty.
            if (!(File(cacheDir.absolutePath + "/photo.jpg")).exists())
                photoBitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.transparent_25x25)
            else
                photoBitmap =
                    BitmapFactory.decodeFile(cacheDir.absolutePath + "/photo.jpg")
                        ?: BitmapFactory.decodeResource(resources, R.drawable.transparent_25x25)

            //code to fit image to min default size
            while (photoBitmap.width < AppConstant.baseWidth / 2) {
                // Doubles both sides, keeping the aspect ratio, until the width reaches half of
                // baseWidth; e.g. with a baseWidth of 720 a photo 100 px wide goes to 200, then
                // 400, and stops.
                photoBitmap = Bitmap.createScaledBitmap(
                    photoBitmap, photoBitmap.width * 2, photoBitmap.height * 2, true
                )
            }

            findViewById<ImageView>(R.id.photo).setImageBitmap(photoBitmap)


            // PhotoTouchListener keeps its transform in shared static matrices; fresh ones here
            // drop any pan or zoom left from an earlier instance of this screen.
            touch = PhotoTouchListener(this)
            PhotoTouchListener.matrix = Matrix()
            PhotoTouchListener.savedMatrix = Matrix()
            findViewById<ImageView>(R.id.photo).setOnTouchListener(touch)

            // All five toolbar buttons are square, an eighth of baseWidth on each side.
            val btnWidth = AppConstant.baseWidth / 8
            findViewById<ImageView>(R.id.camerabtn).layoutParams.width = btnWidth
            findViewById<ImageView>(R.id.camerabtn).layoutParams.height = btnWidth
            findViewById<ImageView>(R.id.gallerybtn).layoutParams.width = btnWidth
            findViewById<ImageView>(R.id.gallerybtn).layoutParams.height = btnWidth
            findViewById<ImageView>(R.id.frameBtn).layoutParams.width = btnWidth
            findViewById<ImageView>(R.id.frameBtn).layoutParams.height = btnWidth
            findViewById<ImageView>(R.id.brightBtn).layoutParams.width = btnWidth
            findViewById<ImageView>(R.id.brightBtn).layoutParams.height = btnWidth
            findViewById<ImageView>(R.id.doneBtn).layoutParams.width = btnWidth
            findViewById<ImageView>(R.id.doneBtn).layoutParams.height = btnWidth

            // Both panels start hidden; the brightness and frame buttons toggle them.
            findViewById<LinearLayout>(R.id.brightLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.masklayout).visibility = View.GONE


            // Runs before the seek-bar listeners below are attached, so setting the bars to 25
            // here triggers no redraw and the photo first shows untinted.
            resetSeekbars()

            //Recyclerview for masks
            val maskslayoutbgHeight = AppConstant.baseWidth
            // The mask-picker background is a square, baseWidth on each side.
            findViewById<LinearLayout>(R.id.masklayoutbg).layoutParams.width = AppConstant.baseWidth
            findViewById<LinearLayout>(R.id.masklayoutbg).layoutParams.height = maskslayoutbgHeight

            //Size the layout for saving
            findViewById<FrameLayout>(R.id.layoutforsaving).layoutParams.width =
                AppConstant.baseWidth
            // layoutforsaving is a square of baseWidth by baseWidth; the done button renders this
            // layout into the saved bitmap, so this size sets the output size.
            findViewById<FrameLayout>(R.id.layoutforsaving).layoutParams.height =
                AppConstant.baseWidth
            // Horizontal list with reverseLayout set to true, so items are laid out from the end
            // side.
            findViewById<RecyclerView>(R.id.maskRecyclerView).layoutManager =
                LinearLayoutManager(
                    this, RecyclerView.HORIZONTAL, true
                )
            findViewById<RecyclerView>(R.id.maskRecyclerView).adapter =
                MaskAdapter(this, maskSelectListener)


            //Click Listeners
            findViewById<ImageView>(R.id.camerabtn).setOnClickListener(
                PhotoframeButtonListener(0, this))
            // The action code given to each listener selects its branch in
            // PhotoframeButtonListener: 0 camera, 1 gallery, 2 brightness panel, 3 mask panel, 4
            // done.
            findViewById<ImageView>(R.id.gallerybtn).setOnClickListener(
                PhotoframeButtonListener(1, this))
            findViewById<ImageView>(R.id.brightBtn).setOnClickListener(
                PhotoframeButtonListener(2, this))
            findViewById<ImageView>(R.id.frameBtn).setOnClickListener(
                PhotoframeButtonListener(3, this))
            findViewById<ImageView>(R.id.doneBtn).setOnClickListener(
                PhotoframeButtonListener(4, this))

            // All three bars use one mapping. Contrast is progress/25 (0 to 4, with 25 giving
            // 1.0). Brightness is the progress itself, an offset of 0 to 100 per channel.
            // Saturation is progress/20 (0 to 5). At the reset value of 25 the photo gets contrast
            // 1.0, brightness +25 and saturation 1.25.
            findViewById<SeekBar>(R.id.brightseekbar).max = 100
            findViewById<SeekBar>(R.id.brightseekbar).setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Reads all three bars, not just the one that moved, and rebuilds from the
                        // untinted photoBitmap, so the image depends only on the current bar
                        // positions.
                        findViewById<ImageView>(R.id.photo).setImageBitmap(
                            adjustContrastBrightness(
                                photoBitmap,
                                findViewById<SeekBar>(R.id.contrastseekbar).progress /
                                        25f,
                                findViewById<SeekBar>(R.id.brightseekbar).progress
                                    .toFloat(),
                                findViewById<SeekBar>(R.id.saturationseekbar).progress /
                                        20f
                            )
                        )
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {

                    }
                })

            findViewById<SeekBar>(R.id.contrastseekbar).max = 100
            findViewById<SeekBar>(R.id.contrastseekbar).setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Same computation as the brightness handler, so the image is the same for
                        // the same three positions, whichever bar moved.
                        findViewById<ImageView>(R.id.photo).setImageBitmap(
                            adjustContrastBrightness(
                                photoBitmap,
                                findViewById<SeekBar>(R.id.contrastseekbar).progress /
                                        25f,
                                findViewById<SeekBar>(R.id.brightseekbar).progress
                                    .toFloat(),
                                findViewById<SeekBar>(R.id.saturationseekbar).progress /
                                        20f
                            )
                        )

                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {

                    }
                })
            findViewById<SeekBar>(R.id.saturationseekbar).max = 100
            findViewById<SeekBar>(R.id.saturationseekbar).setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Same three-bar computation again, here triggered by the saturation bar.
                        findViewById<ImageView>(R.id.photo).setImageBitmap(
                            adjustContrastBrightness(
                                photoBitmap,
                                findViewById<SeekBar>(R.id.contrastseekbar).progress /
                                        25f,
                                findViewById<SeekBar>(R.id.brightseekbar).progress
                                    .toFloat(),
                                findViewById<SeekBar>(R.id.saturationseekbar).progress /
                                        20f
                            )
                        )

                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {

                    }
                })

        } catch (e: java.lang.Exception) {
            // Any failure during setup is reported and swallowed, which can leave the screen only
            // partly initialized.
            ErrorReportTask().execute("PhotoframeActivity-onCreate", e.localizedMessage)
        }
    }

    /**
     * Setting progress notifies the listeners only when the value changes, so bars that are
     * already at 25 cause no redraw.
     */
    private fun resetSeekbars() {
        try {
            findViewById<SeekBar>(R.id.brightseekbar).progress = 25
            findViewById<SeekBar>(R.id.contrastseekbar).progress = 25
            findViewById<SeekBar>(R.id.saturationseekbar).progress = 25
        } catch (e: Exception) {
            ErrorReportTask().execute(
                "PhotoframeActivity - setDefaultSeekbarValues",
                e.localizedMessage
            )
        }
    }

    /**
     * Hands the crop screen the path of the shared photo.jpg, which the camera or gallery has just
     * filled. The file is created if missing, so the path always names an existing file. The
     * result comes back under cropRequestCode.
     */
    private fun startCrop() {
        try {
            val imageFile = File(cacheDir.absolutePath + "/photo.jpg")

            if (!imageFile.exists()) imageFile.createNewFile()
            val intent = Intent(this, CropImage::class.java)

            intent.putExtra("image-path", imageFile.absolutePath)
            intent.putExtra("scale", true)
            intent.putExtra("aspectX", 0)
            intent.putExtra("aspectY", 0)

            startActivityForResult(intent, cropRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReportTask().execute("PhotoframeActivity-crop", e.localizedMessage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == galleryRequestCode) {
            try {
                val file = File(cacheDir.absolutePath + "/photo.jpg")
                if (!file.exists()) {
                    file.createNewFile()
                }

                // The picked image's content URI is copied over photo.jpg; use closes both streams
                // even if the copy throws.
                val uri = intent!!.data as Uri
                val inp = contentResolver.openInputStream(uri) as InputStream
                val outp = FileOutputStream(file)
                inp.use { outp.use { AppConstant().copyStream(inp, outp) } }

                startCrop()
            } catch (e: java.lang.Exception) {
                // The report call is itself wrapped, so a failure there is reported under a second
                // tag instead of escaping.
                try {
                    ErrorReportTask().execute(
                        "PhotoframeActivity - onactivityresult-gallery", e.localizedMessage
                    )
                } catch (te: Exception) {
                    ErrorReportTask().execute(
                        "PhotoframeActivity-onActivityResult", te.localizedMessage
                    )
                }
            }
        } else if (requestCode == cameraRequestCode) {
            // The camera has already written to photo.jpg through the EXTRA_OUTPUT URI, so the
            // file goes straight to cropping.
            startCrop()

        } else if (requestCode == cropRequestCode) {
            try {
                // Returns with nothing changed when the crop result carries no image-path extra.
                if (intent!!.getStringExtra("image-path") == null) {
                    return
                }
                // The crop screen writes its output back into photo.jpg, so the edited image is
                // reread from there.
                photoBitmap = BitmapFactory.decodeFile(cacheDir.absolutePath + "/photo.jpg")
                // Fresh matrices plus setImageMatrix put the new photo back at the untransformed
                // position.
                PhotoTouchListener.matrix = Matrix()
                PhotoTouchListener.savedMatrix = Matrix()
                findViewById<ImageView>(R.id.photo).setImageMatrix(PhotoTouchListener.matrix)
                // Resets the bars before the upscale below. Any change callbacks this triggers
                // render the new bitmap before it is upscaled, and the explicit render after the
                // loop then replaces that image.
                resetSeekbars()
                while (photoBitmap.width < (AppConstant.baseWidth / 2)) {
                    photoBitmap = Bitmap.createScaledBitmap(
                        photoBitmap,
                        (photoBitmap.width * 2),
                        (photoBitmap.height * 2),  //newHeight
                        true
                    )
                }
                // Drawn explicitly because the reset triggers no callback when the bars were
                // already at 25.
                findViewById<ImageView>(R.id.photo).setImageBitmap(
                    adjustContrastBrightness(
                        photoBitmap,
                        findViewById<SeekBar>(R.id.contrastseekbar).progress /
                                25f,
                        findViewById<SeekBar>(R.id.brightseekbar).progress
                            .toFloat(),
                        findViewById<SeekBar>(R.id.saturationseekbar).progress /
                                20f
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
                ErrorReportTask().execute(
                    "PhotoframeActivity-onactivityresut-REQUEST_CODE_CROP_IMAGE ",
                    e.localizedMessage
                )
            }
        }
    }

    /**
     * Draws bmp through a saturation matrix into a new bitmap of the same size and config; 0 gives
     * grayscale and 1 leaves colors unchanged. If the new bitmap can't be created, the error is
     * reported and null is returned.
     */
    private fun adjustSaturation(bmp: Bitmap?, saturation: Float): Bitmap? {
        var dest : Bitmap? = null
        try {
            dest = Bitmap.createBitmap(bmp!!.width, bmp.height, bmp.config)
            val canvas = Canvas(dest)
            val paint = Paint()
            val cm = ColorMatrix()
            cm.setSaturation(saturation)
            val f = ColorMatrixColorFilter(cm)
            paint.colorFilter = f
            canvas.drawBitmap(bmp, 0f, 0f, paint)
        } catch (e: Exception) {
            ErrorReportTask().execute(
                "PhotoframeActivity - adjustSatur",
                e.localizedMessage
            )
        }
        return dest
    }


    // Scales the RGB channels by contrast, offsets them by brightness, then applies saturation
    private fun adjustContrastBrightness(
        bmp: Bitmap?,
        contrast: Float,
        brightness: Float,
        saturation : Float
    ): Bitmap? {
        // Each RGB channel becomes channel × contrast + brightness, clamped to 0..255, and alpha
        // is left unchanged. For example, a red of 100 at contrast 1.0 and brightness 25 becomes
        // 125, and at contrast 2.0 it becomes 225.
        try {
            val cm =
                ColorMatrix(
                    floatArrayOf(
                        contrast, 0f, 0f, 0f, brightness,
                        0f, contrast, 0f, 0f, brightness,
                        0f, 0f, contrast, 0f, brightness,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            val ret = Bitmap.createBitmap(bmp!!.width, bmp.height, bmp.config)
            val canvas = Canvas(ret)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(cm)
            canvas.drawBitmap(bmp, 0f, 0f, paint)
            // The contrast and brightness result is a new bitmap, which adjustSaturation then
            // copies once more with saturation applied.
            return adjustSaturation(ret, saturation)
        } catch (e: java.lang.Exception) {
            ErrorReportTask().execute(
                "PhotoframeActivity - changeBitmapContrastBrightness",
                e.localizedMessage
            )
        }
        // Reached only after an exception, so the original bitmap gets saturation alone; with a
        // null bmp that call also fails and null is returned.
        return adjustSaturation(bmp, saturation)
    }

}
