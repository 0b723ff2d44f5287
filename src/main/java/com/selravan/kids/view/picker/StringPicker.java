package com.selravan.kids.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings. The position is the index into the list last given to setDataList.
 */
public class StringPicker extends NumberPicker {
    private List<String> dataList = new ArrayList<>();

    public StringPicker(Context context) {
        this(context, null);
    }

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setDataList(List<String> list) {
        dataList = list;
        if (list.isEmpty()) {
            return;
        }
        // The old values must go before the range shrinks, or NumberPicker rejects the range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(list.size() - 1);
        setDisplayedValues(list.toArray(new String[list.size()]));
    }

    public List<String> getDataList() {
        return dataList;
    }

    public int getCurrentPosition() {
        return getValue();
    }

    public void setCurrentPosition(int position) {
        setValue(position);
    }
}
