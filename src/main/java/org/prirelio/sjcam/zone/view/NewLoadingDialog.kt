/*
 * Shows a loading indicator as a DialogFragment. The companion show creates an instance, adds it
 * under the tag "NewLoadingDialog" and returns it so the caller can dismiss it later. onCreate
 * applies the dialog style, and onCreateView inflates the layout and keeps the progress bar.
 */
package org.prirelio.sjcam.zone.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import org.prirelio.sjcam.zone.R

class NewLoadingDialog : DialogFragment() {

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws.
     */
    private lateinit var progressBar: ProgressBar

    companion object {
        fun show(fragmentManager: FragmentManager): NewLoadingDialog {
            val dialog = NewLoadingDialog()
            dialog.show(fragmentManager, "NewLoadingDialog")
            return dialog
        }
    }

    /**
     * setStyle has to run here, before the dialog is built, or the style is ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框样式
        setStyle(STYLE_NORMAL, R.style.LoadingDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_new_loading, container, false)
        progressBar = view.findViewById(R.id.progress_bar)
        return view
    }
}
