/*
 * Shows a customer-service web page inside a WebView and lets the page close this screen through a
 * JavaScript bridge. The page URL carries the signed-in user's stored mobile, nickname and avatar
 * as query parameters. When the page asks to upload a file, an image picker is started for a
 * result. The page's callback is kept in a field until onActivityResult hands back the chosen URI
 * and clears it. The back key walks the WebView history before it leaves the screen.
 */
package com.garnoza.worker.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;

public class KeFuActivity extends BaseActivity {

    /**
     * initData dereferences this view, so initView must have run before initData.
     */
    WebView mWeb;
    /**
     * These request codes tell onActivityResult which pending callback to answer: 1 is for the
     * single-URI callback, and 2 is for the URI-array callback.
     */
    public static final int FILECHOOSER_RESULTCODE=1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_6 = 3;
    /**
     * Pending single-URI reply from the openFileChooser path; it is set before the picker starts
     * and nulled once it has been answered.
     */
    public ValueCallback<Uri> mUploadMessage ;
    /**
     * Pending array reply from onShowFileChooser; both the code-2 and code-3 branches of
     * onActivityResult answer it.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Read only by the code-3 branch of onActivityResult, which clears it after replying.
     */
    private Uri imageUri;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tui_guang_manager);
        mWeb = findViewById(R.id.wvwebview);

    }

    @Override
    protected void initData() {

        WebSettings webSettings = mWeb.getSettings();

        webSettings.setDefaultTextEncodingName("utf-8");
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);


        // Registered under the name AndroidJs, so page script can call AndroidJs.closeweb() to
        // close this screen.
        mWeb.addJavascriptInterface(new AndroidJs(this), "AndroidJs");

        // The three query values come from preferences that LoginActivity writes on a successful
        // login. Uri.encode keeps spaces, ampersands or non-ASCII nicknames from breaking the
        // query string.
        String url = "https://kefu.service.example/index/index/home?visiter_id="+Uri.encode(SharedPreferencesUtils.getStringDate("mobile"))+"&visiter_name="+
                Uri.encode(SharedPreferencesUtils.getStringDate("nicheng"))+"&avatar="+Uri.encode(SharedPreferencesUtils.getStringDate("touxiang"))+"&business_id=1&groupid=0&special=1";

        mWeb.loadUrl(url);


        mWeb.setWebViewClient(new WebViewClient() {
            // Loading every link in this same view and returning true keeps navigation inside the
            // WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不继续加载
            }
        });
        mWeb.setWebChromeClient(new WebChromeClient(){
            // All three variants ignore the accept type and capture hints and open the same image
            // picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            // Returning true tells the WebView that a reply will come later through
            // filePathCallback, which onActivityResult delivers.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                onenFileChooseImpleForAndroid(filePathCallback);
                return true;
            }


        });


    }
    /**回调js的方法*/
    public class AndroidJs {

        private Context mContext;

        public AndroidJs(Context ctx) {
            mContext = ctx;
        }

        /**
         * Only methods with this annotation are visible to page script; this one ends the whole
         * activity, not just the page.
         */
        @JavascriptInterface
        public void closeweb() {

            KeFuActivity.this.finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is handled; anything other than a first grant result of
        // PERMISSION_GRANTED is treated as a denial and gets the settings toast.
        if (requestCode == 111) {
            //如果请求被拒绝，那么通常grantResults数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("fuxx", "打开权限");
            } else {
                Toast.makeText(this, "请手动到设置中打开应用相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Stores the callback so onActivityResult can answer it, then asks for any openable image
     * through a system chooser under code 1.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }


    /**
     * Wraps an openable-image GET_CONTENT request in an ACTION_CHOOSER by hand; the result comes
     * back under code 2.
     */
    private void  onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback){
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Answers whichever callback matches the request code and then nulls it, so a second result
     * for the same request is ignored instead of being answered twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode==FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent replies null, meaning that no file was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // The array callback gets an empty array, not null, on cancel, so the upload request
            // is always answered exactly once.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_6) {
            //返回结果
            Uri result = imageUri != null ? imageUri : null;
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            imageUri = null;
            mUploadMessageForAndroid5 = null;
        }




    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is no earlier page does
        // the default handling close the screen.
        if (mWeb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {  //表示按返回键
            mWeb.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
