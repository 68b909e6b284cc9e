/*
 * Collects a name and an ID card number, checks them locally, then opens a face verification
 * screen that carries both values. Each input has a clear icon, which its text watcher shows only
 * while the field holds text; onStop hides both icons. Validation stops at the first failed check
 * and reports it in a single message view. When all checks pass, the message is hidden and a
 * console config flag picks which face activity to start.
 */
package com.garnoza.worker.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.FaceDetectExpActivity;
import com.garnoza.worker.FaceLivenessExpActivity;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.config.ConsoleConfig;
import com.garnoza.worker.config.ConsoleConfigManager;
import com.garnoza.worker.utils.IDCardUtil;

import java.text.ParseException;

public class IdCardInputActivity extends BaseActivity  implements View.OnClickListener {
    /**
     * Public extra keys for the two values handed to the face activity.
     */
    public static final String EXT_USERNAME = "username";
    public static final String EXT_ID_NUMBER = "idNumber";
    private String mUsername;
    private String mIdNumber;
    private EditText mEditName;
    private EditText mEditIdNum;
    private TextView mTextInValid;
    private ImageView mImageBack;
    private ImageView mImageNumInputDelete;//身份证号码开始输入框清空输入内容
    private ImageView mImageNameInputDelete;//用户名开始输入框清空输入内容
    private Context mContext;

    private final static String TAG = IdCardInputActivity.class.getName();
    /**
     * Left empty; view setup happens in onCreate through the no-argument initView overload.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_input);
        // Registers this activity with the application's activity list.
        BaseApplication.addActivity(IdCardInputActivity.this);
        mContext = this;
        // Views must be bound before initListener attaches listeners to them.
        initView();
        initListener();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks cover a stop before the views are bound. The watchers show the icons
        // again once the text changes.
        if (mImageNameInputDelete != null) mImageNameInputDelete.setVisibility(View.GONE);
        if (mImageNumInputDelete != null) mImageNumInputDelete.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            // Drops the stored context reference once the activity is destroyed.
            mContext = null;
        }
    }

    private void initView() {
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditIdNum = (EditText) findViewById(R.id.edit_num);
        mTextInValid = (TextView) findViewById(R.id.text_invalid);
        // INVISIBLE rather than GONE keeps the message's space, so the layout does not shift when
        // an error appears.
        mTextInValid.setVisibility(View.INVISIBLE);
        mImageBack = (ImageView) findViewById(R.id.but_input_return);
        mImageNameInputDelete = (ImageView) findViewById(R.id.image_name_delete);
        mImageNumInputDelete = (ImageView) findViewById(R.id.image_num_delete);
    }

    private void initListener() {
        mImageBack.setOnClickListener(this);
        mImageNumInputDelete.setOnClickListener(this);
        mImageNameInputDelete.setOnClickListener(this);

        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int len) {
                // An empty field hides its clear icon; any character shows it.
                if (seq == null || seq.length() == 0) {
                    mImageNameInputDelete.setVisibility(View.GONE);
                } else {
                    mImageNameInputDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable seq) {

            }
        });

        mEditIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int len) {
                if (seq == null || seq.length() == 0) {
                    mImageNumInputDelete.setVisibility(View.GONE);
                } else {
                    mImageNumInputDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable seq) {

            }
        });
    }

    //读取输入并校验
    public void onStartNext(View view) {

        // Trimmed, so input made only of whitespace counts as empty in the checks below.
        mUsername = mEditName.getText().toString().trim();
        mIdNumber = mEditIdNum.getText().toString().trim();

        jumpToOnlineVerify();
    }

    /**
     * 校验姓名和身份证号码
     */
    private void jumpToOnlineVerify() {
        // 判断姓名
        if(TextUtils.isEmpty(mUsername)) {
            // Each failed check shows its message and returns, so only the first problem is
            // reported. The order is empty name, empty number, name format, then number format.
            mTextInValid.setVisibility(View.VISIBLE);
            mTextInValid.setText("用户名不能为空");
            return;
        }
        // 判断身份证号码
        if(TextUtils.isEmpty(mIdNumber)) {
            mTextInValid.setVisibility(View.VISIBLE);
            mTextInValid.setText("身份证不能为空");
            return;
        }

        // Format checks run only once both fields are known to be non-empty.
        if (!IDCardUtil.checkName(mUsername)) {
            mTextInValid.setVisibility(View.VISIBLE);
            mTextInValid.setText("姓名填写不合法");
            return;
        } else {
            try {
                if(!IDCardUtil.checkIdCardNum(mIdNumber)) {
                    mTextInValid.setVisibility(View.VISIBLE);
                    mTextInValid.setText("身份证号填写不合法");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mTextInValid.setVisibility(View.INVISIBLE);
        // The config flag decides which activity starts: FaceLivenessExpActivity when it is set,
        // otherwise FaceDetectExpActivity.
        ConsoleConfig config = ConsoleConfigManager.getInstance(this).getConfig();
        Intent intent = new Intent(this, config.isOpenActionLive() ? FaceLivenessExpActivity.class : FaceDetectExpActivity.class);
        // The trimmed values go under the same strings as EXT_USERNAME and EXT_ID_NUMBER.
        intent.putExtra("username", mUsername);
        intent.putExtra("idNumber", mIdNumber);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is compared by reference against the three bound views.
        if (view == mImageBack) {
            finish();
        }
        if (view == mImageNameInputDelete) {
            if (mEditName != null) {
                // Clearing the text fires the watcher, which then hides this icon.
                mEditName.setText("");
            }
        }
        if (view == mImageNumInputDelete) {
            if (mEditIdNum != null) {
                mEditIdNum.setText("");
            }
        }
    }
}
