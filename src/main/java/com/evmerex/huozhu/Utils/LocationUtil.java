/*
 * Runs a three-level region picker in a dialog anchored at the bottom of the screen. Each level is
 * loaded by findCityByCode, which POSTs a parent code to the server and stores the result in one
 * of three static lists. The click handlers then index those lists by row position. As the user
 * picks, the chosen names build up in the caller's TextView as "A-B-C", and backcode tracks the
 * last chosen code, read through getCode. The two listeners are static, so one set through any
 * instance serves every picker.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.LocationAdapter;
import com.evmerex.huozhu.Model.Location;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.View.LocationDialog;
import com.evmerex.huozhu.View.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationUtil {

	/**
	 * Filled asynchronously by findCityByCode. Each list must back the column with the same
	 * position, because the click handlers read entries by row index.
	 */
	public static List<Location.BaseCity> lleft = new ArrayList<Location.BaseCity>();
	public static List<Location.BaseCity> lcenter = new ArrayList<Location.BaseCity>();
	public static List<Location.BaseCity> lright = new ArrayList<Location.BaseCity>();
	/**
	 * Returned by getCode until the first click. It is static, so after a dialog closes it keeps
	 * that dialog's last pick.
	 */
	public static String backcode = "100000";
	/**
	 * A static field set through an instance setter. The most recent setter call replaces any
	 * earlier listener for all pickers.
	 */
	private static OnClickitemListener itemClickListener;
	private static OndismissListener dismissListener;

	public  void setOndismissListener(LocationUtil.OndismissListener ondismissListener) {
		dismissListener = ondismissListener;
	}

	public  interface OndismissListener{
		void ondismiss();
	}


	public  void setOnClickitemListener(LocationUtil.OnClickitemListener mOnClickitemListener){
		itemClickListener = mOnClickitemListener;
	}

	public interface OnClickitemListener{
		void onclickitem();
	}


	public static void GetLocation(TextView textView, Context context, Boolean cancelable){

		final LocationDialog dialog = new LocationDialog(context);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.setCancelable(cancelable);
		final MyListView lvLeft = (MyListView) dialog.findViewById(R.id.lv_location_left);
		final MyListView lvCenter = (MyListView) dialog.findViewById(R.id.lv_location_center);
		final MyListView lvRight = (MyListView) dialog.findViewById(R.id.lv_location_right);
		// Loads the top level into the left column, using type 0 so the reply goes to lleft.
		findCityByCode(lvLeft,"9999", context, 0);
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				System.out.println("lvLeft = " + lleft);
				// Set before the centre column loads, because the centre handler compares backcode
				// against fixed codes to decide whether a third level exists.
				backcode = ""+lleft.get(i).getCode();
				findCityByCode(lvCenter, ""+lleft.get(i).getCode(), context, 1);

				TextView tv = (TextView) lvLeft.getChildAt(i).findViewById(R.id.tv_lv_location_name);
				// Replaces the whole text, so picking a new top-level entry drops any earlier
				// lower-level names.
				textView.setText(tv.getText());
				// Hides the right column, whose entries belong to the previous second-level
				// choice.
				lvRight.setVisibility(View.INVISIBLE);

				if (itemClickListener != null) {
					itemClickListener.onclickitem();
				}

			}
		});
		lvCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// 直辖市和海南没有第三级，选中后直接关闭
				if(!backcode.equals("110000")&& !backcode.equals("310000")&& !backcode.equals("120000")&& !backcode.equals("500000")&& !backcode.equals("460000")){
					// Updated before the right column is requested, so getCode reflects the
					// second-level choice even if the user stops here.
					backcode = ""+lcenter.get(i).getCode();
					findCityByCode(lvRight, ""+lcenter.get(i).getCode(), context, 2);
					Log.e("111111111111",""+lcenter.get(i).getCode());
					TextView tv = (TextView) lvCenter.getChildAt(i).findViewById(R.id.tv_lv_location_name);
					// Keeps only the text before the first dash and appends the new name. For
					// example, "A-B" becomes "A-C" and "A-B-D" also becomes "A-C", while plain "A"
					// becomes "A-C".
					if(textView.getText().toString().contains("-")){
						int dashIndex = textView.getText().toString().indexOf("-");
						textView.setText(textView.getText().toString().substring(0,dashIndex)+"-"+tv.getText());
					}else {
						textView.setText(textView.getText()+"-"+tv.getText());
					}

					lvRight.setVisibility(View.VISIBLE);
				}else {
					backcode = ""+lcenter.get(i).getCode();
					TextView tv = (TextView) lvCenter.getChildAt(i).findViewById(R.id.tv_lv_location_name);
					if(textView.getText().toString().contains("-")){
						int dashIndex = textView.getText().toString().indexOf("-");
						textView.setText(textView.getText().toString().substring(0,dashIndex)+"-"+tv.getText());
					}else {
						textView.setText(textView.getText()+"-"+tv.getText());
					}

					// Dismissing triggers the OnDismissListener set below, which notifies
					// dismissListener.
					dialog.dismiss();
				}
				if (itemClickListener != null) {
					itemClickListener.onclickitem();
				}
			}
		});
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (itemClickListener != null) {
					itemClickListener.onclickitem();
				}
				// Unlike the other columns, the click listener runs before backcode and the text
				// are updated, so a listener that calls getCode here sees the previous code.
				backcode = ""+lright.get(i).getCode();

				TextView tv = (TextView) lvRight.getChildAt(i).findViewById(R.id.tv_lv_location_name);
				// Appends without trimming. This works because the dialog closes right after,
				// allowing only one third-level pick per dialog.
				textView.setText(textView.getText()+"-"+tv.getText());

				dialog.dismiss();


			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if(dismissListener != null){
					dismissListener.ondismiss();
				}
			}
		});
	}

	/**
	 * 查询县市区
	 */
	public static void findCityByCode(final ListView listView, String code, final Context context, final int type){
		// The context is cast to Activity, so callers must pass an Activity. type picks the target
		// list and column: 0 for left, 1 for centre, any other value for right. The error callback
		// does nothing, so on failure the column keeps its old adapter.
		Map<String, String> param = new HashMap<String, String>();


		param.put("code", code);// 地址编码
		VolleyRequestUtil.RequestPost((Activity) context, Constants.UrlfindCityByCode, "findCityByCode", param,
				new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {

					if(type==0){
						// Replaces the list reference first, then builds the adapter from that new
						// list, so the adapter and lleft share the same data that the left click
						// handler indexes.
						lleft = JsonParser.parserLocation(result).getData();
						LocationAdapter locationAdapter = new LocationAdapter(context,LocationUtil.lleft);
						listView.setAdapter(locationAdapter);
					}else if(type==1){
						 lcenter = JsonParser.parserLocation(result).getData();
						LocationAdapter locationAdapter = new LocationAdapter(context,LocationUtil.lcenter);
						listView.setAdapter(locationAdapter);
					}else {
						lright = JsonParser.parserLocation(result).getData();
						LocationAdapter locationAdapter = new LocationAdapter(context,LocationUtil.lright);
						listView.setAdapter(locationAdapter);
					}
					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});

	}



	/**
	 * Returns the most recently clicked code from any column, or "100000" if nothing has been
	 * clicked since the class loaded.
	 */
	public static String getCode(){
		return backcode;
	}
}
