/*
 * Lets the user check and correct a name and ID number, prefilled from the launching intent's
 * extras, next to a picture of the card front. On the next action the trimmed fields go through
 * empty checks, a name check and an ID-number check, in that order. The first failure writes its
 * message into the single error TextView and stops. When every check passes, the console config's
 * action-liveness flag picks the face screen: FaceLivenessExpActivity when set,
 * FaceDetectExpActivity otherwise. Either one receives the name and number under this class's
 * extra keys.
 */
package com.garnoza.worker;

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

import com.bumptech.glide.Glide;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.config.ConsoleConfig;
import com.garnoza.worker.config.ConsoleConfigManager;
import com.garnoza.worker.utils.IDCardUtil;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;

import java.text.ParseException;

public class IdCardConfirmActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = IdCardConfirmActivity.class.getName();

    /**
     * Extra keys used both for the values this screen reads and for the ones it sends on;
     * FaceLivenessExpActivity reads the first two back through these constants.
     */
    public static final String EXT_USERNAME = "username";
    public static final String EXT_ID_NUMBER = "idNumber";
    public static final String EXT_ID_BACK_IMAGE_PATH = "idImageBackPath";

    /**
     * Only tested for non-null: the picture shown comes from the stored "fronturl" preference, not
     * from this path.
     */
    public static final String EXT_ID_IMAGE_PATH = "idImagePath";

    /**
     * Filled from the trimmed fields in onStartNext right before validation.
     */
    private String mUsername;
    private String mIdNumber;

    private EditText mEditName;
    private EditText mEditIdNum;
    private TextView mTextInValid;
    private ImageView mImageNameInputDelete;
    private ImageView mImageNumInputDelete;
    private ImageView mImageIdCard;
    private ImageView mImageBack;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_confirm);
        BaseApplication.addActivity(this);
        // Order matters: initData and initListener use the views found here and would hit null
        // fields if run first. BaseActivity runs initData once onCreate is done.
        initView();
        initListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        mContext = IdCardConfirmActivity.this;
        Intent intent = getIntent();
        // With no intent the fields stay empty, so the next action stops at the empty-name
        // message.
        if (intent != null) {
            String name = intent.getStringExtra(EXT_USERNAME);
            String idNumber = intent.getStringExtra(EXT_ID_NUMBER);
            String idImagePath = intent.getStringExtra(EXT_ID_IMAGE_PATH);
            if (name != null) {
                mEditName.setText(name);
            }
            if (idNumber != null) {
                mEditIdNum.setText(idNumber);
            }

            if (idImagePath != null) {
                // thumbnail(0.1f) makes Glide show a 10%-size version first while the full image
                // loads.
                Glide.with(mContext).load(SharedPreferencesUtils.getStringDate("fronturl")).thumbnail(0.1f).into(mImageIdCard);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the context reference after the base class has finished its teardown.
        if (mContext != null) {
            mContext = null;
        }
    }

    private void initView() {
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditIdNum = (EditText) findViewById(R.id.edit_num);
        mTextInValid = (TextView) findViewById(R.id.text_invalid);
        // INVISIBLE rather than GONE keeps the error line's space, so showing a message later does
        // not shift the layout.
        mTextInValid.setVisibility(View.INVISIBLE);

        mImageBack = (ImageView) findViewById(R.id.but_input_return);

        mImageIdCard = (ImageView) findViewById(R.id.image_idcard);
        mImageNameInputDelete = (ImageView) findViewById(R.id.image_name_delete);
        mImageNumInputDelete = (ImageView) findViewById(R.id.image_num_delete);
    }

    private void initListener() {
        mImageBack.setOnClickListener(this);

        mEditName.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    s.length();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });

        mEditIdNum.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    s.length();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Takes a View, the signature that layout onClick attributes require; it reads the fields and
     * hands off to jumpToOnlineVerify.
     */
    public void onStartNext(View view) {
        // Trimming means input made only of spaces counts as empty: "   " becomes "" and triggers
        // the empty-name message.
        mUsername = mEditName.getText().toString().trim();
        mIdNumber = mEditIdNum.getText().toString().trim();
        jumpToOnlineVerify();
    }

    public void onRetakeOcr(View view) {
        finish();
    }

    private void jumpToOnlineVerify() {
        // Each failing check overwrites the one error TextView and returns, so only the first
        // problem found is shown.
        if (TextUtils.isEmpty(mUsername)) {
            mTextInValid.setVisibility(View.VISIBLE);
            mTextInValid.setText("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(mIdNumber)) {
            mTextInValid.setVisibility(View.VISIBLE);
            mTextInValid.setText("身份证不能为空");
            return;
        }
        boolean isNameValid = IDCardUtil.checkName(mUsername);
        if (!isNameValid) {
            mTextInValid.setVisibility(View.VISIBLE);
            mTextInValid.setText("姓名填写不合法");
            return;
        }
        boolean isIDCardValid = false;
        try {
            //验证身份证是否合法
            isIDCardValid = IDCardUtil.checkIdCardNum(mIdNumber);
            if (!isIDCardValid) {
                mTextInValid.setVisibility(View.VISIBLE);
                mTextInValid.setText("身份证号填写不合法");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Clears any message left from an earlier attempt before leaving this screen.
        mTextInValid.setVisibility(View.INVISIBLE);

        Intent intent = new Intent();
        ConsoleConfig config = ConsoleConfigManager.getInstance(mContext).getConfig();
        ToastUitl.show(config.isOpenActionLive()+"");
        // This screen is not finished, so going back from either face screen returns here with the
        // fields as typed.
        if(config.isOpenActionLive()){
            intent.setClass(IdCardConfirmActivity.this, FaceLivenessExpActivity.class);
            intent.putExtra(EXT_USERNAME, mUsername);
            intent.putExtra(EXT_ID_NUMBER, mIdNumber);
            startActivity(intent);
        } else {
            intent.setClass(IdCardConfirmActivity.this, FaceDetectExpActivity.class);
            intent.putExtra(EXT_USERNAME, mUsername);
            intent.putExtra(EXT_ID_NUMBER, mIdNumber);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View view) {
        // Separate ifs rather than else-if; a view matches at most one of them, so at most one
        // action runs.
        if (view == mImageBack) {
            finish();
        }

        if (view == mImageNameInputDelete) {
            if (mEditName != null) {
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
