/*
 * Numeric input box that allows a decimal point and keeps at most two digits after the first
 * point. Its filter is added after any filters already set, such as a length limit from XML.
 */
package com.evmerex.huozhu.Utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框：只能输入数字，最多两位小数
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would look after the edit, so the check covers typing,
                // pasting and replacing a selection.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot >= 0 && result.length() - dot - 1 > 2) {
                    // Returning the replaced slice of dest undoes the edit: with "12.34", typing 5
                    // would give three decimals, so it is dropped.
                    return dest.subSequence(dstart, dend);
                }
                // Returning null accepts the edit unchanged.
                return null;
            }
        };
        setFilters(filters);
    }
}
