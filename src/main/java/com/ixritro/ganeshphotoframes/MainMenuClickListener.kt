/*
 * Handles taps on the main menu buttons, with the index given at construction choosing the action:
 * 0 opens the developer page, 1 this app's store page, 2 a share chooser with a recommendation
 * text, and 3, 4 and 5 start SecondActivity, DrawActivity and AlbumActivity. MainActivity creates
 * one instance per button in onCreate. Any other index does nothing. Each branch catches its own
 * exceptions and reports them to ErrorReportTask under a tag naming the button.
 */
package com.ixritro.ganeshphotoframes

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import app.frames.ErrorReportTask

// index selects which main-menu button this listener serves
class MainMenuClickListener(private val index: Int,private val  mainActivity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(index) {
            0 -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")
                    // Pins the intent to the Play Store app; if that app is absent, startActivity
                    // throws ActivityNotFoundException and the fallback below runs.
                    intent.setPackage("com.android.vending")
                    mainActivity.startActivity(intent)
                } catch (anf: ActivityNotFoundException) {
                    try {
                        // The fallback uses a different web address, not the store page, and is
                        // tried with any handler.
                        mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://samplestudio.example")))
                    } catch (e: ActivityNotFoundException) {
                        // Reached only when no app at all can view the fallback URL.
                        ErrorReportTask().execute("MainActivity-appsBtnClick", e.localizedMessage)
                    }
                } catch (e: Exception) {
                    ErrorReportTask().execute("MainActivity-appsBtnClick", e.localizedMessage)
                }
            }
            1 -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Store page built from the running package name, so it always points at this
                    // app.
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.packageName)
                    intent.setPackage("com.android.vending")
                    mainActivity.startActivity(intent)
                } catch (anf: ActivityNotFoundException) {
                    try {
                        // Same URL as above without the package, so a browser or other handler can
                        // open it.
                        mainActivity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" +
                                            mainActivity.packageName
                                )
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        ErrorReportTask().execute("MainActivity-rateitBtnClick", e.localizedMessage)
                    }
                } catch (e: Exception) {
                    ErrorReportTask().execute("MainActivity-rateitBtnClick", e.localizedMessage)
                }
            }
            2 -> {
                try {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "Hi Friends,\n I recommend you this application to decorate your photos more attractive.\n" +
                                    "https://play.google.com/store/apps/details?id=" + mainActivity.packageName
                        )
                        type = "text/plain"
                    }
                    // createChooser shows the picker on every tap instead of reusing a default
                    // share target.
                    val shareIntent = Intent.createChooser(sendIntent, "Send to...")
                    mainActivity.startActivity(shareIntent)
                } catch (e: Exception) {
                    ErrorReportTask().execute("MainActivity-shareitBtnClick", e.localizedMessage)
                }
            }
            3 -> {
                try {
                    // Explicit intents to activities in this package need no fallback; any
                    // failure, such as an activity missing from the manifest, is reported.
                    mainActivity.startActivity(Intent(mainActivity, SecondActivity::class.java))
                } catch (e: Exception) {
                    ErrorReportTask().execute("MainActivity-startBtnClick", e.localizedMessage)
                }
            }
            4 -> {
                try {
                    mainActivity.startActivity(Intent(mainActivity, DrawActivity::class.java))
                } catch (e: Exception) {
                    ErrorReportTask().execute("MainActivity-draw_photo_BtnClick", e.localizedMessage)
                }
            }
            5 -> {
                try {
                    mainActivity.startActivity(Intent(mainActivity, AlbumActivity::class.java))
                } catch (e: Exception) {
                    ErrorReportTask().execute("MainActivity-saved_albumBtnClick", e.localizedMessage)
                }
            }
        }
    }
}
