/*
 * Shows the logged-in user's complaint records as a paged list, requesting 10 rows per page with
 * state 7 for the user ID kept in the login preferences. Pull-to-refresh resets to page 1, and
 * stopping a scroll at the last row asks for the next page. Those two listeners and the response
 * callback share `page` and `list`. The callback uses `page` to decide whether to replace the
 * adapter or to append. Tapping a row opens BalanceActivity with that order's id, car id, creation
 * time and type "1".
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.ComplainAdapter;
import com.evmerex.huozhu.Model.BaseOrder;
import com.evmerex.huozhu.Model.Orders;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;
import java.util.List;

public class ComplainActivity extends BaseActivity {


	private ListView lvHistory;
	private LinearLayout llayoutNull;
	/**
	 * Footer row added to the list; it is shown only when a request returns no rows, marking that
	 * nothing more came back.
	 */
	private View footView;
	SharedPreferences mySharedPreferences;
	private ComplainAdapter complainAdapter;
	/**
	 * Stays null until the first non-empty page 1 result; the adapter wraps this same object, so
	 * addAll plus notifyDataSetChanged updates the screen.
	 */
	private List<BaseOrder> list;
	/**
	 * 1-based page number sent as pageNum; load-more raises it before the request and onMyError
	 * lowers it again.
	 */
	private int page = 1;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		findView();
		setListener();

		getComplain();

	}

	private void findView() {


		// Login preferences file; getComplain reads the stored userID from it for every request.
		mySharedPreferences = getSharedPreferences( "lhwh.login",
				Activity.MODE_PRIVATE);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_history);

		lvHistory = (ListView) findViewById(R.id.lv_history);
		llayoutNull = (LinearLayout) findViewById(R.id.llayout_history_null);

		footView = View.inflate(this, R.layout.tv_foot,
				null);
			// The footer is attached once here and later only toggled between GONE and VISIBLE.
			lvHistory.addFooterView(footView);
		footView.setVisibility(View.GONE);

		TitleUtil titleUtil = new TitleUtil();
		View viewTi = (View) findViewById(R.id.include_history);
		titleUtil.changeTitle(viewTi, this, "申诉记录", null, 2, 2, 0);

	}

	private void setListener() {

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getComplain();

				// Runs right after the request is queued, not when it answers, so the spinner
				// stops before the new page arrives.
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		lvHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// getCount includes the footer row, so this fires when the footer position
						// is visible: with 10 rows the count is 11, and seeing position 10 loads
						// page 2.
						if (view.getLastVisiblePosition() == (view
								.getCount() - 1)) {

							//加载更多功能的代码
							page++;
							getComplain();

						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});


		//单条信息的点击事件
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// The footer's position equals list.size(), so this check ignores taps on it.
				if (list.size() > position) {
					Intent intent = new Intent(ComplainActivity.this,
							BalanceActivity.class);
					intent.putExtra("orderId", list.get(position).getOrderbillid());
					intent.putExtra("carId", list.get(position).getCarid());
					intent.putExtra("time" , list.get(position).getCreatetime());
					intent.putExtra("type" , "1");
					startActivity(intent);
				}


			}
		});

	}

	private void getComplain() {

		HashMap<String, String> params = new HashMap<>();
		// Sends null for userLoginId if no userID has been stored.
		params.put("userLoginId", mySharedPreferences.getString("userID", null));
		params.put("pageNum", "" + page);
		params.put("state", "7");
		params.put("numPerPage", "10");

		VolleyRequestUtil.RequestPost(this, Constants.UrlOrder, "getComplain", params, new VolleyListenerInterface(this,
				VolleyListenerInterface.mListener,
				VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {

				System.out.println("gethistory = "+result);
				Orders orders = JsonParser.parserOrders(result);
				if (orders.getCode() == 200){

					// An empty page 1 swaps the list for the empty-state layout; an empty later
					// page keeps the rows already shown.
					if (orders.getData().size() == 0){


						if (page == 1) {

							lvHistory.setVisibility(View.GONE);
							llayoutNull.setVisibility(View.VISIBLE);
						} else {

							lvHistory.setVisibility(View.VISIBLE);
							llayoutNull.setVisibility(View.GONE);
						}
						footView.setVisibility(View.VISIBLE);

					}else {



								lvHistory.setVisibility(View.VISIBLE);
								llayoutNull.setVisibility(View.GONE);
						footView.setVisibility(View.GONE);

										// Page 1, including after a refresh, replaces both list
										// and adapter; later pages append to the existing list.
										if (page == 1) {

											list = orders.getData();
											complainAdapter = new ComplainAdapter(ComplainActivity.this, list);
											lvHistory.setAdapter(complainAdapter);

										} else {
											list.addAll(orders.getData());
											complainAdapter.notifyDataSetChanged();
										}


							}


				}
			}

			@Override
			public void onMyError(VolleyError error) {
				// Rolls the page back so the next load-more asks for the same page again.
				page--;
			}
		});

	}


}
