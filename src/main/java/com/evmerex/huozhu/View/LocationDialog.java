/*
 * Shows the dialog_location layout in the Grab_dialog style. It declares three list view fields
 * and two callback interfaces whose setters store the given callbacks in fields.
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evmerex.huozhu.R;

public class LocationDialog extends Dialog {

    private ListView lvLeft;
    private ListView lvCenter;
    private ListView lvRight;

    private OnDialogClickLeft onDialogClickLeft;
    private OnDialogClickRight onDialogClickRight;



    /**
     * @description 左侧按钮点击监听接口
     */
    public interface OnDialogClickLeft {
        void onClick(View view);
    }

    /**
     * Replaces any earlier left callback; null clears it.
     */
    public void setOnDialogClickLeft(OnDialogClickLeft onDialogClickLeft) {
        this.onDialogClickLeft = onDialogClickLeft;
    }

    /**
     * @description 右侧按钮点击监听接口
     */
    public interface OnDialogClickRight {
        void onClick(View view);
    }

    /**
     * Replaces any earlier right callback; null clears it.
     */
    public void setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
        this.onDialogClickRight = onDialogClickRight;
    }

    public LocationDialog(Context context) {
        super(context, R.style.Grab_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location);


    }


}
