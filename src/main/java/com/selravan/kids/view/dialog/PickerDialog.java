/*
 * Bottom-anchored, full-width dialog that lets the user pick one string from a list and hands it,
 * with its index, to an OnSelectPicker. The setters only record the list, a pending position and
 * tip text, and raise dirty flags. updatePicker and updateTip push those values into the views:
 * once from onCreate with every flag forced on, and again on each show. Callers can therefore
 * configure the dialog before its views exist, since the first show triggers onCreate, which binds
 * the views before anything is applied.
 */
package com.selravan.kids.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.view.picker.StringPicker;
import com.selravan.kids.view.picker.date.OnSelectPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的字符串选择对话框
 **/
public class PickerDialog extends BaseDialog {
    //控件类
    @BindView(R.id.dialog_picker_layout_date_picker)
    public StringPicker mStringPicker;
    @BindView(R.id.dialog_picker_layout_tip_text)
    public TextView tipText;

    //参数变量
    private List<String> strList = new ArrayList<>();
    /**
     * Dirty flags: needUpdate covers the list, needUpdatePosi the pending position and
     * needUpdateTip the tip text. Each is cleared once it has been applied.
     */
    private boolean needUpdate = false;
    private boolean needUpdatePosi = false;
    private boolean needUpdateTip = false;
    /**
     * Pending position to select, where -1 means none. It goes back to -1 after being applied, so
     * the same index can be requested again later.
     */
    private int defPosition = -1;
    private String tipTextStr = "";
    private int tipOffsetX = 0;
    //回调
    private OnSelectPicker mOnSelectPicker = null;

    //点击事件

    @OnClick(R.id.dialog_picker_layout_cancel_button)
    public void clickCancelBut() {
        dismiss();
    }

    @OnClick(R.id.dialog_picker_layout_determine_button)
    public void clickDetermineBut() {
        if (mStringPicker != null) {
            if (mOnSelectPicker == null) {
                dismiss();
                return;
            }
            int currentPosition = mStringPicker.getCurrentPosition();
            // The callback fires only when ProductUtil.isCanUserPosition accepts this position for
            // strList. Either way, the dialog closes afterwards.
            if (ProductUtil.isCanUserPosition(strList, currentPosition)) {
                mOnSelectPicker.select(strList.get(currentPosition), currentPosition);
            }
        }
        dismiss();
    }

    //build
    public void setOnSelectPicker(OnSelectPicker onSelectPicker) {
        this.mOnSelectPicker = onSelectPicker;
    }

    public PickerDialog(@NonNull Context context) {
        super(context);
    }

    public PickerDialog(@NonNull Context context, List<String> list) {
        super(context);
        this.strList = list;
    }

    public PickerDialog(@NonNull Context context, List<String> list, OnSelectPicker onSelectPicker) {
        super(context);
        this.strList = list;
        this.mOnSelectPicker = onSelectPicker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picker);
        ButterKnife.bind(this);
        //显示位置
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);		//宽度是全屏的
            if (windowParams != null) {
                windowParams.gravity = Gravity.BOTTOM;
                window.setAttributes(windowParams);
            }
        }
        needUpdate = true;
        needUpdatePosi = true;
        needUpdateTip = true;
        updatePicker();
        updateTip();
    }

    public PickerDialog setList(List<String> list) {
        if (!ProductUtil.isNull(list)) {
            // A list that is the same object or equal to the current one is ignored and leaves
            // needUpdate as it was. updateList below, by contrast, always marks the list for
            // reapplying.
            if (strList == list || strList.equals(list)) {
                return this;
            }
            this.strList = list;
            needUpdate = true;
            return this;
        }
        return this;
    }

    public PickerDialog updateList(List<String> list) {
        //判断非空即可
        if (ProductUtil.isNull(list)) {
            return this;
        }
        strList = list;
        needUpdate = true;
        return this;
    }

    /**
     * Matches against strList as currently stored, so call it after setList or updateList. The
     * first equal entry wins, and entries that ProductUtil.isNull flags are skipped. Example: with
     * ["a","b","b"] and "b", position 1 is queued.
     */
    public PickerDialog setSelect(String select) {
        if (ProductUtil.isNull(select) || ProductUtil.isNull(strList)) {
            return this;
        }
        for (int i = 0; i < strList.size(); i++) {
            String str = strList.get(i);
            if (ProductUtil.isNull(str)) {
                continue;
            }
            if (str.equals(select)) {
                return setPosition(i);
            }
        }
        return this;
    }

    public PickerDialog setTipText(String text, int offsetX) {
        tipTextStr = text;
        tipOffsetX = offsetX;
        needUpdateTip = true;
        return this;
    }

    public PickerDialog setPosition(int position) {
        // Negative indexes, and the index that is already pending, are ignored without raising
        // needUpdatePosi.
        if (position <= -1 || position == defPosition) {
            return this;
        }
        defPosition = position;
        needUpdatePosi = true;
        return this;
    }

    @Override
    public void show() {
        super.show();
        updatePicker();
        updateTip();
    }

    private void updatePicker() {
        if (mStringPicker == null) {
            return;
        }
        // The list is applied before the position so that the pending index is resolved against
        // the new data.
        if (needUpdate && !ProductUtil.isNull(strList)) {
            mStringPicker.setDataList(strList);
        }
        needUpdate = false;
        if (needUpdatePosi && defPosition != -1) {
            mStringPicker.setCurrentPosition(defPosition);
            defPosition = -1;
        }
        needUpdatePosi = false;
    }

    private void updateTip() {
        if (!needUpdateTip) {
            return;
        }
        needUpdateTip = false;
        // When ProductUtil.isNull flags the text, the tip view is hidden. Otherwise the view is
        // shown with tipOffsetX as its left margin. The stored text and offset are then cleared,
        // so the next tip starts from blank.
        if (ProductUtil.isNull(tipTextStr)) {
            ProductUiUtil.gone(tipText);
        } else {
            ProductUiUtil.visible(tipText);
            tipText.setText(tipTextStr);
            ProductUiUtil.setViewMarginLeft(tipText, tipOffsetX);
            tipTextStr = "";
            tipOffsetX = 0;
        }
    }
}
