/*
 * Shows the about screen. Two rows open the shared web page screen with a heading and a page
 * address. A text opens the phone dialer with a service number, and a label shows the installed
 * app version.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VersionUtil;

public class AboutActivity extends BaseActivity {
    /**
     * The first row opens the user agreement and llayout_srcert opens the privacy policy, both
     * through the same target screen.
     */
    private LinearLayout llayoutAbout,llayout_srcert;
    private TextView tvAbout, tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        llayoutAbout = (LinearLayout) findViewById(R.id.llayout_about);
        llayout_srcert = (LinearLayout) findViewById(R.id.llayout_srcert);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvCode = (TextView) findViewById(R.id.tv_about_code);
        llayoutAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heading and page address go to the next screen under the "title" and "url"
                // keys, so both rows reuse one page screen.
                Intent intent = new Intent(AboutActivity.this, AgreementActicvity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.carrier.example/UserAgreement.html");
                startActivity(intent);
            }
        });
        llayout_srcert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, AgreementActicvity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://www.carrier.example/PrivacyClause.html");
                startActivity(intent);
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the number into the dialer, and the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "0000-5550100");
                intent.setData(data);
                startActivity(intent);
            }
        });
        // Appends the version name read at run time after the fixed prefix.
        tvCode.setText("示例应用v" + VersionUtil.getAppVersionName(this));
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_about);
        // The included title bar can only be found after setContentView above has inflated the
        // layout.
        titleUtil.changeTitle(titleLayout, this, "关于我们", null, 2, 2, 0);
    }
}
