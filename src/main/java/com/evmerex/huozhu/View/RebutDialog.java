/*
 * Dialog with a reason input and two buttons: the left one dismisses it, and the right one passes
 * the current text to the OnDialogClickRight listener. Views are bound in onCreate, so they exist
 * only after show().
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerex.huozhu.R;

/**
 * 驳回运单：输入驳回理由
 */
public class RebutDialog extends Dialog {
    private EditText etReason;
    private TextView btnLeft;
    private TextView btnRight;

    private OnDialogClickRight onDialogClickRight;

    public RebutDialog(Context context) {
        super(context, R.style.Grab_dialog);
    }

    public interface OnDialogClickRight {
        void onClick(String text);
    }

    public void setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
        // The listener is read when the button is tapped, so it can be set before or after show().
        this.onDialogClickRight = onDialogClickRight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rebut);
        etReason = (EditText) findViewById(R.id.et_dialogrebut_reason);
        btnLeft = (TextView) findViewById(R.id.btn_dialogrebut_left);
        btnRight = (TextView) findViewById(R.id.btn_dialogrebut_right);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so the listener must do it, and the text it
                // receives may be empty. With no listener set, the tap does nothing.
                if (onDialogClickRight != null) {
                    onDialogClickRight.onClick(etReason.getText().toString());
                }
            }
        });
    }
}
