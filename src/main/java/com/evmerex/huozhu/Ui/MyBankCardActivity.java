/*
 * Lists the user's bound bank cards, opens the add-card screen, and deletes a card after
 * payment-password confirmation. A long press records the row in selectedPosition and shows a
 * popup menu. Picking an item starts PayPwdActivity for a result, onActivityResult passes the
 * returned password to Check, and a "200" answer leads to deletebyuserid, which reloads the list.
 * myBankCard keeps the last loaded list so that the deletion can look up the chosen card's account
 * number.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.MyBankCardAdapter;
import com.evmerex.huozhu.Model.MyBankCard;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class MyBankCardActivity extends BaseActivity{
	SharedPreferences mySharedPreferences;
	private TextView tvAdd;
	private ListView lvMyCard;
	/**
	 * Replaced on every list load. deletebyuserid indexes it with selectedPosition, so both must
	 * refer to the same load.
	 */
	MyBankCard myBankCard;
	private LinearLayout llayoutNull;
	private String psd;
	/**
	 * Adapter position of the last long-pressed row; it is read later, when the deletion request
	 * is built.
	 */
	private int selectedPosition;
	private PopupMenu popup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard);
		findView();
		setListener();
	}
	
	//重写此方法，页面重新显示执行
		@Override
		protected void onResume() {
			super.onResume();
			// Reloading on resume makes a card added in AddBankCardActivity appear when the user
			// returns.
			MybankCard();
		}
	
	private void findView() {
		mySharedPreferences = getSharedPreferences("lhwh.login",
				MODE_PRIVATE);
		tvAdd=(TextView)findViewById(R.id.tv_mybankcard_add);
		lvMyCard=(ListView)findViewById(R.id.lv_mybackcard);
		llayoutNull=(LinearLayout)findViewById(R.id.llayout_mybankcard_null);
		
		TitleUtil titleUtil=new TitleUtil();
		View titleLayout=findViewById(R.id.include_mybankcard);
		titleUtil.changeTitle(titleLayout, this,"我的银行卡", null, 2, 2, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 100 with non-null data continues; requestCode is not checked. A return
		// without data, such as backing out, does nothing.
		if(resultCode==100&&data!=null){
			psd = data.getStringExtra("paypwd");
			Check(psd);
		}
	}
	
	private void setListener() {
		tvAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MyBankCardActivity.this,AddBankCardActivity.class);
				startActivity(intent);
			}
		});
		lvMyCard.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPosition=position;
				//弹出菜单
				View line=parent.getChildAt(position-parent.getFirstVisiblePosition());
				View point=(View)line.findViewById(R.id.tv_lv_mybankcard_no);
				showPopupMenuType(point);
				// Returning false leaves the long-click event unconsumed.
				return false;
			}
		});
	}
	
	//弹出删除提示
		private void showPopupMenuType(View v) {
			popup=new PopupMenu(this, v);
			popup.getMenuInflater().inflate(R.menu.pop_menu_jb,
					popup.getMenu());
			popup.show();
			// Any menu item leads to the password screen, started with request code 100.
			popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent intent=new Intent(MyBankCardActivity.this,PayPwdActivity.class);
					startActivityForResult(intent, 100);
					popup.dismiss();
					return true;
				}
			});
		}
	
	/**
	 * 判断用户银行卡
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
						myBankCard=JsonParser.parserMyBankCard(result);
						// With no cards, the empty-state layout replaces the list.
						if(myBankCard.getData().size()==0){
							llayoutNull.setVisibility(View.VISIBLE);
							lvMyCard.setVisibility(View.GONE);
						}else{
							llayoutNull.setVisibility(View.GONE);
							lvMyCard.setVisibility(View.VISIBLE);
							// A new adapter is built on each load from the freshly parsed list.
							MyBankCardAdapter myBankCardAdapter=new MyBankCardAdapter(MyBankCardActivity.this,myBankCard.getData());
							lvMyCard.setAdapter(myBankCardAdapter);
						}
					}

					@Override
					public void onMyError(VolleyError error) {}
				});
	}
	
	/**
	 * 密码检测
	 */
	private void Check(String psd) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", mySharedPreferences.getString("userID", null));
		params.put("paymentPwd", psd);
		VolleyRequestUtil.RequestPost(this, Constants.UrlCheck,
				"Check", params, new VolleyListenerInterface(
						this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						System.out.println("Check = " + result);
						try {
							// Only code "200" means the password matched. Any other code shows a
							// wrong-password toast.
							if("200".equals(new JSONObject(result).getString("code"))){
								//删除银行卡
								deletebyuserid();
							}else{
								Toast.makeText(MyBankCardActivity.this, "密码输入错误！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onMyError(VolleyError error) {System.out.println("结果" + error.toString());}
				});
	}
	
	/**
	 * 删除银行卡
	 */
	private void deletebyuserid() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", mySharedPreferences.getString("userID", null));
		// Takes the account number of the card at selectedPosition in the most recently loaded
		// list.
		params.put("bankAccountNo", myBankCard.getData().get(selectedPosition).getBankAccountNo());
		VolleyRequestUtil.RequestPost(this, Constants.Urldeletebyuserid,
				"deletebyuserid", params, new VolleyListenerInterface(
						this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						System.out.println("deletebyuserid = " + result);
						// Reloads the list after any successful response, whatever its content.
						MybankCard();
					}

					@Override
					public void onMyError(VolleyError error) {}
				});
	}

}
