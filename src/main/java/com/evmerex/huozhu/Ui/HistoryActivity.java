/*
 * Fetches the user's history waybills page by page and shows them in a ListView with a footer and
 * an empty-state layout. The page field is shared state: pull-to-refresh resets it to 1, reaching
 * the bottom while idle increments it, and getHistory always sends the current value. A page-1
 * answer replaces the list and adapter, while later pages append to the same list. Answers with a
 * code other than 200 and network errors leave the screen unchanged.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.HistoryAdapter;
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

/**
 * Completed waybills, ten per page. Each row's "查看详情" opens the settlement (HistoryAdapter).
 */
public class HistoryActivity extends BaseActivity {

	private ListView lvHistory;
	private LinearLayout llayoutNull;
	private View footView;
	/**
	 * Read only for "userID", which login stores in the same "lhwh.login" file.
	 */
	SharedPreferences mySharedPreferences;
	private HistoryAdapter historyAdapter;
	/**
	 * The same list object is held by historyAdapter, so later pages are added into it in place.
	 */
	private List<BaseOrder> list;
	private int page = 1;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		findView();
		setListener();
		getHistory();
	}

	private void findView() {
		mySharedPreferences = getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_history);
		lvHistory = (ListView) findViewById(R.id.lv_history);
		llayoutNull = (LinearLayout) findViewById(R.id.llayout_history_null);
		// The footer is added before any adapter is set and kept hidden until a page comes back
		// empty.
		footView = View.inflate(this, R.layout.tv_foot, null);
		lvHistory.addFooterView(footView);
		footView.setVisibility(View.GONE);
		TitleUtil titleUtil = new TitleUtil();
		View viewTi = (View) findViewById(R.id.include_history);
		titleUtil.changeTitle(viewTi, this, "历史运单", null, 2, 2, 0);
	}

	private void setListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getHistory();
				// The spinner is stopped right after the request is sent, not when the response
				// arrives.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		lvHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so with 10 rows the count is 11 and the last
				// visible position must reach 10, the footer. Each idle stop there requests the
				// next page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					//加载更多
					page++;
					getHistory();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void getHistory() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userLoginId", mySharedPreferences.getString("userID", null));
		// Sent as a decimal string; for example, after two bottom reaches page is 3 and "3" is
		// sent.
		params.put("pageNum", "" + page);
		params.put("numPerPage", "10");
		VolleyRequestUtil.RequestPost(this, Constants.UrlfindHZHistoryOrderBills, "getHistory", params, new VolleyListenerInterface(this,
				VolleyListenerInterface.mListener,
				VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				System.out.println("gethistory = " + result);
				Orders orders = JsonParser.parserOrders(result);
				if (orders.getCode() == 200) {
					// An empty page 1 hides the list and shows the empty layout. An empty later
					// page keeps the rows already shown. The footer is shown in both cases.
					if (orders.getData().size() == 0) {
						if (page == 1) {
							lvHistory.setVisibility(View.GONE);
							llayoutNull.setVisibility(View.VISIBLE);
						} else {
							lvHistory.setVisibility(View.VISIBLE);
							llayoutNull.setVisibility(View.GONE);
						}
						footView.setVisibility(View.VISIBLE);
					} else {
						lvHistory.setVisibility(View.VISIBLE);
						llayoutNull.setVisibility(View.GONE);
						footView.setVisibility(View.GONE);
						// Page 1, from the first load or a refresh, replaces both list and
						// adapter, which drops all previously appended rows.
						if (page == 1) {
							list = orders.getData();
							historyAdapter = new HistoryAdapter(HistoryActivity.this, list);
							lvHistory.setAdapter(historyAdapter);
						} else {
							// Later pages extend the list set up by page 1 and only notify the
							// adapter, so the scroll position is kept.
							list.addAll(orders.getData());
							historyAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onMyError(VolleyError error) {
			}
		});
	}
}
