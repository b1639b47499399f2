/*
 * Shows the logged-in user's orders under five tabs, numbered 1 to 5, and fetches each tab from
 * one paged order endpoint with its own state value. On first start it sends all five first-page
 * requests in check mode. These only set each tab's count badge and record whether the tab had
 * orders. Once the fifth successful reply is counted, Check opens the first tab that had any, or
 * tab 1. Tab taps, pull-to-refresh, scrolling to the end, the plate search on tabs 3 and 4, and
 * several broadcasts all reload through GetOrders or search, and they share one page counter, one
 * order list and one adapter.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.OrdersAdapter;
import com.evmerex.huozhu.Model.BaseOrder;
import com.evmerex.huozhu.Model.Orders;
import com.evmerex.huozhu.Model.SearchBean;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.GarbDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's delete-click callback only to remember which order was picked, so that
 * a later BalanceOrders broadcast can remove it from the list.
 */
public class TabOrders extends Fragment implements OrdersAdapter.OnDeleteClick {
    /**
     * True until the first onActivityCreated has run; because the view is kept in rootView across
     * re-creations, setup and the start-up check must run only once.
     */
    private boolean isInit = true;
    private View rootView;
    private ListView lv1;
    private View footView;
    private SwipeRefreshLayout swipeRefreshLayout1;

    private RelativeLayout rlayoutSend, rlayoutLoading, rlayoutUploading, rlayoutAccount, rlayoutAppraise;
    private TextView tvSend, tvLoading, tvUploading, tvAccount, tvAppraise, tv_cancel;
    private TextView tvNum1, tvNum2, tvNum3, tvNum4, tvNum5;
    private LinearLayout llayoutNull, ll_search;
    private EditText et_search;
    /**
     * Login preferences; GetOrders and search read the user ID from "userID" and send null when it
     * is absent.
     */
    SharedPreferences mySharedPreferences;
    private View Send, Loading, Uploading, Account, Appraise;

    /**
     * Page number of the list now shown, shared by every tab; tab switches, refreshes and
     * broadcast reloads put it back to 1, and a scroll to the end raises it.
     */
    private int page1 = 1;
    /**
     * Whether each tab's last first-page reply had orders; Check picks the lowest-numbered tab
     * whose flag is true. All start true.
     */
    private Boolean show1 = true, show2 = true, show3 = true, show4 = true, show5 = true;
    /**
     * Current tab, 1 to 5, set only by Change; the swipe, cancel, scroll and onPause reloads use
     * it, and search sends it as text.
     */
    private int type = 1;
    /**
     * Successful GetOrders replies counted since the last reset; Check acts only when this is
     * exactly 5, e.g. after four check replies it is 4 and no tab is opened yet.
     */
    private int num = 0;
    /**
     * Becomes true with the first normal (non-check) GetOrders; until then a createdOrders
     * broadcast does not restart the check, so it cannot overlap the start-up one.
     */
    private boolean checked;
    /**
     * Rows shown by ordersAdapter; a first-page load replaces this reference with the reply's list
     * and a new adapter, later pages append to it, and search refills it in place.
     */
    private List<BaseOrder> list1 = new ArrayList<>();
    private OrdersAdapter ordersAdapter;
    private GarbDialog dialog;
    /**
     * Order last reported through item; the BalanceOrders broadcast removes this object from
     * list1.
     */
    BaseOrder baseOrder;
    int position = 0;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is re-created, so
        // the receiver is registered only once, matching the single unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_orders, null);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.refreshOrders2");
            intentFilter.addAction("action.BalanceOrders");
            // Five more action names are built from these suffixes; onReceive compares against the
            // same full "action." strings.
            for (String a : new String[]{"refreshOrders1", "refreshOrders12", "refreshOrders3", "refreshOrders4", "createdOrders"})
                intentFilter.addAction("action." + a);
            getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once; the fields filled here stay valid on later view re-creations because the same
        // rootView is reused.
        if (isInit) {
            findView();
            setListener();
            // num now counts the replies of the check that starts below.
            num = 0;
            // One dialog serves every load; the user cannot dismiss it, so each reply and error
            // path of GetOrders and search dismisses it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            // Start-up check: the five first-page requests run in check mode, so their replies set
            // badges and show flags without filling the list, and each reply calls Check; the
            // sending order does not matter, as Check tests the flags from tab 1 upwards.
            GetOrders(2, true);
            GetOrders(3, true);
            GetOrders(4, true);
            GetOrders(1, true);
            GetOrders(5, true);
            isInit = false;
        }
    }

    /**
     * Looks up every view once from the cached root and creates the shared GarbDialog and the
     * footer; must run before setListener and before any reply, which use these fields.
     */
    private void findView() {
        dialog = new GarbDialog(getContext());
        mySharedPreferences = this.getActivity().getSharedPreferences(
                "lhwh.login", Context.MODE_PRIVATE);
        footView = View.inflate(getActivity(), R.layout.tv_foot, null);

        rlayoutSend = (RelativeLayout) rootView.findViewById(R.id.rlayout_orders_send);
        rlayoutLoading = (RelativeLayout) rootView.findViewById(R.id.rlayout_orders_loading);
        rlayoutUploading = (RelativeLayout) rootView.findViewById(R.id.rlayout_orders_uploading);
        rlayoutAccount = (RelativeLayout) rootView.findViewById(R.id.rlayout_orders_account);
        rlayoutAppraise = (RelativeLayout) rootView.findViewById(R.id.rlayout_orders_appraise);
        llayoutNull = (LinearLayout) rootView.findViewById(R.id.llayout_orders_null);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        tvSend = (TextView) rootView.findViewById(R.id.tv_orders_send);
        tvLoading = (TextView) rootView.findViewById(R.id.tv_orders_loading);
        tvUploading = (TextView) rootView.findViewById(R.id.tv_orders_uploading);
        tvAccount = (TextView) rootView.findViewById(R.id.tv_orders_account);
        tvAppraise = (TextView) rootView.findViewById(R.id.tv_orders_appraise);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);

        tvNum1 = (TextView) rootView.findViewById(R.id.tv_order_num1);
        tvNum2 = (TextView) rootView.findViewById(R.id.tv_order_num2);
        tvNum3 = (TextView) rootView.findViewById(R.id.tv_order_num3);
        tvNum4 = (TextView) rootView.findViewById(R.id.tv_order_num4);
        tvNum5 = (TextView) rootView.findViewById(R.id.tv_order_num5);

        et_search = (EditText) rootView.findViewById(R.id.et_search);

        Send = rootView.findViewById(R.id.orders_send);
        Loading = rootView.findViewById(R.id.orders_loading);
        Uploading = rootView.findViewById(R.id.orders_uploading);
        Account = rootView.findViewById(R.id.orders_account);
        Appraise = rootView.findViewById(R.id.orders_appraise);

        lv1 = (ListView) rootView.findViewById(R.id.lv_send);
        // The footer is added before any adapter is set and starts hidden; GetOrders hides it
        // again on each normal load with rows. It still counts in the list's getCount, which the
        // scroll listener's last-row test uses.
        lv1.addFooterView(footView);
        footView.setVisibility(View.GONE);
        swipeRefreshLayout1 = (SwipeRefreshLayout) rootView
                .findViewById(R.id.srl_send);
    }

    /**
     * Each reload below resets page1 and num first, because GetOrders reads page1 when it builds
     * the request, and num decides when Check acts.
     */
    private void setListener() {
        rlayoutSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change comes first so that type and the header match the tab before the reply
                // arrives; clearing the list and notifying the adapter removes the previous tab's
                // rows while the dialog shows.
                Change(1);
                page1 = 1;
                num = 0;
                ll_search.setVisibility(View.GONE);
                progressDialog.show();
                // The custom layout is set after show(), since the dialog installs its own content
                // when it is first shown and would replace a layout set earlier.
                progressDialog.setContentView(R.layout.layout_progress);
                list1.clear();
                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                GetOrders(1, false);
            }
        });
        rlayoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change(2);
                num = 0;
                page1 = 1;
                ll_search.setVisibility(View.GONE);
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                list1.clear();
                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                GetOrders(2, false);
            }
        });
        rlayoutUploading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change(3);
                num = 0;
                page1 = 1;
                ll_search.setVisibility(View.VISIBLE);
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                list1.clear();
                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                GetOrders(3, false);
            }
        });
        rlayoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change(4);
                num = 0;
                page1 = 1;
                ll_search.setVisibility(View.VISIBLE);
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                list1.clear();
                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                GetOrders(4, false);
            }
        });
        rlayoutAppraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change(5);
                num = 0;
                page1 = 1;
                ll_search.setVisibility(View.GONE);
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                list1.clear();
                if (ordersAdapter != null) {
                    ordersAdapter.notifyDataSetChanged();
                }
                GetOrders(5, false);
            }
        });
        //刷新
        swipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 of the current tab, or reruns the plate search when the box holds
                // text; the spinner stops at once because the progress dialog shows the wait
                // instead.
                page1 = 1;
                num = 0;
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                if (et_search.getText().toString().trim().equals(""))
                    GetOrders(type, false);
                else
                    search(et_search.getText().toString().trim(), type + "");
                swipeRefreshLayout1.setRefreshing(false);
            }
        });
        //item点击
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match list1 indexes because the list has no header; the order's
                // creatuserid goes to the driver details screen as "userId".
                Intent intent = new Intent(getContext(), DriverInfoActivity.class);
                intent.putExtra("userId", list1.get(position).getCreatuserid());
                startActivity(intent);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first makes later refreshes and scroll loads use GetOrders
                // again instead of search.
                et_search.setText("");
                hideKeyboard(tv_cancel);
                page1 = 1;
                num = 0;
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                GetOrders(type, false);
            }
        });
        //滑到底部加载下一页
        lv1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loads more only when scrolling stops with the last item, footer
                        // included, in view; e.g. 10 rows plus the footer give a count of 11, so
                        // position 10 must be visible.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // Raised before the request so GetOrders sends the next page number.
                            page1++;
                            progressDialog.show();
                            progressDialog.setContentView(R.layout.layout_progress);
                            // search sends no page number and replaces the list, so with search
                            // text a scroll to the end reruns the same search.
                            if (et_search.getText().toString().trim().equals(""))
                                GetOrders(type, false);
                            else
                                search(et_search.getText().toString().trim(), type + "");
                        }
                        break;
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled and consumed; with empty text it
                // just hides the keyboard, and other actions return false so their default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    String msg = et_search.getText().toString().trim();
                    if (!msg.equals("")) {
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.layout_progress);
                        search(msg, type + "");
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Runs after each check-mode reply but acts only on the fifth counted one. It opens the
     * lowest-numbered tab whose show flag is true through a normal load, which also sets checked;
     * e.g. with tab 1 empty and tab 2 holding orders, tab 2 is shown.
     */
    private void Check() {
        if (num == 5) {
            if (show1) {
                Change(1);
                GetOrders(1, false);
            } else if (show2) {
                Change(2);
                GetOrders(2, false);
            } else if (show3) {
                Change(3);
                GetOrders(3, false);
            } else if (show4) {
                Change(4);
                GetOrders(4, false);
            } else if (show5) {
                Change(5);
                GetOrders(5, false);
            } else {
                Change(1);
                GetOrders(1, false);
            }
        }
    }

    //改变布局
    private void Change(int position) {
        // Greys every label and hides every indicator before marking the chosen one red, so one
        // tab at most is marked; it also stores the tab in type and shows the search bar only for
        // tabs 3 and 4. A value outside 1–5 leaves every tab grey.
        tvSend.setTextColor(Color.parseColor("#999999"));
        tvLoading.setTextColor(Color.parseColor("#999999"));
        tvUploading.setTextColor(Color.parseColor("#999999"));
        tvAccount.setTextColor(Color.parseColor("#999999"));
        tvAppraise.setTextColor(Color.parseColor("#999999"));
        Send.setVisibility(View.GONE);
        Loading.setVisibility(View.GONE);
        Uploading.setVisibility(View.GONE);
        Account.setVisibility(View.GONE);
        Appraise.setVisibility(View.GONE);
        type = position;
        switch (position) {
            case 1:
                tvSend.setTextColor(Color.parseColor("#ff0000"));
                Send.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                break;
            case 2:
                tvLoading.setTextColor(Color.parseColor("#ff0000"));
                Loading.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                break;
            case 3:
                tvUploading.setTextColor(Color.parseColor("#ff0000"));
                Uploading.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvAccount.setTextColor(Color.parseColor("#ff0000"));
                Account.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvAppraise.setTextColor(Color.parseColor("#ff0000"));
                Appraise.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Search is sent with the plate text and the current tab number as a string. On a "200" code
     * it replaces the list contents and shows them with a new adapter of the current tab, as a tab
     * loaded empty has hidden the list and may have left no adapter, or another tab's.
     */
    private void search(String licencePlate, String type) {
        // Here type is the tab number as text; the plate arrives already trimmed by its callers
        // and is sent with the logged-in user ID.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("licencePlate", licencePlate);
        hashMap.put("type", type);
        hashMap.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(getActivity(), Constants.UrlQuerySettlementList, "UrlQuerySettlementList", hashMap, new VolleyListenerInterface(getContext(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                System.out.println("UrlQuerySettlementList = " + result);
                SearchBean json = JsonParser.gson.fromJson(result, SearchBean.class);
                // Any other code leaves the list as it was; only the dialog is dismissed.
                if (json.getCode().equals("200")) {
                    list1.clear();
                    list1.addAll(json.getData());
                    lv1.setVisibility(View.VISIBLE);
                    llayoutNull.setVisibility(View.GONE);
                    // TabOrders.this.type is the int field, because the String parameter of the
                    // same name shadows it; the adapter takes the tab as 0 to 4.
                    ordersAdapter = new OrdersAdapter(getContext(),
                            TabOrders.this.type - 1, list1);
                    ordersAdapter.setOnDeleteClick(TabOrders.this);
                    lv1.setAdapter(ordersAdapter);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches one page of ten orders for the given tab at the current page1 and applies the reply.
     * In check mode it updates only the badge and the show flag, then calls Check. A normal load
     * also fills or extends the list and reports failures. The reply branches use the tab
     * parameter, not the field, so a late reply still sets its own tab's badge.
     */
    private void GetOrders(final int type, final Boolean isCheck) {
        // A reload that names its tab drops the order requests still under way (a check's, or an
        // earlier reload's), so that their replies neither switch the tab in Check nor hide this
        // tab's list. The check has ended.
        // Tags are matched by text, as cancelAll(tag) compares them by identity.
        if (!isCheck) {
            MyApplication.getHttpQueue().cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return String.valueOf(request.getTag()).startsWith("GetOrders");
                }
            });
            checked = true;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userLoginId", mySharedPreferences.getString("userID", null));
        // page1 is read now, when the request is built; onPause relies on this when it restores
        // page1 right after the call.
        hashMap.put("pageNum", page1 + "");
        hashMap.put("numPerPage", "10");
        // Tab 1 asks for state 9, and tabs 2 to 5 ask for the state of the same number; any other
        // tab sends no state.
        switch (type) {
            case 1:
                hashMap.put("state", "9");
                break;
            case 2:
                hashMap.put("state", "2");
                break;
            case 3:
                hashMap.put("state", "3");
                break;
            case 4:
                hashMap.put("state", "4");
                break;
            case 5:
                hashMap.put("state", "5");
                break;
        }
        // The tag carries the tab number, e.g. "GetOrders3", which the prefix filters above and in
        // onDestroy match.
        VolleyRequestUtil.RequestPost(getActivity(), Constants.UrlOrder, "GetOrders" + type, hashMap, new VolleyListenerInterface(getContext(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("orders = " + result);
                // Every successful reply is counted, in check mode or not; failed replies are not
                // counted, and cancelled requests never reply.
                num++;
                Orders orders = JsonParser.parserOrders(result);
                // The reply's message field holds the tab's order count, which goes on its badge;
                // "0" hides the badge.
                switch (type) {
                    case 1:
                        if (orders.getMessage().equals("0")) {
                            tvNum1.setVisibility(View.GONE);
                        } else {
                            tvNum1.setVisibility(View.VISIBLE);
                            tvNum1.setText(orders.getMessage());
                        }
                        break;
                    case 2:
                        if (orders.getMessage().equals("0")) {
                            tvNum2.setVisibility(View.GONE);
                        } else {
                            tvNum2.setVisibility(View.VISIBLE);
                            tvNum2.setText(orders.getMessage());
                        }
                        break;
                    case 3:
                        if (orders.getMessage().equals("0")) {
                            tvNum3.setVisibility(View.GONE);
                        } else {
                            tvNum3.setVisibility(View.VISIBLE);
                            tvNum3.setText(orders.getMessage());
                        }
                        break;
                    case 4:
                        if (orders.getMessage().equals("0")) {
                            tvNum4.setVisibility(View.GONE);
                        } else {
                            tvNum4.setVisibility(View.VISIBLE);
                            tvNum4.setText(orders.getMessage());
                        }
                        break;
                    case 5:
                        if (orders.getMessage().equals("0")) {
                            tvNum5.setVisibility(View.GONE);
                        } else {
                            tvNum5.setVisibility(View.VISIBLE);
                            tvNum5.setText(orders.getMessage());
                        }
                        break;
                }
                // Codes other than 200 leave the list and the flags alone; their message is shown
                // as a toast only for a normal load.
                if (orders.getCode() == 200) {
                    progressDialog.dismiss();
                    // An empty reply matters only on page 1: it marks the tab as having no orders
                    // and hides the list, and the empty view appears only on a normal load. An
                    // empty later page leaves the list as it is.
                    if (orders.getData().size() == 0) {
                        switch (type) {
                            case 1:
                                if (page1 == 1) {
                                    show1 = false;
                                    lv1.setVisibility(View.INVISIBLE);
                                    if (!isCheck) {
                                        llayoutNull.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 2:
                                if (page1 == 1) {
                                    show2 = false;
                                    lv1.setVisibility(View.INVISIBLE);
                                    if (!isCheck) {
                                        llayoutNull.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 3:
                                if (page1 == 1) {
                                    show3 = false;
                                    lv1.setVisibility(View.INVISIBLE);
                                    if (!isCheck) {
                                        llayoutNull.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 4:
                                if (page1 == 1) {
                                    show4 = false;
                                    lv1.setVisibility(View.INVISIBLE);
                                    if (!isCheck) {
                                        llayoutNull.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 5:
                                if (page1 == 1) {
                                    show5 = false;
                                    lv1.setVisibility(View.INVISIBLE);
                                    if (!isCheck) {
                                        llayoutNull.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                        }
                    } else {
                        if (!isCheck) {
                            lv1.setVisibility(View.VISIBLE);
                            llayoutNull.setVisibility(View.GONE);
                            footView.setVisibility(View.GONE);
                            // Page 1 takes the reply's list and a new adapter for this tab,
                            // dropping the previous tab's rows; later pages append to the list
                            // that the current adapter already holds.
                            if (page1 == 1) {
                                list1 = orders.getData();
                                ordersAdapter = new OrdersAdapter(getContext(),
                                        type - 1, list1);
                                ordersAdapter.setOnDeleteClick(TabOrders.this);
                                lv1.setAdapter(ordersAdapter);
                            } else {
                                list1.addAll(orders.getData());
                                ordersAdapter.notifyDataSetChanged();
                            }
                            // The whole list is scanned after each load, earlier pages included.
                            // Each order whose abolishstatus is "1" shows the shared dialog, whose
                            // buttons send that row's order ID to withhold, "1" from the right
                            // button and "2" from the left, and then close it.
                            for (int i = 0; i < list1.size(); i++) {
                                if (list1.get(i).getAbolishstatus().equals("1")) {
                                    dialog.show();
                                    dialog.setTipInfo(list1.get(i).getDrivername() + "司机已经取消订单，因为距离确认派车时间已经超过20分钟，如果点击同意则司机免责，如果点击不同意则会扣除司机10元补偿给您！", 15, "同意", "不同意");
                                    final int finalI = i;
                                    dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                                        @Override
                                        public void onClick(View v) {
                                            withhold(list1.get(finalI).getOrderbillid(), "1");
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                                        @Override
                                        public void onClick(View v) {
                                            withhold(list1.get(finalI).getOrderbillid(), "2");
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                        // A first page with orders marks the tab as having orders, in check mode
                        // too, so Check can pick it.
                        switch (type) {
                            case 1:
                                if (page1 == 1) {
                                    show1 = true;
                                }
                                break;
                            case 2:
                                if (page1 == 1) {
                                    show2 = true;
                                }
                                break;
                            case 3:
                                if (page1 == 1) {
                                    show3 = true;
                                }
                                break;
                            case 4:
                                if (page1 == 1) {
                                    show4 = true;
                                }
                                break;
                            case 5:
                                if (page1 == 1) {
                                    show5 = true;
                                }
                                break;
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    if (!isCheck)
                        Toast.makeText(getContext(), orders.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached by every successful check reply, including non-200 codes; Check itself
                // waits until num is 5.
                if (isCheck)
                    Check();
            }

            @Override
            public void onMyError(VolleyError error) {
                // Errors neither raise num nor call Check.
                progressDialog.dismiss();
                if (!isCheck) {
                    // A next page that did not come is asked for again on the next scroll.
                    if (page1 > 1)
                        page1--;
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //司机取消订单后，提交货主是否同意免责
    private void withhold(String orderId, String agreeType) {
        // Reports the user's choice on a driver-cancelled order: abolishStatus is always "2", and
        // type carries the button, "1" or "2".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        hashMap.put("abolishStatus", "2");
        hashMap.put("type", agreeType);
        VolleyRequestUtil.RequestPost(getActivity(), Constants.Urlwithhold, "withhold", hashMap, new VolleyListenerInterface(getContext(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("withhold = " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // On code 200, tab 2 reloads from page 1 and becomes current; GetOrders builds
                    // its request from its own argument, so it does not depend on Change running
                    // first. Other codes, parse failures and network errors change nothing.
                    if (json.getInt("code") == 200) {
                        page1 = 1;
                        GetOrders(2, false);
                        Change(2);
                    }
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
     * Reloads requested by other screens: each tab action reloads page 1 of one tab in normal mode
     * and makes it current; createdOrders and BalanceOrders are handled below.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both refreshOrders2 and refreshOrders12 lead to this same tab 2 reload.
            if (action.equals("action.refreshOrders2")) {
                page1 = 1;
                num = 0;
                GetOrders(2, false);
                Change(2);
            }
            // The same reload for the tab each action names.
            int n = action.equals("action.refreshOrders1") ? 1 : action.equals("action.refreshOrders12") ? 2
                    : action.equals("action.refreshOrders3") ? 3 : action.equals("action.refreshOrders4") ? 4 : 0;
            if (n > 0) {
                page1 = 1;
                num = 0;
                GetOrders(n, false);
                Change(n);
            }
            // "createdOrders" (the tab shown) runs the start-up check again once it has ended, so the
            // badges and the first tab with orders follow what changed meanwhile.
            if (action.equals("action.createdOrders") && checked) {
                page1 = 1;
                num = 0;
                // Same request order as the start-up check, and page1 is already 1, so every
                // request asks for the first page.
                for (int t : new int[]{2, 3, 4, 1, 5}) GetOrders(t, true);
            }
            // Removes the order last reported through item from the shown list; skipped before any
            // adapter exists.
            if (action.equals("action.BalanceOrders") && ordersAdapter != null) {
                list1.remove(baseOrder);
                ordersAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics start here and end in onPause under the same page name.
        MobclickAgent.onPageStart("taborders");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("taborders");
        // Re-fetches the current tab's first page in check mode. This refreshes its badge, and its
        // show flag while the list is on its first page, without changing the list. The list's page
        // count is put back for the next scroll. With num just reset to 0, this one response cannot
        // trigger Check.
        int page = page1;
        page1 = 1;
        num = 0;
        GetOrders(type, true);
        page1 = page;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered only when rootView was first created, so this check keeps
        // the unregister paired with it.
        if (rootView != null)
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        // Replies still under way would reach a fragment that no longer has its activity.
        MyApplication.getHttpQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                String tag = String.valueOf(request.getTag());
                return tag.startsWith("GetOrders") || tag.equals("UrlQuerySettlementList") || tag.equals("withhold");
            }
        });
    }

    @Override
    public void item(BaseOrder baseOrder, int position) {
        // Only stores the order; it is removed later, when the BalanceOrders broadcast arrives.
        this.baseOrder = baseOrder;
        this.position = position;
    }

    /**
     * Used by the search box and its cancel button; hides the soft keyboard for the window that
     * holds the given view when the input service is available.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
