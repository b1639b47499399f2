/*
 * Shows the points-rule text. onCreate inflates the layout and sets up the title bar through
 * TitleUtil. It then posts an empty parameter map to the rule URL and puts the response's "data"
 * string into tvRule.
 */
package com.evmerex.huozhu.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleActivity extends BaseActivity{
	private TextView tvRule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		tvRule=(TextView) findViewById(R.id.tv_rule);
		 TitleUtil titleUtil = new TitleUtil();
		 View titleLayout=findViewById(R.id.include_rule);
		 titleUtil.changeTitle(titleLayout, this,
				"积分规则", null, 2, 2,
					0);
		 // Runs after tvRule is bound, because the success callback writes straight into it.
		 getOwnerintegra();
	}
	/**
	 * 获取积分规则说明
	 */
	private void getOwnerintegra(){
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestUtil.RequestPost(this,Constants.Urlownerintegral, "getOwnerintegra", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
				@Override
				public void onMySuccess(String result) {
					System.out.println("getOwnerintegra = "+result);
					try {
						JSONObject jsonObject =new JSONObject(result);
						
						// The reply must be a JSON object whose "data" field holds the whole rule
						// text; a malformed body or a missing field raises JSONException and
						// leaves the view empty.
						tvRule.setText(jsonObject.getString("data"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onMyError(VolleyError error) {
			
				}
			});
	}
}
