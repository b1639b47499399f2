/*
 * Splash screen that fades in the logo, then checks the network and posts the current version name
 * with type 3 to the version endpoint. A 200 code opens the main screen when a user ID is stored;
 * otherwise it opens the guide or login screen depending on the stored "number" value. Any other
 * code shows a dialog with the server message. Choosing to download clears all stored preferences,
 * shows the download layout and starts the update library with the URL from the response, and
 * progress reaches the UI through the handler. Both download-finish paths write number = 0, which
 * sends the next launch without a user ID to the guide screen.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.NetWorkAvailable;
import com.evmerex.huozhu.Utils.VersionUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.GarbDialog;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;

import java.util.HashMap;

import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import org.json.JSONException;
import org.json.JSONObject;

import update.UpdateAppUtils;

public class StartActivity extends Activity{

    private ImageView imgStart;
    private TextView tvStart,tvDownload;
    private LinearLayout llayoutStart;
    SharedPreferences mySharedPreferences;
    NetWorkAvailable netWorkAvailable = new NetWorkAvailable();
    private CircularFillableLoaders cf;
    int pro = 0;
    private GarbDialog dialog;
    /**
     * Static, so the URL from the last version response stays set across instances; downloadApk
     * reads it.
     */
    public static String downloadUrl = "";
    private final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    int Code_PERMISSION = 0;
    /** 显示下载进度，加载圈按剩余比例填充 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the percentage that onDownload put in the message bundle. For example, pro 30
            // sets the loader to 70 and the label to 30%.
            int pro = msg.getData().getInt("pro");
            cf.setProgress(100 - pro);
            tvDownload.setText("下载进度：" + String.valueOf(pro) + "%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The same preferences file the list screen reads userID from; it is read here for userID
        // and number after the version check.
        mySharedPreferences = getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);

        findView();

        setAnimation();
    }

    private void findView() {
        imgStart = (ImageView) findViewById(R.id.img_start);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvDownload = (TextView) findViewById(R.id.tv_start_download);
        llayoutStart = (LinearLayout) findViewById(R.id.llayout_start);
        cf = (CircularFillableLoaders) findViewById(R.id.cf_start);
        // Shows the app's version name with a v prefix; the same name is sent in the version
        // check.
        tvStart.setText("v" + VersionUtil.getAppVersionName(this));
        dialog = new GarbDialog(this);
    }

    private void setAnimation() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0.3f, 1.0f);
        // The version check starts only when this 1.5 s fade from 30% to full opacity ends.
        alphaAnim.setDuration(1500);
        imgStart.startAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without a network, the activity shows a toast and finishes without launching
                // another screen.
                if (netWorkAvailable.isNetworkAvailable(StartActivity.this)) {
                    Findeditionnum();
                } else {
                    Toast.makeText(StartActivity.this, "无网络访问，请打开网络", Toast.LENGTH_SHORT).show();
                    StartActivity.this.finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void Findeditionnum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("editionnum", VersionUtil.getAppVersionName(this));
        map.put("type", "3");
        VolleyRequestUtil.RequestPost(this, Constants.Urlfindeditionnum, "Findeditionnum", map, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Findeditionnum = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is compared as a string, so a numeric 200 in the JSON also matches
                    // through getString.
                    if (jsonObject.getString("code").equals("200")) {
                        if (mySharedPreferences.getString("userID", null) != null) {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            startActivity(intent);
                            StartActivity.this.finish();
                        } else {
                            // The default of 1 sends users without a stored value to login; only a
                            // stored 0, written when a download finishes, routes to the guide.
                            if (mySharedPreferences.getInt("number", 1) == 0) {
                                Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                                startActivity(intent);
                                StartActivity.this.finish();
                            } else {
                                Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                                startActivity(intent);
                                StartActivity.this.finish();
                            }
                        }
                    } else {
                        // Every non-200 code leads to this prompt, with the server message as the
                        // dialog text.
                        dialog.show();
                        dialog.setTipInfo(jsonObject.getString("message"), 15, "前往下载", "取消");
                        dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                                    // Clears every stored preference, including userID and number,
                                    // before the download starts.
                                    editor.clear().commit();
                                    imgStart.setBackgroundResource(R.drawable.icon_start2);
                                    // A missing data field throws JSONException, which skips the
                                    // download and the layout change below; the dialog is still
                                    // dismissed afterwards.
                                    if (jsonObject.getString("data")!=null){
                                        downloadUrl = jsonObject.getString("data");
                                        downloadApk();
                                    }
                                    llayoutStart.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the dialog; the splash stays open and nothing
                                // else is launched.
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(StartActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                // Any request error finishes the splash without opening another screen.
                StartActivity.this.finish();
            }
        });
    }

    /**下载apk文件*/
    private void downloadApk() {
        // Configures the update library to always show its dialogs, save the file under the given
        // name and use the app icon as the logo.
        UpdateAppUtils.init(this);
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setApkSaveName("lahuowang");
        updateConfig.setAlwaysShow(true);
        updateConfig.setAlwaysShowDownLoadDialog(true);
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUpdateLogoImgRes(R.drawable.icon_app);
        uiConfig.setUiType("PLENTIFUL");
        UpdateAppUtils
                .getInstance()
                .apkUrl(downloadUrl)
                .updateTitle("版本更新")
                .updateContent("修复app更新")
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownload(int progress) {
                        // Progress is posted through the handler, which was created on the main
                        // thread, so the view updates run there.
                        Message msg = new Message();
                        msg.getData().putInt("pro", progress);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        // Because preferences were cleared before the download, the next launch
                        // finds no userID and this 0 routes it to the guide screen.
                        editor.putInt("number", 0);
                        editor.commit();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }).update();
    }
    /**
     * Handles DownloadManager completion broadcasts with the same number = 0 write plus a toast;
     * other actions are ignored.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putInt("number", 0);
                editor.commit();
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
