/*
 * Turns view creation and page visibility into two hooks. initView and initData run each time a
 * view is built, and lazyLoad runs whenever the page is visible to the user and its view exists.
 */
package com.garnoza.worker.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnoza.worker.utils.ToastUitl;

import butterknife.ButterKnife;

/**
 * 碎片基类：每次创建视图时绑定控件，再调用 initView() 和 initData()；页面可见时调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Guards lazyLoad, because setUserVisibleHint can arrive before onCreateView, when the bound
     * views are not ready yet.
     */
    private boolean viewCreated;

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        viewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Reset so that a visibility change after the view is gone does not call lazyLoad on stale
        // views.
        viewCreated = false;
        super.onDestroyView();
    }

    public void showToast(String msg) {
        ToastUitl.show(msg);
    }

    public void showWaitDialog(String msg) {
        // Hosts that are not a BaseActivity get no dialog; the call does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showWaitDialog(msg);
        }
    }

    public void hideWaitDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideWaitDialog();
        }
    }
}
