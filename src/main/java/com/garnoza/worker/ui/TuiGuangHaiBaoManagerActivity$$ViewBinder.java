/*
 * Connects the poster screen's views to its fields and click handler. bind() finds the image view
 * and the banner by id and stores them in the target's fields. It then attaches a listener to each
 * of five clickable views, and every listener forwards to target.onViewClicked, which tells them
 * apart by view id. unbind clears only the two stored view fields.
 */
package com.garnoza.worker.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnoza.worker.R;
import com.zhouwei.mzbanner.MZBannerView;

public class TuiGuangHaiBaoManagerActivity$$ViewBinder<T extends TuiGuangHaiBaoManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the error names the field
    // or method.
    view = finder.findRequiredView(source, R.id.imgshow, "field 'imgshow'");
    target.imgshow = finder.castView(view, R.id.imgshow, "field 'imgshow'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mMZBanner'");
    target.mMZBanner = finder.castView(view, R.id.banner, "field 'mMZBanner'");
    view = finder.findRequiredView(source, R.id.rlBack, "method 'onViewClicked'");
    // A debouncing listener ignores a click that comes right after another one, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fenxiang1, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fenxiang2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fenxiang3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fenxiang4, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached to their views; only the field references are dropped.
    target.imgshow = null;
    target.mMZBanner = null;
  }
}
