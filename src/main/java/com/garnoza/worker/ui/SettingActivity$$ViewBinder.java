/*
 * Connects the settings screen's nine views to the matching fields of the target activity and
 * later releases them. bind looks up each id in the source with findRequiredView, which fails when
 * the layout lacks that id, then casts the view to the field's declared type. unbind sets the same
 * nine fields back to null so the activity stops holding views. bind must run before any code
 * reads these fields, and nothing should use them after unbind.
 */
package com.garnoza.worker.ui;

import butterknife.ButterKnife;

import com.garnoza.worker.R;

/**
 * 设置
 */

public class SettingActivity$$ViewBinder<T extends com.garnoza.worker.ui.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id only names the field in the error raised when that view is
   * missing.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.iv_return=finder.castView(finder.findRequiredView(source, R.id.iv_return, "field 'iv_return'"), R.id.iv_return, "field 'iv_return'");
    target.tb_tv_title=finder.castView(finder.findRequiredView(source, R.id.tb_tv_title, "field 'tb_tv_title'"), R.id.tb_tv_title, "field 'tb_tv_title'");
    target.tv_chanage_pwd=finder.castView(finder.findRequiredView(source, R.id.tv_chanage_pwd, "field 'tv_chanage_pwd'"), R.id.tv_chanage_pwd, "field 'tv_chanage_pwd'");
    target.tv_feedback=finder.castView(finder.findRequiredView(source, R.id.tv_feedback, "field 'tv_feedback'"), R.id.tv_feedback, "field 'tv_feedback'");
    target.tv_shuoming=finder.castView(finder.findRequiredView(source, R.id.tv_shuoming, "field 'tv_shuoming'"), R.id.tv_shuoming, "field 'tv_shuoming'");
    target.tv_gegnxing=finder.castView(finder.findRequiredView(source, R.id.tv_gegnxing, "field 'tv_gegnxing'"), R.id.tv_gegnxing, "field 'tv_gegnxing'");
    target.tv_gegnxing1=finder.castView(finder.findRequiredView(source, R.id.tv_gegnxing1, "field 'tv_gegnxing1'"), R.id.tv_gegnxing1, "field 'tv_gegnxing1'");
    target.tv_tixing=finder.castView(finder.findRequiredView(source, R.id.tv_tixing, "field 'tv_tixing'"), R.id.tv_tixing, "field 'tv_tixing'");
    target.tv_tuichu=finder.castView(finder.findRequiredView(source, R.id.tv_tuichu, "field 'tv_tuichu'"), R.id.tv_tuichu, "field 'tv_tuichu'");
  }

  @Override
  public void unbind(T target) {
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
