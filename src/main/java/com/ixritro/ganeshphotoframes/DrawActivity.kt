/*
 * Lets the user take or pick a photo, crop it, draw over it and save the result as a JPEG.
 * onCreate sizes the toolbar, shows the photo dialog and wires each button to a listener.
 * PhotoOptionListener starts the camera or the image picker. onActivityResult then routes the
 * result through startCrop and shows the cropped image as the background of photoView. All of
 * these steps share one cache file, photo2.jpg, so the camera, gallery and crop steps each
 * overwrite the same image. The brush style lives in the companion, so every instance sees the
 * same brushMode.
 */
package com.ixritro.ganeshphotoframes

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.frames.AppConstant
import app.frames.ErrorReportTask
import app.frames.StylesAdapter

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.ixritro.cropimage.CropImage

import java.io.File
import java.io.FileOutputStream

class DrawActivity : AppCompatActivity() {
    /**
     * onActivityResult tells results apart only by these three codes, so they must stay distinct
     * from each other.
     */
    var cameraRequestCode = 11
    var galleryRequestCode = 12
    var cropRequestCode = 13
    /**
     * Set in onCreate and later replaced by the crop branch of onActivityResult, so that branch
     * relies on onCreate having finished.
     */
    lateinit var photoView: ImageView
    /**
     * Created in onCreate and added to adLayout before setupAdBanner configures and loads it.
     */
    lateinit var adView: AdView

    companion object {
        // Brush style currently chosen from the styles list
        var brushMode = 1
    }

    /**
     * Maps the adapter position to a brush mode. Positions 0 to 3 keep their number, but positions
     * 4 to 7 become modes 5 to 8, so mode 4 is never chosen here. For example, position 4 sets
     * brushMode to 5 and calls applyBrushMode5. A position outside 0 to 7 changes nothing but
     * still hides the panel.
     */
    val styleListener = object : StyleListener {
        override fun onStyleSelected(position: Int) {
            try {
                when (position) {
                    0 -> {
                        brushMode = 0
                        findViewById<MyView>(R.id.drwingView).applyBrushMode0(true)
                    }
                    1 -> {
                        brushMode = 1
                        findViewById<MyView>(R.id.drwingView).applyBrushMode1(true)

                    }
                    2 -> {
                        brushMode = 2
                        findViewById<MyView>(R.id.drwingView).applyBrushMode2(true)
                    }
                    3 -> {
                        brushMode = 3
                        findViewById<MyView>(R.id.drwingView).applyBrushMode3(true)
                    }
                    4 -> {
                        brushMode = 5
                        findViewById<MyView>(R.id.drwingView).applyBrushMode5(true)
                    }
                    5 -> {
                        brushMode = 6
                        findViewById<MyView>(R.id.drwingView).applyBrushMode6(true)
                    }
                    6 -> {
                        brushMode = 7
                        findViewById<MyView>(R.id.drwingView).applyBrushMode7(true)
                    }
                    7 -> {
                        brushMode = 8
                        findViewById<MyView>(R.id.drwingView).applyBrushMode8(true)
                    }
                }
                // The panel closes only if the brush call above did not throw, because the empty
                // catch skips this step on an exception.
                val layout = findViewById<LinearLayout>(R.id.drawstyleLayout)
                layout.visibility = View.GONE
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds the screen in a fixed order: the ad banner, the photo background, the button sizes,
     * the listeners, the style grid, and then the photo dialog.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_draw)
            // The banner is attached before setupAdBanner runs. At this point adLayout has usually
            // not been laid out, so its width reads 0 and the banner falls back to the screen
            // width.
            adView = AdView(this)
            val linearLayout = findViewById<LinearLayout>(R.id.adLayout)
            linearLayout.addView(adView)
            setupAdBanner()
            // The style panel starts hidden, and the brush button (tool 2) toggles it.
            val drawStyleLayout = findViewById<LinearLayout>(R.id.drawstyleLayout)
            drawStyleLayout.visibility = View.GONE
            photoView = findViewById(R.id.photo)

            // Reuses a cropped photo still in the cache from an earlier run. Otherwise a
            // transparent tile fills the background until a photo is chosen.
            val imgFileCropped = File(this.cacheDir.absolutePath + "/photo2.jpg")
            if (imgFileCropped.exists()) {
                val bmCropped = BitmapFactory.decodeFile(this.cacheDir.absolutePath + "/photo2.jpg")
                photoView.background = BitmapDrawable(resources, bmCropped)
            } else {
                val bm = BitmapFactory.decodeResource(resources, R.drawable.transparent_25x25)
                photoView.background = BitmapDrawable(resources, bm)
            }


            // Integer division, e.g. a baseWidth of 800 px gives 100 px square tool buttons.
            val imageSize = AppConstant.baseWidth/8
            val loadImageBtn = findViewById<ImageView>(R.id.photoBtn)
            loadImageBtn.layoutParams.width = imageSize
            loadImageBtn.layoutParams.height = imageSize

            val saveImageBtn = findViewById<ImageView>(R.id.save)
            saveImageBtn.layoutParams.width = imageSize
            saveImageBtn.layoutParams.height = imageSize


            val brushbtn = findViewById<ImageView>(R.id.brushbtn)
            brushbtn.layoutParams.width = imageSize
            brushbtn.layoutParams.height = imageSize


            val erasebtn = findViewById<ImageView>(R.id.erasebtn)
            erasebtn.layoutParams.width = imageSize
            erasebtn.layoutParams.height = imageSize

            val cleanbtn = findViewById<ImageView>(R.id.cleanbtn)
            cleanbtn.layoutParams.width = imageSize
            cleanbtn.layoutParams.height = imageSize


            // Tool indices must match the branches in DrawToolListener: 0 saves, 1 reopens the
            // photo dialog, 2 toggles the style panel, 3 erases and 4 clears.
            saveImageBtn.setOnClickListener(DrawToolListener(0,this))
            val photoBtn = findViewById<ImageView>(R.id.photoBtn)
            photoBtn.setOnClickListener(DrawToolListener(1,this))

            // Runs before any tool listener can touch the view's paints and canvas.
            val drawView = findViewById<MyView>(R.id.drwingView)
            drawView.initDrawing()
            brushbtn.setOnClickListener(DrawToolListener(2,this))
            erasebtn.setOnClickListener(DrawToolListener(3,this))
            val cleanBtn = findViewById<ImageView>(R.id.cleanbtn)
            cleanBtn.setOnClickListener(DrawToolListener(4,this))

            // Style thumbnails sit in a two-column grid, and the adapter reports taps through
            // styleListener.
            val recyclerView = findViewById<RecyclerView>(R.id.stylesRecyclerview)
            val mLayoutManager = GridLayoutManager(this, 2)
            recyclerView.layoutManager = mLayoutManager
            val stylesAdapter = StylesAdapter(this,styleListener)
            recyclerView.adapter = stylesAdapter
            // The dialog opens at start, so the user picks a photo first.
            showPhotoDialog()
        } catch (e: Exception) {
            // Any failure above is reported under this tag, and every setup step after the failing
            // one is skipped.
            ErrorReportTask().execute("DrawActivity - onCreate", e.message.toString())

        }

    }

    /**
     * Asks for an adaptive banner whose width is given in dp. For example, a width of 1080 px at
     * density 2.75 gives 392.7, which toInt truncates to 392 dp.
     */
    fun setupAdBanner() {
        adView.adUnitId = resources.getString(R.string.admob_bannerid)
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        val adLayout = findViewById<LinearLayout>(R.id.adLayout)
        var adWidthPixels = adLayout.width.toFloat()
        // A width of 0 means the layout has not been measured yet, so the screen width is used
        // instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adView.adSize = adSize
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera, picker or crop leaves the current photo
     * unchanged. The three request codes form a chain: a gallery or camera result leads to a crop,
     * and the crop result leads to display.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == android.app.Activity.RESULT_OK) {
            try {
                if (requestCode == galleryRequestCode) {
                    try {

                        val imgFileTemp = File(this.cacheDir.absolutePath + "/photo2.jpg")
                        if (!imgFileTemp.exists()) {
                            imgFileTemp.createNewFile()
                        }
                        // A missing intent or URI throws here, and the inner catch reports it
                        // without starting the crop.
                        val imageData = data!!.data
                        val inputStream = this.contentResolver.openInputStream(imageData!!)
                        val fos = FileOutputStream(imgFileTemp)
                        // The nested use calls close both streams even if the copy throws part way
                        // through.
                        inputStream!!.use { fos.use { AppConstant().copyStream(inputStream, fos) } }
                        startCrop()
                    } catch (e: Exception) {
                        ErrorReportTask().execute("DrawActivity - onactivityresult-gallery", e.localizedMessage)
                    }

                } else if (requestCode == cameraRequestCode) {
                    try {
                        // The camera was given photo2.jpg as EXTRA_OUTPUT, so the image is already
                        // in place and only the crop step remains.
                        startCrop()
                    } catch (e: Exception) {
                        ErrorReportTask().execute("DrawActivity - onactivityresult-Camera", e.localizedMessage)
                        e.printStackTrace()
                    }

                } else if (requestCode == cropRequestCode) {
                    try {
                        // Stops here if the crop result has no image-path. Otherwise the photo is
                        // reloaded from the same cache path that startCrop passed to the crop
                        // screen.
                        data!!.getStringExtra("image-path") ?: return
                        val bmCropped = BitmapFactory.decodeFile(this.cacheDir.absolutePath + "/photo2.jpg")
                        photoView.background = BitmapDrawable(resources, bmCropped)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ErrorReportTask().execute("DrawActivity-onactivityresut2", e.localizedMessage)
                    }

                }
            } catch (e: Exception) {
                ErrorReportTask().execute("DrawActivity-onactivityresutl", e.localizedMessage)
            }
        }
    }

    /**
     * The local photoView declared here is the dialog's layout, not the activity field, which
     * stays untouched.
     */
    fun showPhotoDialog() {
        try {
            val builder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val photoView = inflater.inflate(R.layout.photodialoglayout, null)
            builder.setView(photoView)
            val alertDialog = builder.create()

            val cameraBtn = photoView.findViewById<Button>(R.id.camerabtn)
            val galleryBtn = photoView.findViewById<Button>(R.id.gallerybtn)

            // Option 0 starts the camera and option 1 starts the gallery. Each listener dismisses
            // the dialog only after its launch succeeds.
            cameraBtn.setOnClickListener(PhotoOptionListener(0,this,alertDialog))
            galleryBtn.setOnClickListener(PhotoOptionListener(1,this,alertDialog))
            alertDialog.show()
        } catch (e: Exception) {
            ErrorReportTask().execute("DrawActivity - showPhotoSelectionDialog", e.localizedMessage)
        }

    }

    /**
     * Creates photo2.jpg if it is missing, so the crop screen always gets an existing path. It
     * also asks the crop screen to scale the image to a 2:3 aspect ratio.
     */
    fun startCrop() {
        try {
            val imgFileCrop = File(this.cacheDir.absolutePath + "/photo2.jpg")
            if (!imgFileCrop.exists()) {
                imgFileCrop.createNewFile()
            }
            val intent = Intent(this, CropImage::class.java)
            intent.putExtra("image-path", imgFileCrop.absolutePath)
            intent.putExtra("scale", true)
            intent.putExtra("aspectX", 2)
            intent.putExtra("aspectY", 3)
            startActivityForResult(intent, cropRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReportTask().execute("DrawActivity-crop", e.localizedMessage)
        }
    }


    /**
     * One listener class serves every toolbar button. The tool index fixed at construction picks
     * the action.
     */
    class DrawToolListener(val
                           tool:Int,
                           val activity: DrawActivity
                       ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (tool) {
                0 -> {
                        val layout = activity.findViewById<LinearLayout>(R.id.drawstyleLayout)
                        layout.visibility = View.GONE
                        try {
                        // Renders layoutforsaving, which holds both the photo and the drawing,
                        // into a bitmap of the same size. If that layout has zero width or height,
                        // createBitmap throws and the catch below reports it.
                        val finalBitmap = Bitmap.createBitmap(activity.findViewById<FrameLayout>(R.id.layoutforsaving).width, activity.findViewById<FrameLayout>(R.id.layoutforsaving).height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(finalBitmap)
                        activity.findViewById<FrameLayout>(R.id.layoutforsaving).draw(canvas)
                        // Each save overwrites tempsave2.jpg in the cache as a JPEG at quality 75.
                        // The media scanner is then told about the file before ThirdActivity
                        // opens.
                        val imgFile = File(activity.cacheDir.absolutePath + "/tempsave2.jpg")
                        val outStream = FileOutputStream(imgFile)
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream)
                        outStream.flush()
                        outStream.close()
                        val uri = Uri.parse("file://" + imgFile.absolutePath)
                        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                        val intent = Intent(activity, ThirdActivity::class.java)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        ErrorReportTask().execute("DrawActivity - save", e.localizedMessage)
                    }
                }
                1 -> {
                    val layout = activity.findViewById<LinearLayout>(R.id.drawstyleLayout)
                    layout.visibility= View.GONE
                    activity.showPhotoDialog()
                }
                2 -> {
                    val layout = activity.findViewById<LinearLayout>(R.id.drawstyleLayout)
                    // Pressing the brush button again closes the style panel.
                    if(layout.visibility==View.VISIBLE)
                        activity.findViewById<LinearLayout>(R.id.drawstyleLayout).visibility=View.GONE
                    else
                        activity.findViewById<LinearLayout>(R.id.drawstyleLayout).visibility=View.VISIBLE

                }
                3 -> {
                    // Relies on mPaint and mSecondPaint being set, since the !! operators throw
                    // otherwise. This branch has no catch.
                    val drawView = activity.findViewById<MyView>(R.id.drwingView)
                    drawView.mPaint!!.xfermode = null
                    drawView.mPaint!!.alpha = 255
                    // Stores a 28 px blur on the view for softer eraser edges and widens the
                    // stroke to 32 px.
                    drawView.mBlur = BlurMaskFilter(28f, BlurMaskFilter.Blur.NORMAL)
                    drawView.mPaint!!.strokeWidth = 32f
                    // With CLEAR on both paints, strokes turn pixels transparent instead of
                    // painting over them.
                    drawView.mPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    drawView.mSecondPaint!!.alpha = 255
                    drawView.mSecondPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                4 -> try {
                    val drawView = activity.findViewById<MyView>(R.id.drwingView)
                    // Wipes the whole drawing bitmap to transparent. The photo is not affected,
                    // because it is the background of a separate view. invalidate then makes the
                    // view redraw.
                    drawView.mCanvas!!.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR)
                    drawView.invalidate()
                } catch (e: Exception) {
                    ErrorReportTask().execute("DrawActivity - cleanbtn", e.message.toString())
                }
            }
        }
    }

    /**
     * Handles the two buttons of the photo dialog. The dialog is passed in so each button can
     * close it.
     */
    class PhotoOptionListener(
        val option: Int,
        val activity: DrawActivity,
        val dialog: AlertDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (option) {
                //camera button is clicked
                0 -> try {
                    // The file must exist before FileProvider can hand the camera a content URI to
                    // write the full-size image into.
                    val localTemporaryImgFile = File(activity.cacheDir.absolutePath + "/photo2.jpg")
                    if (!localTemporaryImgFile.exists()) {
                        localTemporaryImgFile.createNewFile()
                    }
                    // The authority read from resources must match the FileProvider declared for
                    // the app, or getUriForFile throws.
                    val imgUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authorities), localTemporaryImgFile)
                    //create an intent for camera
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
                    //start the activity of camera
                    activity.startActivityForResult(takePictureIntent, activity.cameraRequestCode)
                    // If anything above throws, the dialog stays open so the user can try again.
                    dialog.dismiss()
                } catch (e: Exception) {
                    ErrorReportTask().execute(
                        "DrawActivity - cameraBtn click",
                        e.localizedMessage
                    )
                    e.printStackTrace()
                }

                //gallery button is clicked
                1 -> try {
                    // Accepts any image type. The result arrives in onActivityResult under
                    // galleryRequestCode.
                    val photoPickerIntent = Intent(Intent.ACTION_PICK)
                    photoPickerIntent.type = "image/*"
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    activity.startActivityForResult(photoPickerIntent, activity.galleryRequestCode)
                    dialog.dismiss()
                } catch (e: Exception) {
                    ErrorReportTask().execute(
                        "DrawActivity - galleryBtn click",
                        e.localizedMessage
                    )
                }

            }
        }
    }

    /**
     * Callback through which StylesAdapter reports the tapped style position. styleListener
     * implements it.
     */
    interface StyleListener{
        fun onStyleSelected(position:Int)
    }

}
