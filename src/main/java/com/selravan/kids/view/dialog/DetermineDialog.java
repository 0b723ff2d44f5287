/*
 * Shows a confirm dialog with optional title, content and up to two buttons, configured through
 * chainable setters that return the dialog. Each setter stores its value in a field and calls the
 * matching update method. Before onCreate binds the views, those update methods return early, and
 * the stored values are applied later by updateUi in onCreate and again after every show. Button
 * clicks reach cancelClickBut or determineClickBut, which dismiss the dialog when auto-dismiss is
 * on and then forward the click to the registered listener. The determine button's left margin
 * depends on both show flags, so changing either flag has to refresh it.
 */
package com.selravan.kids.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.view.AppButton;

/**
 * 确定框对话框
 */
public class DetermineDialog extends BaseDialog {

    // 组件
    @BindView(R.id.dialog_determine_layout_title)
    public TextView title;//标题栏
    @BindView(R.id.dialog_determine_layout_content)
    public TextView content;//文字控件
    @BindView(R.id.dialog_determine_layout_cancel_button)
    public AppButton cancelButton;//取消按钮
    @BindView(R.id.dialog_determine_layout_determine_button)
    public AppButton determineButton;//确认按钮
    @BindView(R.id.dialog_determine_layout_button_layout)
    public ViewGroup buttonLayout;//按钮区域Layout


    // 数据
    private String titleStr = "";
    /**
     * An empty value hides the content view once the UI is updated.
     */
    private String contentStr = "";
    /**
     * Both buttons start visible, so the button area shows by default.
     */
    private boolean cancelShowFlag = true;
    private boolean determineShowFlag = true;
    /**
     * An empty value makes updateCancel fall back to the R.string.cancel text.
     */
    private String cancelStr = "";
    private String determineStr = "";
    private boolean isAutoDismiss = true;//默认点击按钮自动关闭窗口

    // 监听
    private View.OnClickListener onClickCancelListener = null;//取消按钮监听
    private View.OnClickListener onClickDetermineListener = null;//确认按钮监听


    /**
     * Keeps auto-dismiss at its default of true.
     */
    public DetermineDialog(@NonNull Context context) {
        super(context);
    }

    public DetermineDialog(@NonNull Context context,boolean isAutoDismiss) {
        super(context);
        this.isAutoDismiss = isAutoDismiss;
    }

    /**
     * 取消按钮点击事件
     */
    @OnClick(R.id.dialog_determine_layout_cancel_button)
    public void cancelClickBut() {
        // Before binding there is no button, and the click is ignored entirely, including the
        // listener.
        if (cancelButton == null) {
            return;
        }
        // The dialog is dismissed before the listener runs, so the listener already sees it
        // closed.
        if(isAutoDismiss){
            dismiss();
        }
        if (onClickCancelListener != null) {
            onClickCancelListener.onClick(cancelButton);
        }
    }

    /**
     * 确定按钮点击事件
     */
    @OnClick(R.id.dialog_determine_layout_determine_button)
    public void determineClickBut() {
        // Same order as the cancel path: skip if unbound, optionally dismiss, then notify.
        if (determineButton == null) {
            return;
        }
        if(isAutoDismiss){
            dismiss();
        }
        if (onClickDetermineListener != null) {
            onClickDetermineListener.onClick(determineButton);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, because the bound views come from this layout.
        setContentView(R.layout.dialog_determine);
        ButterKnife.bind(this);
        // Applies every value that setters stored before the dialog was created.
        updateUi();
        // Outside touches no longer cancel the dialog, so it closes only through the buttons or
        // other cancel paths.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置是否点击按钮自动关闭窗口
     *
     * @param autoDismiss 是否自动关闭窗口
     * @return 本身窗口
     */
    public DetermineDialog setAutoDismiss(boolean autoDismiss) {
        this.isAutoDismiss = autoDismiss;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 本身窗口
     */
    public DetermineDialog setTitle(String title) {
        this.titleStr = title;
        // If views are not bound yet this call does nothing visible, and the stored title is
        // applied on creation or show.
        updateTitle();
        return this;
    }

    /**
     * 设置内容
     *
     * @param content 内容
     * @return 本身窗口
     */
    public DetermineDialog setContent(String content) {
        this.contentStr = content;
        updateContent();
        return this;
    }

    /**
     * 设置取消按钮文字
     *
     * @param cancelTxt 取消按钮文字
     * @return 本身窗口
     */
    public DetermineDialog setCancel(String cancelTxt) {
        this.cancelStr = cancelTxt;
        updateCancel();
        return this;
    }

    /**
     * 设置确定按钮文字
     *
     * @param determineTxt 确定按钮文字
     * @return 本身窗口
     */
    public DetermineDialog setDetermine(String determineTxt) {
        this.determineStr = determineTxt;
        updateDetermine();
        return this;
    }

    /**
     * 设置取消按钮显示
     *
     * @param isShow true-显示,false-隐藏
     * @return 本身窗口
     */
    public DetermineDialog setCancelShow(boolean isShow) {
        this.cancelShowFlag = isShow;
        // The determine button is refreshed as well, because its left margin depends on whether
        // the cancel button is shown.
        updateCancel();
        updateDetermine();
        return this;
    }

    /**
     * 设置确定按钮显示
     *
     * @param isShow true-显示,false-隐藏
     * @return 本身窗口
     */
    public DetermineDialog setDetermineShow(boolean isShow) {
        this.determineShowFlag = isShow;
        updateDetermine();
        return this;
    }

    /**
     * 设置点击取消按钮时的监听
     *
     * @param onClickCancelListener 监听类
     * @return 本身窗口
     */
    public DetermineDialog setOnClickCancelListener(View.OnClickListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }

    /**
     * 设置点击确定按钮时的监听
     *
     * @param onClickDetermineListener 监听类
     * @return 本身窗口
     */
    public DetermineDialog setOnClickDetermineListener(View.OnClickListener onClickDetermineListener) {
        this.onClickDetermineListener = onClickDetermineListener;
        return this;
    }

    /**
     * 显示仅标题
     */
    public void showTitle() {
        // Clears the content so only the title stays visible; the title keeps its previously set
        // value.
        this.contentStr = "";
        show();
    }

    /**
     * 显示仅标题
     */
    public void showTitle(String title) {
        this.titleStr = title;
        this.contentStr = "";
        show();
    }

    /**
     * 显示仅内容
     */
    public void content() {
        // Clears the title so only content shows; the content keeps its previously set value.
        this.titleStr = "";
        show();
    }

    /**
     * 显示仅内容
     */
    public void content(String content) {
        this.titleStr = "";
        this.contentStr = content;
        show();
    }

    /**
     * 显示对话框，并且设置标题和内容
     *
     * @param title   标题
     * @param content 内容
     */
    public void show(String title, String content) {
        this.titleStr = title;
        this.contentStr = content;
        show();
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        // On the first call, super.show() creates the dialog and runs onCreate, so the views are
        // bound by the time updateUi runs.
        super.show();
        updateUi();
    }

    /**
     * 更新UI
     */
    private void updateUi() {
        updateTitle();
        updateContent();
        updateCancel();
        updateDetermine();

        if(buttonLayout != null){
            // The button row is hidden only when both buttons are hidden.
            buttonLayout.setVisibility(cancelShowFlag || determineShowFlag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新标题内容
     */
    private void updateTitle() {
        if (title == null) {
            return;
        }

        // When ProductUtil.isNull reports the title empty, the view is cleared and removed from
        // layout instead of showing a blank line.
        if (ProductUtil.isNull(titleStr)) {
            title.setText("");
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新内容
     */
    private void updateContent() {
        if (content == null) {
            return;
        }

        if (ProductUtil.isNull(contentStr)) {
            content.setText("");
            content.setVisibility(View.GONE);
        } else {
            content.setText(contentStr);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新取消按钮
     */
    private void updateCancel() {
        if (cancelButton == null) {
            return;
        }

        Resources resources = getContext().getResources();

        if (!cancelShowFlag) {
            cancelButton.setText("");
            cancelButton.setVisibility(View.GONE);
        } else {
            // With no custom text, the cancel button shows the R.string.cancel resource.
            cancelButton.setText(ProductUtil.isNull(cancelStr) ? resources.getText(R.string.cancel) : cancelStr);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新确定按钮
     */
    private void updateDetermine() {
        if (determineButton == null) {
            return;
        }

        Resources resources = getContext().getResources();

        if (!determineShowFlag) {
            determineButton.setText("");
            determineButton.setVisibility(View.GONE);
        } else {
            // With no custom text, the determine button shows the R.string.determine resource.
            determineButton.setText(ProductUtil.isNull(determineStr) ? resources.getText(R.string.determine) : determineStr);
            determineButton.setVisibility(View.VISIBLE);
        }

        // With both buttons shown, the determine button gets the
        // app_dialog_button_margin_horizontal offset as its left margin. If the cancel button is
        // hidden, the margin is 0, so a lone determine button is not pushed right by a neighbour
        // that is not there.
        if(cancelShowFlag && determineShowFlag){
            ProductUiUtil.setViewMarginLeft(determineButton, resources.getDimensionPixelOffset(R.dimen.app_dialog_button_margin_horizontal));
        } else {
            ProductUiUtil.setViewMarginLeft(determineButton, 0);
        }
    }
}
