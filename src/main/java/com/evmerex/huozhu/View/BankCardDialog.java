/*
 * Shows the dialog_bankcard layout in the Grab_dialog style; it sets only its content view and
 * holds no fields or callbacks.
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evmerex.huozhu.R;

public class BankCardDialog extends Dialog {


    public BankCardDialog(Context context) {
        super(context, R.style.Grab_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bankcard);

    }


}
