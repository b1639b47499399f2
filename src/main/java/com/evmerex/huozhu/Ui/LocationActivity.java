/*
 * Lets the user pick a province, then a city, then a county from a grid, and returns the chain to
 * the caller. A background thread selects top-level entries (PARENT_ID 1) from allcity, then
 * switches to the UI thread to show them. Each tap filters allcity by the tapped entry's ID and
 * shows the children, with type tracking the level. A tap at the third level returns the county
 * name and code, city and province with result code 500, then closes.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmerex.huozhu.Adapter.CityChooseAdapter;
import com.evmerex.huozhu.Model.City;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.View.LineGridView;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity {
    private LineGridView lineGridView;
    CityChooseAdapter cityChooseAdapter ;
    List<City> allcity = new ArrayList<>();
    List<City> ProvinceList = new ArrayList<>();
    List<City> CityList = new ArrayList<>();
    List<City> CountyList = new ArrayList<>();
    private String Province;
    private String City;
    /**
     * Current level: 0 shows provinces, 1 shows cities and 2 shows counties.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        findView();
        setListener();
    }

    private void findView() {
        lineGridView = (LineGridView) findViewById(R.id.gv_location);
        // The provinces are filtered off the UI thread. The adapter is created on the UI thread
        // because views may only be touched there.
        new Thread(new Runnable(){
            @Override
            public void run() {
                for(int i=0;i<allcity.size();i++){
                    if(allcity.get(i).getPARENT_ID()==1){
                        ProvinceList.add(allcity.get(i));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lineGridView.setVisibility(View.VISIBLE);
                        cityChooseAdapter = new CityChooseAdapter(LocationActivity.this, ProvinceList);
                        lineGridView.setAdapter(cityChooseAdapter);
                    }
                });
            }}).start();

        Intent intent = getIntent();
        TitleUtil titleUtil=new TitleUtil();
        View titleLayout = findViewById(R.id.include_location);
        titleUtil.changeTitle(titleLayout, this, intent.getStringExtra("title"), null,  2, 0, 0);
    }

    private void setListener() {
        lineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(type==0){
                    for(int j=0;j<allcity.size();j++){
                        // position indexes the list currently shown, so at level 0 it points into
                        // ProvinceList.
                        if(allcity.get(j).getPARENT_ID()==ProvinceList.get(position).getID()){
                            CityList.add(allcity.get(j));
                        }
                    }
                    System.out.println("CityList = "+CityList);
                    cityChooseAdapter = new CityChooseAdapter(LocationActivity.this, CityList);
                    lineGridView.setAdapter(cityChooseAdapter);
                    Province = ProvinceList.get(position).getNAME();
                    type=1;
                }else if(type==1){
                    for(int j=0;j<allcity.size();j++){
                        // Children are found by matching PARENT_ID to the tapped city's ID, so
                        // allcity must be one flat table linking each level to its parent.
                        if(allcity.get(j).getPARENT_ID()==CityList.get(position).getID()){
                            CountyList.add(allcity.get(j));
                        }
                    }
                    // The tapped province and city names are saved because only the county list is
                    // shown when the result is sent.
                    City = CityList.get(position).getNAME();
                    System.out.println("CountyList = "+CountyList);
                    cityChooseAdapter = new CityChooseAdapter(LocationActivity.this, CountyList);
                    lineGridView.setAdapter(cityChooseAdapter);
                    type = 2;
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("name",CountyList.get(position).getNAME());
                    intent.putExtra("city",City);
                    intent.putExtra("province",Province);
                    intent.putExtra("namecode",CountyList.get(position).getCODE());
                    // Callers must check for result code 500, not RESULT_OK, to read the name,
                    // city, province and namecode extras.
                    setResult(500,intent);
                    finish();
                }
            }
        });
    }
}
