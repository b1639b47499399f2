/*
 * Shows a simple confirmation dialog with one button. Clicking it calls the registered
 * OnDialogClickRight, or closes the dialog if none is set, so a listener takes over closing.
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerex.huozhu.R;

public class UserInfoDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_userinfo);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickRight != null) {
                    onDialogClickRight.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

    }

    private TextView tv_sure;
    private OnDialogClickRight onDialogClickRight;

    public UserInfoDialog(Context context) {
        // The dialog look comes from the Grab_dialog style; the content view is set only in
        // onCreate, so tv_sure is null until the dialog is first shown.
        super(context, R.style.Grab_dialog);
    }

    public interface OnDialogClickRight {
        void onClick(View v);
    }

    public void setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
        this.onDialogClickRight = onDialogClickRight;
    }

}
