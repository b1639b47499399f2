/*
 * Shows the dialog_company layout in the Grab_dialog style; it sets only its content view and
 * holds no state or callbacks.
 */
package com.evmerex.huozhu.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evmerex.huozhu.R;

public class CompanyDialog extends Dialog{
    public CompanyDialog(Context context) {
        super(context, R.style.Grab_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_company);
    }
}
