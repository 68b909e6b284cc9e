/*
 * Binds PalyActivity's views by id: rlBack and lv are looked up and cast into the target's fields,
 * clicks on rlBack go to onViewClicked, and unbind clears both fields.
 */
package com.garnoza.worker.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnoza.worker.R;

public class PalyActivity$$ViewBinder<T extends PalyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text names the field and method, so the error message points at them if the layout
        // lacks this id.
        view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack' and method 'onViewClicked'");
        target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
        // The debouncing listener passes the clicks it accepts on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.lv = finder.castView(finder.findRequiredView(source, R.id.lv, "field 'lv'"), R.id.lv, "field 'lv'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be released after the activity is gone.
        target.rlBack = null;
        target.lv = null;
    }
}
