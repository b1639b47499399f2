/*
 * Shows the user's frozen amounts as a paged list. The first page loads on create, pull-to-refresh
 * reloads page one, and stopping a scroll on the last row asks for the next page. Every load goes
 * through frzzezlist, which reads the shared page counter to decide whether to replace the list
 * with a new adapter (page 1) or append to the current one. The user id comes from the login
 * preferences, and each request asks for 10 rows.
 */
package com.evmerex.huozhu.Ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.FrozenAdapter;
import com.evmerex.huozhu.Model.BaseFreeze;
import com.evmerex.huozhu.Model.Frozen;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;
import java.util.List;

public class FreezeActivity extends BaseActivity {
    private ListView lvJyjl;
    SharedPreferences mySharedPreferences;
    private FrozenAdapter frozenAdapter;
    /**
     * Rows shown by the adapter; null until the first page arrives. Later pages are appended to
     * this same list object, and the adapter shows them after notifyDataSetChanged.
     */
    private List<BaseFreeze> list;
    /**
     * Page the next frzzezlist call asks for: reset to 1 by pull-to-refresh, raised by scrolling,
     * lowered again when a request fails.
     */
    private int page = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyjl);

        findView();
        frzzezlist();
        setListener();

    }

    private void findView() {
        lvJyjl = findViewById(R.id.lv_jyjl);
        swipeRefreshLayout = findViewById(R.id.sw_jyjl);

        mySharedPreferences = getSharedPreferences("lhwh.login",
                Context.MODE_PRIVATE);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_jyji);
        titleUtil.changeTitle(view, FreezeActivity.this, "冻结金额", null, 2,
                2, 0);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page first makes the callback replace the list and adapter instead of
                // appending to them. The spinner stops at once, not when the answer arrives.
                page = 1;
                frzzezlist();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        lvJyjl.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Every time scrolling stops on the last row, page grows by one and the
                        // next page is requested, even when the previous page returned no rows.
                        // Until a first page has arrived there is nothing to append to.
                        if (list != null && view.getLastVisiblePosition() == view.getCount() - 1) {
                            page++;
                            frzzezlist();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void frzzezlist() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mySharedPreferences.getString("userID", null));
        map.put("pageNum", page + "");
        map.put("numPerPage", "10");
        VolleyRequestUtil.RequestPost(this, Constants.Urlfrzzezlist,
                "frzzezlist", map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // A plain text check for "200" anywhere in the body comes first; the
                        // parsed code is what decides.
                        if (result.contains("200")) {
                            System.out.println("frzzezlist = " + result);
                            Frozen frozen = JsonParser.parserFrozen(result);
                            if (frozen.getCode() == 200) {
                                // Page 1 replaces the list and builds a new adapter. A later page
                                // appends to the existing list, which is set, because page only
                                // rises past 1 once list is non-null.
                                if (page == 1) {
                                    list = frozen.getData();
                                    frozenAdapter = new FrozenAdapter(FreezeActivity.this, list);
                                    lvJyjl.setAdapter(frozenAdapter);
                                } else {
                                    list.addAll(frozen.getData());
                                    frozenAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    // A failed later page steps page back, so the next scroll asks for it again.
                    @Override
                    public void onMyError(VolleyError error) {
                        if (page > 1) page--;
                    }
                });
    }

}
