/*
 * Shows promotional poster images in a carousel and lets the user share the selected poster or an
 * invite link, save the poster, or copy the link. initData registers with the WeChat SDK,
 * configures the banner and starts a Retrofit request. The response fills list, Path (the current
 * poster URL) and strurl (the invite link), and hands the images to the banner. Page changes move
 * Path to the visible image, and the click handlers read Path and strurl. Image sharing downloads
 * the poster on a new thread before sending, while link sharing builds its message on the calling
 * thread.
 */
package com.garnoza.worker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.HaiBaoEntity;
import com.garnoza.worker.utils.DonwloadSaveImg;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.view.popwindow.CenterPopWindow;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TuiGuangHaiBaoManagerActivity extends BaseActivity {

    @Bind(R.id.imgshow)
    ImageView imgshow;
    @Bind(R.id.banner)
    MZBannerView mMZBanner;

    /**
     * URL of the poster currently shown. It stays empty until the request returns images, then
     * starts at the first image and follows page selection.
     */
    private String Path = "";
    /**
     * Invite link from the response, used by link sharing and by the copy action.
     */
    private String strurl = "";
    private CenterPopWindow sharedPopWindow;
    private IWXAPI wxapi;
    /**
     * Edge length in pixels of the square thumbnail attached to shared images.
     */
    private static final int THUMB_SIZE = 150;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tui_guang_hai_bao_manager);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The API must be created and registered before any sendReq call in this class.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        mMZBanner.setIndicatorVisible(true);
        mMZBanner.setIndicatorRes(R.drawable.unselect, R.drawable.selected);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
            }
        });
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps Path in step with the visible page by indexing the same list that was
                // passed to setPages.
                Path = list.get(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Loads the poster data asynchronously; until it returns, the banner has no pages and Path
        // and strurl are empty.
        get_poster_bg_image();
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停轮播，节约资源
        mMZBanner.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mMZBanner.start();
    }



    /**
     * The banner creates one holder per page through the MZHolderCreator in get_poster_bg_image.
     * createView inflates banner_item and keeps its image view, and onBind loads that page's URL
     * string into it with Glide.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private RoundedImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // The cast requires banner_item's imageView to be a RoundedImageView.
            mImageView = (RoundedImageView) view.findViewById(R.id.imageView);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定

            Glide.with(context).load(data).into(mImageView);
        }
    }

    /**
     * 分享网络图片到微信
     */
    private void sharePicture(String imgUrl, final int type) {
        // 分享图片路径
        Bitmap bmp = null;
        // Opens a blocking network stream, which is why the popup handlers call this method on a
        // new Thread and never on the UI thread.
        try (InputStream in = new URL(imgUrl).openStream()) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed download or an undecodable image leaves bmp null, and nothing is sent.
        if (bmp == null) {
            return;
        }

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap bm2 = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = com.garnoza.worker.wxapi.Util.bmpToByteArray(bm2, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        // The scene value comes straight from the popup: iv_weixi passes 0 and iv_weixi1 passes 1.
        req.scene = type;
        wxapi.sendReq(req);// 把图片分享到微信指定的区域
    }

    /**
     * Encodes the bitmap as PNG, where the quality value 100 has no effect because PNG is
     * lossless, and returns the bytes.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return baos.toByteArray();
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds so that each request gets its own id, e.g.
        // "webpage" at 12345 ms gives "webpage12345"; a null type gives only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 截屏
     *
     * @param activity //屏幕来源
     * @return 截屏bitmap
     */
    public static Bitmap capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // Enabling the drawing cache before reading it lets the decor view's rendered content come
        // back as a bitmap.
        return view.getDrawingCache();
    }

    /**
     * Blocking download that prints any exception and returns null instead of throwing.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();

            HttpURLConnection httpConn = (HttpURLConnection)conn;
            int contentLength = httpConn.getContentLength();
            conn.connect();
            // 获取图片内容（流）
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, contentLength);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    @OnClick({R.id.rlBack, R.id.fenxiang1, R.id.fenxiang2, R.id.fenxiang3, R.id.fenxiang4})
    public void onViewClicked(View view) {
        // fenxiang1 and fenxiang3 open the same popup in image mode (1) or link mode (0). Saving
        // passes the current Path, and copying uses strurl; both are empty strings until data has
        // loaded.
        switch (view.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.fenxiang1://分享图片
                showSharedPopWindow(1);
                break;
            case R.id.fenxiang2://保存相册
                DonwloadSaveImg.donwloadImg(this, Path);
                break;
            case R.id.fenxiang3://分享链接
                showSharedPopWindow(0);
                break;
            case R.id.fenxiang4://复制链接
                copyContentToClipboard(strurl, this);
                break;
        }
    }

    /**
     * @param type 1代表分享图片，0代表分享链接
     */
    private void showSharedPopWindow(final int type) {
        // Each click builds a new popup and overwrites the field, so the dismiss handler closes
        // the latest one.
        sharedPopWindow = new CenterPopWindow(this, R
                .layout.popwindow_shared, R.style.popwin_slide_style);
        sharedPopWindow.setOnClickListener(R.id.tv_null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPopWindow != null) {
                    sharedPopWindow.dismissPopupWindow();
                }
            }
        });
        sharedPopWindow.setOnClickListener(R.id.iv_weixi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image mode needs a network download, so it runs on a new thread. Link mode only
                // decodes a local resource and sends directly.
                if (1 == type) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sharePicture(Path, 0);
                        }

                    }).start();
                } else {
                    shareWebPage(strurl, 0);
                }
            }
        });
        sharedPopWindow.setOnClickListener(R.id.iv_weixi1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == type) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sharePicture(Path, 1);
                        }

                    }).start();
                } else {
                    shareWebPage(strurl, 1);
                }
            }
        });
    }

    //复制内容到剪切板
    private void copyContentToClipboard(String content, Context context) {
        // Replaces the system clipboard with the text under a fixed label, then confirms with a
        // toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", content));
        showToast("链接复制成功");
    }

    private void shareWebPage(String strurl, int type) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        // 填写网页的url
        wxWebpageObject.webpageUrl = strurl;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        // 填写网页标题、描述、位图
        wxMediaMessage.title = "家修汇邀请您加入赚大钱";
        wxMediaMessage.description = "加入家修汇大平台，每天订单不断，拿钱拿到手软！还在等什么呢？快快加入吧！";
        // Uses an app resource as the link thumbnail. If decoding returns null, a toast is shown
        // and the message is still sent without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.newslogo);
        if (bmp == null) {
            Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            wxMediaMessage.setThumbImage(bmp);
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
        req.message = wxMediaMessage;
        req.scene = type;
        // 调用api接口发送数据到微信
        wxapi.sendReq(req);
    }


    /**
     * Poster URLs in banner order; null until the first successful response that contains images.
     */
    private List<String> list;
    /**
     * 获取海报背景
     */
    private void get_poster_bg_image() {
        // The wait dialog opened here is hidden in onResponse on every path and in onFailure.
        showWaitDialog("数据加载中...");
        Map<String, String> map = new HashMap<>();
        // Authenticates with the token stored in shared preferences under "apitoken".
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        HttpConfig.retrofit().create(APIService.class)
                .get_poster_bg_image(map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Two checks must pass: HTTP status 200, then a JSON "code" field equal to
                        // 200. A missing field or bad JSON throws JSONException, which is printed,
                        // and the banner stays empty.
                        if (200 == response.code()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (200 == jsonObject.getInt("code")) {
                                    // The same body is parsed a second time, now into the typed
                                    // entity, to read the image list and link.
                                    myInfoEntity = new Gson().fromJson(response.body().toString(), HaiBaoEntity.class);
                                    // Only a non-empty image list updates strurl, Path and list
                                    // and fills the banner; otherwise all of them keep their
                                    // earlier values.
                                    if (null != myInfoEntity && null != myInfoEntity.getData() && null != myInfoEntity.getData().getImgs() && myInfoEntity.getData().getImgs().size() > 0) {
                                        strurl=myInfoEntity.getData().getUrl();
                                        Path = myInfoEntity.getData().getImgs().get(0);
                                        list=new ArrayList<>();
                                        list.addAll(myInfoEntity.getData().getImgs());
                                        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                                            @Override
                                            public BannerViewHolder createViewHolder() {
                                                return new BannerViewHolder();
                                            }
                                        });
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after a non-200 status or a caught parse error as well, so the
                        // dialog never stays open after a response.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideWaitDialog();
                    }
                });

    }
    /**
     * Last parsed poster response, assigned and read only inside onResponse.
     */
    private HaiBaoEntity myInfoEntity;

}
