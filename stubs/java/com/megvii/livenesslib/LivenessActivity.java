// Stand-in for the Megvii liveness screen: no camera here, so it closes with no result.
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
