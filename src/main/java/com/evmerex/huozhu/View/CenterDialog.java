/*
 * A one-button prompt in the Grab_dialog style. onCreate inflates dialog_center and wires the
 * right button to an optional callback, and setTipInfo fills in the message, its size and the
 * button label. setTipInfo uses views found in onCreate, so it must run after the dialog is shown;
 * before that the view fields are null.
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerex.huozhu.R;

public class CenterDialog extends Dialog {

    private TextView btnRight;
    private TextView tvContent;

    private OnDialogClickLeft onDialogClickLeft;
    private OnDialogClickRight onDialogClickRight;

    /**
     * @param msg          设置显示信息
     * @param textsize     设置显示字体大小
     * @param rightmassage 设置右侧按钮字体信息
     * @description 设置提示信息
     */
    public void setTipInfo(String msg, int textsize, String rightmassage) {

        tvContent.setText(msg);
        // The size is in scaled pixels, so 16 means 16sp.
        tvContent.setTextSize(textsize);
        // An empty label hides the button; a null label throws NullPointerException at equals.
        if (rightmassage.equals("")) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(rightmassage);
        }
    }

    /**
     * @description 左侧按钮点击监听接口
     */
    public interface OnDialogClickLeft {
        void onClick(View view);
    }

    public void setOnDialogClickLeft(OnDialogClickLeft onDialogClickLeft) {
        this.onDialogClickLeft = onDialogClickLeft;
    }

    /**
     * @description 右侧按钮点击监听接口
     */
    public interface OnDialogClickRight {
        void onClick(View view);
    }

    public void setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
        this.onDialogClickRight = onDialogClickRight;
    }

    public CenterDialog(Context context) {
        super(context, R.style.Grab_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center);
        tvContent = (TextView) findViewById(R.id.tv_dialoggrab_content);
        btnRight = (TextView) findViewById(R.id.btn_dialoggrab_right);


        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, a click does nothing and the dialog stays open, so a
                // callback that should close it must call dismiss itself.
                if (onDialogClickRight != null) {
                    onDialogClickRight.onClick(view);
                }
            }
        });

    }


}
