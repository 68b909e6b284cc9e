package com.garnoza.worker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnoza.worker.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_dingwei, "field 'iv_dingwei'");
        target.iv_dingwei = (ImageView) finder.castView(view, R.id.iv_dingwei, "field 'iv_dingwei'");
        view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
        target.iv_add = (ImageView) finder.castView(view, R.id.iv_add, "field 'iv_add'");
        view = (View) finder.findRequiredView(source, R.id.tvtypename, "field 'tvtypename'");
        target.tvtypename = (TextView) finder.castView(view, R.id.tvtypename, "field 'tvtypename'");
        view = (View) finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
        target.tvNumber = (TextView) finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
        view = (View) finder.findRequiredView(source, R.id.ly_shaixuan, "field 'ly_shaixuan'");
        target.ly_shaixuan = (LinearLayout) finder.castView(view, R.id.ly_shaixuan, "field 'ly_shaixuan'");
        view = (View) finder.findRequiredView(source, R.id.ly_tab, "field 'ly_tab'");
        target.ly_tab = (LinearLayout) finder.castView(view, R.id.ly_tab, "field 'ly_tab'");
        view = (View) finder.findRequiredView(source, R.id.list_gongdan, "field 'list_gongdan'");
        target.list_gongdan = (ListView) finder.castView(view, R.id.list_gongdan, "field 'list_gongdan'");
        view = (View) finder.findRequiredView(source, R.id.rl_message, "field 'rl_message'");
        target.rl_message = (RelativeLayout) finder.castView(view, R.id.rl_message, "field 'rl_message'");
        view = (View) finder.findRequiredView(source, R.id.tvred, "field 'tvred'");
        target.tvred = (TextView) finder.castView(view, R.id.tvred, "field 'tvred'");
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
