/*
 * Runs the worker's profile tab, which has native header views and menu rows plus an embedded web
 * page that script can call back into. initView wires the row clicks, shows the stored nickname
 * and avatar, and fires two asynchronous requests. Their callbacks fill myInfoEntity and the
 * unread-message badge. initData sets up the WebView, loads a page carrying the stored apitoken,
 * and registers the AndroidJs bridge. The same apitoken preference is the credential for both
 * requests and the web page. onClick turns each row into an activity launch, and the reward rows
 * depend on myInfoEntity having arrived.
 */
package com.garnoza.worker.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.base.BaseFragment;
import com.garnoza.worker.bean.UserBean;
import com.garnoza.worker.config.API;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.MyInfoEntity;
import com.garnoza.worker.ui.HuoLiZhiActivity;
import com.garnoza.worker.ui.KaiPiaoJineActivity;
import com.garnoza.worker.ui.KeFuActivity;
import com.garnoza.worker.ui.LeaveActivity;
import com.garnoza.worker.ui.MyInfoActivity;
import com.garnoza.worker.ui.MyRewardActivity;
import com.garnoza.worker.ui.PalyActivity;
import com.garnoza.worker.ui.SystemMessagenActivity;
import com.garnoza.worker.ui.TuiGuangHaiBaoManagerActivity;
import com.garnoza.worker.ui.TuiGuangManagerActivity;
import com.garnoza.worker.ui.WanChengActivity;
import com.garnoza.worker.utils.GlideUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.CenterPopWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_6 = 3;
    /**
     * Static cache used by newInstance, shared across every caller in the process.
     */
    private static MyFragment fragment;
    private Uri imageUri;
    ImageView iv_head;
    TextView tv_nick;
    TextView tv_kaipiao;
    LinearLayout ly_erweima;
    TextView tv_jnpf;
    TextView tv_cgl;
    TextView tv_kdj;
    TextView tvjianglifenshu;
    LinearLayout lljianglifenshu;
    TextView tv_kaidanshuliang;

    LinearLayout llBaoDan;
    TextView tv_huolizhi;
    LinearLayout llhuolizhi;
    LinearLayout ly_lsgd;
    LinearLayout ly_pj;
    LinearLayout ly_jl;
    LinearLayout ly_jgb;
    LinearLayout ly_qj;
    LinearLayout ly_yqhy;
    LinearLayout ly_msg;
    TextView tv_msg;
    WebView mWeb;

    private CenterPopWindow sharedPopWindow;
    private UserBean userBean;


    /**
     * The first call creates the fragment and every later call returns that same object.
     */
    public static MyFragment newInstance() {
        if (fragment == null) {
            fragment = new MyFragment();
        }
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // initEvent runs before the requests so listeners and cached profile text are in place at
        // once. getinfo and haveNewNews only enqueue their calls and return at once, and their
        // views are updated later on a callback.
        initEvent();
        getinfo();
        haveNewNews();
    }

    @Override
    protected void initData() {
        // Dereferences mWeb directly, so the view binding must already have run.
        WebSettings ws = mWeb.getSettings();
        ws.setDefaultTextEncodingName("utf-8");// 设置字符编码
        ws.setJavaScriptEnabled(true);// 设置支持JS
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);//开启 DOM storage API 功能
        ws.setAllowContentAccess(true);
        ws.setBlockNetworkLoads(false);
        ws.setSupportMultipleWindows(false);
        ws.setBlockNetworkImage(false);
        ws.setAllowFileAccess(true);
        // Passing true also clears disk-cached files, so each initData fetches the page's
        // resources again over the network.
        mWeb.clearCache(true);
        // A JavaScript interface takes effect only on the next page load, so it is added before
        // loadUrl. That lets the first page find the bridge under the name AndroidJs.
        mWeb.addJavascriptInterface(new AndroidJs(getActivity()), "AndroidJs");
        // The token from SharedPreferences is concatenated into the query string as is, with no
        // URL encoding.
        mWeb.loadUrl(API.HTTPTP + "/jxhfx/#/pages/index/info_index?apitoken=" + SharedPreferencesUtils.getStringDate("apitoken"));
        mWeb.setWebViewClient(new WebViewClient() {
            // Returning true means the WebView never navigates by itself. Same-origin links are
            // reloaded here, and any other link goes to whatever app handles ACTION_VIEW. If no
            // app can handle it, the exception is only logged and the tap does nothing.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load whenever certificate validation fails, instead of
                // continuing with the page.
                handler.cancel();  //网页证书校验失败时不继续加载
            }
        });
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Called on every progress step, and only a progress of 100 hides the dialog
                // again.
                showWaitDialog("\u6570\u636e\u52a0\u8f7d\u4e2d...");
                if (newProgress == 100) {
                    hideWaitDialog();
                }
            }
        });
    }

    /**
     * Compares scheme and host ignoring case, and the port exactly, while the path and query are
     * ignored, and a null URL counts as external. Uri.getPort returns -1 when no port is written.
     * So if API.HTTPTP has no explicit port, a link naming port 443 compares -1 with 443 and goes
     * to an external app.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(API.HTTPTP);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    public class AndroidJs {
        private Context mContext;

        /**
         * The stored context is kept, but the bridge methods below use getActivity instead.
         */
        public AndroidJs(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void openactivity() {
            startActivity(new Intent(getActivity(), KeFuActivity.class));
        }

        @JavascriptInterface
        public void opentuiguang() {
            startActivity(new Intent(getActivity(), TuiGuangHaiBaoManagerActivity.class));
        }

        /**
         * Each call builds a new IWXAPI client and stores it in the fragment's api field. If the
         * app is not installed it only shows a toast. Otherwise it sends a SendAuth request with
         * scope snsapi_userinfo. The authorization result never comes back through this method.
         */
        @JavascriptInterface
        public void bindwx() {
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");

            if (!api.isWXAppInstalled()) {
                showToast("\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        }
    }

    private void initEvent() {
        // The row is hidden, yet it still receives a listener below, and its onClick case does
        // nothing.
        ly_erweima.setVisibility(View.GONE);
        llBaoDan.setOnClickListener(this);
        llhuolizhi.setOnClickListener(this);
        ly_msg.setOnClickListener(this);
        ly_yqhy.setOnClickListener(this);
        ly_qj.setOnClickListener(this);
        ly_jgb.setOnClickListener(this);
        ly_jl.setOnClickListener(this);
        ly_pj.setOnClickListener(this);
        ly_lsgd.setOnClickListener(this);
        ly_erweima.setOnClickListener(this);
        tv_kaipiao.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        lljianglifenshu.setOnClickListener(this);

        // Fills the header from values cached in SharedPreferences, so it shows before getinfo
        // returns.
        if (tv_nick != null) {
            tv_nick.setText(SharedPreferencesUtils.getStringDate("nicheng"));
        }
        if (iv_head != null) {
            // Glide gets the application context rather than the fragment, so the load is not tied
            // to this fragment's lifecycle.
            GlideUtils.LoadCircleImage(BaseApplication.getApplication().getApplicationContext(), SharedPreferencesUtils.getStringDate("touxiang"), iv_head);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Serves two sources: tv_null through iv_weixi1 live in the popup layout registered by
        // showSharedPopWindow, and the rest are rows wired in initEvent. The popup cases check
        // sharedPopWindow for null because the popup exists only after showSharedPopWindow has
        // run.
        switch (view.getId()) {
            case R.id.tv_null:
                if (sharedPopWindow != null) {
                    sharedPopWindow.dismissPopupWindow();
                }
                break;
            case R.id.iv_qq:
                if (sharedPopWindow != null) {
                    sharedPopWindow.dismissPopupWindow();
                    ToastUitl.show("\u6682\u672a\u7533\u8bf7");
                }
                break;
            case R.id.iv_weixi:
                if (sharedPopWindow != null) {
                    sharedPopWindow.dismissPopupWindow();
                    ToastUitl.show("\u6682\u672a\u7533\u8bf7");
                }
            case R.id.iv_qq1:
                if (sharedPopWindow != null) {
                    sharedPopWindow.dismissPopupWindow();
                    ToastUitl.show("\u6682\u672a\u7533\u8bf7");
                }
                break;
            case R.id.iv_weixi1:
                if (sharedPopWindow != null) {
                    sharedPopWindow.dismissPopupWindow();
                    ToastUitl.show("\u6682\u672a\u7533\u8bf7");
                }
                break;
            case R.id.tv_kaipiao:
                startActivity(new Intent(getActivity(), KaiPiaoJineActivity.class));
                break;
            // Has a listener but no action.
            case R.id.llBaoDan:
                break;
            case R.id.llhuolizhi:
                //我的活力值
                startActivity(new Intent(getActivity(), HuoLiZhiActivity.class));
                break;
            case R.id.ly_erweima:
                break;
            case R.id.ly_lsgd:
                startActivity(new Intent(getActivity(), WanChengActivity.class));
                break;
            case R.id.ly_jl:
            // Both reward rows open the same screen and pass the reward score as the "fenshu"
            // extra. They require myInfoEntity, which is set only after getinfo gets a successful
            // response.
            case R.id.lljianglifenshu:
                startActivity(new Intent(getActivity(), MyRewardActivity.class).putExtra("fenshu", myInfoEntity.getData().getReward()));
                break;
            case R.id.ly_yqhy:
                startActivity(new Intent(getActivity(), TuiGuangHaiBaoManagerActivity.class));
                break;
            case R.id.ly_qj:
                startActivity(new Intent(getActivity(), LeaveActivity.class));
                break;
            case R.id.ly_jgb:
                startActivity(new Intent(getActivity(), TuiGuangManagerActivity.class));
                break;
            case R.id.ly_pj:
                startActivity(new Intent(getActivity(), PalyActivity.class));
                break;
            case R.id.ly_msg:
                startActivity(new Intent(getActivity(), SystemMessagenActivity.class));
                break;
            case R.id.iv_head:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
        }
    }

    /**
     * 分享弹窗
     */
    private void showSharedPopWindow() {
        // Builds a new popup on each call and sends its five buttons to this fragment's onClick,
        // replacing any earlier sharedPopWindow.
        sharedPopWindow = new CenterPopWindow(getActivity(), R.layout.popwindow_shared, R.style.popwin_slide_style);
        sharedPopWindow.setOnClickListener(R.id.tv_null, this);
        sharedPopWindow.setOnClickListener(R.id.iv_qq, this);
        sharedPopWindow.setOnClickListener(R.id.iv_weixi, this);
        sharedPopWindow.setOnClickListener(R.id.iv_qq1, this);
        sharedPopWindow.setOnClickListener(R.id.iv_weixi1, this);
    }

    /**
     * Stays null until getinfo receives HTTP 200 with a JSON code of 200.
     */
    private MyInfoEntity myInfoEntity;

    /**
     * Posts the stored token as api_token. Only an HTTP 200 whose JSON "code" is also 200 fills
     * myInfoEntity, and every other result leaves it unchanged. hideWaitDialog sits outside the
     * try, so the dialog closes even when the body is not valid JSON. onFailure closes it as well.
     */
    private void getinfo() {
        showWaitDialog("\u6570\u636e\u52a0\u8f7d\u4e2d...");
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        Call<String> call = HttpConfig.retrofit().create(APIService.class).my_info(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        if (200 == code) {
                            // The body is parsed twice: once with org.json for the status check,
                            // then whole by Gson into the entity.
                            myInfoEntity = new Gson().fromJson(response.body().toString(), MyInfoEntity.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reaches the view binder's unbind, so every bound view field is null after this.
        ButterKnife.unbind(this);
    }

    /**
     * Reads "data" as the unread count. For example, data 3 gives a visible badge with "3"
     * followed by a fixed suffix, while 0 or less hides it. getInt("data") runs before the code
     * check, so a missing or non-integer data throws JSONException even for a non-200 code. The
     * badge then keeps its previous state.
     */
    private void haveNewNews() {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        Call<String> call = HttpConfig.retrofit().create(APIService.class).haveNewNews(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        int msg = jsonObject.getInt("data");
                        // The null check covers a response that arrives after onDestroyView has
                        // unbound tv_msg.
                        if (200 == code && null != tv_msg) {
                            if (msg > 0) {
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_msg.setText(msg + "\u6761\u6d88\u606f\u672a\u8bfb");
                            } else {
                                tv_msg.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Set by AndroidJs.bindwx, and it holds the client from the most recent call.
     */
    private IWXAPI api;
}
