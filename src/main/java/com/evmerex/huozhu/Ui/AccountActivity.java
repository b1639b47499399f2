/*
 * Shows a paged list of per-goods statement summaries for the user whose ID is kept in the login
 * preferences. The page counter is shared by three paths: pull-to-refresh resets it to 1, stopping
 * on the last row raises it, and a failed request lowers it. A reply for page 1 replaces the list
 * and the adapter, and later pages are appended to the same list. Tapping a row opens the detail
 * screen with the goods id and the row's totals, unless its receivable total is 0.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.AccountAdapter;
import com.evmerex.huozhu.Model.Account;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountActivity extends BaseActivity {
    private ListView lvAccount;
    private AccountAdapter accountAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llayoutNull;
    /**
     * One-based page number sent as pageNum. Each request reads it at the moment it is issued.
     */
    private int page = 1;
    SharedPreferences mySharedPreferences;
    private View titleLayout;
    /**
     * After a page-1 reply this is the same list the adapter shows, and the click handler indexes
     * into it by position, so both must stay the same object between pages.
     */
    List<Account.BaseAccountJoin> list = new ArrayList<>();
    TitleUtil titleUtil = new TitleUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findView();
        setListener();
        Getbaseaccount();
    }

    private void findView() {
        lvAccount = (ListView) findViewById(R.id.lv_account);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_account);
        llayoutNull = (LinearLayout) findViewById(R.id.llayout_account_null);
        // The userID value comes from the "lhwh.login" preferences file. If that key is missing,
        // null is put into the request parameters.
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        titleUtil = new TitleUtil();
        titleLayout = findViewById(R.id.include_account);
        titleUtil.changeTitle(titleLayout, this, "运单统计", null, 2, 0, 0);
    }

    private void setListener() {
        lvAccount.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A receivable total of 0 means there is no statement to show, so no detail screen
                // opens. The totals are sent as strings because the detail screen parses them back
                // with Float.parseFloat.
                if (list.get(position).getReceivableTotal() == 0) {
                    Toast.makeText(AccountActivity.this, "该货源暂无对账单！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(AccountActivity.this, AccountListActivity.class);
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    intent.putExtra("originalSuttleTotal", list.get(position).getOriginalSuttleTotal() + "");
                    intent.putExtra("actualSuttleTotal", list.get(position).getActualSuttleTotal() + "");
                    intent.putExtra("deficitTotal", list.get(position).getDeficitTotal() + "");
                    intent.putExtra("receivableTotal", list.get(position).getReceivableTotal() + "");
                    startActivity(intent);
                }
            }
        });
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        Getbaseaccount();
                        // The spinner is stopped right after the request is issued, not in its
                        // reply callback.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        lvAccount.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Load the next page once scrolled to the bottom
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            page++;
                            Getbaseaccount();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void Getbaseaccount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userLoginId",
                mySharedPreferences.getString("userID", null));
        // Asks for 10 rows per page. For example, page 3 covers rows 21 to 30.
        params.put("pageNum", "" + page);
        params.put("numPerPage", "10");
        VolleyRequestUtil.RequestPost(AccountActivity.this, Constants.Urlbaseaccount, "Getbaseaccount", params, new VolleyListenerInterface(AccountActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Getbaseaccount = " + result);
                // Page 1 needs a fresh adapter because the list object is replaced. Later pages
                // only grow the same list, so notifying the existing adapter is enough.
                if (page == 1) {
                    list = JsonParser.parserAccount(result).data;
                    accountAdapter = new AccountAdapter(AccountActivity.this, list);
                    lvAccount.setAdapter(accountAdapter);
                } else {
                    list.addAll(JsonParser.parserAccount(result).data);
                    accountAdapter.notifyDataSetChanged();
                }
                // An empty result hides the list and shows the placeholder. INVISIBLE keeps the
                // list's space in the layout.
                if (list.size() > 0) {
                    lvAccount.setVisibility(View.VISIBLE);
                    llayoutNull.setVisibility(View.GONE);
                } else {
                    lvAccount.setVisibility(View.INVISIBLE);
                    llayoutNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // The failed page is asked again at the next stop on the last row; a failed first
                // page leaves 0, so page 1 is asked again.
                page--;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title bar count each time this screen comes back to the front.
        titleUtil.findCount(this, titleLayout);
    }
}
