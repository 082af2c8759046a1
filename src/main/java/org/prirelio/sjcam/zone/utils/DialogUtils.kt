/*
 * Builds and shows dialogs: plain AppCompat alerts, configurable XPopup center dialogs that wrap
 * CommonCenterAlertDialog, and a single tip popup kept in mTipDialog. The tip path is posted
 * through ThreadUtils to the UI thread. There, any tip already in the slot is dismissed, a new
 * popup is built and stored, and then it is shown. The popup's dismiss callback empties the slot
 * again. Building and showing both give up when the activity is finishing or destroyed.
 */
package org.prirelio.sjcam.zone.utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.ui.widget.dialog.CommonCenterAlertDialog

object DialogUtils {
    /**
     * Holds at most one tip popup, shared by all the tip methods. A non-null value means a tip was
     * created and not yet cleared, not that it is on screen.
     */
    private var mTipDialog: BasePopupView? = null

    /**
     * The dialog is non-cancelable, so back presses and outside touches don't close it. Only the
     * positive button closes it, calling onConfirm first if one was given.
     */
    fun alertSystemDialog(context: Context, title: String, content: String, onConfirm: (() -> Unit)? = null) {
        AlertDialog.Builder(context).apply {
            setTitle(title)
            setCancelable(false)
            setMessage(content)
            setPositiveButton(R.string.positive) { dialog, _ ->
                onConfirm?.invoke()
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * A call with three arguments resolves to this overload, because Kotlin prefers the candidate
     * that needs no default arguments.
     */
    fun alertSystemDialog(context: Context, title: String, content: String) {
        AlertDialog.Builder(context).apply {
            setTitle(title)
            setCancelable(false)
            setMessage(content)
            setPositiveButton(R.string.positive) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * 获取 中部 Popup
     */
    fun showCenterAlertDialog(
        ctx: Context,
        title: String,
        cancelText: Int = R.string.cancel,
        okText: Int = R.string.confirm,
        bgDrawable: Int = R.drawable.shape_dialog_bg,
        titleTextColor: Int = R.color.color_454545,
        tvCancelBg: Int = R.drawable.live_start_no_v2,
        tvCancelTextColor: Int = R.color.color_B7B7B7,
        confirmColorBg: Int = R.drawable.live_start_sure_v2,
        confirmTextColor: Int = R.color.white,
        confirmBtnWidth: Int = dp2px(ctx, 120),
        confirmBtnHeight: Int = dp2px(ctx, 40),
        cancelBtnWidth: Int = dp2px(ctx, 120),
        cancelBtnHeight: Int = dp2px(ctx, 40),
        isHasCancel: Boolean = true,
        tipText: String = "",
        isOnlyShowContent: Boolean = false,
        onUnOk: () -> Unit,
        onOk: () -> Unit,
        onDialogDismiss: () -> Unit
    ): BasePopupView {
        // Returns the popup without showing it, so the caller must call show(). Back presses and
        // outside touches don't close it.
        return XPopup
            .Builder(ctx)
            .enableDrag(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun beforeShow(popupView: BasePopupView) {
                    super.beforeShow(popupView)
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    // Fires on any dismissal, so cleanup passed as onDialogDismiss also runs when
                    // code closes the popup rather than a button.
                    onDialogDismiss.invoke()
                }
            })
            .hasNavigationBar(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .maxWidth(DisplayUtils.getScreenWidth(ctx)) //自定义宽度
            .asCustom(
                CommonCenterAlertDialog(
                    ctx = ctx,
                    title = title,
                    cancelText = cancelText,
                    okText = okText,
                    isHasCancel = isHasCancel,
                    titleTextColor = titleTextColor,
                    bgDrawable = bgDrawable,
                    tvCancelBg = tvCancelBg,
                    tvCancelTextColor = tvCancelTextColor,
                    confirmColorBg = confirmColorBg,
                    confirmTextColor = confirmTextColor,
                    confirmBtnWidth = confirmBtnWidth,
                    confirmBtnHeight = confirmBtnHeight,
                    cancelBtnWidth = cancelBtnWidth,
                    cancelBtnHeight = cancelBtnHeight,
                    tipText = tipText,
                    isOnlyShowContent = isOnlyShowContent,
                    onCancel = onUnOk,
                    onConfirm = onOk
                )
            )
    }

    /**
     * 显示 默认样式
     */
    fun showCenterAlertDialogSimple(
        ctx: Context,
        title: String,
        tipText: String = "",
        onUnOk: () -> Unit,
        onOk: () -> Unit,
        onDialogDismiss: () -> Unit
    ): BasePopupView {
        // Takes every styling default of showCenterAlertDialog, with the cancel button shown and
        // tipText as the body.
        return showCenterAlertDialog(
            ctx = ctx,
            title = title,
            tipText = tipText,
            onUnOk = onUnOk,
            onOk = onOk,
            onDialogDismiss = onDialogDismiss
        )
    }


    /**
     * Replaces any current tip with a new one titled with R.string.charging_main. The work is
     * posted through ThreadUtils so that the popup is created and shown on the UI thread.
     */
    fun showHintTipDialog(activity: Activity, tip: String, onClick: (() -> Unit)? = null) {
        ThreadUtils.runOnUiThread {
            if (isWifiTipDialogShowing()) {
                dismissTipDialog()
            }
            createWifiTipDialog(activity, activity.getString(R.string.charging_main), tip, activity, onClick)
            showWifiTipDialog(activity)
        }
    }

    /**
     * Returns mTipDialog as it reads when this method returns, after the UI-thread work has been
     * posted.
     */
    fun showHintTipDialog2(activity: Activity, tip: String, onClick: (() -> Unit)? = null) : BasePopupView?{
        ThreadUtils.runOnUiThread {
            if (isWifiTipDialogShowing()) {
                dismissTipDialog()
            }
            createWifiTipDialog(activity, activity.getString(R.string.charging_main), tip, activity, onClick)
            showWifiTipDialog(activity)
        }
        return mTipDialog
    }

    /**
     * Follows the same flow as showHintTipDialog, but with a title supplied by the caller.
     */
    fun showTitleHintTipDialog(activity: Activity, title: String, tip: String, onClick: (() -> Unit)? = null) {
        ThreadUtils.runOnUiThread {
            if (isWifiTipDialogShowing()) {
                dismissTipDialog()
            }
            createWifiTipDialog(activity, title, tip, activity, onClick)
            showWifiTipDialog(activity)
        }
    }

    /**
     * Checks only that the slot is set, not that the popup is visible.
     */
    private fun isWifiTipDialogShowing(): Boolean {
        return mTipDialog != null
    }

    private fun createWifiTipDialog(
        context: Context,
        title: String,
        tip: String,
        activity: Activity,
        onClick: (() -> Unit)?
    ) {
        // Leaves the slot untouched here. showWifiTipDialog runs next, sees the same dead activity
        // and clears the slot.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Cancel dismisses the tip. Confirm only runs onClick. The dismiss callback clears the
        // slot when it still holds this popup, however the popup closes.
        var popup: BasePopupView? = null
        // popup is declared before it is assigned so the dismiss lambda can refer to it. The
        // lambda reads the variable when the dismissal happens, and by then it holds this popup.
        popup = showCenterAlertDialog(
            ctx = context,
            title = title,
            tipText = tip,
            isOnlyShowContent = false,
            onUnOk = {
                dismissTipDialog()
            },
            onOk = {
                onClick?.invoke()
            },
            onDialogDismiss = {
                if (mTipDialog === popup) {
                    mTipDialog = null
                }
            })
        mTipDialog = popup
    }

    /**
     * Runs right after createWifiTipDialog. A dead activity empties the slot, so no popup is shown
     * for it.
     */
    private fun showWifiTipDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            mTipDialog = null
            return
        }
        mTipDialog?.show()
    }

    /**
     * Only a visible popup is dismissed and cleared. One that exists but isn't showing stays in
     * the slot until a later createWifiTipDialog overwrites it.
     */
    fun dismissTipDialog() {
        mTipDialog?.let { dialog ->
            if (dialog.isShow) {
                dialog.dismiss()
                mTipDialog = null
            }
        }
    }
}
