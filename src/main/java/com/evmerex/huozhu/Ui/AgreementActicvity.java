/*
 * Shows a web page in a WebView, with the page URL and the title-bar text taken from the launching
 * intent. JavaScript and DOM storage are turned on before the page loads, because the settings
 * only affect pages loaded after they are set.
 */
package com.evmerex.huozhu.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/**
 * 使用协议的webView
 */
public class AgreementActicvity extends BaseActivity {
    private WebView wv;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        wv = (WebView) findViewById(R.id.wv_agreement);
        // LOAD_DEFAULT uses cached content when it has not expired and otherwise fetches it from
        // the network.
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        Intent intent = getIntent();
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_agreement);
        titleUtil.changeTitle(titleLayout,AgreementActicvity.this,intent.getStringExtra("title"),null,2,2,0);
        wv.loadUrl(intent.getStringExtra("url"));
    }
}
