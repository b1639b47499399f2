/*
 * Settings screen. onCreate binds the views and the "lhwh.login" preferences in findView, then
 * attaches the handlers in setListener. The voice checkbox stores an "isVoice" flag in those
 * preferences, and onResume syncs the box from that flag each time the screen returns. Five rows
 * open other activities, and two rows show the shared CenterDialog with fixed notice text. Logging
 * out posts the stored phone number, wipes the preferences except the device token, and restarts
 * at LoginActivity in a fresh task.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.CenterDialog;

import java.util.HashMap;

public class SetActivity extends BaseActivity {
	private TextView tvYijian, tvChangshi, tvMessage, tvAbout,tvGengxin,
			tvCancle, tvChange,tv_set_closs,tv_set_infomation;
	private LinearLayout llayoutGengxin;
	/**
	 * Read and written here under the keys "phone", "deviceToken" and "isVoice".
	 */
	SharedPreferences mySharedPreferences;
	TitleUtil titleUtil = new TitleUtil();
	private View titleLayout;
	private CheckBox cbVoice;
	/**
	 * One dialog instance serves both notice rows; each click sets its text and right-button
	 * handler again before the user can press it.
	 */
	private CenterDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// findView must run before setListener, since every listener uses the views, dialog and
		// preferences that findView assigns.
		this.findView();
		this.setListener();
	}

	private void findView() {
		dialog = new CenterDialog(SetActivity.this);
		mySharedPreferences = getSharedPreferences("lhwh.login",
				MODE_PRIVATE);
		tvChange = (TextView) this.findViewById(R.id.tv_set_change);
		tvMessage = (TextView) this.findViewById(R.id.tv_set_message);
		tvChangshi = (TextView) this.findViewById(R.id.tv_set_changshi);
		tvYijian = (TextView) this.findViewById(R.id.tv_set_yijian);
		tv_set_closs = (TextView) this.findViewById(R.id.tv_set_closs);
		tvGengxin = (TextView) this.findViewById(R.id.tv_set_gengxin);
		tv_set_infomation = (TextView) this.findViewById(R.id.tv_set_infomation);
		tvAbout = (TextView) this.findViewById(R.id.tv_set_about);
		tvCancle = (TextView) this.findViewById(R.id.tv_set_cancle);
		cbVoice = (CheckBox) this.findViewById(R.id.cb_mine_voice);
		llayoutGengxin = (LinearLayout) this
				.findViewById(R.id.llayout_set_gengxin);
		// 创建titleUtil
		titleUtil = new TitleUtil();

		titleLayout = this.findViewById(R.id.include_set);
		titleUtil.changeTitle(titleLayout, this, "设置", null, 2,
				2, 0);

	}

	private void setListener() {
		cbVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 判断点击时的状态。表示设置每次选中开启语音，非选中状态，表示关闭语音
				if (isChecked) {
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					// "1" means voice on and "2" means off, as MainActivity reads them.
					editor.putString("isVoice", "1");
					// commit() writes synchronously, so the new flag is stored before the listener
					// returns.
					editor.commit();
				} else {
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					editor.putString("isVoice", "2");
					editor.commit();
				}
			}
		});
		tv_set_closs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The right button only dismisses the dialog; no request is sent from this row,
				// the text is just a notice.
				dialog.show();
				dialog.setTipInfo("我们已收到您的请求，随后客服会与您联系，示例物流平台核实您的信息无误后将发起注销账户流程，此工作需要7至15个工作日，请您耐心等待",Gravity.CENTER, "我知道了");
				dialog.setOnDialogClickRight(new CenterDialog.OnDialogClickRight() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		tv_set_infomation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same reused dialog as above, with a different notice; its right-button handler
				// is replaced on every click.
				dialog.show();
				dialog.setTipInfo("如您身份证上的姓名发生变更、原提交平台的身份证信息已过期，请联系客服，客服在核实清楚后，需要您通过邮件方式完成资料的传输，示例物流企业邮箱号：service@mail.example；平台也会定期检查您之前提交的信息，如发生了变化，平台也会主动联系您进行信息的变更，谢谢您的配合",Gravity.CENTER, "我知道了");
				dialog.setOnDialogClickRight(new CenterDialog.OnDialogClickRight() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss(); 
					}
				});
			}
		});
		// 安全退出
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getloginout();
			}
		});
		
		tvChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						ChangeActivity.class);
				startActivity(intent);
			}
		});
		tvMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						MessageActivity.class);
				startActivity(intent);
			}
		});
		tvAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});
		tvChangshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						ChangShiActivity.class);
				startActivity(intent);
			}
		});
		tvYijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						YijianActivity.class);
				startActivity(intent);
			}
		});

	}
	/**
	 * 退出登录
	 */
	private void getloginout(){
		HashMap<String, String> params = new HashMap<String, String>();
		// The logout request carries only the phone number stored under "phone".
		params.put("accountPhone", mySharedPreferences.getString("phone", null));
		VolleyRequestUtil.RequestPost(this,Constants.Urlloginout, "getloginout", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
				@Override
				public void onMySuccess(String result) {
					System.out.println("getloginout = "+result);
					// The device token is read before clear() and written back in the same commit,
					// so it is the one key kept across logout; "isVoice", "phone" and every other
					// entry are removed. If it was null, putString with null removes the key,
					// leaving the file empty.
					String deviceToken = mySharedPreferences.getString("deviceToken", null);
					
					// 清空已登录信息，跳转页面
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					editor.clear();
					editor.putString("deviceToken", deviceToken);
					editor.commit();
					// NEW_TASK together with CLEAR_TASK drops every activity in the current task,
					// so Back cannot return to logged-in screens; finish() also ends this one.
					Intent intent = new Intent(SetActivity.this,
							LoginActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
				// On failure nothing is cleared and the user stays logged in.
				@Override
				public void onMyError(VolleyError error) {
			
				}
			});
	}
	/**
	 * Runs on every return to the screen, so a change made elsewhere to "isVoice" is reflected
	 * here.
	 */
	@Override
	protected void onResume() {
		// "isVoice" defaults to "1", so a missing key shows the box checked. setChecked fires
		// the listener only when the state changes, and it then writes back the value just read,
		// so this never changes the stored setting.
		if (mySharedPreferences.getString("isVoice", "1").equals("2")) {
			cbVoice.setChecked(false);
		} else {
			cbVoice.setChecked(true);
		}
		super.onResume();
	}
}
