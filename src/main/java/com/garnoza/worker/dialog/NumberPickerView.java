/*
 * A NumberPicker whose text field cannot take focus, and which reports the label shown for the
 * current value.
 */
package com.garnoza.worker.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 单列滚动选择器，显示给定的文本
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking focus to the inner edit field lets the picker scroll but stops typing and the
        // keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** 当前选中项的文本 */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        // Displayed values are indexed from 0 while values start at minValue; for example, min 1
        // and value 3 give index 2. With none set, the number itself is returned.
        return values == null ? String.valueOf(getValue()) : values[getValue() - getMinValue()];
    }
}
