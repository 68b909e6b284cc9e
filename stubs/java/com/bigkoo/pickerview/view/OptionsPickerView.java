/*
 * Stand-in for Android-PickerView (not served on Maven Central): a dialog with three linked
 * columns; confirming hands the chosen indexes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        final LinearLayout row = new LinearLayout(context);
        final NumberPicker column1 = column(row);
        final NumberPicker column2 = column(row);
        final NumberPicker column3 = column(row);
        fill(column1, options1);
        NumberPicker.OnValueChangeListener linked = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == column1) {
                    fill(column2, options2.get(column1.getValue()));
                }
                // Unlike Android-PickerView, whose setPicker accepts null second and third lists
                // for one- or two-column pickers, this stub always shows three columns and reads
                // both lists on every change, so null lists are not supported here.
                fill(column3, options3.get(column1.getValue()).get(column2.getValue()));
            }
        };
        column1.setOnValueChangedListener(linked);
        column2.setOnValueChangedListener(linked);
        linked.onValueChange(column1, 0, 0);
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(column1.getValue(), column2.getValue(), column3.getValue(), row);
                    }
                })
                .show();
    }

    private NumberPicker column(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fill(NumberPicker picker, List<T> items) {
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        if (names.isEmpty()) {
            names.add("");
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(0);
    }
}
