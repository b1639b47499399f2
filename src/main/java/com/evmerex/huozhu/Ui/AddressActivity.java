/*
 * Lets the user type a detailed address while showing matching Baidu POI suggestions, then returns
 * either the typed text or a picked place to the caller. Each edit in the text field starts a POI
 * search limited to the city passed in the launching intent. The results come back asynchronously
 * to poiListener, which refills the shared list and rebinds the ListView. The finish button
 * returns the text with extra type "1", and tapping a suggestion returns its name and coordinates
 * with type "2". The result code is 500 when the incoming "type" extra is "1", otherwise 600.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.evmerex.huozhu.Adapter.AddressAdapter;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入精确地址的页面
 */
public class AddressActivity extends BaseActivity {
    private Button btnFinish;
    private EditText etAddress;
    private ListView listView;
    private String type,city;

    /**
     * Holds the POIs from the latest search and is cleared and refilled in place, so list
     * positions stay in line with the adapter rows that item clicks index into.
     */
    private List<PoiInfo> list = new ArrayList<>();
    private PoiSearch poiSearch = PoiSearch.newInstance();
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result){
            //获取POI检索结果
            System.out.println("result = " + result);
            // A null or not-found result clears the suggestions, so rows from an earlier keyword
            // do not stay visible.
            if(result==null|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND){
                list.removeAll(list);
                listView.setAdapter(new AddressAdapter(AddressActivity.this,list));
            }else {
                // Only a successful, non-empty result replaces the list, so other error codes
                // leave the previous suggestions on screen.
                if(result.error== SearchResult.ERRORNO.NO_ERROR && result!=null&&result.getAllPoi()!=null&&result.getAllPoi().size()>0) {
                    list.removeAll(list);
                    for (int i=0;i<result.getAllPoi().size();i++){
                        list.add(result.getAllPoi().get(i));
                    }
                    // A fresh adapter is set on each update rather than notifying the existing
                    // one.
                    listView.setAdapter(new AddressAdapter(AddressActivity.this,list));
                }
            }
        }
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result){
            //获取Place详情页检索结果
            System.out.println("result1 = " + result);
        }
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            //获取室内检索结果
            System.out.println("result2 = " + poiIndoorResult);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        findView();
        setListener();
    }
    private void findView(){
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_address);
        titleUtil.changeTitle(titleLayout,AddressActivity.this,"详细地址",null,2,2,0);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        city = intent.getStringExtra("city");
        etAddress = (EditText) findViewById(R.id.et_address);
        listView = (ListView) findViewById(R.id.lv_address);
        btnFinish = (Button) findViewById(R.id.btn_address_finish);
        // The listener is attached here, before setListener adds the text watcher, so the first
        // search already has a callback to report to.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
    }
    private void setListener(){
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns whatever is in the field when the button is pressed, even if it is
                // empty.
                intent.putExtra("address",etAddress.getText().toString());
                intent.putExtra("type","1");
                // The code the caller receives depends on the "type" extra it sent, 500 for "1"
                // and 600 for anything else, so the caller can tell which of its launches is
                // answering.
                if(type.equals("1")){
                    setResult(500,intent);
                }else{
                    setResult(600,intent);
                }

                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("address",list.get(position).name);
                // Packs the coordinates as "latitude,longitude", for example 31.2 and 121.5 become
                // "31.2,121.5".
                intent.putExtra("location",list.get(position).location.latitude+","
                        +list.get(position).location.longitude);
                intent.putExtra("type","2");
                if(type.equals("1")){
                    setResult(500,intent);
                }else{
                    setResult(600,intent);
                }
                finish();
            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("editable = " + s.toString());
                // Each change to the text starts a new search in the launch city using the whole
                // current text, and the results arrive later in poiListener.
                poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(s.toString()));
            }
        });
    }
}
