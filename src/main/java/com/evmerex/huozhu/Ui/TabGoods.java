/*
 * A fragment with three tabs fed by one paged POST endpoint: live goods (type 1), the user's
 * published goods (type 2, with an ok and a pass sub-tab), and car sources (type 3). Tab clicks,
 * pull-to-refresh, scrolling to the bottom, broadcasts and onResume all set the page counters and
 * the fields type, datatype and huowuindext, then call GetGoods. GetGoods fills list, listMine or
 * listCar and swaps adapters or notifies them. For car sources it also starts one Getmanagecars
 * request per goods entry. Each of those writes its cars into listCarList at the matching index,
 * and that list backs the expandable rows.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.CarManageAdapter;
import com.evmerex.huozhu.Adapter.GoodsAdapter;
import com.evmerex.huozhu.Adapter.GoodsMineAdapter;
import com.evmerex.huozhu.Model.CarList;
import com.evmerex.huozhu.Model.CarList.BaseCar;
import com.evmerex.huozhu.Model.GoodsAndUserVo;
import com.evmerex.huozhu.Model.GoodsAndUserVo.BaseGoodsAndUserVo;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabGoods extends Fragment {
	private View						rootView;											// 缓存Fragment
																							// view
	private boolean						isInit				= true;
	private TextView					tvReal;
	private TextView					tvAlready;
	private TextView					tvCar;
	private RelativeLayout				rlayoutReal;
	private RelativeLayout				rlayoutAlready;
	private RelativeLayout				rlayoutCar;
	private View						Real;
	private View						Already;
	private View						Car;
	private View						goods_ok;
	private View						goods_pass;
	private ListView					lvUploading;
	private ListView					lvLoading;
	private TextView					tv_goods_ok;
	private TextView					tv_goods_loading;
	private TextView					tv_goods_pass;
	private View						footView;
	private View						footViewMine;
	private View						footViewCar;
	private RelativeLayout				rlayout_goods_ok;
	private RelativeLayout				rlayout_goods_loading;
	private RelativeLayout				rlayout_goods_pass;
	private LinearLayout				llayout_goods_seconde;
	private LinearLayout				llayoutNull1;
	private LinearLayout				llayoutNull2;
	private LinearLayout				llayoutNull3;

	private int							page1				= 1;							// 实时货源
	private int							page2				= 1;							// 已发布
	private int							page3				= 1;							// 车源
	/**
	 * Selects which tab's list reloads on refresh broadcasts: 1 live goods, 2 published goods, 3
	 * car sources. GetGoods takes its own type parameter, which shadows this field.
	 */
	private int							type				= 2;							// 默认选择已发布
	/**
	 * Handed to GoodsMineAdapter when a first page of published goods arrives: 1 for the ok
	 * sub-tab, 2 for the pass sub-tab.
	 */
	private int							datatype			= 1;							// 默认已审核

	private ListView					lvGoods;											// 实时货源
	private ListView					lvMineGoods;										// 已发布
	private ExpandableListView			lvCarGoods;

	private GoodsAdapter				goodsAdapter;
	private GoodsMineAdapter			goodsmineAdapter;
	private CarManageAdapter			carManageAdapter;

	private SwipeRefreshLayout			swipeRefreshLayout;
	private SwipeRefreshLayout			swipeRefreshLayoutMine;
	private SwipeRefreshLayout			swipeRefreshLayoutCar;

	private List<BaseGoodsAndUserVo>	list				= new ArrayList<BaseGoodsAndUserVo>();	// 实时货源
																								// list
	private List<BaseGoodsAndUserVo>	listMine			= new ArrayList<BaseGoodsAndUserVo>();	// 已发布list
	/**
	 * On a first car page this reference is replaced by the parsed response list, which the new
	 * CarManageAdapter then shares.
	 */
	private List<BaseGoodsAndUserVo>	listCar				= new ArrayList<BaseGoodsAndUserVo>();	// 车源list
	/**
	 * Runs parallel to listCar: entry i holds the cars fetched for listCar entry i, and it starts
	 * empty until that goods' Getmanagecars reply arrives.
	 */
	private List<List<BaseCar>>			listCarList			= new ArrayList<List<BaseCar>>();
	/**
	 * Sent as shopIdy for published goods: "3" while the ok sub-tab is selected, "2" for the pass
	 * sub-tab.
	 */
	private String						huowuindext			= "3";
	/**
	 * Created in onActivityCreated and not cancelable, so it blocks input until a request's
	 * success or error callback dismisses it.
	 */
	ProgressDialog						progressDialog;
	/**
	 * Login preferences; GetGoods reads "userID" from them as userLoginId for published goods and
	 * car sources.
	 */
	SharedPreferences					mySharedPreferences;
	/**
	 * The view is inflated once and reused when the fragment's view is recreated. The broadcast
	 * receiver is registered only on that first inflation, so it is registered once per instance
	 * and removed in onDestroy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_goods, null);
			// 刷新广播
			 IntentFilter mIntentFilter = new IntentFilter();
			 mIntentFilter.addAction("action.refreshGoods");
		     mIntentFilter.addAction("action.refreshGood2");
		     mIntentFilter.addAction("action.grab");
			 getActivity().registerReceiver(mRefreshBroadcastReceiver, mIntentFilter);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isInit keeps view lookup and listener setup to a single run, matching the cached
		// rootView; a second run would attach the footers again.
		if (isInit) {
			findView();
			setListener();
			list.clear();
			listMine.clear();
			listCar.clear();		
			// Must exist before onResume runs, which shows this dialog straight away.
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setCancelable(false);
			isInit = false;
		}
	}

	private void findView() {
		footView = View.inflate(getActivity(), R.layout.tv_foot, null);
		footViewMine = View.inflate(getActivity(), R.layout.tv_foot, null);
		footViewCar = View.inflate(getActivity(), R.layout.tv_foot, null);
		// Holds the login id used as userLoginId in GetGoods.
		mySharedPreferences = getActivity().getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
		rlayoutReal = (RelativeLayout) rootView.findViewById(R.id.rlayout_goods_real);
		rlayoutAlready = (RelativeLayout) rootView.findViewById(R.id.rlayout_goods_already);
		rlayoutCar = (RelativeLayout) rootView.findViewById(R.id.rlayout_goods_car);
		rlayout_goods_ok = (RelativeLayout) rootView.findViewById(R.id.rlayout_goods_ok);
		rlayout_goods_pass = (RelativeLayout) rootView.findViewById(R.id.rlayout_goods_pass);
		rlayout_goods_loading = (RelativeLayout) rootView.findViewById(R.id.rlayout_goods_loading);
		llayoutNull1 = (LinearLayout) rootView.findViewById(R.id.llayout_goods_null1);
		llayoutNull2 = (LinearLayout) rootView.findViewById(R.id.llayout_goods_null2);
		llayoutNull3 = (LinearLayout) rootView.findViewById(R.id.llayout_goods_null3);
		llayout_goods_seconde = (LinearLayout) rootView.findViewById(R.id.llayout_goods_seconde);
		
		tvReal = (TextView) rootView.findViewById(R.id.tv_goods_real);
		tvAlready = (TextView) rootView.findViewById(R.id.tv_goods_already);
		goods_ok = (View) rootView.findViewById(R.id.goods_ok);
		goods_pass = (View) rootView.findViewById(R.id.goods_pass);
		tvCar = (TextView) rootView.findViewById(R.id.tv_goods_car);
		tv_goods_ok = (TextView) rootView.findViewById(R.id.tv_goods_ok);
		tv_goods_loading = (TextView) rootView.findViewById(R.id.tv_goods_loading);
		tv_goods_pass = (TextView) rootView.findViewById(R.id.tv_goods_pass);
		Real = rootView.findViewById(R.id.goods_real);
		Already = rootView.findViewById(R.id.goods_already);
		Car = rootView.findViewById(R.id.goods_car);
		lvGoods = (ListView) rootView.findViewById(R.id.lv_goods);
		lvMineGoods = (ListView) rootView.findViewById(R.id.lv_minegoods);
		lvCarGoods = (ExpandableListView) rootView.findViewById(R.id.lv_cargoods);
		// Each list has its own footer view, since a view can have only one parent. It stays hidden
		// until a request returns an empty page.
		lvGoods.addFooterView(footView);
		lvMineGoods.addFooterView(footViewMine);
		lvCarGoods.addFooterView(footViewCar);
		footView.setVisibility(View.GONE);
		footViewMine.setVisibility(View.GONE);
		footViewCar.setVisibility(View.GONE);
		lvUploading = (ListView) rootView.findViewById(R.id.lv_goods_uploading);
		lvLoading = (ListView) rootView.findViewById(R.id.lv_goods_loading);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_goods);
		swipeRefreshLayoutMine = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_minegoods);
		swipeRefreshLayoutCar = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_cargoods);

	}

	private void setListener() {
		// 设置货源列表监听
		lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position can point at the footer row, which lies past the end of the list,
				// so those taps are ignored.
				if (list.size() > position) {
					Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
					intent.putExtra("id", list.get(position).getGoodsGrowthId());
					// The type extra tells GoodsDetailsActivity where the item came from: 0 for
					// live goods, 1 for the user's own goods, which also pass goodsTypes.
					intent.putExtra("type", 0);
					startActivity(intent);
				}
			}
		});
		// 设置我的货源列表监听
		lvMineGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listMine.size() > position) {
					System.out.println("dianjile = " + position);
					/*
					*   我的货源
					* */
					Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
					intent.putExtra("id", listMine.get(position).getGoodsGrowthId());
					intent.putExtra("type", 1);
					intent.putExtra("goodsTypes",listMine.get(position).getGoodsTypes());
					startActivity(intent);

				}
			}
		});
		// 下拉刷新全部货源
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each refresh clears all three lists, not only its own, and notifies the adapters
				// before the reload so no list draws rows that were removed.
				page1 = 1;
				list.clear();
				listMine.clear();
				listCar.clear();
				notifyLists();
				GetGoods(1);
				// The spinner is stopped at once, because GetGoods returns before the reply
				// arrives; the published-goods refresh shows the progress dialog instead.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		// 下拉刷新我的货源
		swipeRefreshLayoutMine.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// setContentView follows show() so the custom layout replaces the one the dialog
				// builds when it is first shown.
				progressDialog.show();
				progressDialog.setContentView(R.layout.layout_progress);
				page2 = 1;
				list.clear();
				listMine.clear();
				listCar.clear();
				notifyLists();
				GetGoods(type);
				swipeRefreshLayoutMine.setRefreshing(false);
			}
		});
		// 下拉刷新我的车源
		swipeRefreshLayoutCar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page3 = 1;
				list.clear();
				listMine.clear();
				listCar.clear();
				notifyLists();
				GetGoods(3);
				swipeRefreshLayoutCar.setRefreshing(false);
			}
		});
		// 切换至全部货源
		rlayoutReal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lvGoods.setFocusable(true);
				lvGoods.requestFocus();
				llayout_goods_seconde.setVisibility(View.GONE);
				tvReal.setTextColor(Color.parseColor("#ff4040"));
				tvAlready.setTextColor(Color.parseColor("#999999"));
				tvCar.setTextColor(Color.parseColor("#999999"));
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				swipeRefreshLayoutMine.setVisibility(View.GONE);
				swipeRefreshLayoutCar.setVisibility(View.GONE);
				Real.setVisibility(View.VISIBLE);
				Already.setVisibility(View.GONE);
				Car.setVisibility(View.GONE);
				// Selecting a top tab highlights its label in #ff4040, greys the others in
				// #999999, shows only its refresh layout and indicator, then reloads page 1 of
				// that tab.
				type = 1;
				page1 = 1;
				list.clear();
				listMine.clear();
				listCar.clear();
				notifyLists();
				GetGoods(1);
			}
		});
		// 切换至我的货源
		rlayoutAlready.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lvMineGoods.setFocusable(true);
				lvMineGoods.requestFocus();
				llayout_goods_seconde.setVisibility(View.VISIBLE);
				tvReal.setTextColor(Color.parseColor("#999999"));
				tvAlready.setTextColor(Color.parseColor("#ff4040"));
				tvCar.setTextColor(Color.parseColor("#999999"));
				tv_goods_ok.setTextColor(Color.parseColor("#ff4040"));
				tv_goods_loading.setTextColor(Color.parseColor("#999999"));
				tv_goods_pass.setTextColor(Color.parseColor("#999999"));
				swipeRefreshLayout.setVisibility(View.GONE);
				swipeRefreshLayoutMine.setVisibility(View.VISIBLE);
				swipeRefreshLayoutCar.setVisibility(View.GONE);
				Real.setVisibility(View.GONE);
				Already.setVisibility(View.VISIBLE);
				Car.setVisibility(View.GONE);
				goods_ok.setVisibility(View.VISIBLE);
				goods_pass.setVisibility(View.GONE);
				// The published tab also shows the sub-tab bar (llayout_goods_seconde), which the
				// other two tabs hide.
				type = 2;
				page2 = 1;
				// The tab always opens on the ok sub-tab, so its filter and datatype are reset here.
				datatype = 1;
				huowuindext = "3";
				list.clear();
				listMine.clear();
				listCar.clear();
				notifyLists();
				GetGoods(2);
			}
		});
		// 已发布成功
		tv_goods_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				progressDialog.setContentView(R.layout.layout_progress);
				tv_goods_ok.setTextColor(Color.parseColor("#ff4040"));
				tv_goods_loading.setTextColor(Color.parseColor("#999999"));
				tv_goods_pass.setTextColor(Color.parseColor("#999999"));
				goods_ok.setVisibility(View.VISIBLE);
				goods_pass.setVisibility(View.GONE);
				// Sub-tab clicks do not clear listMine here; GetGoods clears it when a non-empty
				// first page arrives, and on an empty first page the list is hidden behind
				// llayoutNull2.
				type = 2;
				page2 = 1;
				datatype = 1;
				huowuindext = "3";				
				GetGoods(2);
			}
		});
		// 已发布：切换至 pass 分类
		tv_goods_pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				progressDialog.setContentView(R.layout.layout_progress);
				tv_goods_ok.setTextColor(Color.parseColor("#999999"));
				tv_goods_loading.setTextColor(Color.parseColor("#999999"));
				tv_goods_pass.setTextColor(Color.parseColor("#ff4040"));
				goods_ok.setVisibility(View.GONE);
				goods_pass.setVisibility(View.VISIBLE);
				type = 2;
				page2 = 1;
				// The pass filter: shopIdy "2" for the request and datatype 2 for the adapter
				// built from its first page.
				datatype = 2;
				huowuindext = "2";
				GetGoods(2);
			}
		});
		// 切换至车源
		rlayoutCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lvCarGoods.setFocusable(true);
				lvCarGoods.requestFocus();
				tvReal.setTextColor(Color.parseColor("#999999"));
				tvAlready.setTextColor(Color.parseColor("#999999"));
				tvCar.setTextColor(Color.parseColor("#ff4040"));
				llayout_goods_seconde.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.GONE);
				swipeRefreshLayoutMine.setVisibility(View.GONE);
				swipeRefreshLayoutCar.setVisibility(View.VISIBLE);
				Real.setVisibility(View.GONE);
				Already.setVisibility(View.GONE);
				Car.setVisibility(View.VISIBLE);
				// Car sources load on demand; per-goods car lists are fetched after the goods page
				// arrives.
				type = 3;
				page3 = 1;
				list.clear();
				listMine.clear();
				listCar.clear();
				notifyLists();
				GetGoods(3);
			}
		});
		// 向下滑全部货源加载更多
		lvGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// SCROLL_STATE_FLING滑翔状态，也就是手指刚点击ListView，ListView就滑走的状态
				// SCROLL_STATE_IDLE空闲状态，不难理解就是指未操作状态
				// SCROLL_STATE_TOUCH_SCROLL触摸拖动状态
				case SCROLL_STATE_IDLE:
					// getCount includes the footer row. With 10 goods plus the footer the count is
					// 11, so the next page is requested once the list stops with position 10
					// visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// The counter grows on each stop at the bottom, even after an empty page
						// has shown the footer.
						page1++;
						GetGoods(1);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// 向下滑我的货源加载更多
		lvMineGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// SCROLL_STATE_FLING滑翔状态，也就是手指刚点击ListView，ListView就滑走的状态
				// SCROLL_STATE_IDLE空闲状态，不难理解就是指未操作状态
				// SCROLL_STATE_TOUCH_SCROLL触摸拖动状态
				case SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						page2++;
						// Only the published-goods list shows the progress dialog while loading
						// more.
						progressDialog.show();
						progressDialog.setContentView(R.layout.layout_progress);
						GetGoods(2);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// 向下滑我的车源加载更多
		lvCarGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// SCROLL_STATE_FLING滑翔状态，也就是手指刚点击ListView，ListView就滑走的状态
				// SCROLL_STATE_IDLE空闲状态，不难理解就是指未操作状态
				// SCROLL_STATE_TOUCH_SCROLL触摸拖动状态
				case SCROLL_STATE_IDLE:
					// Same bottom check as the other lists; ExpandableListView counts group rows
					// and any expanded child rows here.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						page3++;
						GetGoods(3);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
         // Shows a toast when a car source has no usable cars, then lets the group expand or
         // collapse as usual.
         lvCarGoods.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
               public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                	System.out.println(" dianjile" + groupPosition);
           			System.out.println("listCarList.size = " + listCarList.size());
           			// Car lists arrive after the goods, so a group may have no entry or an empty
           			// one yet.
           			if (groupPosition < listCarList.size()) {                			
               				if (listCarList.get(groupPosition).size() != 0) {
	               				int num = 0; 
               					for (int j = 0; j < listCarList.get(groupPosition).size(); j++) {                		
		               					// Cars whose order state is 0 or 6 are not counted. For
		               					// example, states [0, 6] give num 0 and the toast, while
		               					// [0, 3] give num 1 and no toast.
		               					if (listCarList.get(groupPosition).get(j).getOrderState() != 6 && listCarList.get(groupPosition).get(j).getOrderState() != 0) {                    						
		               						num++;
		               					}
               					} 
               					if (num == 0) {
               						Toast.makeText(getContext(), "没有车辆信息", Toast.LENGTH_SHORT).show();
               					}	    					
           			        } else {
           					Toast.makeText(getContext(), "没有车辆信息", Toast.LENGTH_SHORT).show();
           				    }            				
          			} else {
           				Toast.makeText(getContext(), "没有车辆信息", Toast.LENGTH_SHORT).show();
           			}
          		      // Returning false leaves expansion to ExpandableListView's default handling.
          		      return false;
                 }
         });


	}

	// 根据 type 1，2，3 分别请求实时货源、已发布货源和车源
	private void GetGoods(final int type) {
		// Builds the form for the given type, posts it, and on a 200 reply fills that type's list.
		// Page 1 builds a new adapter; later pages append and notify. An empty page shows the
		// footer, and on page 1 it also shows that tab's empty layout.
		HashMap<String, String> hashMap = new HashMap<>();	
		if (type == 1) {
			hashMap.put("pageNum", page1 + ""); // 实时货源分页
			// Live goods are always queried with goodsTypes "0" and shopIdy "3".
			hashMap.put("goodsTypes", "0");
			hashMap.put("shopIdy", "3");
		} else if (type == 2) {
			hashMap.put("pageNum", page2 + ""); // 已发布货源分页
			// The published-goods filter follows the selected sub-tab through huowuindext.
			hashMap.put("shopIdy", huowuindext);
			hashMap.put("userLoginId", mySharedPreferences.getString("userID", null));
		} else {
			hashMap.put("pageNum", page3 + ""); // 车源分页
			hashMap.put("userLoginId", mySharedPreferences.getString("userID", null));
		}
		// Ten rows per page, so page n covers rows 10(n-1)+1 to 10n.
		hashMap.put("numPerPage", "10");
		Log.e("onResume", "" + hashMap);
		// The reply is handled in onMySuccess or onMyError; the shown code neither makes nor needs
		// a thread switch before touching the views.
		VolleyRequestUtil.RequestPost(getActivity(), Constants.UrlqueryList, "GetGoods", hashMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				System.out.println("goods = " + result);
				// Dismissed on every reply, including those for tabs that never showed the dialog.
				progressDialog.dismiss();
				GoodsAndUserVo goods = JsonParser.parserGoodsAndUserVo(result);
				if (goods.getCode() == 200) {// 请求货源成功
					if (type == 1) {
						// An empty first page hides the list in favour of the empty layout; an
						// empty later page keeps the rows shown and reveals the footer.
						if (goods.getData().size() == 0) {
							if (page1 == 1) {
								lvGoods.setVisibility(View.GONE);
								llayoutNull1.setVisibility(View.VISIBLE);
								llayoutNull2.setVisibility(View.GONE);
								llayoutNull3.setVisibility(View.GONE);
							} else {
								lvGoods.setVisibility(View.VISIBLE);
							}
							footView.setVisibility(View.VISIBLE);
						} else {
							lvGoods.setVisibility(View.VISIBLE);
							footView.setVisibility(View.GONE);
							llayoutNull1.setVisibility(View.GONE);
							llayoutNull2.setVisibility(View.GONE);
							llayoutNull3.setVisibility(View.GONE);
							// Page 1 does not clear list here; each caller that resets page1
							// clears it first.
							if (page1 == 1) {
								for (BaseGoodsAndUserVo baseGoodsAndUserVo : goods.getData()) {
									list.add(baseGoodsAndUserVo);
								}
								// A fresh adapter per first page binds it to the current list and
								// resets the scroll position.
								goodsAdapter = new GoodsAdapter(getContext(), list);
								lvGoods.setAdapter(goodsAdapter);
							} else {
								for (BaseGoodsAndUserVo baseGoodsAndUserVo : goods.getData()) {
									list.add(baseGoodsAndUserVo);
								}
								goodsAdapter.notifyDataSetChanged();
							}
						}
					} else if (type == 2) {
						if (goods.getData().size() == 0) {
							if (page2 == 1) {
								lvMineGoods.setVisibility(View.GONE);
								llayoutNull2.setVisibility(View.VISIBLE);
								llayoutNull1.setVisibility(View.GONE);
								llayoutNull3.setVisibility(View.GONE);
							
							} else {
								lvMineGoods.setVisibility(View.VISIBLE);
							}
							
							footViewMine.setVisibility(View.VISIBLE);
						} else {
							llayoutNull2.setVisibility(View.GONE);
							llayoutNull1.setVisibility(View.GONE);
							llayoutNull3.setVisibility(View.GONE);
							lvMineGoods.setVisibility(View.VISIBLE);
							footViewMine.setVisibility(View.GONE);
							if (page2 == 1) {
								// Cleared here because the sub-tab clicks and onResume reload
								// without clearing listMine.
								listMine.clear();
								for (BaseGoodsAndUserVo baseGoodsAndUserVo : goods.getData()) {
									listMine.add(baseGoodsAndUserVo);
								}
								// datatype is read now, so the adapter keeps the sub-tab that was
								// selected when page 1 arrived.
								goodsmineAdapter = new GoodsMineAdapter(getContext(), listMine, datatype);
								lvMineGoods.setAdapter(goodsmineAdapter);
							} else {
								for (BaseGoodsAndUserVo baseGoodsAndUserVo : goods.getData()) {
									listMine.add(baseGoodsAndUserVo);
								}
								goodsmineAdapter.notifyDataSetChanged();
							}
						}
					} else {
						
						// Unlike the other tabs, an empty later car page leaves the visibility of
						// lvCarGoods unchanged.
						if (goods.getData().size() == 0) {
							if (page3 == 1) {
								lvCarGoods.setVisibility(View.GONE);
								llayoutNull3.setVisibility(View.VISIBLE);
								llayoutNull2.setVisibility(View.GONE);
								llayoutNull1.setVisibility(View.GONE);
							}
							footViewCar.setVisibility(View.VISIBLE);							
						} else {
							// removeAll with the list itself empties it; the cars are fetched
							// again below for every goods entry.
							listCarList.removeAll(listCarList);
							lvCarGoods.setVisibility(View.VISIBLE);
							footViewCar.setVisibility(View.GONE);
					    	llayoutNull3.setVisibility(View.GONE);
							llayoutNull2.setVisibility(View.GONE);
							llayoutNull1.setVisibility(View.GONE);
							if (page3 == 1) {
								// The car adapter is handed listCar and listCarList by reference,
								// so filling listCarList later changes what it shows.
								listCar = goods.getData();								
								carManageAdapter = new CarManageAdapter(getContext(), listCar, listCarList);
								lvCarGoods.setAdapter(carManageAdapter);						
							} else {
								// Later pages are appended to the same list object the adapter
								// holds.
								listCar.addAll(goods.getData());
							}	
							listCarList.removeAll(listCarList);
							// One car-list request is started for every car source loaded so far,
							// not only for the new page. Each result is kept at its goods' index.
							for (int i = 0; i < listCar.size(); i++) {
								listCarList.add(new ArrayList<BaseCar>());
								// The id goes as a string, and Getmanagecars uses it both to find
								// the goods' index and in its request tag.
								new MyAsyncTask().execute(listCar.get(i).getGoodsGrowthId() + "");
							}
						}
					}
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				// Errors only close the dialog; lists and page counters stay as they were.
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Fetches the cars for one goods id and keeps them as that goods' group of listCarList.
	 */
	private void Getmanagecars(String goodsId) {
			// Read again in the reply handler to find which listCar entry these cars belong to.
			HashMap<String, String> hashMap = new HashMap<>();		
			hashMap.put("goodsId", goodsId);
			// The goods id is part of the tag, so the requests started together carry distinct
			// tags.
			VolleyRequestUtil.RequestPost(getActivity(), Constants.Urlmanagecars, "Getmanagecars" + goodsId, hashMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

				@Override
				public void onMySuccess(String result) {
					System.out.println("Getmanagecars = " + result);
					CarList carList = JsonParser.parserCars(result);
					System.out.println("carList = " + result);
					if (carList.getCode() == 200) {
						// The bound on both sizes covers a reply that arrives after a reload has
						// shortened or emptied the lists; if no entry matches, the cars are
						// dropped.
						for (int i = 0; i < listCar.size() && i < listCarList.size(); i++) {
							if (listCar.get(i).getGoodsGrowthId().equals(hashMap.get("goodsId"))) {
								listCarList.set(i, carList.getData());
							}
						}
						System.out.println("listCarList = " + String.valueOf(listCarList));
						
						// The fragment may have left its activity while the request was under way.
						if (getActivity() == null) {
							return;
						}
						// The adapter is notified on the main thread, as list adapters require.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

									carManageAdapter.notifyDataSetChanged();

							}
						});
					}
				}

				// A failed car request leaves that goods' group as an empty list.
				@Override
				public void onMyError(VolleyError error) {

				}
			});
	  }   
	/**
	 * Tells the three adapters that their lists were cleared, so no list scrolls to or lays out
	 * rows its adapter no longer has while the reload is under way.
	 */
	private void notifyLists() {
		// Any adapter may still be null when its tab has not loaded a first page yet.
		if (goodsAdapter != null) {
			goodsAdapter.notifyDataSetChanged();
		}
		if (goodsmineAdapter != null) {
			goodsmineAdapter.notifyDataSetChanged();
		}
		if (carManageAdapter != null) {
			carManageAdapter.notifyDataSetChanged();
		}
	}

    // 广播接收器：刷新
    private BroadcastReceiver      mRefreshBroadcastReceiver = new BroadcastReceiver() {   	
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each of the three registered actions triggers a reload.
			if (intent.getAction().equals("action.refreshGoods") || intent.getAction().equals("action.refreshGood2") || intent.getAction().equals("action.grab")) {	
				page1 = 1;
				page2 = 1;
				page3 = 1;
				// The pass sub-tab keeps huowuindext "2", so datatype becomes 2; the ok sub-tab
				// keeps "3", which gives 1.
				datatype = huowuindext.equals("2") ? 2 : 1;
				list.clear();
				listMine.clear();
				listCar.clear();
				notifyLists();
				// All page counters are reset, datatype follows the sub-tab's filter, and the list
				// of the tab shown (type) is reloaded.
				GetGoods(type);

			}
		}
    };
    // 销毁广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set when the fragment is built, so unregistering runs on every destroy and
        // matches the single registration in onCreateView.
        if (mRefreshBroadcastReceiver != null)
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
    
    @Override
  	public void onResume() {
  		super.onResume();
  		MobclickAgent.onPageStart("tabgoods"); // 统计页面
  		// Each return to the fragment resets it to published goods on the ok sub-tab (shopIdy "3",
  		// datatype 1) and reloads page 1 behind the progress dialog. It does not change which top
  		// tab's layouts are visible.
  		tv_goods_ok.setTextColor(Color.parseColor("#ff4040"));
		tv_goods_pass.setTextColor(Color.parseColor("#999999"));
		goods_ok.setVisibility(View.VISIBLE);
		goods_pass.setVisibility(View.GONE);
		type = 2;
		page2 = 1;
		datatype = 1;
		huowuindext = "3";
		progressDialog.show();
		progressDialog.setContentView(R.layout.layout_progress);
  		// listMine is not cleared first; GetGoods replaces it when a non-empty page 1 arrives.
  		GetGoods(2);
		Log.e("onResume", "" + datatype);
  	}
  	
  	@Override
  	public void onPause() {
  		super.onPause();
  		// Pairs with the onPageStart call in onResume under the same page name.
  		MobclickAgent.onPageEnd("tabgoods");
  	}
    
    /**
     * Runs each Getmanagecars call on a background task. The calls from one car page all start
     * together, and their replies can arrive in any order.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			Getmanagecars(params[0]);
			return null;
		}

	}

}
