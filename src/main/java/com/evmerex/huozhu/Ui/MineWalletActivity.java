/*
 * Shows the logged-in user's wallet and opens the wallet-related screens. Each time the screen
 * resumes, getSign requests an access token, and Findaccountbyuserid uses it to fetch the account.
 * That response fills the balance and points views, shows or hides the deposit row, and sets
 * hasPassword. hasPassword decides whether the deposit, recharge and withdrawal actions go ahead
 * or show a dialog leading to PassWordActivity. Withdrawal also needs at least one bound bank
 * card, so it first queries the card list through MybankCard.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.MyBankCard;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.GarbDialog;
import com.evmerex.huozhu.View.GarbDialog.OnDialogClickLeft;
import com.evmerex.huozhu.View.GarbDialog.OnDialogClickRight;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineWalletActivity extends BaseActivity{
	private LinearLayout llayoutMyBankCard,llayoutTiXian,llayoutChongZhi,llayoutJyjl,llayoutPassWord,llayoutBkjl,llayoutChange,llayoutPoints;
	private RelativeLayout rlayoutFrozen;
	private LinearLayout llayoutBzj;
	private TextView tvAmount,tvCAmount,tvFAmount,tvJifen;
	/**
	 * Starts false and only Findaccountbyuserid changes it, so until that response arrives every
	 * gated action shows the set-password dialog.
	 */
	private boolean hasPassword=false;
	/**
	 * Login preferences file; its "userID" entry is the user key sent by every request here.
	 */
	SharedPreferences mySharedPreferences;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minewallet);
		findView();
		setListener();
	}
	
	//重写此方法，页面重新显示执行
		@Override
		protected void onResume() {
			super.onResume();
			// Running this on every resume, not just in onCreate, refreshes the balances and
			// password state after the user returns from the password, recharge or withdrawal
			// screens.
			getSign();
		}
	
	/**
	 * Must run before setListener, which attaches listeners to the views looked up here.
	 */
	private void findView() {
		mySharedPreferences = getSharedPreferences("lhwh.login",
				MODE_PRIVATE);
		llayoutMyBankCard=(LinearLayout)findViewById(R.id.llayout_minewallet_mybankcard);
		llayoutTiXian=(LinearLayout)findViewById(R.id.llayout_minewallet_tixian);
		llayoutChongZhi=(LinearLayout)findViewById(R.id.llayout_minewallet_chongzhi);
		llayoutJyjl=(LinearLayout)findViewById(R.id.llayout_minewallet_jyjl);
		llayoutPassWord=(LinearLayout)findViewById(R.id.llayout_minewallet_password);
		llayoutBkjl=(LinearLayout)findViewById(R.id.llayout_minewallet_bkjl);
		llayoutBzj=(LinearLayout)findViewById(R.id.llayout_minewallet_bzj);
		llayoutChange=(LinearLayout)findViewById(R.id.llayout_minewallet_change);
		llayoutPoints=(LinearLayout)findViewById(R.id.llayout_minewallet_points);
		rlayoutFrozen=(RelativeLayout)findViewById(R.id.rlayout_minewallet_frozen);
		tvAmount=(TextView)findViewById(R.id.tv_minewallet_totle);
		tvCAmount=(TextView)findViewById(R.id.tv_minewallet_cashAmount);
		tvFAmount=(TextView)findViewById(R.id.tv_minewallet_freezeAmount);
		tvJifen=(TextView)findViewById(R.id.tv_minewallet_jifen);
		
		TitleUtil titleUtil=new TitleUtil();
		View titleLayout=findViewById(R.id.include_mainewallet);
		titleUtil.changeTitle(titleLayout, this,"我的钱包", null, 2, 2, 0);
	}
	private void setListener() {
		llayoutPoints.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MineWalletActivity.this,PointsActivity.class);
				startActivity(intent);
			}
		});
		llayoutBkjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MineWalletActivity.this,BkjlActivity.class);
				startActivity(intent);
			}
		});
		llayoutBzj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deposit row; it is visible only when the frozen amount is at least 1000 (see
				// Findaccountbyuserid).
				if(hasPassword){
					Intent intent = new Intent(MineWalletActivity.this, CashActivity.class);
					startActivity(intent);
				}else{
					// The dialog is shown before setTipInfo fills its text. The left button only
					// closes it, and the right button opens PassWordActivity and then closes it.
					// When the user comes back, onResume queries the account again and hasPassword
					// is updated.
					final GarbDialog dialog=new GarbDialog(MineWalletActivity.this);//创建对象
					dialog.show();
					dialog.setTipInfo("请先设置密码！", 15, "取消", "去设置");
					dialog.setOnDialogClickLeft(new OnDialogClickLeft() {
						@Override
						public void onClick(View v) {dialog.dismiss();}
					});
					dialog.setOnDialogClickRight(new OnDialogClickRight() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(MineWalletActivity.this,PassWordActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
				}
			}
		});
		rlayoutFrozen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MineWalletActivity.this,FreezeActivity.class);
				startActivity(intent);
			}
		});
		llayoutMyBankCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MineWalletActivity.this,MyBankCardActivity.class);
				startActivity(intent);
			}
		});
		llayoutChongZhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(hasPassword){
					Intent intent=new Intent(MineWalletActivity.this,ChongZhiActivity.class);
					// Passes the cash balance text exactly as currently displayed, not a freshly
					// queried value.
					intent.putExtra("price", tvCAmount.getText().toString());
					intent.putExtra("type","2");
					intent.putExtra("payto","示例物流平台");
					startActivity(intent);
				}else{
					final GarbDialog dialog=new GarbDialog(MineWalletActivity.this);//创建对象
					dialog.show();
					dialog.setTipInfo("请先设置密码！", 15, "取消", "去设置");
					dialog.setOnDialogClickLeft(new OnDialogClickLeft() {
						@Override
						public void onClick(View v) {dialog.dismiss();}
					});
					dialog.setOnDialogClickRight(new OnDialogClickRight() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(MineWalletActivity.this,PassWordActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
				}
			}
		});
		llayoutTiXian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bank-card query happens before the password check, so a user with no card
				// sees the toast even without a password.
				MybankCard();//提现，先做银行卡判断
			}
		});
		llayoutJyjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MineWalletActivity.this,JyjlActivity.class);
				startActivity(intent);
			}
		});
		llayoutPassWord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MineWalletActivity.this,PassWordActivity.class);
				startActivity(intent);
			}
		});
		llayoutChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MineWalletActivity.this,ChangePassWordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 调用API获取accessToken 
	 */
	private void getSign() {
		HashMap<String, String> params = new HashMap<>();
		// getString returns null when no userID is stored, and that null goes into the map as the
		// value.
		params.put("userId", mySharedPreferences.getString("userID", null));
		VolleyRequestUtil.RequestAuthTokenPost(this,params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				System.out.println("getSign1 = " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only code "200" continues to the account query. Any other code, a parse
					// failure or a network error (onMyError is empty) leaves the views and
					// hasPassword as they were.
					if (jsonObject.getString("code").equals("200")) {
						Findaccountbyuserid(jsonObject.getString("access_token"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
			}
		});
	}
	
	/**
	 * 查询账户余额
	 */
	private void Findaccountbyuserid(String accessToken) {
		HashMap<String, String> params = new HashMap<>();
		params.put("accessToken",accessToken);
		VolleyRequestUtil.RequestPost(this, Constants.Urlfindaccountbyuserid,
				"Findaccountbyuserid", params, new VolleyListenerInterface(
						this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						System.out.println("Findaccountbyuserid = " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The account query reports success with "201", not the "200" used by
							// the token request.
							if (jsonObject.getString("code").equals("201")) {
								// All four values are read from data.custAccount and shown as the
								// server's strings, without formatting.
								tvAmount.setText(jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("amount"));
								tvCAmount.setText(jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("cashAmount"));
								tvFAmount.setText(jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("freezeAmount"));
								tvJifen.setText(jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("integral"));
								// Threshold check: freezeAmount "999.5" parses below 1000 and
								// hides the deposit row, while "1000" is not below it and shows
								// the row.
								if(Float.parseFloat(jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("freezeAmount"))<1000)
								{llayoutBzj.setVisibility(View.GONE);}else{llayoutBzj.setVisibility(View.VISIBLE);}
								// This is a substring test on the raw response, so any occurrence
								// of "paymentPwd" counts as a set password. Exactly one of the
								// set-password and change-password rows stays visible.
								if(result.contains("paymentPwd"))
								{llayoutPassWord.setVisibility(View.GONE);llayoutChange.setVisibility(View.VISIBLE);hasPassword=true;}
								else{llayoutPassWord.setVisibility(View.VISIBLE);llayoutChange.setVisibility(View.GONE);hasPassword=false;}
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {}
				});
	}
	
	/**
	 * 判断是否绑定银行卡
	 */
	private void MybankCard() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", mySharedPreferences.getString("userID", null));
		VolleyRequestUtil.RequestPost(this, Constants.Urlmybankcard,
				"MybankCard", params, new VolleyListenerInterface(
						this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						System.out.println("MybankCard = " + result);
						// An empty data list means no card is bound. In that case the user only
						// sees a toast and no screen opens.
						MyBankCard myBankCard=JsonParser.parserMyBankCard(result);
						if(myBankCard.getData().size()==0){
							Toast.makeText(MineWalletActivity.this, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
						}else{
							if(hasPassword){
								Intent intent=new Intent(MineWalletActivity.this,TiXianActivity.class);
								// "yue" carries the total balance text, "jine" the cash balance
								// text, and "bank" the raw card-list response just received.
								intent.putExtra("yue", tvAmount.getText().toString());
								intent.putExtra("jine", tvCAmount.getText().toString());
								intent.putExtra("bank", result);
								startActivity(intent);
							}else{
								// Same set-password dialog as the deposit and recharge paths.
								final GarbDialog dialog=new GarbDialog(MineWalletActivity.this);//创建对象
								dialog.show();
								dialog.setTipInfo("请先设置密码！", 15, "取消", "去设置");
								dialog.setOnDialogClickLeft(new OnDialogClickLeft() {
									@Override
									public void onClick(View v) {dialog.dismiss();}
								});
								dialog.setOnDialogClickRight(new OnDialogClickRight() {
									@Override
									public void onClick(View v) {
										Intent intent=new Intent(MineWalletActivity.this,PassWordActivity.class);
										startActivity(intent);
										dialog.dismiss();
									}
								});
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {}
				});
	}
	
	/**
	 * 查询积分
	 */
	private void GetIntegralcount() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", mySharedPreferences.getString("userID", null));
		VolleyRequestUtil.RequestPost(this, Constants.UrlIntegralcount,
				"GetIntegralcount", params, new VolleyListenerInterface(
						this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						System.out.println("GetIntegralcount = " + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							tvJifen.setText(jsonObject.getString("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {}
				});
	}
}
