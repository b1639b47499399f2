/*
 * Lets the user pick personal or company information, then asks the server for that role's
 * authentication record and moves on to a screen that depends on the reply. The launching intent's
 * "code" extra decides which of the two rows are visible. Each tap posts the role and the stored
 * userID, the reply code chooses the next activity, and this screen finishes whenever it
 * navigates.
 */
package com.evmerex.huozhu.Ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInformationActivity extends BaseActivity {
    private LinearLayout llayoutPersonal,llayoutCompany;
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinformation);
        findView();
        setListener();
    }
    private void findView(){
        mySharedPreferences = getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        llayoutPersonal= (LinearLayout) findViewById(R.id.llayout_userinformation_personal);
        llayoutCompany= (LinearLayout) findViewById(R.id.llayout_userinformation_company);
        TitleUtil titleUtil=new TitleUtil();
        View titleLayout=(View) this.findViewById(R.id.include_userinformation);
        titleUtil.changeTitle(titleLayout, UserInformationActivity.this, "个人信息", null, 2, 3, 0);
        // 0 (also the default when the extra is absent) shows both rows, 1 shows only the personal
        // row and 2 only the company row. Any other value leaves the visibility set by the layout.
        int code=getIntent().getIntExtra("code",0);
        if(code==0){
            llayoutPersonal.setVisibility(View.VISIBLE);
            llayoutCompany.setVisibility(View.VISIBLE);
        }else if(code==1){
            llayoutPersonal.setVisibility(View.VISIBLE);
            llayoutCompany.setVisibility(View.GONE);
        }else if(code==2){
            llayoutPersonal.setVisibility(View.GONE);
            llayoutCompany.setVisibility(View.VISIBLE);
        }
    }
    private void setListener(){
        llayoutPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal row sends role "1" and the company row sends role "2";
                // CreatIsauthentication branches on the same strings.
                CreatIsauthentication("1");
            }
        });
        llayoutCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatIsauthentication("2");
            }
        });
    }
    /**
     * type is final so the callback can use it to choose the target screen.
     */
    private void CreatIsauthentication(final String type) {
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("strRole",type);
        hashMap.put("userID",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(UserInformationActivity.this, Constants.Urlisauthentication, "CreatIsauthentication", hashMap,
                new VolleyListenerInterface(UserInformationActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("CreatIsauthentication = "+result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // Code "300" opens the entry screen for the role with no extras:
                            // RealRenZhengActivity for role 1, CompanyActivity otherwise.
                            if(jsonObject.get("code").equals("300")){
                                if(type.equals("1")){
                                    Intent intent=new Intent(UserInformationActivity.this,RealRenZhengActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent=new Intent(UserInformationActivity.this,CompanyActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }else if(jsonObject.get("code").equals("200")){
                                if(type.equals("1")){
                                    Intent intent=new Intent(UserInformationActivity.this,PersonalActivity.class);
                                    intent.putExtra("code",jsonObject.getJSONObject("data").getInt("isAuthentication"));
                                    intent.putExtra("data",result);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent=new Intent(UserInformationActivity.this,CompanyActivity.class);
                                    intent.putExtra("code",jsonObject.getJSONObject("data").getInt("isAuthentication"));
                                    intent.putExtra("data",result);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, so the user stays on this screen with no
                    // message.
                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }
}
