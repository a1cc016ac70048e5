/*
 * Shows a two-column grid of background categories read from the "BgCategory" node of Firebase
 * Realtime Database, along with a banner ad and a preloaded interstitial. onCreate starts both ad
 * loads and attaches a child listener. That listener appends each category to the shared
 * AppConstant.categories list and refreshes the adapter. Picking a category either shows the
 * interstitial, with a CategoryStoreAction as its callback, or opens StoreBgActivity directly.
 * When StoreBgActivity returns OK, the chosen "bgurl" is copied onto this activity's own intent
 * and passed back to its caller.
 */
package com.ixritro.ganeshphotoframes

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.frames.AppConstant
import app.frames.CategoryInfo
import app.frames.CategoryAdapter
import app.frames.CategoryStoreAction
import app.frames.ErrorReportTask
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class CategoryActivity : AppCompatActivity() {
    lateinit var databaseRef: DatabaseReference
    lateinit var childListener: ChildEventListener
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var loadingDialog: Dialog
    /**
     * Request code used when starting StoreBgActivity; onActivityResult acts only on results that
     * carry this code.
     */
    var requestCode =11
    lateinit var adView: AdView
    /**
     * Stays null until the load callback in onCreate delivers an ad, and is set back to null if
     * loading fails. A selection made before an ad arrives therefore goes straight to
     * StoreBgActivity.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Handed to CategoryAdapter. Each selection either shows the interstitial or starts
     * StoreBgActivity with "name" and "title" extras. Any exception is reported through
     * ErrorReportTask instead of being thrown.
     */
    val categorySelectListener= object : CategorySelectListener {
        override fun onCategorySelected(name: String, title: String) {
            try {

                if (interstitialAd!=null){
                showInterstitial(this@CategoryActivity,name,title)

                }else{
                    val intent = Intent(this@CategoryActivity, StoreBgActivity::class.java)
                    intent.putExtra("name",name)
                    intent.putExtra("title",title)
                    startActivityForResult(intent,requestCode)
                }

            } catch (e: Exception) {
                ErrorReportTask().execute(
                    "CategoryActivity - categorySelected",
                    e.localizedMessage
                )
            }

        }



    }


    interface CategorySelectListener {
        fun onCategorySelected(name: String, title: String)
    }

    /**
     * The CategoryStoreAction, built from this activity and the chosen name and title, is set as
     * the full-screen callback before show, so it is already attached when the ad opens. The ?.
     * calls do nothing if the ad reference is null.
     */
    private fun showInterstitial(activity: CategoryActivity, name: String?, title: String?) {
        try {
            interstitialAd?.setFullScreenContentCallback(CategoryStoreAction(activity,name,title))
            interstitialAd?.show(activity)
        } catch (e: Exception) {
            ErrorReportTask().execute("CategoryActivity-showInterstitial",e.localizedMessage)
        }
    }


    /**
     * Returns RESULT_CANCELED with the starting intent, so the caller receives no background URL.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_category)

            // The ad view is created in code and added to the adLayout container before
            // loadBannerAd runs, because getAdSize measures that container.
            adView = AdView(this)
            val adLayout = findViewById<LinearLayout>(R.id.adLayout)
            adLayout.addView(adView)
            loadBannerAd()


            // The dialog stays up until onChildAdded dismisses it once enough categories have
            // arrived.
            loadingDialog = AlertDialog.Builder(this).setView(layoutInflater.inflate(R.layout.loadingdialoglayout,null)).create()
            loadingDialog.show()

            val adId = resources.getString(R.string.admob_interstitialid)
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this, adId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(adObject: InterstitialAd) {
                    interstitialAd = adObject
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd= null
                }
            })



            // Replaces the shared list with an empty one each time this screen is created, so
            // categories added by an earlier instance are not listed again.
            AppConstant.categories = ArrayList()
            databaseRef = FirebaseDatabase.getInstance().reference.child("BgCategory")
            childListener = object: ChildEventListener{
                // Each category child is read as a map with String fields "categoryName",
                // "categoryTitle" and "categoryIcon". A missing field or a value of another type
                // throws inside the try, so that category is reported and skipped.
                override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                    try {
                        if (!dataSnapshot.exists()) {
                            Log.e("rk","")
                            return
                        }
                        val childData = dataSnapshot.value
                        val tempDataHashMap = childData as HashMap<String, Any>

                        AppConstant.categories.add(
                            CategoryInfo(
                                tempDataHashMap["categoryName"] as String,
                                tempDataHashMap["categoryTitle"] as String,
                                tempDataHashMap["categoryIcon"] as String,

                            )
                        )
                        categoryAdapter.notifyDataSetChanged()
                        // childrenCount counts the fields of the added category, and the division
                        // is on Long. With three fields, 3 / 2 is 1, so the dialog closes once the
                        // list holds at least one category.
                        if (AppConstant.categories.size >= dataSnapshot.childrenCount / 2
                        )
                            loadingDialog.dismiss()
                    } catch (e: Exception) {
                        ErrorReportTask().execute("CategoryActivity - onChildAdded",e.localizedMessage)
                    }

                }
                override fun onChildRemoved(dataSnapshot: DataSnapshot) {}
                override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {}
                override fun onCancelled(databaseError: DatabaseError) {}
                override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {}
            }
            databaseRef.addChildEventListener(childListener)
            val categoryRecyclerView = findViewById<RecyclerView>(R.id.categoryRecyclerview)
            // Two categories per row.
            categoryRecyclerView.layoutManager = GridLayoutManager(this,2)
            categoryAdapter = CategoryAdapter(this, categorySelectListener)
            categoryRecyclerView.adapter = categoryAdapter

        } catch (e: Exception) {
            ErrorReportTask().execute("CategoryActivity-onCreate", e.localizedMessage)
        }
    }


    override fun onDestroy() {
        // The listener is removed so a finished screen no longer changes the shared category list.
        if (::childListener.isInitialized) databaseRef.removeEventListener(childListener)
        super.onDestroy()
    }

    /**
     * Needs adView to exist already. The unit ID and adaptive size are set before loadAd, because
     * the ad view needs both before it can load.
     */
    fun loadBannerAd() {

        adView.adUnitId = resources.getString(R.string.admob_bannerid)
        adView.adSize = getAdSize()
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }


    private fun getAdSize(): AdSize {
        val display: Display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // Use the ad container width, or the screen width while the container is not laid out yet.
        val adLayout = findViewById<LinearLayout>(R.id.adLayout)
        var widthPixels = adLayout.width.toFloat()
        if (widthPixels == 0f) {
            widthPixels = outMetrics.widthPixels.toFloat()
        }

        // Converts pixels to dp for the adaptive size call; for example, 1080 px at density 2.75
        // gives 392 dp.
        val adWidth = (widthPixels / density).toInt()

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }


    /**
     * Only a RESULT_OK whose request code matches this activity's requestCode is handled. Any
     * other result leaves this screen open.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                when (requestCode) {
                    this.requestCode -> {
                        try {
                            // If data is null, the "bgurl" extra is stored as null. The caller
                            // then receives RESULT_OK without a URL, and this activity finishes.
                            intent.putExtra("bgurl", data?.getStringExtra("bgurl"))
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ErrorReportTask().execute(
                                "CategoryActivity-onactivityresut-REQUEST_CODE_FOR_STORE_BG_IMAGE ",
                                e.localizedMessage
                            )
                        }

                    }
                }
            } catch (e: Exception) {
                ErrorReportTask().execute("CategoryActivity-onActivityResult", e.localizedMessage)
            }
        }
    }

}
