/*
 * Shows a non-cancelable notice with refuse and accept buttons. Its text carries two tappable
 * phrases, each of which opens AgreementActivity with a different type extra. It builds on
 * NewBaseDialog: init styles the text once the layout is bound, and load does nothing. Both
 * buttons only forward to an OnClickButBack, so keeping or closing the dialog is up to the caller.
 */
package com.selravan.kids.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selravan.kids.R;
import com.selravan.kids.activities.AgreementActivity;

/**
 * 隐私 Dialog
 **/
public class PrivateDialog extends NewBaseDialog {

    //控件
    @BindView(R.id.private_dia_text)
    public TextView mTextView;
    //参数
    private OnClickButBack mOnClickButBack;
    /**
     * Used for the string and color lookups and to start AgreementActivity from the span click
     * handlers.
     */
    private Activity mActivity;
    //点击事件

    @OnClick(R.id.private_act_refuse_but)
    public void clickRefuseBut() {
        // With no callback set, taps do nothing. Because init disables cancel, the dialog then has
        // no way to close itself.
        if (mOnClickButBack == null) {
            return;
        }
        mOnClickButBack.clickRefuse();
    }

    @OnClick(R.id.private_act_pass_but)
    public void clickPassBut() {
        if (mOnClickButBack == null) {
            return;
        }
        mOnClickButBack.clickPass();
    }

    public void setOnClickButBack(OnClickButBack onClickButBack) {
        this.mOnClickButBack = onClickButBack;
    }

    public PrivateDialog(@NonNull Activity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.private_dia;
    }

    @Override
    public void init() {
        //设置不可点击其他区域消失
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        //设置链接文字颜色和点击跳转
        final int blue_color = ContextCompat.getColor(mActivity, R.color.orange_color);
        String allText = mActivity.getString(R.string.private_dia_text);
        String fir = mActivity.getString(R.string.private_dia_text1);
        String sec = mActivity.getString(R.string.private_dia_text2);
        SpannableStringBuilder builder = new SpannableStringBuilder(allText);
        // Only the first occurrence of each phrase is linked, and a phrase missing from allText is
        // left unlinked. Example: with allText "Read A and B" and fir "A", fi is 5 and last is 6.
        if (allText.contains(fir)) {
            int fi = allText.indexOf(fir);
            int last = fi + fir.length();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent jumpIntent = new Intent(mActivity, AgreementActivity.class);
                    // The type extra is 1 here and 2 for the second phrase. It is the only thing
                    // that tells the two links apart.
                    jumpIntent.putExtra("type", 1);
                    mActivity.startActivity(jumpIntent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(blue_color);
                    ds.setUnderlineText(false);
                }
            }, fi, last, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (allText.contains(sec)) {
            int fi = allText.indexOf(sec);
            int last = fi + sec.length();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent jumpIntent = new Intent(mActivity, AgreementActivity.class);
                    jumpIntent.putExtra("type", 2);
                    mActivity.startActivity(jumpIntent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(blue_color);
                    ds.setUnderlineText(false);
                }
            }, fi, last, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight keeps a colored box from appearing behind a pressed link.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(builder);
        mTextView.setHighlightColor(0x00000000);
    }

    @Override
    public float getAmount() {
        // 0 turns off dimming behind this dialog, replacing the base value of 0.7.
        return 0;
    }

    @Override
    public void load() {

    }


    public interface OnClickButBack {
        void clickRefuse();

        void clickPass();
    }
}
