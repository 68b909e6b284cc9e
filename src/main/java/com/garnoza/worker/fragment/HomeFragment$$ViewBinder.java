package com.garnoza.worker.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garnoza.worker.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_dingwei, "field 'iv_dingwei'");
        target.iv_dingwei = finder.castView(view, R.id.iv_dingwei, "field 'iv_dingwei'");
        view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
        target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
        view = finder.findRequiredView(source, R.id.tvtypename, "field 'tvtypename'");
        target.tvtypename = finder.castView(view, R.id.tvtypename, "field 'tvtypename'");
        view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.ly_shaixuan, "field 'ly_shaixuan'");
        target.ly_shaixuan = finder.castView(view, R.id.ly_shaixuan, "field 'ly_shaixuan'");
        view = finder.findRequiredView(source, R.id.ly_tab, "field 'ly_tab'");
        target.ly_tab = finder.castView(view, R.id.ly_tab, "field 'ly_tab'");
        view = finder.findRequiredView(source, R.id.list_gongdan, "field 'list_gongdan'");
        target.list_gongdan = finder.castView(view, R.id.list_gongdan, "field 'list_gongdan'");
        view = finder.findRequiredView(source, R.id.rl_message, "field 'rl_message'");
        target.rl_message = finder.castView(view, R.id.rl_message, "field 'rl_message'");
        view = finder.findRequiredView(source, R.id.tvred, "field 'tvred'");
        target.tvred = finder.castView(view, R.id.tvred, "field 'tvred'");
    }

    @Override
    public void unbind(T target) {
        target.iv_dingwei = null;
        target.iv_add = null;
        target.tvtypename = null;
        target.tvNumber = null;
        target.ly_shaixuan = null;
        target.ly_tab = null;
        target.list_gongdan = null;
        target.rl_message = null;
        target.tvred = null;
    }
}
