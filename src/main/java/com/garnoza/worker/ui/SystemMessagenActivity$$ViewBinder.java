/*
 * Binds the message list and its empty-state text to the target activity and routes taps on the
 * back arrow to onViewClicked through a debouncing listener, which ignores repeated taps in quick
 * succession. unbind clears only the two fields, and the arrow keeps its listener.
 */
package com.garnoza.worker.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnoza.worker.R;

/**
 * 系统消息
 */

public class SystemMessagenActivity$$ViewBinder<T extends com.garnoza.worker.ui.SystemMessagenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    target.tvnull=finder.castView(finder.findRequiredView(source, R.id.tvnull, "field 'tvnull'"), R.id.tvnull, "field 'tvnull'");
    target.listItem=finder.castView(finder.findRequiredView(source, R.id.list_item, "field 'listItem'"), R.id.list_item, "field 'listItem'");
    view=finder.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvnull = null;
    target.listItem = null;
  }
}
