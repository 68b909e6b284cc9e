/*
 * Entry screen for identity verification: the user must tick the privacy agreement before the
 * start button forwards the name, ID number and ID image paths from the launching intent to
 * IdCardConfirmActivity. Setup happens in its own onCreate, which sets the layout, registers with
 * BaseApplication and calls a private initView that binds the checkbox, back icon, agreement link
 * and start button. The start button does nothing further until mIsInitSuccess is true, and
 * initLicense runs once at creation.
 */
package com.garnoza.worker.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.IdCardConfirmActivity;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.config.ConsoleConfig;
import com.garnoza.worker.utils.SharedPreferencesUtils;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

   private static final String TAG = HomeActivity.class.getSimpleName();

   private Context mContext;
   private Button mBtnStart;
   private ConsoleConfig mConsoleConfig;
   private boolean mIsInitSuccess;

   //用户协议是否勾选
   private CheckBox isCheckBox;
   //返回
   private ImageView agreementReturn;
   /**
    * Left empty; view setup happens in the private no-arg initView called from onCreate.
    */
   @Override
   protected void initView( Bundle savedInstanceState) {

   }

   @Override
   protected void initData() {
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_id_card_recognize);  //设置布局
      mContext = this;
      BaseApplication.addActivity(this);
      // Calls the private no-arg overload, not the inherited initView(Bundle).
      initView();
      initLicense();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

   }

   private void initView() {
      //用户协议是否勾选
      isCheckBox = (CheckBox) findViewById(R.id.is_check_box);
      //返回
      agreementReturn = (ImageView) findViewById(R.id.agreement_return);
      //返回点击事件
      agreementReturn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });

      ((TextView) findViewById(R.id.face_agreement)).setOnClickListener(this);
      mBtnStart = (Button) findViewById(R.id.but_start_gather);
      mBtnStart.setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      // The two id checks are separate ifs; because the ids differ, a click matches at most one of
      // them.
      if (v.getId() == R.id.face_agreement) {
         Intent intent = new Intent(mContext, FaceHomeAgreementActivity.class);
         startActivity(intent);
      }


      if (v.getId()==R.id.but_start_gather) {
         // The checks run in order, agreement first and then the init flag, so an unticked box
         // shows the agreement prompt even while initialization is pending.
         if (!(isCheckBox.isChecked())) {
            showToast("请先同意《实名认证用户隐私协议》");
            return;
         }

         if (!mIsInitSuccess) {
            showToast("初始化中，请稍候...");
            return;
         }

         Intent intent = getIntent();
         // This is the intent that started the screen; all four values come from its extras.
         if (intent != null) {
            String username = intent.getStringExtra("username");
            String idNumber = intent.getStringExtra("idNumber");

            String idImagePath = intent.getStringExtra("idImagePath");
            String idImageBackPath = intent.getStringExtra("idImageBackPath");

            // 处理数据
            if (username != null && idNumber != null && idImagePath != null&& idImageBackPath != null) {
               // The back image path is only saved to preferences here; the next intent carries
               // username, ID number and the front image path, but not the back path.
               SharedPreferencesUtils.setStringDate("username",username);
               SharedPreferencesUtils.setStringDate("fronturl",idImagePath);
               SharedPreferencesUtils.setStringDate("backurl",idImageBackPath);
               Intent intent2 = new Intent(HomeActivity.this, IdCardConfirmActivity.class);
               intent2.putExtra("username", username);
               intent2.putExtra("idNumber",idNumber);
               intent2.putExtra("idImagePath",idImagePath);
               startActivity(intent2);
            }
         }

      }
   }

   private void initLicense() {
   }

   private void initOCRSDK(){
   }

   private void startIdCardVerify() {
   }

}
