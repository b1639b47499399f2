/*
 * Shows a paged list of common-sense help articles and opens the tapped one in CommonSenseActivity
 * with its title and content. getcommonsense posts the current page with a page size of 10. A
 * reply while page is 1 replaces jsonArray and builds a new adapter, and a reply for a later page
 * appends to jsonArray and notifies the existing adapter. Swipe-to-refresh and the scroll listener
 * both change the shared page counter before requesting, and the reply handler reads that counter
 * when the reply arrives, not when the request was sent.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.ChangShiAdapter;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangShiActivity extends BaseActivity {

    /**
     * The page number is 1-based and sent as "pageNum". A refresh resets it to 1, and reaching the
     * bottom adds 1; an empty later page or a failed request takes that 1 back.
     */
    private int page = 1;
    /**
     * This holds every page received so far; a clicked item's position indexes into it.
     */
    private JSONArray jsonArray;
    private ListView lvChangshi;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created only when a first-page reply arrives. Later pages reuse it through
     * notifyDataSetChanged, so it must already exist before page 2 is loaded.
     */
    ChangShiAdapter changShiAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changshi);
        findView();
        setListener();
        // The first load uses the initial page value of 1.
        getcommonsense();
    }

    private void findView()
    {
        lvChangshi = findViewById(R.id.lv_changshi);
        swipeRefreshLayout = findViewById(R.id.sw_changshi);
        TitleUtil titleUtil = new TitleUtil();
        View include = findViewById(R.id.include_changshi);
        titleUtil.changeTitle(include,this,"常识帮助",null,2,3,0);
    }

    private void setListener()
    {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getcommonsense();
                // The spinner is hidden right after the request is sent, not when the reply
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        lvChangshi.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:{
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            page += 1;
                            getcommonsense();
                        }
                        break;
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        lvChangshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChangShiActivity.this,CommonSenseActivity.class);
                try {
                    // The position indexes jsonArray directly. If either key is missing, the
                    // JSONException is printed and the activity still starts, with whichever
                    // extras were set.
                    intent.putExtra("title",jsonArray.getJSONObject(position).getString("title"));
                    intent.putExtra("content",jsonArray.getJSONObject(position).getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
    }

    //获取常识
    private void getcommonsense()
    {
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum",page+"");
        // A fixed page size of 10 rows per request.
        map.put("numPerPage","10");
        VolleyRequestUtil.RequestPost(this, Constants.Urlcommonsense, "getcommonsense", map,new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
            VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getcommonsense = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray data = jsonObject.getJSONArray("data");
                    // This branch depends on page at reply time. Page 1 builds a fresh list, and
                    // any larger page appends.
                    if (page > 1) {
                        // Pages after the first are appended to the list shown. An empty one steps
                        // the page back, so the next scroll to the bottom asks for it again.
                        if (data.length() == 0) page -= 1;
                        for (int i = 0; i < data.length(); i++) jsonArray.put(data.get(i));
                        changShiAdapter.notifyDataSetChanged();
                        return;
                    }
                    // A first-page reply replaces the whole list, which drops any pages appended
                    // earlier, and it binds a new adapter to the ListView.
                    jsonArray = data;
                    changShiAdapter = new ChangShiAdapter(ChangShiActivity.this,jsonArray);
                    lvChangshi.setAdapter(changShiAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Undoes the increment made before the request. A failed refresh moves page from 1
                // to 0, so the next bottom scroll asks for page 1 again.
                page -= 1;
            }
        });
    }
}
