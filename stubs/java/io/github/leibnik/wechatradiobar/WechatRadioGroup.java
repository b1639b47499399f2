// Stand-in for WechatRadioGroup: a RadioGroup whose checked button follows a ViewPager's page and back.
package io.github.leibnik.wechatradiobar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class WechatRadioGroup extends RadioGroup {
    private ViewPager viewPager;

    public WechatRadioGroup(Context context) {
        super(context);
    }

    public WechatRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkAt(position);
            }
        });
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = indexOfChild(findViewById(checkedId));
                if (index >= 0 && viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, false);
            }
        });
        checkAt(pager.getCurrentItem());
    }

    private void checkAt(int position) {
        if (position < getChildCount() && getChildAt(position) instanceof RadioButton) {
            ((RadioButton) getChildAt(position)).setChecked(true);
        }
    }
}
