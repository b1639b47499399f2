/*
 * Inflates one page per slogan in texts up front, keeps the pages in views, and hands that list to
 * a ViewPager through an inline adapter that adds and removes those same instances. Only the last
 * page shows a start button, which opens login and closes the guide. Before building the pages,
 * onCreate stores number=1 in the "lhwh.login" preferences.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerex.huozhu.R;

import java.util.ArrayList;
import java.util.List;

/*
引导页
 */
public class GuideActivity extends BaseActivity {

    private ViewPager vpGuide;
    private List<View> views = new ArrayList<>();
    private String[] texts = {"发布货源，快速找车", "运单跟踪，实时掌握", "运费结算，安全便捷"};
    SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        // The guide shows once after an update; the next start goes to login.
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // This is written as soon as the guide opens, not when start is tapped, so it is stored
        // even if the user leaves with back. commit writes synchronously.
        editor.putInt("number", 1);
        editor.commit();
        findView();
    }

    private void findView() {
        vpGuide = findViewById(R.id.vp_guide);
        for (int i = 0; i < texts.length; i++) {
            View view = View.inflate(this, R.layout.layout_guide_page, null);
            TextView tvText = (TextView) view.findViewById(R.id.tv_guide_text);
            TextView tvStart = (TextView) view.findViewById(R.id.tv_guide_start);
            tvText.setText(texts[i]);
            // The last index is texts.length - 1, which is 2 for the three slogans, so only the
            // third page gets the start button.
            if (i == texts.length - 1) {
                tvStart.setVisibility(View.VISIBLE);
                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing here takes the guide off the back stack, so back from login
                        // does not return to it.
                        finish();
                    }
                });
            } else {
                tvStart.setVisibility(View.GONE);
            }
            views.add(view);
        }
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view stays in views after removal, so if the pager shows that page again the
                // same instance is re-added.
                container.removeView(views.get(position));
            }
        });
    }
}
