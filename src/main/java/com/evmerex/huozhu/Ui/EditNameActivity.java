/*
 * Real-name verification form that collects a name and an ID number. Submitting with both fields
 * filled fetches a liveness-detection license on a background thread. The thread reports through
 * mHandler, whose main-thread code either opens LivenessActivity with the entered values and
 * closes this screen, or shows a failure toast.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;

public class EditNameActivity extends BaseActivity {

    private Button btnSubmit ;
    private EditText etIdcard ;
    private EditText etName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);

        findView();
        setListener();


    }

    private void findView() {
        TitleUtil titleUtil = new TitleUtil() ;
        View viewTi = (View) findViewById(R.id.include_editname) ;
        titleUtil.changeTitle( viewTi , EditNameActivity.this , "实名认证" , null , 2, 2, 0) ;

        btnSubmit = (Button)findViewById(R.id.btn_editname_submit);
        etIdcard = (EditText)findViewById(R.id.et_editname_idcard);
        etName = (EditText)findViewById(R.id.et_editname_name);
    }

    private void setListener(){

        //提交认证信息
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("etName = "+etName.getText().toString());

                // Only checks that both fields are non-empty; the ID number's format is not
                // checked here.
                if (etName.getText().length() > 0 && etIdcard.getText().length() > 0){


                    netWorkWarranty();

                }
            }
        });

    }




    //Handler处理信息
    Handler mHandler = new Handler() {
        // The Handler is created during field setup on the main thread, so its messages run there.
        // That lets it start activities and read the EditTexts even when the worker thread sends
        // them.
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    // Passes type 1 plus the entered name and number; finish() removes this screen
                    // so Back does not return to it.
                    Intent intent = new Intent(EditNameActivity.this, LivenessActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("name", etName.getText().toString());
                    intent.putExtra("num", etIdcard.getText().toString());
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    Toast.makeText(EditNameActivity.this, "联网授权失败！请检查网络或找服务商",
                            Toast.LENGTH_SHORT).show();

                    break;

                default:
                    break;
            }
        }
    };


    //联网授权
    private void netWorkWarranty() {
        // The license fetch runs on a new thread each time Submit is tapped; only mHandler
        // messages reach the UI.
        new Thread(new Runnable() {
            public void run() {
                Manager manager = new Manager(EditNameActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(EditNameActivity.this);
                manager.registerLicenseManager(licenseManager);
                String uuid = ConUtil.getUUIDString(EditNameActivity.this);
                manager.takeLicenseFromNetwork(uuid);
                // A positive value from checkCachedLicense counts as licensed and sends message 1;
                // anything else sends 2.
                if (licenseManager.checkCachedLicense() > 0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();

    }

}
