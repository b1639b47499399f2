/*
 * A centered consent dialog that touching outside does not close. It has three links, a checkbox,
 * and left and right buttons. Each link opens AgreementActicvity with a title and a page address.
 * The checkbox state is tracked in checkStatus and handed to the right-button listener on each
 * click. Each button calls its registered listener if one is set and otherwise dismisses the
 * dialog. Listeners are read at click time, so they can be set before or after the dialog is
 * shown.
 */
package com.evmerex.huozhu.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.AgreementActicvity;

public class IntimateDialog extends Dialog {
    private TextView btnRight,btnLeft;
    private TextView tv_3,tv_4,tv_5;
    /**
     * Kept for the link handlers, which create intents and start activities with it.
     */
    private Context context;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox only through its change listener, so it stays false until the box is
     * toggled.
     */
    private boolean checkStatus = false;
    private OnDialogClickLeft onDialogClickLeft;                    // 事件1的监听器
    private OnDialogClickRight onDialogClickRight;                 // 事件2的监听器

    /**
     * 设置事件1的监听
     */
    public void setOnDialogClickLeft(OnDialogClickLeft onDialogClickLeft) {
        this.onDialogClickLeft = onDialogClickLeft;
    }

    /**
     * 设置事件2的监听
     */
    public void setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
        this.onDialogClickRight = onDialogClickRight;
    }


    public IntimateDialog(Context context) {
        super(context, R.style.Grab_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intimate);
        // onCreate runs when the dialog is first shown, so the view fields below stay null until
        // then.
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        btnLeft = (TextView) findViewById(R.id.tv_cancel);
        btnRight = (TextView) findViewById(R.id.tv_ok);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        checkBox = (CheckBox) findViewById(R.id.checkFlag);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkStatus = isChecked;
            }
        });
        // tv_4, tv_3 and tv_5 open the user agreement, privacy policy and trading rules pages,
        // each passing title and url extras.
        tv_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AgreementActicvity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://logistics.example/UserAgreement.html");
                context.startActivity(intent);
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AgreementActicvity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://logistics.example/PrivacyClause.html");
                context.startActivity(intent);
            }
        });
        tv_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AgreementActicvity.class);
                intent.putExtra("title", "平台交易规则");
                intent.putExtra("url", "https://logistics.example/ptjygz.html");
                context.startActivity(intent);
            }
        });
        btnLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered listener replaces the default dismiss, so it must dismiss the
                // dialog itself if the dialog should close.
                if (onDialogClickLeft != null) {
                    onDialogClickLeft.onClick(v);
                } else{
                    dismiss();
                }
            }

        });

        btnRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes checkStatus so the caller knows whether the box was ticked when this
                // button was pressed; a listener here also replaces the default dismiss.
                if (onDialogClickRight != null) {
                    onDialogClickRight.onClick(v,checkStatus);
                } else{
                    dismiss();
                }
            }

        });
    }

    /**
     * 点击事件1的监听器
     */
    public interface OnDialogClickLeft {
        void onClick(View v);
    }

    /**
     * 点击事件2的监听器
     */
    public interface OnDialogClickRight {
        void onClick(View v, boolean flag);
    }
}
