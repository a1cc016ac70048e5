package com.ixritro.ganeshphotoframes

import android.view.View

// index 0 is the "yes" button (close dialog and finish), 1 is the "no" button
class ExitDialogClickListener(private val index: Int,private val mainActivity: MainActivity) : View.OnClickListener {
    /**
     * Both branches dismiss first so the dialog is not left attached to a finishing activity.
     */
    override fun onClick(view: View?) {
        when(index) {
            0 -> {
                mainActivity.exitDialog.dismiss()
                mainActivity.finish()
            }
            1 -> {
                mainActivity.exitDialog.dismiss()
            }
        }
    }
}
