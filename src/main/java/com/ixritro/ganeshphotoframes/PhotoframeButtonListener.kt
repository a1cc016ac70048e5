/*
 * Handles the toolbar clicks of the photo-frame screen, choosing what to do by the action code
 * given at construction. Code 0 launches the camera, 1 opens the gallery picker, 2 and 3 toggle
 * the brightness and mask panels, and 4 finishes the screen. The camera and gallery branches only
 * start activities; the host's onActivityResult processes their results using the host's request
 * codes. Each branch leaves at most one of the two panels visible, and codes outside 0 to 4 do
 * nothing.
 */
package com.ixritro.ganeshphotoframes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.FileProvider

import app.frames.ErrorReportTask

import java.io.File

class PhotoframeButtonListener(private val action: Int, private val host: PhotoframeActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                try {
                    host.findViewById<LinearLayout>(R.id.brightLayout).visibility = View.GONE
                    host.findViewById<LinearLayout>(R.id.masklayout).visibility = View.GONE
                    // The camera app writes its picture straight into the shared cache file
                    // through a FileProvider URI. The file has to exist before that URI is made
                    // for it.
                    val file = File(host.cacheDir.absolutePath + "/photo.jpg")

                    if (!file.exists()) file.createNewFile()
                    val cameraUri =
                        FileProvider.getUriForFile(
                            host,
                            host.getString(R.string.file_provider_authorities), file
                        )

                    val camIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    camIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    host.startActivityForResult(camIntent, host.cameraRequestCode)
                } catch (e: Exception) {
                    ErrorReportTask().execute(
                        "PhotoframeActivity - cameraBtn click", e.localizedMessage
                    )
                    e.printStackTrace()
                }
            }
            1 -> {
                try {
                    host.findViewById<LinearLayout>(R.id.brightLayout).visibility = View.GONE
                    host.findViewById<LinearLayout>(R.id.masklayout).visibility = View.GONE
                    // ACTION_PICK limited to image MIME types; the host copies the returned
                    // content URI into the cache file.
                    val pickIntent = Intent(Intent.ACTION_PICK)
                    pickIntent.type = "image/*"
                    host.startActivityForResult(pickIntent, host.galleryRequestCode)
                } catch (e: Exception) {
                    ErrorReportTask().execute(
                        "PhotoframeActivity - galleryBtn click", e.localizedMessage
                    )
                }
            }

            2 -> {
                // Toggles the brightness panel and always hides the mask panel, so the two never
                // show together.
                if (host.findViewById<LinearLayout>(R.id.brightLayout).visibility == View.VISIBLE) {
                    host.findViewById<LinearLayout>(R.id.brightLayout).visibility = View.GONE
                } else {
                    host.findViewById<LinearLayout>(R.id.brightLayout).visibility = View.VISIBLE
                }
                host.findViewById<LinearLayout>(R.id.masklayout).visibility = View.GONE

            }

            3 -> {
                // Toggles the mask panel and always hides the brightness panel.
                if (host.findViewById<LinearLayout>(R.id.masklayout).visibility == View.VISIBLE) {
                    host.findViewById<LinearLayout>(R.id.masklayout).visibility = View.GONE
                } else {
                    host.findViewById<LinearLayout>(R.id.masklayout).visibility = View.VISIBLE
                }
                host.findViewById<LinearLayout>(R.id.brightLayout).visibility = View.GONE
            }

            4 -> {

                try {
                    host.findViewById<LinearLayout>(R.id.brightLayout).visibility = View.GONE
                    host.findViewById<LinearLayout>(R.id.masklayout).visibility = View.GONE
                    // Renders layoutforsaving, holding the photo with its mask and frame, into a
                    // new ARGB_8888 bitmap of the layout's current size. The bitmap is handed over
                    // through SecondActivity's static photoBitmap, and the screen then finishes
                    // with RESULT_OK and an empty intent. A zero width or height makes
                    // createBitmap throw; the catch reports it and the screen stays open.
                    val width = host.findViewById<FrameLayout>(R.id.layoutforsaving).width
                    val pb = Bitmap.createBitmap(
                        width,
                        host.findViewById<FrameLayout>(R.id.layoutforsaving).height,
                        Bitmap.Config.ARGB_8888
                    )
                    SecondActivity.photoBitmap = pb
                    host.findViewById<FrameLayout>(R.id.layoutforsaving)
                        .draw(Canvas(SecondActivity.photoBitmap))
                    val finalIntent = Intent()
                    host.setResult(Activity.RESULT_OK, finalIntent)
                    host.finish()
                } catch (e: Exception) {
                    ErrorReportTask().execute(
                        "PhotoframeActivity-donebtn_click", e.localizedMessage
                    )
                }
            }
        }
    }
}
