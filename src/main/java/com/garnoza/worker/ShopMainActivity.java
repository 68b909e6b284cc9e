/*
 * Hosts the shop web page in a WebView and bridges it to native features: page scripts call
 * AndroidJs to open screens, store login data, pick or shoot an image, bind a WeChat account and
 * start Alipay or WeChat payments. Results go back into the page by loading javascript: URLs, from
 * the two Handlers (Alipay result, image upload result) or from the broadcast receiver. An image
 * passes from takePhoto or gallery through onActivityResult and goUpdataImage, with optional Luban
 * compression, to uploadFiles on a worker thread, which posts its outcome to handler. Screen
 * events and start-up also start MyService while the stored endtime has not passed, and onDestroy
 * releases the receiver and screen listener that initView registered.
 */
package com.garnoza.worker;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.XinWenBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.MyInfoEntity;
import com.garnoza.worker.service.MyService;
import com.garnoza.worker.ui.KeFuActivity;
import com.garnoza.worker.ui.MessagrInfoActivity;
import com.garnoza.worker.ui.RegisterActivity;
import com.garnoza.worker.ui.SettingActivity;
import com.garnoza.worker.ui.TuiGuangHaiBaoManagerActivity;
import com.garnoza.worker.utils.ScreenListener;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.StringUtils;
import com.garnoza.worker.view.popwindow.CenterPopWindow;
import com.garnoza.worker.view.popwindow.NoScrollViewPager;
import com.garnoza.worker.wxapi.WXPayEntryActivity;
import com.garnoza.worker.wxapi.wxbean;
import com.garnoza.worker.zhifubao.PayResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * initView and initData override hooks from the base class; showWaitDialog, hideWaitDialog and
 * showToast are inherited from the superclass chain.
 */
public class ShopMainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Does all setup for the screen: it configures and loads the WebView, registers the receiver
     * and screen listener, and may start MyService. The receiver and listener created here are
     * released in onDestroy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);

        mWeb=(WebView)this.findViewById(R.id.wvwebview);
        WebSettings set=mWeb.getSettings();
        set.setDefaultTextEncodingName("utf-8");
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setDomStorageEnabled(true);
        set.setAllowContentAccess(true);
        set.setBlockNetworkLoads(false);
        set.setSupportMultipleWindows(false);
        set.setBlockNetworkImage(false);
        set.setAllowFileAccess(true);
        // clearCache(true) also drops the disk cache, so each launch fetches the shop page again.
        mWeb.clearCache(true);
        // Exposes AndroidJs to page scripts as window.AndroidJs; only methods marked
        // @JavascriptInterface can be called from the page.
        mWeb.addJavascriptInterface(new AndroidJs(this), "AndroidJs");

        // The token is appended with '&token=' rather than '?token=', so the stored shop URL must
        // already carry a query part; a URL ending in '?id=5' becomes '...?id=5&token=' followed
        // by the token.
        String apitoken = SharedPreferencesUtils.getStringDate("apitoken", "");
        String shopurl = SharedPreferencesUtils.getStringDate("shopweburl", "");
        mWeb.loadUrl(shopurl + "&token=" + apitoken);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the same host as the stored shop URL stay in this WebView, and every
                // other URL goes to the system as an ACTION_VIEW intent. Both paths return true,
                // so the WebView itself never follows a link.
                if (isShopUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }
                // If no app can handle the URL, the exception is only printed and the tap does
                // nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler aborts the load on any certificate error.
                handler.cancel();
            }
        });
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The wait dialog is requested on every progress callback and hidden once progress
                // reaches 100.
                showWaitDialog("数据加载中...");
                if (newProgress == 100) {
                    hideWaitDialog();
                }
            }
        });

        // Notification channels exist only from API 26. Creating the 'chat' channel again on a
        // later launch does not add a second channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("chat", "任务消息", NotificationManager.IMPORTANCE_HIGH);
        }

        // Both actions are custom strings; MyBroadcastReceiver turns each into a call to a page
        // function.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("SCREEN_ORIENTATION_LANDSCAPE");
        intentfilter.addAction("WXPAYLIVE");
        mbcr = new MyBroadcastReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mbcr, intentfilter);

        screenListener = new ScreenListener(this);
        // All three callbacks use the same gate. They read 'endtime' as epoch seconds, return if
        // the current second is past it, and otherwise start MyService unless it is already
        // running. With the default '0' any current time is larger, so nothing starts until
        // dengluzhanghao has stored an endtime.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
                Log.e("++", "onUserPresent");
                // Seconds since the epoch, cast to int. Integer.valueOf throws
                // NumberFormatException if the stored endtime is not a plain integer string.
                int stimestamp = (int) (System.currentTimeMillis() / 1000);
                int turn = Integer.valueOf(SharedPreferencesUtils.getStringDate("endtime", "0"));
                if (stimestamp > turn) {
                    return;
                }
                // The service is looked up by its fully qualified class name, so this string must
                // follow any rename or move of MyService.
                if (!StringUtils.isServiceRunning(ShopMainActivity.this, "com.garnoza.worker.service.MyService")) {
                    Intent intent = new Intent(ShopMainActivity.this, MyService.class);
                    // From API 26 the service has to be started with startForegroundService, which
                    // requires it to call startForeground soon after starting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }
            }

            @Override
            public void onScreenOn() {
                int stimestamp = (int) (System.currentTimeMillis() / 1000);
                int turn = Integer.valueOf(SharedPreferencesUtils.getStringDate("endtime", "0"));
                if (stimestamp > turn) {
                    return;
                }
                Log.e("++", "onScreenOn");
                if (!StringUtils.isServiceRunning(ShopMainActivity.this, "com.garnoza.worker.service.MyService")) {
                    Intent intent = new Intent(ShopMainActivity.this, MyService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }
            }

            @Override
            public void onScreenOff() {
                int stimestamp = (int) (System.currentTimeMillis() / 1000);
                int turn = Integer.valueOf(SharedPreferencesUtils.getStringDate("endtime", "0"));
                if (stimestamp > turn) {
                    return;
                }
                Log.e("++", "onScreenOff");
                if (!StringUtils.isServiceRunning(ShopMainActivity.this, "com.garnoza.worker.service.MyService")) {
                    Intent intent = new Intent(ShopMainActivity.this, MyService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }

            }
        });

        // Same gate at start-up, but with a strict comparison. When now equals endtime exactly,
        // the service is not started here, while the screen callbacks would start it.
        if (!StringUtils.isServiceRunning(ShopMainActivity.this, "com.garnoza.worker.service.MyService")) {
            int stimestamp = (int) (System.currentTimeMillis() / 1000);
            int turn = Integer.valueOf(SharedPreferencesUtils.getStringDate("endtime", "0"));
            if (stimestamp < turn) {
                Intent intent = new Intent(this, MyService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compares only the hosts, ignoring case, scheme, port and path. A null url gives a null host
     * and so false, and a stored shop URL without a host also gives false, which sends every link
     * to outside apps.
     */
    private boolean isShopUrl(String url) {
        String shopHost = Uri.parse(SharedPreferencesUtils.getStringDate("shopweburl", "")).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        return shopHost != null && shopHost.equalsIgnoreCase(host);
    }

    /**
     * Called only on API 26 and above, from initView, because NotificationChannel does not exist
     * below that level.
     */
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no earlier page does the key
        // reach the default handling, which normally finishes the activity.
        if (mWeb.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            mWeb.goBack();//返回上一页面
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty: all setup is done in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initView set up. unregisterReceiver throws IllegalArgumentException if
        // mbcr was never registered.
        screenListener.unregisterListener();
        unregisterReceiver(mbcr);
    }

    private int moveDownX;
    private int sx;
    private int sy;


    @Override
    public void onClick(View v) {

    }

    private ScreenListener screenListener;

    /**
     * A non-static inner receiver so it can reach mWeb. 'WXPAYLIVE' runs the page's
     * AndroidcallJSselectimg('0'), and 'SCREEN_ORIENTATION_LANDSCAPE' runs AndroidJSzhifu(), the
     * same function the Alipay success path calls.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WXPAYLIVE".equals(intent.getAction())) {
                mWeb.loadUrl("javascript:AndroidcallJSselectimg('0')");
            }
            if ("SCREEN_ORIENTATION_LANDSCAPE".equals(intent.getAction())) {
                mWeb.loadUrl("javascript:AndroidJSzhifu()");
            }
        }
    }


    private MyBroadcastReceiver mbcr;
    private WebView mWeb;
    private CenterPopWindow centerPopWindow;
    private TextView tvpaizhao;//拍照
    private TextView tvxiangce;//从相册中选择
    private TextView tvquxiao;//取消
    private RelativeLayout rl;//弹窗
    /**
     * Request codes tell results apart in onActivityResult: 0x02 for gallery picks and 111 for
     * camera shots. They must stay distinct.
     */
    private final int PHOTO_REQUEST_GALLERY = 0x02;
    private int TAKE_PHOTO = 111;
    /**
     * Camera photos go into an 'mms' folder at the external storage root. photo_file first names
     * that folder and is replaced by each new photo file in takePhoto.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mms";
    private File photo_file = new File(path);
    /**
     * Path of the last photo requested from the camera, read back in onActivityResult. As a plain
     * field it is lost if the activity is recreated.
     */
    private String photoPath;

    /**
     * Page scripts call these methods as AndroidJs.name(...). The WebView runs them on its own
     * background thread, not the main thread, so view work must be posted, as SelectImgs does.
     */
    public class AndroidJs {
        private Context mContext;

        public AndroidJs(Context c) {
            mContext = c;
        }

        /**
         * Tries the stock browser activity by explicit class name first. If that activity is
         * missing, clearing the component turns the intent into a plain ACTION_VIEW that any
         * browser can take. A URL that nothing can open still throws from the second
         * startActivity.
         */
        @JavascriptInterface
        public void shopopensystemwebactivity(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(intent.setComponent(null));
            }
        }
        @JavascriptInterface
        public void openactivity() {
            startActivity(new Intent(ShopMainActivity.this, KeFuActivity.class));
        }
        @JavascriptInterface
        public void opentuiguang() {
            startActivity(new Intent(ShopMainActivity.this, TuiGuangHaiBaoManagerActivity.class));
        }
        @JavascriptInterface
        public void closeweb() {
            // finish() ends the activity, and onDestroy then unregisters the receiver and the
            // screen listener.
            ShopMainActivity.this.finish();
        }
        @JavascriptInterface
        public void register() {
            startActivity(new Intent(ShopMainActivity.this, RegisterActivity.class));
        }
        @JavascriptInterface
        public void dengluzhanghao(String sendshopid, String pwd, String token, String endtime) {
            SharedPreferencesUtils.setStringDate("mobile", sendshopid);
            SharedPreferencesUtils.setStringDate("passwd", pwd);
            SharedPreferencesUtils.setStringDate("apitoken", token);
            SharedPreferencesUtils.setStringDate("endtime", endtime);
        }
        @JavascriptInterface
        public void setting() {
            startActivity(new Intent(ShopMainActivity.this, SettingActivity.class));
        }

        //打开相册或者拍照
        @JavascriptInterface
        public void SelectImgs(final String sta) {
            // The bridge calls in on its own thread; the popup is built on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each call builds a new popup and looks up its views again, replacing the
                    // references held in the fields.
                    centerPopWindow = new CenterPopWindow(ShopMainActivity.this, R.layout.imgselect_popwind_layout,
                            R.style.popwin_slide_style);
                    tvpaizhao = (TextView) centerPopWindow.getView(R.id.tvpaizhao);
                    tvxiangce = (TextView) centerPopWindow.getView(R.id.tvxiangce);
                    tvquxiao = (TextView) centerPopWindow.getView(R.id.tvquxiao);
                    // sta picks the offered sources: '1' shows only the camera entry, '2' only the
                    // gallery entry, and any other value, null included, shows both.
                    if ("1".equals(sta)) {
                        tvpaizhao.setVisibility(View.VISIBLE);
                        tvxiangce.setVisibility(View.GONE);
                    } else if ("2".equals(sta)) {
                        tvpaizhao.setVisibility(View.GONE);
                        tvxiangce.setVisibility(View.VISIBLE);
                    } else {
                        tvpaizhao.setVisibility(View.VISIBLE);
                        tvxiangce.setVisibility(View.VISIBLE);
                    }
                    // Tapping the outer layout dismisses the popup without a choice, the same as
                    // the cancel entry.
                    rl = (RelativeLayout) centerPopWindow.getView(R.id.rl);
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            centerPopWindow.dismissPopupWindow();
                        }
                    });
                    tvpaizhao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The capture or pick starts before the popup closes; its result
                            // arrives later in onActivityResult.
                            takePhoto();
                            centerPopWindow.dismissPopupWindow();
                        }
                    });
                    tvxiangce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gallery();
                            centerPopWindow.dismissPopupWindow();
                        }
                    });
                    tvquxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            centerPopWindow.dismissPopupWindow();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void bindwx() {
            // Creates the WeChat API handle in the api field with the literal app id, registers
            // it, and asks the WeChat app for a 'snsapi_userinfo' authorization. The reply is not
            // handled in this class.
            api = WXAPIFactory.createWXAPI(ShopMainActivity.this, "WX_APP_ID_PLACEHOLDER", false);
            api.registerApp("WX_APP_ID_PLACEHOLDER");
            // Without the WeChat app installed, only a toast is shown and no request is sent.
            if (!api.isWXAppInstalled()) {
                showToast("您的设备未安装微信客户端");
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // WeChat returns the state value unchanged with the reply, so any check on it must
                // compare against this same literal.
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        }

        // 支付宝
        @JavascriptInterface
        public void alizhifu(String orderInfo) {
            // orderInfo is the order string prepared by the page and is passed to alipay
            // unchanged.
            alipay(orderInfo);
        }

        @JavascriptInterface
        public void wxzhifu(String data) {
            Gson gson;
            gson = new Gson();
            wxbean wxbeans = null;
            wxbeans = gson.fromJson(data, wxbean.class);
            getWXMessage(wxbeans);
        }

    }

    /**
     * Set only by bindwx; getWXMessage builds its own local handle from the payment's app id
     * instead.
     */
    private IWXAPI api;

    /**
     * 微信支付
     */
    private void getWXMessage(wxbean bean) {
        //应用ID
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), bean.getAppid());
        //将应用ID注册到微信
        api.registerApp(bean.getAppid());
        // Each field is copied from the payment parameters in the bean. packageValue is the fixed
        // 'Sign=WXPay' value of the WeChat app payment request, and the numeric timestamp is
        // turned into a string.
        PayReq req = new PayReq();
        //应用ID
        req.appId = bean.getAppid();
        //商户号
        req.partnerId = bean.getPartnerid();
        // 预支付交易会话ID
        req.prepayId = bean.getPrepayid();
        //扩展字段
        req.packageValue = "Sign=WXPay";
        //随机字符串
        req.nonceStr = bean.getNoncestr();
        //时间戳
        req.timeStamp = String.valueOf(bean.getTimestamp());
        //签名
        req.sign = bean.getSign();
        //调用微信支付
        api.sendReq(req);
        // After the request is sent, message 0x2 goes to WXPayEntryActivity's static handler. The
        // wait dialog is hidden one second later through a Handler bound to the calling thread's
        // looper.
        sendMessage();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
            }
        }, 1000);
    }

    /**
     * 向微信支付回调页面的 handler 发送消息
     */
    private void sendMessage() {
        Message msg = WXPayEntryActivity.handler.obtainMessage();
        msg.what = 0x2;
        WXPayEntryActivity.handler.sendMessage(msg);
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there. It
     * receives the raw Alipay result string from the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(ShopMainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        mWeb.loadUrl("javascript:AndroidJSzhifu()");
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        Toast.makeText(ShopMainActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShopMainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the Alipay flow ends. Its result string is handed to mHandler with
     * what = SDK_PAY_FLAG, so the toast and page call happen on the main thread.
     */
    public void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ShopMainActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * URL returned by the last successful upload. It is written on the upload thread and read on
     * the main thread by handler when message 2 arrives.
     */
    private String imagUrl = "";
    /**
     * The result comes back to onActivityResult under PHOTO_REQUEST_GALLERY, carrying the picked
     * image's content Uri.
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
    /**
     * Names the photo from the current millisecond count cast to int and keeps both its File and
     * its path. The camera app writes the full image to that file through EXTRA_OUTPUT, so
     * onActivityResult reads photoPath instead of the returned intent.
     */
    private void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (!photo_file.exists()) {
            photo_file.mkdirs();// 创建文件夹
        }
        // 照片以当前时间数字串命名
        int second = (int) System.currentTimeMillis();
        photo_file = new File(path, "/" + second + ".jpg");
        // The same name as photo_file: for second 5123 both point to '<path>/5123.jpg'.
        photoPath = path + "/" + second + ".jpg";
        if (photo_file != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));
            startActivityForResult(intent, TAKE_PHOTO);
        }

    }

    /**
     * styp 0 compresses with Luban and uploads the compressed file; styp 1 uploads the original
     * file; any other value does nothing. Uploads run on a new thread because uploadFiles makes a
     * blocking network call.
     */
    private void goUpdataImage(String _imgurl, int styp) {
        if (styp == 0) {
            Luban.with(this).load(new File(_imgurl)).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(final File file) {
                    // 压缩成功后调用，返回压缩后的图片文件
                    Log.e("+++", file.getPath().toString());
                    // Shown just before the upload thread starts; uploadFiles hides it when it
                    // returns.
                    showWaitDialog("图片处理中...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadFiles(file);
                        }
                    }).start();
                }

                @Override
                public void onError(Throwable e) {
                    // Only logged, so neither an upload nor a message reaches the page.
                    Log.e("+++", e.toString());
                    // 压缩过程出现问题时调用
                }
            }).launch();
        } else if (1 == styp) {
            showWaitDialog("图片处理中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadFiles(new File(_imgurl));
                }
            }).start();
        }

    }

    private MultipartBody filesToMultipartBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        //添加到builder中
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    /**
     * Runs on a worker thread, and execute() blocks until the response arrives. A JSON body with
     * code 200 stores its data as imagUrl and posts 2. An empty body, another code, unparsable
     * JSON or an I/O error posts 1. For example, {"code":200,"data":"a.jpg"} sets imagUrl to a.jpg
     * and posts 2.
     */
    public void uploadFiles(File file) {
        MultipartBody multipartBody2 = filesToMultipartBody(file);
        //创建请求
        Response<String> response = null;
        try {
            response = HttpConfig.retrofit().create(APIService.class).uploadFileWithRequestBody(multipartBody2).execute();
            //处理结果
            if (response.body() != null && !"".equals(response.body())) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // getInt throws JSONException if 'code' is missing, which is then reported as
                    // a failure like any bad body.
                    int code = object.getInt("code");
                    if (200 == code) {
                        String data = object.getString("data");
                        imagUrl = data;
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
        // Reached after both outcomes, including an I/O failure, so the dialog from goUpdataImage
        // is always hidden.
        hideWaitDialog();
    }

    /**
     * Created during construction on the main thread, so the upload thread's results reach the
     * views safely. Message 1 shows a failure toast, and message 2 passes imagUrl to the page's
     * AndroidJSselectimg.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(ShopMainActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 2) {
                mWeb.loadUrl("javascript:AndroidJSselectimg('" + imagUrl + "')");
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            goUpdataImage(photoPath, 0);
        }
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery hands the cursor to the activity, which closes it, so it is not closed
            // here.
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            // No cursor, no row or no file path leaves nothing to upload.
            if (cursor != null && cursor.moveToFirst()) {
                // DATA holds the file system path of the picked image. getColumnIndexOrThrow
                // throws if the provider does not offer that column.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String img_path = cursor.getString(column_index);//获取照片路径
                if (img_path != null) {
                    goUpdataImage(img_path, 0);
                }
            }
        }
    }

    private void initEvent() {

    }

    private void showDefault() {

    }


}
