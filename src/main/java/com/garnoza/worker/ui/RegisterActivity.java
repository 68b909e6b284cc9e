/*
 * Drives the worker sign-up screen. It collects name, service category, region, street address,
 * phone, SMS code, password and three ID-card photos, then posts them in one form to the
 * registration endpoint. A photo slot is picked through the state field, fed from the camera or
 * the gallery, optionally compressed with Luban, and uploaded on a background thread. The handler
 * then writes the returned URL into the slot that state names at that moment. The region picker
 * reads three aligned lists that address() builds once from the pcajson.json asset; the category
 * picker reads an embedded JSON literal.
 */
package com.garnoza.worker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.FenLeiBean;
import com.garnoza.worker.bean.PCABean;
import com.garnoza.worker.bean.PostLoginCodeBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.dialog.NumberPickerView;
import com.garnoza.worker.utils.StringUtil;
import com.garnoza.worker.utils.ToastUtils;
import com.garnoza.worker.view.popwindow.CenterPopWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_return;
    TextView tb_tv_title;
    EditText et_phone;
    EditText et_pass;
    EditText et_code;
    TextView tv_send_code;
    ImageView iv_select;
    ImageView imgzhengmian;
    ImageView imgfanmian;
    ImageView imgshouchfan;
    CountDownTimer timer;
    TextView tv_xieyi;
    TextView tv_register;
    /**
     * Registration is refused while this is 1; tapping iv_select flips it between 1 and 2 and
     * swaps the icon to match.
     */
    private int type = 1;//1表示未选中 2表示选中
    private String phone;
    private String code;
    private String pass;
    private CenterPopWindow centerPopWindow;
    private TextView tvpaizhao;
    private TextView tvxiangce;
    private TextView tvquxiao;
    private RelativeLayout rl;
    /**
     * Written when a photo slot is tapped and read again only when an upload message reaches the
     * handler, so a URL goes to whichever slot was tapped last at that moment.
     */
    private int state = 1;//1代表正面 2代表反面 3代表手持
    /**
     * Server URLs of the three uploaded photos; an empty string means the slot has no upload yet,
     * and registration stops on the first empty one.
     */
    private String urlstr1 = "";
    private String urlstr2 = "";
    private String urlstr3 = "";
    EditText et_name;
    TextView tvleimu;
    private String[] zhongliang;
    /**
     * Sent as the classify field; it stays 1 until a category is confirmed in the picker, which
     * replaces it with the matching id.
     */
    private int Classid=1;
    private FenLeiBean fenleibean;
    private NumberPickerView pickerView;

    TextView tvAddress;
    EditText etdizhi;
    private int stime=0;
    private int etime=0;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initData() {
        // Every view is looked up before initEvent runs, because initEvent registers this activity
        // as the click listener on these same fields.
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        imgzhengmian = (ImageView) findViewById(R.id.imgzhengmian);
        imgfanmian = (ImageView) findViewById(R.id.imgfanmian);
        imgshouchfan = (ImageView) findViewById(R.id.imgshouchfan);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_register = (TextView) findViewById(R.id.tv_register);
        et_name = (EditText) findViewById(R.id.et_name);
        tvleimu = (TextView) findViewById(R.id.tvleimu);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        etdizhi = (EditText) findViewById(R.id.etdizhi);
        tb_tv_title.setText("用户注册");
        initEvent();
    }

    private void initEvent() {
        iv_return.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        imgzhengmian.setOnClickListener(this);
        imgfanmian.setOnClickListener(this);
        imgshouchfan.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tvleimu.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        // Parses a fixed JSON literal of twelve id/name pairs; the category picker shows the
        // names, and its confirm button maps the chosen name back to an id.
        fenleibean = new Gson().fromJson("{\n    \"data\": [\n        {\n            \"id\": 1,\n            \"name\": \"家电清洗\"\n        },\n        {\n            \"id\": 2,\n            \"name\": \"家电维修\"\n        },\n        {\n            \"id\": 3,\n            \"name\": \"家电安装\"\n        },\n        {\n            \"id\": 4,\n            \"name\": \"管道疏通\"\n        },\n        {\n            \"id\": 5,\n            \"name\": \"家庭维修\"\n        },\n        {\n            \"id\": 6,\n            \"name\": \"开锁换锁\"\n        },\n        {\n            \"id\": 7,\n            \"name\": \"家具门窗\"\n        },\n        {\n            \"id\": 8,\n            \"name\": \"防水补漏\"\n        },\n        {\n            \"id\": 163,\n            \"name\": \"家居保洁\"\n        },\n        {\n            \"id\": 167,\n            \"name\": \"家居保洁\"\n        },\n        {\n            \"id\": 178,\n            \"name\": \"电脑维修\"\n        },\n        {\n            \"id\": 194,\n            \"name\": \"手机维修\"\n        }\n    ],\n    \"msg\": \"成功\",\n    \"code\": 200\n}",FenLeiBean.class);
        // Region data is read and parsed here on the UI thread before any picker can open, so the
        // option lists are ready when tvAddress is tapped.
        address();//获取城市
    }

    /**
     * One listener for every tappable view, dispatching on view id; cases that fail validation
     * show a toast and return without doing anything else.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The three photo-slot cases differ only in the state they set (2 here, 3 and 1
            // below). Each builds a fresh popup: camera and gallery start their picker and close
            // it, while the background and cancel only close it.
            case R.id.imgfanmian:
                state = 2;
                centerPopWindow = new CenterPopWindow(this, R.layout.imgselect_popwind_layout, R.style.popwin_slide_style);
                tvpaizhao = (TextView) centerPopWindow.getView(R.id.tvpaizhao);
                tvxiangce = (TextView) centerPopWindow.getView(R.id.tvxiangce);
                tvquxiao = (TextView) centerPopWindow.getView(R.id.tvquxiao);
                rl = (RelativeLayout) centerPopWindow.getView(R.id.rl);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvpaizhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        takePhoto();
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvxiangce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gallery();
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                break;
            case R.id.imgshouchfan:
                state = 3;
                centerPopWindow = new CenterPopWindow(this, R.layout.imgselect_popwind_layout, R.style.popwin_slide_style);
                tvpaizhao = (TextView) centerPopWindow.getView(R.id.tvpaizhao);
                tvxiangce = (TextView) centerPopWindow.getView(R.id.tvxiangce);
                tvquxiao = (TextView) centerPopWindow.getView(R.id.tvquxiao);
                rl = (RelativeLayout) centerPopWindow.getView(R.id.rl);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvpaizhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        takePhoto();
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvxiangce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gallery();
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                break;
            case R.id.imgzhengmian:
                state = 1;
                centerPopWindow = new CenterPopWindow(this, R.layout.imgselect_popwind_layout, R.style.popwin_slide_style);
                tvpaizhao = (TextView) centerPopWindow.getView(R.id.tvpaizhao);
                tvxiangce = (TextView) centerPopWindow.getView(R.id.tvxiangce);
                tvquxiao = (TextView) centerPopWindow.getView(R.id.tvquxiao);
                rl = (RelativeLayout) centerPopWindow.getView(R.id.rl);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvpaizhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        takePhoto();
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvxiangce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gallery();
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvquxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_select:
                // The agreement checkbox is modelled by the type field alone; the icon is only a
                // visual echo of it.
                if (type == 1) {
                    type = 2;
                    iv_select.setImageResource(R.mipmap.gushi_xuan);
                } else {
                    type = 1;
                    iv_select.setImageResource(R.mipmap.huise_circle);
                }
                break;
            case R.id.tvAddress:
                showCityPicker();
                break;
            case R.id.tv_send_code:
                // Phone is checked for emptiness first, then for format, so an empty field gets
                // the "enter phone" message rather than the format one.
                phone = et_phone.getText().toString().trim();
                if (phone.isEmpty()) {
                    showToast("请输入您的手机号");
                    return;
                }
                if (!StringUtil.isMobile(phone)) {
                    showToast("输入手机号格式有误");
                    return;
                }
                showWaitDialog("加载中...");
                Map<String, String> body4 = new HashMap<>();
                body4.put("phone",phone);
                // Asynchronous request: the callbacks run later, after this case has already hit
                // break.
                HttpConfig.retrofit().create(APIService.class).sendcode(body4).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (200 == response.code()) {
                            try {
                                JSONObject jsonobj = null;
                                // The body is JSON text carrying its own code and msg; that code
                                // is separate from the HTTP status tested just above.
                                jsonobj = new JSONObject(response.body().toString());
                                int code = jsonobj.getInt("code");
                                String msg = jsonobj.getString("msg");
                                if (200 == code) {
                                    hideWaitDialog();
                                    // The 60-second countdown starts only when the JSON code is
                                    // 200, which keeps the resend button disabled while it runs.
                                    countDown();
                                }
                                // The server message is shown whether or not the code was 200, as
                                // long as the body parsed.
                                ToastUtils.showInfo(RegisterActivity.this, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Also reached for non-200 HTTP statuses and for parse errors, so the wait
                        // dialog closes on every response.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideWaitDialog();
                    }
                });
                break;
            case R.id.tv_xieyi:
                startActivity(RegistrationAgreementActivity.class);
                break;
            case R.id.tv_register:
                String name = et_name.getText().toString().trim();
                String leimu = tvleimu.getText().toString().trim();
                String leizhu = tvAddress.getText().toString().trim();
                String leizhudi = etdizhi.getText().toString().trim();

                phone = et_phone.getText().toString().trim();
                code = et_code.getText().toString().trim();
                pass = et_pass.getText().toString().trim();

                // Checks run in a fixed order: three photos, name, category, region, address,
                // phone, phone format, code, password, agreement. The first failure shows its
                // toast and returns, so only one message appears per tap.
                if (urlstr1.isEmpty()) {
                    showToast("请上传身份证正面图片");
                    return;
                }
                if (urlstr2.isEmpty()) {
                    showToast("请上传身份证反面图片");
                    return;
                }
                if (urlstr3.isEmpty()) {
                    showToast("请上传身份证手持图片");
                    return;
                }
                if (name.isEmpty()) {
                    showToast("请输入您的真实姓名");
                    return;
                }

                if (leimu.isEmpty()) {
                    showToast("请选择服务类目");
                    return;
                }
                // Region presence is judged from tvAddress text, which showCityPicker sets
                // together with province, city and district.
                if (leizhu.isEmpty()) {
                    showToast("请选择所在区域");
                    return;
                }
                if (leizhudi.isEmpty()) {
                    showToast("请输入详细地址");
                    return;
                }
                if (phone.isEmpty()) {
                    showToast("请输入您的手机号");
                    return;
                }
                if (!StringUtil.isMobile(phone)) {
                    showToast("输入手机号格式有误");
                    return;
                }
                if (code.isEmpty()) {
                    showToast("请输入您的验证码");
                    return;
                }
                if (pass.isEmpty()) {
                    showToast("请输入密码");
                    return;
                }
                // The agreement check runs last, so every other field must already be valid before
                // this message can appear.
                if (1 == type) {
                    showToast("请阅读并同意《注册协议》");
                    return;
                }

                // Province, city and district come from the last picker confirmation rather than
                // from tvAddress; classify is the numeric id turned into text, for example 167
                // becomes "167".
                Map<String, String> body1 = new HashMap<>();
                body1.put("name",name);
                body1.put("province",province);
                body1.put("city",city);
                body1.put("district",district);
                body1.put("address",leizhudi);
                body1.put("classify",Classid+"");
                body1.put("phone",phone);
                body1.put("password",pass);
                body1.put("code",code);
                body1.put("face_id_card_url",urlstr1);
                body1.put("back_id_card_url",urlstr2);
                body1.put("hand_id_card_url",urlstr3);
                HttpConfig.retrofit().create(APIService.class).masterRegiste(body1).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (200 == response.code()) {

                            // The body is mapped onto PostLoginCodeBean. Code 200 opens the
                            // success dialog; any other code shows the server's msg, with ""
                            // appended so a null message still prints.
                            PostLoginCodeBean bean = new Gson().fromJson(response.body(), PostLoginCodeBean.class);
                            if (200==bean.getCode()) {
                                showDailog();
                            } else {
                                showToast(bean.getMsg() + "");
                            }
                        } else {
                            // The HTTP status is appended to the message, e.g. a 500 reply shows
                            // the message followed by 500.
                            showToast("网络访问出现问题：错误码" + response.code());
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        showToast("网络访问出现问题");
                        hideWaitDialog();
                    }
                });

                break;
            case R.id.tvleimu:
                // Names are copied in list order, so picker index i corresponds to fenleibean data
                // item i.
                int size = fenleibean.getData().size();
                zhongliang=new String[size];
                for (int i=0;i< size;i++){
                    zhongliang[i]=fenleibean.getData().get(i).getName();
                }
                //服务类目 pick选择器
                centerPopWindow = new CenterPopWindow(this, R.layout.zhongliang_popwind_layout, R.style.popwin_slide_style);
                tvpaizhao = (TextView) centerPopWindow.getView(R.id.btn_cancle);
                tvxiangce = (TextView) centerPopWindow.getView(R.id.btn_yes);
                pickerView = (NumberPickerView) centerPopWindow.getView(R.id.picker_ting);
                // The picker shows the name array by index; the range below runs from 0 to length
                // minus 1, i.e. 0 to 11 for the twelve categories.
                pickerView.setDisplayedValues(zhongliang);
                pickerView.setMinValue(0);
                //设置取值范围最大值
                pickerView.setMaxValue(zhongliang.length - 1);
                pickerView.setValue(0);
                tvpaizhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                tvxiangce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is recovered by comparing the shown name with every entry, and
                        // the loop does not stop at a match, so the last equal name wins. Ids 163
                        // and 167 share a name, so choosing it sets Classid to 167.
                        tvleimu.setText(pickerView.getContentByCurrValue()+"");
                        for (int i=0 ;i<fenleibean.getData().size();i++){
                            if (fenleibean.getData().get(i).getName().equals(tvleimu.getText().toString())){
                                Classid=fenleibean.getData().get(i).getId();
                            }
                        }
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                break;
        }
    }
    /**
     * Shown only after a 200 registration code; its positive button finishes this activity instead
     * of opening another screen.
     */
    private void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("注册成功!等待审核，审核通过才可以登录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    private void countDown() {
        // 60000 ms in total with a tick every 1000 ms. Each tick shows whole seconds left (e.g.
        // 45500 ms shows 45) and keeps the button disabled; onFinish re-enables it and restores
        // the label.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tv_send_code.setText(l / 1000 + "秒");
                tv_send_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_send_code.setEnabled(true);
                tv_send_code.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to tv_send_code after the activity is gone;
        // timer is null if no code was ever sent.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Request codes that onActivityResult tells apart: 2 for gallery picks and 111 for camera
     * shots.
     */
    private final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
    private String photoPath;
    private int TAKE_PHOTO = 111;
    // 路径
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mms";
    /**
     * Starts as the photo directory; takePhoto replaces it with the target file of each new shot.
     */
    private File photo_file = new File(path);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {
            goUpdataImage(photoPath, 0);
        }

        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // The MediaStore DATA column turns the picked content Uri into a file path, which
                // Luban needs in order to open a File.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                // No cursor, no row or no file path (a picture only the provider holds) leaves
                // nothing to upload.
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(column_index);
                    if (path != null) {
                        goUpdataImage(path, 0);
                    }
                }
            }
        }
        if (requestCode == 10086) {
            //接收
            String imgurl = data.getStringExtra("STRURL");
            // The STATE extra is passed to goUpdataImage as its mode, not stored in the state
            // field: 1 uploads the file as is, 0 compresses first, and any other value does
            // nothing.
            Bundle extras = data.getExtras();
            int state = extras.getInt("STATE");
            goUpdataImage(imgurl, state);
        }
    }

    /**
     * 选择图库
     */
    public void gallery() {
        // Opens the system image picker on external media; the chosen Uri comes back in
        // onActivityResult under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照的方法
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 下面这句指定调用相机拍照后的照片存储的路径
        // Only the directory is created here; the camera app writes the file itself.
        if (!photo_file.exists()) {//判断是否有这个文件夹，如果没有就创建
            photo_file.mkdirs();// 创建文件夹
        }
        // The cast keeps only the low 32 bits of the milliseconds, so the file name may be
        // negative, but it still changes from one shot to the next.
        int info = (int) System.currentTimeMillis();
        photo_file = new File(path, "/" + info + ".jpg");
        // Stored in a field because the camera result does not return the path; onActivityResult
        // reads it back when request code 111 arrives.
        photoPath = path + "/" + info + ".jpg";// 获取拍取的图片的地址
        if (photo_file != null) {
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // a thumbnail in the intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /**
     * Written by the upload thread just before it sends message 2, and read by the handler when
     * that message runs.
     */
    private String imagUrl = "";
    /**
     * Created together with the activity on the main thread, so messages sent from upload threads
     * are handled there, where Glide and the views can be used. Message 1 means failure; message 2
     * stores the URL in the slot named by state and shows it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(RegisterActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 2) {
                switch (state) {
                    case 1:
                        urlstr1 = imagUrl;
                        Glide.with(RegisterActivity.this).load(urlstr1).into(imgzhengmian);
                        break;
                    case 2:
                        urlstr2 = imagUrl;
                        Glide.with(RegisterActivity.this).load(urlstr2).into(imgfanmian);
                        break;
                    case 3:
                        urlstr3 = imagUrl;
                        Glide.with(RegisterActivity.this).load(urlstr3).into(imgshouchfan);
                        break;
                }
            }
        }
    };

    /**
     * The type parameter here is the upload mode, unrelated to the agreement field. Mode 0
     * compresses with Luban first and uploads the result; mode 1 uploads the given file unchanged.
     */
    private void goUpdataImage(final String imgUrls, int type) {
        if (type == 0) {
            Luban.with(this)
                    .load(new File(imgUrls))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(final File file) {
                            Log.e("+++", file.getPath().toString());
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
                            Log.e("+++", e.toString());
                            // A compression failure is reported the same way as an upload failure:
                            // the toast appears and no slot changes.
                            handler.sendEmptyMessage(1);
                        }
                    }).launch();
        } else if (1 == type) {
            showWaitDialog("图片处理中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The path comes straight from the caller, with no compression step.
                    uploadFiles(new File(imgUrls));
                }
            }).start();
        }
    }

    private MultipartBody filesToMultipartBody(File imgfile) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imgfile);
        builder.addFormDataPart("file", imgfile.getName(), imageBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    public void uploadFiles(File imgfile) {
        MultipartBody multipartBody = filesToMultipartBody(imgfile);
        try {
            // execute() is synchronous and blocks this thread until the reply arrives, which is
            // why both callers run this method on a new Thread.
            Response<String> stringResponse = HttpConfig.retrofit().create(APIService.class).uploadFileWithRequestBody(multipartBody).execute();
            // A null or empty body, a JSON code other than 200, a JSON parse error and an
            // IOException post message 1, so no slot changes and the failure toast appears.
            if (stringResponse.body() == null || "".equals(stringResponse.body())) {
                handler.sendEmptyMessage(1);
            } else {
                try {
                    JSONObject jsonobj = new JSONObject(stringResponse.body());
                    int code = jsonobj.getInt("code");
                    if (200 == code) {
                        // On code 200, data holds the uploaded image URL; it is stored before the
                        // message is sent so the handler can read it.
                        imagUrl = jsonobj.getString("data");
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
        // Reached after every outcome, success or failure, so the "图片处理中..." dialog closes either
        // way.
        hideWaitDialog();
    }

    //pca任务
    private PCABean pcaBean;
    /**
     * Loads the bundled region JSON, checks that it parses as an object, and hands the text to
     * initJsonData. On an IO or JSON error it stops early and the three option lists stay empty.
     */
    private void address() {
        showWaitDialog("数据加载中...");
        AssetManager assetManager = getAssets();
        try {
            //将json数据变成字符串
            StringBuilder stringBuilder = new StringBuilder();
            // Decoded as UTF-8 and joined line by line without newlines, which leaves the JSON
            // text intact.
            InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open("pcajson.json"), "UTF-8");
            BufferedReader bf = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            inputStreamReader.close();
            // 校验是否为合法的json
            new JSONObject(stringBuilder.toString());

            //解析数据 将局部信息转化成类，然后将数据添加到动态数组中
            Log.e("nameList", stringBuilder.toString());
            // Reached only if the JSON check above passed; the hideWaitDialog for the dialog
            // opened at the start is inside initJsonData.
            initJsonData(stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The three lists are kept aligned by index, as the picker needs: provinces, cities per
     * province, and areas per city per province.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();
    /**
     * For province i, options2Items[i] lists its city names and options3Items[i][c] lists the area
     * names of city c. Example: a province with two cities of 3 and 4 areas gives options2Items[i]
     * size 2 and options3Items[i] sizes 3 and 4. Entries are appended, and this runs once, from
     * address().
     */
    private void initJsonData(String pcajson) {
        hideWaitDialog();
        pcaBean = new Gson().fromJson(pcajson, PCABean.class);
        List<PCABean.DataBean.ProvinceBean> provinceAll = pcaBean.getData().getProvince();
        for (int i=0;i<provinceAll.size();i++) {
            //第二维
            List<String> cityAll = new ArrayList<>();
            //第三维
            List<List<String>> cityAreaAll = new ArrayList<>();
            for (int c = 0; c < provinceAll.get(i).getCity().size(); c++) {
                //第二维
                cityAll.add(provinceAll.get(i).getCity().get(c).getCityName());
                //第三维
                List<String> cityAreaAll2 = new ArrayList<>();
                //遍历该市的所有区
                for (int a = 0; a < provinceAll.get(i).getCity().get(c).getArea().size(); a++) {
                    cityAreaAll2.add(provinceAll.get(i).getCity().get(c).getArea().get(a).getAreaName());
                }
                cityAreaAll.add(cityAreaAll2);
            }
            // All three lists get their entry for province i in the same pass, which keeps index i
            // the same across them.
            options1Items.add(provinceAll.get(i).getProvinceName());
            options2Items.add(cityAll);
            options3Items.add(cityAreaAll);
        }
    }

    //地址
    private String  province,city,district;
    /**
     * The picker reports three indices, and the listener reads the same positions from the three
     * lists, so it relies on initJsonData's alignment. The three names are joined without
     * separators for display and also kept separately for the registration body.
     */
    private void showCityPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).toString();
                // options1 picks the province, then options2 picks a city inside that province's
                // own list, and options3 picks an area inside that city's list.
                city = options2Items.get(options1).get(options2).toString();
                district = options3Items.get(options1).get(options2).get(options3).toString();
                tvAddress.setText(province + city + district);
            }
        })
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

}
