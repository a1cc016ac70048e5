/*
 * Builds the main screen: onCreate measures the usable window width into AppConstant.baseWidth,
 * loads data through DatabaseManager, sizes the apps button from that width, wires six menu
 * buttons to MainMenuClickListener instances by index, and builds the exit dialog ahead of time.
 * The exit dialog holds a three-column grid backed by adapter, whose items call appClickListener
 * to open a store link. onResume reloads through DatabaseManager and refreshes the adapter, and
 * Back shows the dialog instead of leaving. Each method catches its own exceptions and sends them
 * to ErrorReportTask with a tag naming the method.
 */
package com.ixritro.ganeshphotoframes

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Insets
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.frames.AppConstant
import app.frames.AppInfo
import app.frames.AppsAdapter
import app.frames.DatabaseManager
import app.frames.ErrorReportTask

class MainActivity : AppCompatActivity() {

    /**
     * Set only in showExitDialog, so the refresh in onResume depends on onCreate having reached
     * that call; otherwise the access throws and is caught there.
     */
    lateinit var adapter: AppsAdapter
    /**
     * Built once by showExitDialog; ExitDialogClickListener dismisses it and, for the yes button,
     * also finishes this activity.
     */
    lateinit var exitDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_main)
            AppConstant.setPref(getSharedPreferences(packageName,Context.MODE_PRIVATE))
            // API 30+ path: window bounds minus the left and right system-bar insets, counted
            // whether or not the bars are visible; e.g. bounds 1080 wide with insets 0 and 0 give
            // 1080.
            if (Build.VERSION.SDK_INT >= 30) {
                val windowMetrics = windowManager.currentWindowMetrics
                val windowInsets = windowMetrics.windowInsets
                val insets: Insets = windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
                AppConstant.baseWidth = windowMetrics.bounds.width() - insets.left - insets.right
            } else {
                // Older devices: full display width in pixels from getMetrics, with no inset
                // subtraction.
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                AppConstant.baseWidth = displayMetrics.widthPixels
            }

                val db = DatabaseManager(this)
                db.open()
                db.loadApps()
                db.close()

            // One tenth of the width, used for both sides so the button is square: a width of 1080
            // gives 108.
            val appsBtnSize = AppConstant.baseWidth / 10

            findViewById<ImageView>(R.id.appsBtn).layoutParams.width = appsBtnSize
            findViewById<ImageView>(R.id.appsBtn).layoutParams.height = appsBtnSize

            findViewById<ImageView>(R.id.appsBtn).setOnClickListener(MainMenuClickListener(0,this@MainActivity))
            findViewById<Button>(R.id.app_rating).setOnClickListener(MainMenuClickListener(1,this@MainActivity))
            findViewById<Button>(R.id.app_share).setOnClickListener(MainMenuClickListener(2,this@MainActivity))
            findViewById<Button>(R.id.startBtn).setOnClickListener(MainMenuClickListener(3,this@MainActivity))
            findViewById<Button>(R.id.draw_photo).setOnClickListener(MainMenuClickListener(4,this@MainActivity))
            findViewById<Button>(R.id.saved_album).setOnClickListener(MainMenuClickListener(5,this@MainActivity))

            // Only builds the dialog; it is shown later by onBackPressed.
            showExitDialog()
        } catch (e: Exception) {
            ErrorReportTask().execute("MainActivity-onCreate", e.localizedMessage)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            val db = DatabaseManager(this)
            db.open()
            db.loadApps()
            db.close()
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ErrorReportTask().execute("MainActivity-onResume", e.localizedMessage)
        }
    }

    /**
     * super is not called, so Back never closes the activity directly; leaving goes through the
     * dialog's yes button.
     */
    override fun onBackPressed() {
        try {
            exitDialog.show()
        } catch (e: Exception) {
            ErrorReportTask().execute("MainActivity-onBackPressed", e.localizedMessage)
        }
    }

    interface AppClickListener {
        fun onAppClick(app: AppInfo)
    }

    private fun showExitDialog() {
        try {
            val builder = AlertDialog.Builder(this)
            val view = layoutInflater.inflate(R.layout.exitlayout,null)
            builder.setView(view)
            exitDialog = builder.create()
            val yesBtn = view.findViewById<View>(R.id.yesBtn) as ImageView
            val noBtn = view.findViewById<View>(R.id.noBtn) as ImageView

            val recyclerView = view.findViewById<View>(R.id.appsRecyclerView) as RecyclerView
            // Apps appear three per row inside the exit dialog.
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            adapter = AppsAdapter(this,appClickListener)
            recyclerView.adapter = adapter

            yesBtn.setOnClickListener(ExitDialogClickListener(0,this@MainActivity))
            noBtn.setOnClickListener(ExitDialogClickListener(1,this@MainActivity))

        } catch (e: Exception) {
            ErrorReportTask().execute("MainActivity - showExitDialog", e.localizedMessage)
        }
    }

    /**
     * A property initializer, so it runs during construction, before onCreate passes it to
     * AppsAdapter through showExitDialog.
     */
    val appClickListener = object: AppClickListener{
        override fun onAppClick(app: AppInfo) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(app.url)
                // Pinned to the Play Store app. If that app is missing, the catch below opens the
                // same URL with any handler, and reports it when there is none.
                intent.setPackage("com.android.vending")
                startActivity(intent)
            } catch (anf: ActivityNotFoundException) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.url)))
                } catch (e: ActivityNotFoundException) {
                    ErrorReportTask().execute("MainActivity - appClick", e.localizedMessage)
                }
            } catch (e:Exception) {
                ErrorReportTask().execute("MainActivity - appClick", e.localizedMessage)
            }
        }
    }
}
