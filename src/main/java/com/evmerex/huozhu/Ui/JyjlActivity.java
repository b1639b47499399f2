/*
 * Shows the user's trade records as a paged list that can be filtered, refreshed and extended by
 * scrolling. findByPara is the single loader: it posts the current type and page, then either
 * replaces the list and adapter (page 1) or appends to them (later pages). The refresh gesture and
 * the filter menu reset page to 1 before loading, while scrolling to the bottom increments page.
 * The fields list, page and type are shared by the load callback and every listener. Tapping a row
 * opens JyResultActivity with that record's details.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.JyjlAdapter;
import com.evmerex.huozhu.Model.Jiaoyi;
import com.evmerex.huozhu.Model.RpTradePaymentRecord;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;
import java.util.List;

public class JyjlActivity extends BaseActivity {
    private ListView lvJyjl;
    /**
     * Holds every record loaded so far; it is null until the first page-1 load succeeds.
     */
    private List<RpTradePaymentRecord> list;
    private JyjlAdapter jyjlAdapter;
    SharedPreferences mySharedPreferences;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PopupMenu popup;

    private TextView tvSx;
    /**
     * Sent as receiverAccountType unless it is 0; the filter menu also sets 4 for frozen records.
     */
    private int type = 0; //0全部  3：转入运费  1：运费   2：运费结算

    /**
     * Page number for the next request, starting at 1; a failed request rolls an increment back.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyjl);
        findView();
        // The first load runs with page 1. The scroll listener waits for its list, so list and
        // jyjlAdapter exist before any scroll can take the append branch.
        findByPara();
        setListener();
    }

    private void findView() {
        this.lvJyjl = (ListView) findViewById(R.id.lv_jyjl);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_jyjl);
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        //设置标题栏
        TitleUtil titleUtil=new TitleUtil();
        View titleLayout = findViewById(R.id.include_jyji);
        titleUtil.changeTitle(titleLayout, this, "交易记录", "筛选", 2, 1, 13);
        tvSx = (TextView) titleLayout.findViewById(R.id.tv_titlecommon_message);
        titleUtil.setMessageListener(new TitleUtil.MessageListener() {
            @Override
            public void onMessage() {
                showPopupMenuSx();
            }
        });
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                findByPara();
                // The spinner is cleared at once, not when the asynchronous request finishes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        lvJyjl.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // Only the idle state is handled, so a fling loads at most one page when it
                    // stops.
                    case SCROLL_STATE_IDLE:
                        //判断滚动到底部
                        if (list != null && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            //加载更多功能的代码
                            page++;
                            findByPara();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lvJyjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(JyjlActivity.this,JyResultActivity.class);
                // getChildAt counts only visible rows, so the first visible position is subtracted
                // from the adapter position. For example, position 12 with row 8 at the top gives
                // child 4.
                int firstposition = lvJyjl.getFirstVisiblePosition();
                TextView tvPrice = (TextView) lvJyjl.getChildAt(position - firstposition).findViewById(R.id.tv_lv_jyjl_price);
                TextView tvBz = (TextView) lvJyjl.getChildAt(position - firstposition).findViewById(R.id.tv_lv_jyjl_reason);
                intent.putExtra("price",tvPrice.getText());
                // The adapter position also indexes list, because the adapter was built from it.
                intent.putExtra("time", GetTimeUtil.timeStampToDate1(list.get(position).getCreateTime().longValue()));
                intent.putExtra("id",list.get(position).getRecordId());
                // Maps trxType codes to labels: 1 income, 2 transferred-in freight, 3 consumption,
                // 4 frozen. Any other code adds no "type" extra.
                if(list.get(position).getTrxType().equals("1")){
                    intent.putExtra("type","收入");
                }else if(list.get(position).getTrxType().equals("2")){
                    intent.putExtra("type","转入运费");
                }else if(list.get(position).getTrxType().equals("3")){
                    intent.putExtra("type","消费");
                }else if(list.get(position).getTrxType().equals("4")){
                    intent.putExtra("type","冻结");
                }
                intent.putExtra("bz",tvBz.getText());
                intent.putExtra("account",list.get(position).getField2());
                startActivity(intent);
            }
        });
    }
    private void showPopupMenuSx() {
        // A new menu is built on each tap, anchored to the title bar's "筛选" text.
        popup = new PopupMenu(this, tvSx);
        popup.getMenuInflater().inflate(R.menu.pop_menu_jyjl, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                popup.dismiss();
               // Items are matched by their visible title, so the menu titles must stay the same
               // as these strings. Each branch sets type and returns to page 1 so the list is
               // replaced.
               if (menuItem.getTitle().equals("全部")) {
                    type=0;
                    page = 1;
                    findByPara();
                }else if(menuItem.getTitle().equals("转入运费")){
                   type=3;
                   page = 1;
                   findByPara();
               } else if (menuItem.getTitle().equals("运费")) {
                    type=1;
                   page = 1;
                   findByPara();
                } else if (menuItem.getTitle().equals("运费结算")) {
                    type=2;
                   page = 1;
                   findByPara();
               }else if(menuItem.getTitle().equals("冻结")){
                   type=4;
                   page = 1;
                   findByPara();
               }
                return true;
            }
        });
    }

    //      findByPara   --------------------------------------------------------------------
    private void findByPara(){
        // The request always sends userId, userType "2", pageNum and numPerPage "10". For example,
        // type 3 on page 2 also adds receiverAccountType "3" and pageNum "2".
        HashMap<String,String> params = new HashMap<String, String>();
        // Reads the id saved under "userID" in "lhwh.login"; if that key is absent, the value put
        // here is null.
        params.put("userId",mySharedPreferences.getString("userID",null));
        params.put("userType","2");
        if(type!=0){
            params.put("receiverAccountType",type+"");//  0:全部  1：运费  2：运费结算 3：转入运费  4：冻结
        }
        params.put("pageNum",page+"");
        params.put("numPerPage","10");
        VolleyRequestUtil.RequestPost(JyjlActivity.this, Constants.UrlfindByPara, "findByPara", params, new VolleyListenerInterface(JyjlActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // A cheap text check runs before parsing; the parsed code must also equal 200.
                if (result.contains("200")) {
                    System.out.println("findByPara = " + result);
                    Jiaoyi jiaoyi = JsonParser.parserJiaoyi(result);
                    if (jiaoyi.getCode()==200){
                        // Page 1 builds a fresh adapter over the new list. Later pages append to
                        // the same list and notify the adapter, which keeps positions aligned with
                        // list.
                        if(page==1){
                            list = jiaoyi.getData();
                            jyjlAdapter = new JyjlAdapter(JyjlActivity.this,list);
                            lvJyjl.setAdapter(jyjlAdapter);
                        }else{
                            list.addAll(jiaoyi.getData());
                            jyjlAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // Undoes the scroll increment so the same page is requested again next time. It
                // never goes below 1.
                if (page > 1) page--;
            }
        });
    }

}
