/*
 * Shows one paginated list, chosen by the intent's "type" extra: 0 loads share records, while any
 * other value loads exchange details and relabels two column headers. A separate request fills the
 * integral text view. onCreate finds the views and wires the listeners, then sends the first list
 * request and the integral request. Both list requests post the stored user ID, the shared page
 * counter and a page size of 10. Both success handlers parse the response into the same list and
 * adapter. Pull-to-refresh resets the page to 1 and an idle scroll at the last row increments it,
 * so the handlers replace the rows on page 1 and append them otherwise.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.ShareListAdapter;
import com.evmerex.huozhu.Model.ShareList;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说    明：我的奖金界面
 */

public class ShareListActivity extends BaseActivity {
    /**
     * Rows backing the adapter. On page 1 they are replaced by the response data; on later pages
     * they are appended to, so the adapter built on page 1 shows the added rows after
     * notifyDataSetChanged.
     */
    private List<ShareList.Share> list = new ArrayList<>();
    /**
     * 1-based page number sent as pageNum. It is shared by both list requests and read again
     * inside the response handlers, so the handlers see its value when the response arrives, not
     * when the request was sent.
     */
    private int page = 1;
    private ListView myListView;
    SwipeRefreshLayout swipeRefreshLayout;
    ShareListAdapter listAdapter;
    SharedPreferences mySharedPreferences;
    private LinearLayout llayoutNull;
    private TextView tvIntegra,tv_status,tv_exchange;
    /** 0：分享列表，其他：兑换明细 */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharelist);
        // The "userID" stored in this preferences file is sent as userloginId by both list
        // requests; when it is absent, null is put into the request map.
        mySharedPreferences = getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);
        // Defaults to 0, the share list, when the extra is missing.
        type = getIntent().getIntExtra("type",0);
        findView();
        setListener();
        if(type==0){
            getShareList();
        }else {
            tv_status.setText("状态");
            tv_exchange.setText("兑换金额");
            getexchangeList();
        }
        // Runs for both list types, whichever list request was sent.
        getOwnerintegra();
    }

    private void findView() {
        myListView = (ListView) findViewById(R.id.lv_sharelist);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_sharelist);
        llayoutNull = (LinearLayout) findViewById(R.id.llayout_sharelist_null);
        tvIntegra = (TextView) findViewById(R.id.tv_sharelist_integra);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout =  findViewById(R.id.include_sharelist);
        titleUtil.changeTitle(titleLayout, ShareListActivity.this, "我的奖金",  null, 2, 2, 0);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 1 makes the success handler replace the rows rather than
                // append them.
                page = 1;
                if (type == 0) {
                    getShareList();
                } else {
                    getexchangeList();
                }
                // The spinner is cleared as soon as the request is queued, before any response
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Fires only when scrolling stops with the last row visible. For example,
                        // with 10 rows loaded, a last visible position of 9 equals getCount()-1,
                        // so page 2 is requested.
                        if (view.getLastVisiblePosition() == view.getCount() -1) {
                            page++;
                            if (type == 0) {
                                getShareList();
                            } else {
                                getexchangeList();
                            }
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private void getShareList() {

        HashMap<String, String> map = new HashMap<>();
        // pageNum is the current counter as a string, and numPerPage is fixed at 10.
        map.put("userloginId", mySharedPreferences.getString("userID", null));
        map.put("pageNum", page + "");
        map.put("numPerPage", "10");

        VolleyRequestUtil.RequestPost(ShareListActivity.this, Constants.UrlShareList, "getShareList", map, new VolleyListenerInterface(ShareListActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("getShareList = " + result);
                ShareList shareInfo = JsonParser.parserShareList(result);
                // A response with any code other than 200 leaves the rows and the empty-state view
                // unchanged.
                if (shareInfo.getCode() == 200) {
                    // A later page that finds no adapter yet (the first page was empty or failed) binds one as page 1 does.
                    if (page == 1 || listAdapter == null) {
                        list = shareInfo.getData();
                        // An empty first page shows the empty-state layout and leaves any
                        // previously bound adapter and its rows in place.
                        if (list.size() == 0) {
                            llayoutNull.setVisibility(View.VISIBLE);
                        } else {
                            llayoutNull.setVisibility(View.GONE);
                            listAdapter = new ShareListAdapter(ShareListActivity.this, list);
                            myListView.setAdapter(listAdapter);
                        }
                    } else {
                        // Appends into the same list object the adapter was built with, then
                        // notifies the adapter to redraw.
                        list.addAll(shareInfo.getData());
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
    private void getOwnerintegra() {
        // Sends no parameters.
        HashMap<String, String> map = new HashMap<>();

        VolleyRequestUtil.RequestPost(ShareListActivity.this, Constants.Urlownerintegral, "getOwnerintegra", map, new VolleyListenerInterface(ShareListActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("getOwnerintegra = " + result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // The "data" field is shown as text exactly as received. A response without it
                    // throws JSONException, which is only printed.
                    tvIntegra.setText(json.getString("data"));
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
     * Same flow as getShareList, but against the exchange details URL, with the same parser,
     * adapter and page handling.
     */
    private void getexchangeList() {

        HashMap<String, String> map = new HashMap<>();
        map.put("userloginId", mySharedPreferences.getString("userID", null));
        map.put("pageNum", page + "");
        map.put("numPerPage", "10");

        VolleyRequestUtil.RequestPost(ShareListActivity.this, Constants.UrlexchangeDetails, "UrlexchangeDetails", map, new VolleyListenerInterface(ShareListActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("UrlexchangeDetails = " + result);
                ShareList shareInfo = JsonParser.parserShareList(result);
                if (shareInfo.getCode() == 200) {
                    // A later page that finds no adapter yet (the first page was empty or failed) binds one as page 1 does.
                    if (page == 1 || listAdapter == null) {
                        list = shareInfo.getData();
                        if (list.size() == 0) {
                            llayoutNull.setVisibility(View.VISIBLE);
                        } else {
                            llayoutNull.setVisibility(View.GONE);
                            listAdapter = new ShareListAdapter(ShareListActivity.this, list);
                            myListView.setAdapter(listAdapter);
                        }
                    } else {
                        list.addAll(shareInfo.getData());
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
