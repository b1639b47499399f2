/*
 * Lists push messages for the logged-in user. findView opens the lhwh.login preferences, sets the
 * title from the name extra and at once calls GetInformation. That method posts the stored userID
 * and, on success, parses the response with JsonParser.parserPush and shows its data through a new
 * PushAdapter. The request runs once per creation of the screen; there is no refresh on resume.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.PushAdapter;
import com.evmerex.huozhu.Model.Push;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;

/**
 * 消息列表
 */
public class PushListActivity extends BaseActivity {
    private ListView lvPush;

    SharedPreferences mySharedPreferences;

    PushAdapter pushAdapter;
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushlist);
        findView();
        setListener();
    }

    private void findView(){
        Intent intent=getIntent();
        // Must be opened before GetInformation runs, since that request reads userID from it;
        // findView does both in this order.
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        lvPush=(ListView)findViewById(R.id.lv_pushlist);
        TitleUtil titleUtil=new TitleUtil();
        View titleLayout=findViewById(R.id.include_pushlist);
        // The title is the only value taken from the intent; the list content does not depend on
        // which row opened this screen.
        titleUtil.changeTitle(titleLayout,PushListActivity.this,
                intent.getStringExtra("name"),null,2,2
                ,0);
        GetInformation();
    }

    private void setListener(){

    }

    /**
     * 消息推送
     */
    private void GetInformation(){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The key here is userID, while other screens send the same stored value as userId or
        // userLoginId.
        hashMap.put("userID", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(PushListActivity.this, Constants.UrlInformation, "GetInformation",
                hashMap, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("GetInformation = "+result);
                        Push push= JsonParser.parserPush(result);
                        // A new adapter is built for the response, so the list shows exactly what
                        // this one response contains.
                        pushAdapter=new PushAdapter(PushListActivity.this,push.getData());
                        lvPush.setAdapter(pushAdapter);
                    }

                    // Errors are ignored, and the list stays empty.
                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }
}
