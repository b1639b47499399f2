/*
 * Receives WeChat payment results, shows a short success or failure message, and closes at once.
 * onCreate and onNewIntent both give the incoming intent to the WeChat API, which calls onResp
 * with the result. A successful payment also sends a broadcast with the action "action.paied",
 * restricted to this app's package, so other parts of the app can react.
 */
package com.evmerex.huozhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySharedPreferences =  getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the result being handled when
        // the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result="";
        // An errCode of 0 counts as success; every other code, including a cancel, takes the
        // failure branch.
        if (String.valueOf(resp.errCode).equals("0"))
        {
            result="支付成功";
            Toast.makeText(getApplication(), result,Toast.LENGTH_SHORT).show();
            // finish() only schedules the activity to close, so the broadcast below is still sent.
            finish();
            Intent intent=new Intent();
            intent.setAction("action.paied");
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        else{
            result="支付失败";
            Toast.makeText(getApplication(), result,Toast.LENGTH_SHORT).show();
            finish();

        }
    }
}
