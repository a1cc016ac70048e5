package com.ixritro.ganeshphotoframes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.frames.ErrorReportTask
import app.frames.StoreAdapter
import app.frames.ImageItem
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class StoreBgActivity : AppCompatActivity() {
    lateinit var databaseRef: DatabaseReference
    lateinit var childListener: ChildEventListener
    lateinit var storeAdapter: StoreAdapter
    val imageSelectListener = object : ImageSelectListener {
        override fun onItemSelected(value: String) {
            // The picked image URL goes back to CategoryActivity as bgurl.
            setResult(Activity.RESULT_OK, Intent().putExtra("bgurl", value))
            finish()
        }
    }

    interface ImageSelectListener {
        fun onItemSelected(value: String)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_store_bg)
            findViewById<TextView>(R.id.storeTitle).text = intent.getStringExtra("title")
            val storeRecyclerView = findViewById<RecyclerView>(R.id.storeRecyclerview)
            storeRecyclerView.layoutManager = GridLayoutManager(this, 3)
            storeAdapter = StoreAdapter(this, imageSelectListener)
            storeRecyclerView.adapter = storeAdapter

            // Each child under the category's name holds one image URL.
            databaseRef = FirebaseDatabase.getInstance().reference.child(intent.getStringExtra("name")!!)
            childListener = object : ChildEventListener {
                override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                    try {
                        storeAdapter.items.add(ImageItem(dataSnapshot.value as String))
                        storeAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        ErrorReportTask().execute("StoreBgActivity - onChildAdded", e.localizedMessage)
                    }
                }
                override fun onChildRemoved(dataSnapshot: DataSnapshot) {}
                override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {}
                override fun onCancelled(databaseError: DatabaseError) {}
                override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {}
            }
            databaseRef.addChildEventListener(childListener)
        } catch (e: Exception) {
            ErrorReportTask().execute("StoreBgActivity-onCreate", e.localizedMessage)
        }
    }
}
