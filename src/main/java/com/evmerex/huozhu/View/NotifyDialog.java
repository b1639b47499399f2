/*
 * Shows a dialog for choosing an amount, either one of three preset buttons or a free amount typed
 * into a text field, and hands the choice to a caller. onCreate binds the views and wires every
 * click: the preset buttons set type to 1, 2 or 3 and move the highlight, the "other" button swaps
 * between presets and text input and sets type to 0, and typed text is copied into money. The
 * right button passes type and money to the caller's OnDialogClickRight. Callers register
 * listeners through the setters, which can be done before or after show() because the click
 * handlers read the fields only when clicked.
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerex.huozhu.R;

public class NotifyDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_other = (TextView) findViewById(R.id.tv_other);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        et_money = (EditText) findViewById(R.id.et_money);
        btnLeft = (TextView) findViewById(R.id.btn_dialoggrab_left);
        btnRight = (TextView) findViewById(R.id.btn_dialoggrab_right);

        // The three preset handlers work the same way: one drawable marks the chosen button and
        // the other drawable is put back on the two others, so only one preset looks selected at a
        // time.
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                tv_two.setBackgroundResource(R.drawable.red_goods_shape);
                tv_three.setBackgroundResource(R.drawable.red_allassess_shape);
                tv_five.setBackgroundResource(R.drawable.red_allassess_shape);
            }
        });
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                tv_three.setBackgroundResource(R.drawable.red_goods_shape);
                tv_two.setBackgroundResource(R.drawable.red_allassess_shape);
                tv_five.setBackgroundResource(R.drawable.red_allassess_shape);
            }
        });
        tv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 3;
                tv_five.setBackgroundResource(R.drawable.red_goods_shape);
                tv_three.setBackgroundResource(R.drawable.red_allassess_shape);
                tv_two.setBackgroundResource(R.drawable.red_allassess_shape);
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString() != null) {
                    // Stores the raw text, so money may be empty or non-numeric. Switching back to
                    // presets clears the input and resets money to "0".
                    money = editable.toString();
                }
            }
        });
        // Toggles between the preset amount buttons and the free amount input
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting type here means that after switching back to presets, none is
                // highlighted and the result is type 0 with money "0" until a preset is clicked.
                type = 0;
                // isshow starts false, so the first click takes the else branch and shows the
                // input field; the second click restores the presets.
                if (isshow) {
                    tv_other.setText("其他");
                    ll_check.setVisibility(View.VISIBLE);
                    et_money.setVisibility(View.GONE);
                    // Clearing the field fires afterTextChanged, which sets money to the empty
                    // text, so money = "0" must come after this call or the empty string would be
                    // kept.
                    et_money.setText("");
                    money = "0";
                } else {
                    tv_other.setText("选择金额");
                    ll_check.setVisibility(View.GONE);
                    et_money.setVisibility(View.VISIBLE);
                }
                tv_five.setBackgroundResource(R.drawable.red_allassess_shape);
                tv_three.setBackgroundResource(R.drawable.red_allassess_shape);
                tv_two.setBackgroundResource(R.drawable.red_allassess_shape);
                isshow = !isshow;
            }
        });
        // With no left listener the button just closes the dialog; a registered listener replaces
        // that default and must dismiss the dialog itself if needed.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickLeft != null) {
                    onDialogClickLeft.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // The right button never dismisses the dialog, and with no listener it does nothing; the
        // caller decides what to do with type and money and whether to close.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickRight != null) {
                    onDialogClickRight.onClick(type, money);
                }
            }
        });
    }

    private OnDialogClickLeft onDialogClickLeft;
    private OnDialogClickRight onDialogClickRight;
    private EditText et_money;
    private LinearLayout ll_check;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_five;
    private TextView tv_other;
    private TextView btnLeft;
    private TextView btnRight;
    /**
     * 0 means free input or nothing chosen, and 1 to 3 match the three preset buttons in order.
     */
    private int type = 0;
    /**
     * True while the free amount field is visible and the presets are hidden.
     */
    private boolean isshow = false;
    private String money = "0";

    public NotifyDialog(Context context) {
        super(context, R.style.Notify_dialog);
        this.context = context;
    }

    public interface OnDialogClickLeft {
        void onClick(View v);
    }

    public interface OnDialogClickRight {
        /**
         * type is 0 to 3 as set by the buttons; money is the raw typed text or "0", so callers
         * must parse and validate it.
         */
        void onClick(int type, String money);
    }

    public void setOnDialogClickLeft(OnDialogClickLeft onDialogClickLeft) {
        this.onDialogClickLeft = onDialogClickLeft;
    }

    public void setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
        this.onDialogClickRight = onDialogClickRight;
    }

    private Context context;

}
