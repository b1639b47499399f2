/*
 * Referral reward screen. onCreate registers with the WeChat SDK, binds the views and loads the
 * invitee count and cash balance. The two share icons first fetch the user's personal link from
 * the server, then hand it to WeChat as a web page, either to a chat or to the timeline. The QR
 * icon reveals an overlay and loads the code image into it; tapping the overlay hides it again.
 * The balance text kept in price both gates the exchange request and supplies its amount, and an
 * exchange answered with any code other than "205" reloads the counts.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广有奖
 */
public class ShareActivity extends BaseActivity {
	/**
	 * Created in regToWx, which onCreate calls before findView, so it exists before any share icon
	 * can be tapped.
	 */
	private IWXAPI iwxapi;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private TextView tvMessage,tvPrice,tvPeople,tv_duihuan,tv_share_duihuan;
	private RelativeLayout rlayoutShare;
	private ImageView imgPengyou,imgShare,imgWx,imgErweima;
	SharedPreferences mySharedPreferences;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Balance as the server's "message" text. It stays "0" until GetShareCount succeeds, and while
	 * it is "0" the exchange button does nothing.
	 */
	String price="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Registration comes first so that the click handlers set up in findView can use iwxapi.
		regToWx();
		findView();
		GetShareCount();
	}

	private void findView() {
		mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
		
		tvMessage=(TextView) this.findViewById(R.id.tv_share_message);
		tvPeople=(TextView) this.findViewById(R.id.tv_share_people);
		tvPrice=(TextView) this.findViewById(R.id.tv_share_price);
		tv_duihuan=(TextView) this.findViewById(R.id.tv_duihuan);
		rlayoutShare=(RelativeLayout) this.findViewById(R.id.rlayout_share);
		imgPengyou=(ImageView) this.findViewById(R.id.img_share_pengyouquan);
		imgWx=(ImageView) this.findViewById(R.id.img_share_wx);
		imgShare=(ImageView) this.findViewById(R.id.img_share);
		tv_share_duihuan=(TextView) this.findViewById(R.id.tv_share_duihuan);
		imgErweima=(ImageView) this.findViewById(R.id.img_share_erweima);
		//点击进入朋友圈
		imgPengyou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//朋友圈
				Getcreateurl(1);
				
			}
		});
		//点击进入微信
		imgWx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//微信
				Getcreateurl(0);
			}
		});
		//点击显示二维码
		imgErweima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The overlay becomes visible at once, and the image fills in when the request
				// returns.
				rlayoutShare.setVisibility(View.VISIBLE);
				Getcreateurlqr();
			}
		});
		//点击隐藏二维码显示
		rlayoutShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlayoutShare.setVisibility(View.GONE);
				
			}
		});
		//点击兑换
		tv_duihuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This compares text: only the exact string "0" skips the request. Any other
				// balance text, for example "12.5", is sent unchanged as the amount.
				if(!price.equals("0")){
					Getexchange();
				}
				
			}
		});
		//点击进入现金明细
		tvMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ShareActivity.this,ShareListActivity.class);
				// Selects the cash-detail list in ShareListActivity; the exchange-record row below
				// passes 1.
				intent.putExtra("type", 0);
				startActivity(intent);
				
			}
		});
		//点击进入兑换记录
		tv_share_duihuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ShareActivity.this,ShareListActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				
			}
		});
		TitleUtil titleUtil = new TitleUtil();
		View titleLayout = findViewById(R.id.include_share);
		titleUtil.changeTitle(titleLayout, this,
				"邀请好友得现金",  null, 2,
				2, 0);

	}

	private void regToWx() {
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		iwxapi.registerApp(APP_ID);
	}

	private void weiChat(int flag, String url) {
		// Without WeChat installed, only a toast is shown and nothing is sent.
		if (!iwxapi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "示例物流";
			msg.description = "这是一款打通华北大宗物流的app，快来看看吧！";
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Uses the current time in milliseconds to give each request its own transaction tag.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// A flag of 0 sends to a single chat; any other value, such as 1 from the timeline
			// icon, posts to the timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			iwxapi.sendReq(req);
		}
	}
	/**
	 * 获取自己分享的连接
	 */
	private void Getcreateurl( final int type){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserLoginId", mySharedPreferences.getString("userID", null));
		VolleyRequestUtil.RequestPost(this,Constants.Urlcreateurl, "Getcreateurl", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
				@Override
				public void onMySuccess(String result) {
					System.out.println("Getcreateurl = "+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// Both branches read the same "data" URL; type only picks the scene, 0 for
						// chat and 1 for timeline.
						if (type == 0) {
							String url = jsonObject.getString("data");
							weiChat(0, url);
						}else{
							String url = jsonObject.getString("data");
							weiChat(1, url);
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
	 * 获取邀请人数和现金
	 */
	private void GetShareCount(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userloginId", mySharedPreferences.getString("userID", null));
		VolleyRequestUtil.RequestPost(this,Constants.UrlShareCount, "GetShareCount", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
				@Override
				public void onMySuccess(String result) {
					System.out.println("GetShareCount = "+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// "data" is the invitee count as an int, so 3 shows "3人". "message" is the
						// cash amount as text, so "12.5" shows "12.5元" and is also stored in price
						// for the exchange. If getInt throws, price keeps its old value.
						tvPeople.setText(jsonObject.getInt("data") + "人");
						price= jsonObject.getString("message");
						tvPrice.setText(jsonObject.getString("message")+"元");
						
						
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
	 * 获取推广二维码图片
	 */
	private void Getcreateurlqr(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserLoginId", mySharedPreferences.getString("userID", null));
		VolleyRequestUtil.RequestPost(this,Constants.Urlcreateurlqr, "Getcreateurlqr", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
				@Override
				public void onMySuccess(String result) {
					System.out.println("Getcreateurlqr = "+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// "data" is an image URL; ImageLoader fetches it asynchronously into
						// imgShare using the shared options from Constants.
						imageLoader.displayImage(jsonObject.getString("data"), imgShare, Constants.optionsNearImageLoader);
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
	 * 兑换现金
	 */
	private void Getexchange(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", mySharedPreferences.getString("userID", null));
		// The amount is the whole current balance text, not a value the user enters.
		params.put("amount", price);
		VolleyRequestUtil.RequestPost(this,Constants.Urlexchange, "Urlexchange", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
				@Override
				public void onMySuccess(String result) {
					System.out.println("Getexchange = "+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// Code "205" skips the refresh, and any other code reloads the count and
						// balance; the server's message is toasted in both cases.
						if (!jsonObject.getString("code").equals("205")) {
							//刷新
							GetShareCount();
						}
						Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onMyError(VolleyError error) {
					// Failures are only logged, and price keeps its current value.
					System.out.println("结果"+error.toString());
			
				}
			});
	}
}
