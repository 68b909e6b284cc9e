/*
 * Fills the view fields of a SettingFragment from the views found in a source by their resource
 * ids, and clears the same fields again on unbind. ButterKnife calls bind when the fragment binds
 * its views and unbind when it releases them, so the fragment's fields hold views only between
 * those two calls.
 */
package com.garnoza.worker.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garnoza.worker.R;

// Generated code from Butter Knife. Do not modify!
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when an id is absent, so every one of
    // these nine fields is non-null once bind returns. castView then converts each view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'iv_return'");
    target.iv_return = finder.castView(view, R.id.iv_return, "field 'iv_return'");
    view = finder.findRequiredView(source, R.id.tb_tv_title, "field 'tb_tv_title'");
    target.tb_tv_title = finder.castView(view, R.id.tb_tv_title, "field 'tb_tv_title'");
    view = finder.findRequiredView(source, R.id.tv_chanage_pwd, "field 'tv_chanage_pwd'");
    target.tv_chanage_pwd = finder.castView(view, R.id.tv_chanage_pwd, "field 'tv_chanage_pwd'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tv_feedback'");
    target.tv_feedback = finder.castView(view, R.id.tv_feedback, "field 'tv_feedback'");
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tv_shuoming'");
    target.tv_shuoming = finder.castView(view, R.id.tv_shuoming, "field 'tv_shuoming'");
    view = finder.findRequiredView(source, R.id.tv_gegnxing, "field 'tv_gegnxing'");
    target.tv_gegnxing = finder.castView(view, R.id.tv_gegnxing, "field 'tv_gegnxing'");
    view = finder.findRequiredView(source, R.id.tv_gegnxing1, "field 'tv_gegnxing1'");
    target.tv_gegnxing1 = finder.castView(view, R.id.tv_gegnxing1, "field 'tv_gegnxing1'");
    view = finder.findRequiredView(source, R.id.tv_tixing, "field 'tv_tixing'");
    target.tv_tixing = finder.castView(view, R.id.tv_tixing, "field 'tv_tixing'");
    view = finder.findRequiredView(source, R.id.tv_tuichu, "field 'tv_tuichu'");
    target.tv_tuichu = finder.castView(view, R.id.tv_tuichu, "field 'tv_tuichu'");
  }

  /**
   * This nulls the same nine fields that bind set, so the fragment no longer holds onto views
   * after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.iv_return = null;
    target.tb_tv_title = null;
    target.tv_chanage_pwd = null;
    target.tv_feedback = null;
    target.tv_shuoming = null;
    target.tv_gegnxing = null;
    target.tv_gegnxing1 = null;
    target.tv_tixing = null;
    target.tv_tuichu = null;
  }
}
