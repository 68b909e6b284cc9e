/*
 * Activity that passes its launching intent to the WeChat SDK, which calls onResp with the result.
 * A successful payment is announced with a WXPAYLIVE broadcast for listening screens, and a failed
 * one with a toast.
 */
package com.garnoza.worker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garnoza.worker.utils.ToastUitl;

/**
 * 微信支付回调页：支付成功时发出 WXPAYLIVE 广播
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 发起支付的页面在调起微信后向这里发消息：0x2 商城，1 工单 */
    public static Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                sendBroadcast(new Intent("WXPAYLIVE"));
            } else {
                ToastUitl.show("支付失败");
            }
        }
        // finish runs for every response type, not only payments, so the screen never stays
        // visible.
        finish();
    }
}
