/*
 * Shows a two-button bottom sheet whose title, message, button labels and light or dark layout
 * come from fragment arguments. The nested Builder collects these values, packs them into a
 * Bundle, attaches the click callback and shows the sheet under the given tag. onCreateView reads
 * the theme flag and binds the views and click handlers, then onViewCreated fills in the texts, so
 * the views exist before any text is applied. Each button dismisses the sheet before calling the
 * optional callback.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.prirelio.sjcam.zone.R

class AlertBottomDialog : BottomSheetDialogFragment() {

    private lateinit var btnPositive: Button
    private lateinit var btnNegative: Button
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    /**
     * Held only in memory, not in the arguments, so a sheet recreated by the system has no
     * callback and its buttons then only dismiss it.
     */
    private var dialogInterface: DialogInterface? = null
    private var isWhite: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which doing it in onCreate ensures.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 获取参数
        arguments?.let {
            // getBoolean returns false for a missing key, so arguments without it select the dark
            // layout; with no arguments at all, the field default keeps the light one.
            isWhite = it.getBoolean("isWhite")
        }

        // 根据 isWhite 选择不同的布局
        val view: View
        if (isWhite) {
            view = inflater.inflate(R.layout.alert_bottom_dialog_layout, container, false)
        } else {
            view = inflater.inflate(R.layout.alert_bottom_dialog_dark_layout, container, false)
        }

        titleView = view.findViewById(R.id.title)
        messageView = view.findViewById(R.id.message)
        btnPositive = view.findViewById(R.id.btn_positive)
        btnPositive.setOnClickListener {
            // Dismiss comes before the callback, so the sheet closes even when no callback was
            // set.
            dismiss()
            dialogInterface?.onPositiveClick()
        }
        btnNegative = view.findViewById(R.id.btn_negative)
        btnNegative.setOnClickListener {
            dismiss()
            dialogInterface?.onNegativeClick()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A key stored with a null value reads back as null, so any text the Builder never set
        // keeps the layout's own default.
        arguments?.getString("title")?.let { titleView.text = it }
        arguments?.getString("message")?.let { messageView.text = it }
        arguments?.getString("positive_text")?.let { btnPositive.text = it }
        arguments?.getString("negative_text")?.let { btnNegative.text = it }
    }

    // Builder 模式类
    class Builder(
        private val fragmentManager: FragmentManager,
        private val tag: String
    ) {
        private var title: String? = null
        private var message: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var dialogInterface: DialogInterface? = null

        // 这里添加一个标志表示是否是白色主题
        private var isWhite: Boolean = true

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setPositiveText(text: String): Builder {
            this.positiveText = text
            return this
        }

        fun setNegativeText(text: String): Builder {
            this.negativeText = text
            return this
        }

        fun setOnDialogInterface(dialogInterface: DialogInterface): Builder {
            this.dialogInterface = dialogInterface
            return this
        }

        fun setIsWhite(isWhite: Boolean): Builder {
            this.isWhite = isWhite
            return this
        }

        /**
         * Each call creates a new dialog, so calling show twice displays two sheets under the same
         * tag.
         */
        fun show(): AlertBottomDialog {
            val dialog = AlertBottomDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("positive_text", positiveText)
            args.putString("negative_text", negativeText)
            args.putBoolean("isWhite", isWhite)  // 添加 isWhite 参数
            dialog.arguments = args
            dialogInterface?.let { dialog.setOnDialogInterface(it) }
            dialog.show(fragmentManager, tag)
            return dialog
        }
    }
    fun setOnDialogInterface(dialogInterface: DialogInterface){
        this.dialogInterface = dialogInterface
    }
    /**
     * Both methods have empty default bodies, so an implementer overrides only the buttons it
     * reacts to.
     */
    interface DialogInterface{
        fun onPositiveClick(){}
        fun onNegativeClick(){}
    }
}
