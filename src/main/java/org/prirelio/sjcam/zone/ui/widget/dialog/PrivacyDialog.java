/*
 * Centered popup that asks the user to accept the user agreement and the privacy policy before
 * using the app. onCreate builds the notice from six appended spans, two of which are blue,
 * non-underlined links that open DisclaimerActivity with different EXTRA_TYPE values. Accepting
 * stores true under the preference key "PrivacyDialog", notifies the OnPositiveListener and
 * dismisses the popup. Declining ends the process through System.exit. The popup's size comes from
 * screen fractions in the getter overrides.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.DisclaimerActivity;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;

public class PrivacyDialog extends CenterPopupView {
    private PrivacyDialog.OnPositiveListener mOnPositiveListener;
    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView protocolTv = findViewById(R.id.protocol_tv);
        // The pieces in order are the introductory sentence, the agreement link, the joining word,
        // the policy link, the closing sentence, and, after a blank line, the note that declining
        // exits the app.
        SpannableString tempSpan0 = new SpannableString("我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读");
        SpannableString tempSpan1 = new SpannableString("《用户协议》");
        // The span runs from 0 to the full length of the link string; EXCLUSIVE_EXCLUSIVE keeps it
        // from spreading onto text appended right after it.
        tempSpan1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 跳转用户协议 Activity
                Intent intent = new Intent(getContext(), DisclaimerActivity.class);
                // Passes 2 here and 1 for the policy link; this extra is the only thing that tells
                // DisclaimerActivity which link was tapped.
                intent.putExtra("EXTRA_TYPE", 2);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link blue and turns off the underline that ClickableSpan would
                // otherwise add.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 0, tempSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString tempSpan2 = new SpannableString("和");

        SpannableString tempSpan3 = new SpannableString("《隐私政策》");
        tempSpan3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 跳转隐私政策 Activity
                Intent intent = new Intent(getContext(), DisclaimerActivity.class);
                intent.putExtra("EXTRA_TYPE", 1);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 0, tempSpan3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString tempSpan4 = new SpannableString("的全部内容。点按“同意”，即表示您同意并接受全部条款。");

        SpannableString tempSpan5 = new SpannableString("\n\n" + "若选择不同意，将无法使用我们的产品和服务，并会退出应用。");


        // Appending keeps each SpannableString's spans in the combined text; the
        // LinkMovementMethod set after these appends is what lets taps reach the spans' onClick.
        protocolTv.append(tempSpan0);
        protocolTv.append(tempSpan1);
        protocolTv.append(tempSpan2);
        protocolTv.append(tempSpan3);
        protocolTv.append(tempSpan4);
        protocolTv.append(tempSpan5);

        // 在TextView中设置超链接点击事件
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process at once, without dismissing the popup or calling the
                // listener.
                System.exit(0);
            }
        });
        findViewById(R.id.action_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the listener runs, so the accepted flag is already saved when the
                // listener acts on it.
                SharedPreferenceUtil.putBoolean(getContext(), "PrivacyDialog", true);
                if (null != mOnPositiveListener) {
                    mOnPositiveListener.onPositiveListener();
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the height at 40% of the screen; on a 2000-pixel-tall screen that is (int)(2000 ×
        // 0.4) = 800.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.4f);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getPopupWidth() {
        // 85% of the screen width; on a 1080-pixel-wide screen that is 918 after truncation.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.85f);
    }

    @Override
    protected int getPopupHeight() {
        // 55% of the screen height; on a 2000-pixel-tall screen that is 1100.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.55f);
    }

    /**
     * Returns this, so the listener can be set in the same expression that creates the popup.
     */
    public PrivacyDialog setOnPositiveListener(OnPositiveListener mOnPositiveListener) {
        this.mOnPositiveListener = mOnPositiveListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_privacy;
    }

    public interface OnPositiveListener {
        void onPositiveListener();
    }
}
