/*
 * Shows a paged list of records for the logged-in user, fetched ten at a time from the list
 * endpoint. onCreate sets the title and loads page 1. Pull-to-refresh resets to page 1, and a
 * scroll that stops with the last row visible advances page and loads the next one. GetBkjl's
 * reply replaces list and the adapter on page 1 and appends to the same list on later pages, so
 * page and list are state shared by the listeners and the callback.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.BjklAdapter;
import com.evmerex.huozhu.Model.Bkjl;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BkjlActivity extends BaseActivity {
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BjklAdapter bjklAdapter;
    SharedPreferences mySharedPreferences;
    /**
     * 1-based page number sent as pageNum; the listeners change it before the request and the
     * error callback undoes the change.
     */
    private int page = 1;
    List<Bkjl.BaseBkjl> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkjl);
        TitleUtil titleUtil = new TitleUtil();
        View v = (View) findViewById(R.id.include_bkjl);
        titleUtil.changeTitle(v, this, "拨款记录", null, 2, 2, 0);
        findView();
        setListener();
        GetBkjl();
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.lv_bkjl);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bkjl);
        mySharedPreferences = getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetBkjl();
                // The spinner is stopped right after the request is sent, not when the reply
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Each idle stop on the last row asks for the next page, e.g. with 20 rows
                        // loaded from pages 1 and 2, stopping on row 20 asks for page 3; an empty
                        // reply adds nothing, and page stays advanced.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            page++;
                            GetBkjl();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    //操作拨款记录,查询申请拨款记录
    private void GetBkjl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mySharedPreferences.getString("userID", null));
        params.put("pageNum", page + "");
        params.put("numPerPage", "10");
        VolleyRequestUtil.RequestPost(this, Constants.UrlfindList, "GetBkjl", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Getbaseaccount = " + result);
                // Page 1 makes a new list and adapter, dropping rows from earlier pages; later
                // pages add to the list the adapter already holds, so bjklAdapter must exist from
                // an earlier page-1 reply.
                if (page == 1) {
                    list = JsonParser.parserBkjl(result).data;
                    bjklAdapter = new BjklAdapter(BkjlActivity.this, list);
                    listView.setAdapter(bjklAdapter);
                } else {
                    list.addAll(JsonParser.parserBkjl(result).data);
                    bjklAdapter.notifyDataSetChanged();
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

}
