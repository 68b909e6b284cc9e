/*
 * Connects the profile fragment's layout views to the fields MyFragment reads. bind looks each
 * view up by its resource id, casts it to the field's declared type, and assigns it to the target.
 * unbind sets each of those fields back to null. ButterKnife.unbind in MyFragment.onDestroyView
 * reaches unbind, so the fields are null from then on. MyFragment's asynchronous callbacks run
 * after the request returns, so one that reaches a view at that point must check it for null
 * first, as haveNewNews does with tv_msg.
 */
package com.garnoza.worker.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garnoza.worker.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, because each view is stored in its field
    // straight after the lookup.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, so a
    // layout lacking any of these ids fails here. The quoted field name is only the label used in
    // that error message.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tv_nick'");
    target.tv_nick = finder.castView(view, R.id.tv_nick, "field 'tv_nick'");
    view = finder.findRequiredView(source, R.id.tv_kaipiao, "field 'tv_kaipiao'");
    target.tv_kaipiao = finder.castView(view, R.id.tv_kaipiao, "field 'tv_kaipiao'");
    view = finder.findRequiredView(source, R.id.ly_erweima, "field 'ly_erweima'");
    target.ly_erweima = finder.castView(view, R.id.ly_erweima, "field 'ly_erweima'");
    view = finder.findRequiredView(source, R.id.tv_jnpf, "field 'tv_jnpf'");
    target.tv_jnpf = finder.castView(view, R.id.tv_jnpf, "field 'tv_jnpf'");
    view = finder.findRequiredView(source, R.id.tv_cgl, "field 'tv_cgl'");
    target.tv_cgl = finder.castView(view, R.id.tv_cgl, "field 'tv_cgl'");
    view = finder.findRequiredView(source, R.id.tv_kdj, "field 'tv_kdj'");
    target.tv_kdj = finder.castView(view, R.id.tv_kdj, "field 'tv_kdj'");
    // The field name drops the underscore the id carries, so renaming either side means editing
    // both the lookup and the cast.
    view = finder.findRequiredView(source, R.id.tv_jianglifenshu, "field 'tvjianglifenshu'");
    target.tvjianglifenshu = finder.castView(view, R.id.tv_jianglifenshu, "field 'tvjianglifenshu'");
    view = finder.findRequiredView(source, R.id.lljianglifenshu, "field 'lljianglifenshu'");
    target.lljianglifenshu = finder.castView(view, R.id.lljianglifenshu, "field 'lljianglifenshu'");
    view = finder.findRequiredView(source, R.id.tv_kaidanshuliang, "field 'tv_kaidanshuliang'");
    target.tv_kaidanshuliang = finder.castView(view, R.id.tv_kaidanshuliang, "field 'tv_kaidanshuliang'");
    view = finder.findRequiredView(source, R.id.llBaoDan, "field 'llBaoDan'");
    target.llBaoDan = finder.castView(view, R.id.llBaoDan, "field 'llBaoDan'");
    view = finder.findRequiredView(source, R.id.tv_huolizhi, "field 'tv_huolizhi'");
    target.tv_huolizhi = finder.castView(view, R.id.tv_huolizhi, "field 'tv_huolizhi'");
    view = finder.findRequiredView(source, R.id.llhuolizhi, "field 'llhuolizhi'");
    target.llhuolizhi = finder.castView(view, R.id.llhuolizhi, "field 'llhuolizhi'");
    view = finder.findRequiredView(source, R.id.ly_lsgd, "field 'ly_lsgd'");
    target.ly_lsgd = finder.castView(view, R.id.ly_lsgd, "field 'ly_lsgd'");
    view = finder.findRequiredView(source, R.id.ly_pj, "field 'ly_pj'");
    target.ly_pj = finder.castView(view, R.id.ly_pj, "field 'ly_pj'");
    view = finder.findRequiredView(source, R.id.ly_jl, "field 'ly_jl'");
    target.ly_jl = finder.castView(view, R.id.ly_jl, "field 'ly_jl'");
    view = finder.findRequiredView(source, R.id.ly_jgb, "field 'ly_jgb'");
    target.ly_jgb = finder.castView(view, R.id.ly_jgb, "field 'ly_jgb'");
    view = finder.findRequiredView(source, R.id.ly_qj, "field 'ly_qj'");
    target.ly_qj = finder.castView(view, R.id.ly_qj, "field 'ly_qj'");
    view = finder.findRequiredView(source, R.id.ly_yqhy, "field 'ly_yqhy'");
    target.ly_yqhy = finder.castView(view, R.id.ly_yqhy, "field 'ly_yqhy'");
    view = finder.findRequiredView(source, R.id.ly_msg, "field 'ly_msg'");
    target.ly_msg = finder.castView(view, R.id.ly_msg, "field 'ly_msg'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    // The WebView comes from the wvwebview id but lands in mWeb. MyFragment.initData calls
    // getSettings on mWeb, so that call needs this assignment to have happened first.
    view = finder.findRequiredView(source, R.id.wvwebview, "field 'mWeb'");
    target.mWeb = finder.castView(view, R.id.wvwebview, "field 'mWeb'");
  }

  @Override
  public void unbind(T target) {
    target.iv_head = null;
    target.tv_nick = null;
    target.tv_kaipiao = null;
    target.ly_erweima = null;
    target.tv_jnpf = null;
    target.tv_cgl = null;
    target.tv_kdj = null;
    target.tvjianglifenshu = null;
    target.lljianglifenshu = null;
    target.tv_kaidanshuliang = null;
    target.llBaoDan = null;
    target.tv_huolizhi = null;
    target.llhuolizhi = null;
    target.ly_lsgd = null;
    target.ly_pj = null;
    target.ly_jl = null;
    target.ly_jgb = null;
    target.ly_qj = null;
    target.ly_yqhy = null;
    target.ly_msg = null;
    target.tv_msg = null;
    target.mWeb = null;
  }
}
