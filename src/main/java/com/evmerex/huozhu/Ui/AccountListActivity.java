/*
 * Builds the statement table for one goods id. Per-vehicle records are fetched and flattened into
 * one list of strings, seven cells per row: a header row, one row per vehicle and a totals row.
 * The list is then handed to the grid adapter. Vehicle cells are computed here. In the totals row,
 * the weights come from the intent extras sent by the summary screen, and the payable sum is built
 * up in yingfu while the rows are written.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.CarChooseAdapter;
import com.evmerex.huozhu.Model.Account;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.LineGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountListActivity extends BaseActivity {
    private LineGridView gvList;
    Intent intent;
    CarChooseAdapter carChooseAdapter;
    private String goodsId;
    /**
     * Running sum of the payable freight over all vehicle rows. Only the totals row prints it.
     */
    private float yingfu = 0;
    /**
     * Flat cell list for the grid. Every row adds exactly seven cells so that each one lines up
     * under the seven headers.
     */
    private List<String> listchoose = new ArrayList<String>();
    private String[] FanWei = {"车号", "原发", "实收", "运价", "应付运费", "扣款", "实付运费"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountlist);
        findView();
    }

    private void findView() {
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_accountlist);
        titleUtil.changeTitle(titleLayout, this, "", null, 2, 0, 0);
        intent = getIntent();
        // Only the goods id is read here. The total extras are read later, inside the reply
        // callback.
        goodsId = intent.getStringExtra("goodsId");
        gvList = (LineGridView) findViewById(R.id.gv_accountlist);
        Getfindbaseaccount();
    }

    private void Getfindbaseaccount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);
        VolleyRequestUtil.RequestPost(AccountListActivity.this, Constants.Urlfindbaseaccount, "Getfindbaseaccount", params, new VolleyListenerInterface(AccountListActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Getfindbaseaccount = " + result);
                List<Account.BaseAccountJoin> list = JsonParser.parserAccount(result).getData();
                // Always shows two decimals, so 12.5 becomes "12.50".
                DecimalFormat df = new DecimalFormat("0.00");
                for (int i = 0; i < FanWei.length; i++) {
                    listchoose.add(FanWei[i]);
                }
                // One grid row per vehicle; freight is billed on the smaller of original and received weight
                for (int i = 0; i < list.size(); i++) {
                    listchoose.add(list.get(i).getLicencePlate());

                    listchoose.add(df.format(list.get(i).getOriginalSuttle()));
                    listchoose.add(df.format(list.get(i).getNetReceipts()));
                    listchoose.add(df.format(list.get(i).getFreight()));
                    // Example: original 30, received 29.5 and freight 100 take the else branch, so
                    // payable is 2950. With a receivable of 2900, a charge of 5 and a cost of 2,
                    // the deduction is 2950 − 2900 + 5 − 2 = 53 and the paid amount is 2900 − 5 +
                    // 2 = 2897. The two add back up to 2950. Equal weights also take the else
                    // branch, which gives the same result.
                    if (list.get(i).getOriginalSuttle() < list.get(i).getNetReceipts())
                    {
                        listchoose.add(df.format(list.get(i).getFreight() * list.get(i).getOriginalSuttle()));
                        yingfu = yingfu + list.get(i).getFreight() * list.get(i).getOriginalSuttle();
                        listchoose.add(df.format((list.get(i).getFreight() * list.get(i).getOriginalSuttle()) - list.get(i).getDiiverreceivable() + list.get(i).getMessageCharge() - list.get(i).getAlatformcost()));
                        listchoose.add(df.format((list.get(i).getDiiverreceivable() - list.get(i).getMessageCharge()) + list.get(i).getAlatformcost()));
                    } else {
                        listchoose.add(df.format(list.get(i).getFreight() * list.get(i).getNetReceipts()));
                        yingfu = yingfu + list.get(i).getFreight() * list.get(i).getNetReceipts();
                        listchoose.add(df.format((list.get(i).getFreight() * list.get(i).getNetReceipts()) - list.get(i).getDiiverreceivable() + list.get(i).getMessageCharge() - list.get(i).getAlatformcost()));
                        listchoose.add(df.format((list.get(i).getDiiverreceivable() - list.get(i).getMessageCharge()) + list.get(i).getAlatformcost()));

                    }
                }
                // Totals row. The two weight totals must be numeric strings in the extras, because
                // parseFloat throws on a missing or non-numeric value. The freight-rate cell stays
                // blank since rates are not summed.
                listchoose.add("合计");
                listchoose.add(df.format(Float.parseFloat(intent.getStringExtra("originalSuttleTotal"))));
                listchoose.add(df.format(Float.parseFloat(intent.getStringExtra("actualSuttleTotal"))));
                listchoose.add("");
                listchoose.add(df.format(yingfu));
                // Message charge and platform cost are taken from the first row and multiplied by
                // the row count, so every vehicle is assumed to carry the same values. An empty
                // list takes none. Example: receivable 3000, charge 5, cost 2, 3 rows gives paid
                // 3000 − (5 − 2) × 3 = 2991, and the deduction is yingfu − 2991.
                listchoose.add(df.format(yingfu - (Float.parseFloat(intent.getStringExtra("receivableTotal")) - (list.isEmpty() ? 0 : list.get(0).getMessageCharge() - list.get(0).getAlatformcost()) * list.size())));
                listchoose.add(df.format(Float.parseFloat(intent.getStringExtra("receivableTotal")) - (list.isEmpty() ? 0 : list.get(0).getMessageCharge() - list.get(0).getAlatformcost()) * list.size()));
                // The adapter is made only after every cell is in place, so the grid is filled
                // once.
                carChooseAdapter = new CarChooseAdapter(AccountListActivity.this, listchoose);
                gvList.setAdapter(carChooseAdapter);
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
