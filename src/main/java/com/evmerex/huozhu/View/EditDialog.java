/*
 * A two-button prompt in the Grab_dialog style built from dialog_edit. onCreate finds the message
 * and both buttons and wires them to optional callbacks, and setTipInfo sets the message, its size
 * and each button's label. Because the views are found in onCreate, setTipInfo must be called only
 * after the dialog has been shown.
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerex.huozhu.R;

public class EditDialog extends Dialog {

    private TextView btnLeft;
    private TextView btnRight;
    private TextView tvContent;

    private OnDialogClickLeft onDialogClickLeft;
    private OnDialogClickRight onDialogClickRight;

    /**
     * @param msg          设置显示信息
     * @param textsize     设置显示字体大小
     * @param leftmassage  设置左侧按钮字体信息
     * @param rightmassage 设置右侧按钮字体信息
     * @description 设置提示信息
     */
    public void setTipInfo(String msg, int textsize, String leftmassage, String rightmassage) {

        tvContent.setText(msg);
        tvContent.setTextSize(textsize);
        // Each label is checked on its own: an empty string hides that button, so "" on the left
        // with "OK" on the right gives a one-button dialog. A null label throws at equals.
        if (leftmassage.equals("")) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
            // Text is set only for non-empty labels; a hidden button keeps its old text.
            btnLeft.setText(leftmassage);
        }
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

    public EditDialog(Context context) {
        super(context, R.style.Grab_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        tvContent = (TextView) findViewById(R.id.tv_dialogedit_content);
        btnLeft = (TextView) findViewById(R.id.btn_dialogedit_left);
        btnRight = (TextView) findViewById(R.id.btn_dialogedit_right);


        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A left callback, once set, replaces the default dismiss, so it must close the
                // dialog itself if that is wanted.
                if (onDialogClickLeft != null) {
                    onDialogClickLeft.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button has no default action; without a callback, clicks are ignored
                // and the dialog stays open.
                if (onDialogClickRight != null) {
                    onDialogClickRight.onClick(view);
                }
            }
        });

    }


}
