/*
 * Lets the worker view and edit their nickname and profile picture. initData wires the views and
 * calls getParts, which fills the name field and imagUrl from getMasterInfo. The tvBianJi button
 * toggles between read-only and edit mode. In edit mode, tapping the avatar offers camera or
 * gallery. A chosen image goes through goUpdataImage, is optionally compressed, and is uploaded on
 * a background thread. The returned URL is stored in imagUrl and shown through the handler. Only
 * pressing save again sends imagUrl and the name to editMasterInfo.
 */
package com.garnoza.worker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.UserBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.GlideUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.CenterPopWindow;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout rlBack;
    RelativeLayout rlClose;
    TextView tvBianJi;
    ImageView img;
    EditText tvName;
    /**
     * Holds the last parsed getMasterInfo response. It is only read inside getParts.
     */
    private UserBean userBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_info);
    }

    @Override
    protected void initData() {
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlClose = (RelativeLayout) findViewById(R.id.rlClose);
        tvBianJi = (TextView) findViewById(R.id.tvBianJi);
        img = (ImageView) findViewById(R.id.img);
        tvName = (EditText) findViewById(R.id.tvName);
        rlBack.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        tvBianJi.setOnClickListener(this);
        img.setOnClickListener(this);
        // The screen starts read-only with the clear button hidden. Edit mode enables both.
        tvName.setEnabled(false);
        rlClose.setVisibility(View.GONE);
        getParts();
    }

    /**
     * A new popup is built on each avatar tap in edit mode. Each of its listeners dismisses it.
     */
    private CenterPopWindow centerPopWindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.rlClose:
                tvName.setText("");
                break;
            case R.id.tvBianJi:
                // The button's own label is the mode flag. "编辑" means read-only, so a tap enters
                // edit mode. Any other label is treated as save.
                if ("编辑".equals(tvBianJi.getText())) {
                    tvBianJi.setText("保存");
                    tvName.setEnabled(true);
                    rlClose.setVisibility(View.VISIBLE);
                } else {
                    String toString = tvName.getText().toString();
                    // An empty nickname stops the save before any request is made.
                    if (TextUtils.isEmpty(toString)) {
                        ToastUitl.show("昵称不能为空！");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    // imagUrl is "" until getParts or an upload sets it, so "pic" can be sent
                    // empty.
                    map.put("pic", imagUrl);
                    map.put("master_name", toString);
                    String apitoken = SharedPreferencesUtils.getStringDate("apitoken");
                    // The save runs asynchronously with the stored token.
                    HttpConfig.retrofit().create(APIService.class).editMasterInfo(apitoken, map)
                            .enqueue(new retrofit2.Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // Only the HTTP status is checked; the body is not inspected.
                                    // On any other status the screen stays in edit mode, so the
                                    // user can press save again.
                                    if (200 == response.code()) {
                                        tvBianJi.setText("编辑");
                                        tvName.setEnabled(false);
                                        rlClose.setVisibility(View.GONE);
                                    }
                                    hideWaitDialog();
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    ToastUitl.show("请求失败");
                                    hideWaitDialog();
                                }
                            });
                }
                break;

            case R.id.img:
                // The avatar reacts only while the label reads "保存", that is, in edit mode.
                if ("保存".equals(tvBianJi.getText())) {
                    centerPopWindow = new CenterPopWindow(this, R.layout.imgselect_popwind_layout, R.style.popwin_slide_style);
                    TextView tvpaizhao = (TextView) centerPopWindow.getView(R.id.tvpaizhao);
                    TextView tvxiangce = (TextView) centerPopWindow.getView(R.id.tvxiangce);
                    TextView tvquxiao = (TextView) centerPopWindow.getView(R.id.tvquxiao);
                    RelativeLayout rl = (RelativeLayout) centerPopWindow.getView(R.id.rl);
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            centerPopWindow.dismissPopupWindow();
                        }
                    });
                    tvpaizhao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                break;
        }
    }

    /**
     * Loads the current profile into the name field and the avatar.
     */
    private void getParts() {
        String apitoken = SharedPreferencesUtils.getStringDate("apitoken");

        HttpConfig.retrofit().create(APIService.class).getMasterInfo(apitoken)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (200 == response.code()) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                String msg = object.getString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The body is parsed again into UserBean. Its own code field must also
                            // be 200, separately from the HTTP status.
                            userBean = new Gson().fromJson(response.body(), UserBean.class);
                            if (200 == userBean.getCode()) {
                                tvName.setText(userBean.getData().getMaster_name());
                                // Keeping the server's picture URL means a save without a new
                                // upload resends the existing picture.
                                imagUrl = userBean.getData().getPic();
                                GlideUtils.LoadCircleImage(MyInfoActivity.this, imagUrl, img);
                            } else {
                                ToastUitl.show(userBean.getMsg());
                            }
                        } else {
                            ToastUitl.show("网络访问出现问题：错误码" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                        ToastUitl.show("no");
                    }
                });

    }

    /**
     * Request codes that onActivityResult uses to tell a gallery result (2) from a camera result
     * (111).
     */
    private final int PHOTO_REQUEST_GALLERY = 2;
    private int TAKE_PHOTO = 111;     //拍照
    /**
     * Directory named "mms" under the external storage root, where camera photos are written.
     */
    private String path = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "mms";
    /**
     * Set by takePhoto before the camera starts, and read when its result returns.
     */
    private String photoPath;
    /**
     * Starts as the photo directory and is replaced by each new photo file in takePhoto.
     */
    private File photo_file = new File(path);
    /**
     * Current picture URL. It is set by getParts or by a successful upload, and sent on save.
     */
    private String imagUrl = "";

    @SuppressWarnings("static-access")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes to the EXTRA_OUTPUT file, so the result intent is not used. The path
        // saved in photoPath is uploaded instead, and only on RESULT_OK.
        if (resultCode==RESULT_OK&& requestCode == TAKE_PHOTO) {//拍照返回
            goUpdataImage(photoPath, 0);
        }
        // Unlike the camera branch, this runs whenever data is non-null, whatever the resultCode.
        if (requestCode == PHOTO_REQUEST_GALLERY) {//从相册选择返回
            if (data != null) {
                Uri uri = data.getData();
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column.
                Cursor cursor = this.managedQuery(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        null);
                // No cursor, no row or no file path leaves nothing to upload.
                if (cursor != null && cursor.moveToFirst()) {
                    int photoIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String photo = cursor.getString(photoIndex);
                    if (photo != null) {
                        goUpdataImage(photo, 0);
                    }
                }
            }
        }
        // For request code 10086 the path and the state flag come from the extras. State 1 uploads
        // the file without compression.
        if (requestCode == 10086) {
            goUpdataImage(data.getStringExtra("STRURL"), data.getExtras().getInt("STATE"));
        }
    }

    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Launches the camera with the output file set to a new time-named JPEG in the mms directory.
     */
    private void takePhoto() {
        Intent i2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (!photo_file.exists()) {

            photo_file.mkdirs();
        }
        long l = System.currentTimeMillis();

        // The cast keeps only the low 32 bits of the millisecond clock, so the file name can be
        // negative, such as "-1234567.jpg".
        int t = (int) l;
        photo_file = new File(path, "/" + t + ".jpg");
        photoPath = path + "/" + t + ".jpg";

        if (photo_file != null) {

            i2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));
            startActivityForResult(i2, TAKE_PHOTO);
        }

    }

    /**
     * State 0 compresses with Luban before uploading. State 1 uploads the file as is. Any other
     * state does nothing.
     */
    private void goUpdataImage(final String imgUrls, int state) {
        //状态0 是本地的
        if (state == 0) {
            //将得到的图片进行压缩
            Luban.with(this)
                    .load(new File(imgUrls))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(final File file) {
                            // The wait dialog appears only after compression has succeeded. The
                            // upload then moves to a new thread, because uploadFiles blocks on a
                            // network call, which Android forbids on the main thread.
                            Log.e("+++", file.getPath().toString());
                            showWaitDialog("图片处理中...");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 耗时的方法
                                    uploadFiles(file);
                                }
                            }).start();
                        }

                        @Override
                        public void onStart() {// 压缩开始前调用
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("+++", e.toString());
                            // A compression failure reuses message 1, so the user sees the same
                            // upload-failure toast.
                            handler.sendEmptyMessage(1);
                        }
                    })
                    .launch();    //启动压缩
        } else if (1 == state) {
            // Already-remote or preprocessed images skip compression but still upload off the main
            // thread.
            showWaitDialog("图片处理中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 耗时的方法
                    File file = new File(imgUrls);
                    uploadFiles(file);
                }
            }).start();

        }
    }

    private MultipartBody filesToMultipartBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // 这里没有判断file的类型
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Runs on a worker thread, because execute() blocks until the server replies.
     */
    public void uploadFiles(File files) {
        MultipartBody requestBody = filesToMultipartBody(files);
        try {
            Response<String> response = HttpConfig.retrofit().create(APIService.class)
                    .uploadFileWithRequestBody(requestBody).execute();

            // A non-empty body carries the uploaded image URL in data. A null or empty body counts
            // as failure and triggers message 1.
            if (response.body() != null && !"".equals(response.body())) {//返回空说明图片上传失败
                // Any exception while sending the request or parsing the JSON falls through to
                // message 1.
                Log.e("--", response.body().toString());//返回的图片地址
                // The URL is sent as-is in the "pic" field on the next save.
                imagUrl = new JSONObject(response.body()).getString("data");
                // Message 2 shows the new picture. The new URL reaches the profile only when the
                // user saves.
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
        hideWaitDialog();

    }


    /**
     * Built during field initialisation on the main thread, so it is bound to the main looper.
     * Upload results posted from worker threads are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 在UI线程处理上传结果
            if (msg.what == 1) {
                Toast.makeText(MyInfoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
            switch (msg.what) {
                // Message 2 means imagUrl now holds the uploaded URL, so the avatar is reloaded
                // from it.
                case 2:
                    GlideUtils.LoadCircleImage(MyInfoActivity.this, imagUrl, img);
                    break;
            }
        }
    };

}
