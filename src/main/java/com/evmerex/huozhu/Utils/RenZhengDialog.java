/*
 * Shows a dialog asking the user to get verified. Its right button opens UserInformationActivity
 * with an int "code" extra derived from the stored "renzheng" value.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmerex.huozhu.Ui.UserInformationActivity;
import com.evmerex.huozhu.View.GarbDialog;

/**
 * 未认证时提示先去认证
 */
public class RenZhengDialog {

    public static void setRenZheng(final Activity activity) {
        // 305/306：个人/企业认证未通过，只显示对应的入口
        String renzheng = activity.getSharedPreferences("lhwh.login", Context.MODE_PRIVATE).getString("renzheng", "");
        // "305" maps to 1, "306" maps to 2, and anything else, including a missing value, maps to
        // 0, which also selects the not-yet-verified message.
        final int code = renzheng.equals("305") ? 1 : renzheng.equals("306") ? 2 : 0;
        final GarbDialog dialog = new GarbDialog(activity);
        dialog.show();
        dialog.setTipInfo(code == 0 ? "您还没有认证，请先完成认证" : "您的认证未通过，请重新认证", 16, "取消", "去认证");
        dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(activity, UserInformationActivity.class);
                intent.putExtra("code", code);
                activity.startActivity(intent);
            }
        });
    }
}
