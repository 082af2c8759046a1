/*
 * Shows a centered popup, built on XPopup's CenterPopupView, with a title, an optional tip line
 * and up to two buttons, all styled from resource ids and sizes given to the constructor. When the
 * popup is created, onCreate binds the layout views, applies text, colors, drawables and button
 * sizes, and then sets visibility. Cancel dismisses before running onCancel, while confirm runs
 * onConfirm before dismissing.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.CenterPopupView
import org.prirelio.sjcam.zone.R

/**
 * Description: 通用弹窗
 *
 */

class CommonCenterAlertDialog(
    private val ctx: Context,
    private var title: String?,
    private var cancelText: Int = R.string.cancel,
    private var okText: Int = R.string.confirm,
    private var isHasCancel: Boolean = true,
    private var titleTextColor: Int,
    private var bgDrawable: Int,
    private var tvCancelBg: Int,
    private var tvCancelTextColor: Int,
    private var confirmColorBg: Int,
    private var confirmTextColor: Int,
    private var confirmBtnWidth: Int,
    private var confirmBtnHeight: Int,
    private var cancelBtnWidth: Int,
    private var cancelBtnHeight: Int,
    private var tipText: String = "",
    private var isOnlyShowContent: Boolean = false,
    private var onCancel:()->Unit,
    private var onConfirm:()->Unit,
) : CenterPopupView(ctx) {
    /**
     * Assigned only in initView, so reading any of these before onCreate throws.
     */
    private lateinit var tvTitle:TextView
    private lateinit var tvCancel:TextView
    private lateinit var tvConfirm:TextView
    private lateinit var layoutParent:ConstraintLayout
    private lateinit var tvTip:TextView

    override fun getImplLayoutId():Int {
        return R.layout.dialog_common_center_alert
    }

    override fun onCreate() {
        super.onCreate()
        initView()

        tvTitle.text=title
        // The color arguments go through getColor and the background arguments through
        // getDrawable, so they must be color and drawable resource ids, not color values.
        tvTitle.setTextColor(context.getColor(titleTextColor))
        tvCancel.text=context.getString(cancelText)
        tvCancel.background=context.getDrawable(tvCancelBg)
        tvCancel.setTextColor(context.getColor(tvCancelTextColor))
        // The cast requires each button's direct parent in the layout to be a ConstraintLayout.
        // The width and height are taken as pixels or as LayoutParams constants.
        val cancelParams = tvCancel.layoutParams as ConstraintLayout.LayoutParams
        cancelParams.width = cancelBtnWidth
        cancelParams.height = cancelBtnHeight
        tvCancel.layoutParams = cancelParams
        tvConfirm.text=context.getString(okText)
        tvConfirm.background=context.getDrawable(confirmColorBg)
        tvConfirm.setTextColor(context.getColor(confirmTextColor))
        val confirmParams = tvConfirm.layoutParams as ConstraintLayout.LayoutParams
        confirmParams.width = confirmBtnWidth
        confirmParams.height = confirmBtnHeight
        tvConfirm.layoutParams = confirmParams
        layoutParent.background=context.getDrawable(bgDrawable)
        // The block below sets tipText visibility again in both branches, so it decides the final
        // state.
        if(tipText==""){
            tvTip.visibility= View.GONE
        }else{
            tvTip.visibility= View.VISIBLE
            tvTip.text=tipText
        }
        // With tipText "x" and isOnlyShowContent true, both buttons and the tip are hidden.
        // Otherwise the tip shows, and cancel shows only when isHasCancel is true.
        if(isOnlyShowContent){
            tvConfirm.visibility= View.GONE
            tvCancel.visibility= View.GONE
            tvTip.visibility= View.GONE
        }else{
            tvConfirm.visibility= View.VISIBLE
            tvCancel.visibility= if(isHasCancel) View.VISIBLE else View.GONE
            tvTip.visibility= if(tipText=="") View.GONE else View.VISIBLE
        }

        tvCancel.setOnClickListener {
            dismiss()
            onCancel()
        }
        tvConfirm.setOnClickListener {
            onConfirm()
            dismiss()
        }
    }

    private fun initView(){
        tvTitle=findViewById(R.id.tv_title)
        tvCancel=findViewById(R.id.tv_cancel)
        tvConfirm=findViewById(R.id.tv_confirm)
        layoutParent=findViewById(R.id.layout_parent)
        tvTip=findViewById(R.id.tv_tip)
    }
}
