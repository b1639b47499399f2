/*
 * Configures a shared title bar layout. changeTitle sets the title text and turns the left and
 * right areas into fixed buttons chosen by two integer codes. findCount asks the server for a
 * count and shows it in a badge on the same layout. Both areas first get listeners that forward to
 * the BackListener and MessageListener fields; codes with a built-in action replace them, so the
 * registered listeners only get clicks for codes that keep the default. The fields are read at
 * click time, so the setters may be called before or after changeTitle.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.PushActivity;
import com.evmerex.huozhu.Ui.SignActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleUtil {

    /**
     * Read when the left area is clicked. It is only reached when backcode is outside 0 to 2,
     * since those codes install their own listener.
     */
    BackListener backListener;
    /**
     * Read when the right area is clicked. It is reached for MesCode 1 and 2, which keep the
     * forwarding listener, and never for the other codes, which replace it.
     */
    MessageListener messageListener;


    /*
     * 修改标题栏   （View:父布局，Activity：当前页面，title：标题，Message：消息，BtmMessageSize:消息字体大小，backcode：返回图标，MesCode：消息图标）     
     * backcode:0,服务
     * backcode:1,签到
     *backcode:2,返回
     * MesCode:0,消息
     * MesCode:1,文字
     * MesCode:2,空
     * MesCode:3,服务
     * */
    public void changeTitle(View titleLayout, final Activity context, String title, String Message, int backcode, int MesCode, int BtmMessageSize) {

        LinearLayout llayoutBack = (LinearLayout) titleLayout.findViewById(R.id.llayout_titlecommon_back);
        ImageView imgBack = (ImageView) titleLayout.findViewById(R.id.img_titlecommon_back);
        TextView tvBack = (TextView) titleLayout.findViewById(R.id.tv_titlecommon_back);

        TextView tvTitle = (TextView) titleLayout.findViewById(R.id.tv_titlecommon);

        LinearLayout llayoutMessage = (LinearLayout) titleLayout.findViewById(R.id.llayout_titlecommon_message);
        ImageView imgMessage = (ImageView) titleLayout.findViewById(R.id.img_titlecommon_message);
        TextView tvMessage = (TextView) titleLayout.findViewById(R.id.tv_titlecommon_message);


        // All four views are made visible first because the same layout may be configured again
        // after an earlier call hid some of them with GONE. Without this reset, a later code could
        // leave an area blank.
        imgBack.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);
        imgMessage.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);

        tvTitle.setText(title);


        // Installed before the code checks so that branches not setting their own listener keep
        // this one. setOnClickListener replaces rather than adds, so any branch below overrides
        // it.
        llayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });

        llayoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageListener != null) {
                    messageListener.onMessage();
                }
            }
        });

        //左侧按钮，服务，签到，返回
        if (backcode == 0) {
            imgBack.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_service));
            tvBack.setText("客服");
            llayoutBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only fills the dialer with the number; the user still places the
                    // call.
                    Uri data = Uri.parse("tel:" + "0123-4567890");
                    intent.setData(data);
                    context.startActivity(intent);
                }
            });
        } else if (backcode == 1) {
            imgBack.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sign));
            tvBack.setText("签到");
            llayoutBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SignActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (backcode == 2) {
            imgBack.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_back));
            // The back code keeps only the icon and hides the label; a click finishes the current
            // activity.
            tvBack.setVisibility(View.GONE);
            llayoutBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.finish();
                }
            });
        } else {
            // Any other backcode hides both views but leaves the forwarding listener on the
            // now-empty area.
            tvBack.setVisibility(View.GONE);
            imgBack.setVisibility(View.GONE);
        }

        //右侧按钮，消息，无，服务，对话     0图标，1文字，2空，3服务，其他对话
        if (MesCode == 0) {
            // Code 0 opens the message centre.
            imgMessage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_message));
            tvMessage.setText("消息");
            llayoutMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PushActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (MesCode == 1) {
            // Text-only mode uses the caller's Message and size. The forwarding listener from
            // above stays, so clicks reach messageListener.
            imgMessage.setVisibility(View.GONE);
            tvMessage.setText(Message);
            // A plain number passed to setTextSize is in scaled pixels, so a BtmMessageSize of 14
            // means 14sp.
            tvMessage.setTextSize(BtmMessageSize);
        } else if (MesCode == 2) {
            // Both views are hidden, and the forwarding listener remains on the empty area.
            tvMessage.setVisibility(View.GONE);
            imgMessage.setVisibility(View.GONE);
        } else if (MesCode == 3) {
            imgMessage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_service));
            tvMessage.setText("客服");
            llayoutMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "0123-4567890");
                    intent.setData(data);
                    context.startActivity(intent);
                }
            });
        } else {
            // Any code below 0 or above 3 shows the dialog icon without a label. The empty
            // listener here takes the clicks, so messageListener is not called.
            imgMessage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_dialog));
            tvMessage.setVisibility(View.GONE);
            llayoutMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /*
     * 查找消息
     * */
    public void findCount(Activity activity, final View titleLayout) {
        // Reads the user ID saved in the lhwh.login preferences; if none is saved, null is sent as
        // the userID value.
        SharedPreferences mySharedPreferences = activity.getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", mySharedPreferences.getString("userID", null));
        params.put("state", "2");
        // The findcount tag makes RequestPost cancel any count request still queued, so repeated
        // calls leave only the newest pending.
        VolleyRequestUtil.RequestPost(activity, Constants.UrlfindCount, "findcount", params, new VolleyListenerInterface(activity, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The badge is looked up when the response arrives, in the layout captured at call
                // time.
                TextView tvNum = (TextView) titleLayout.findViewById(R.id.tv_titlecommon_num);
                System.out.println("findCount = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data must be an integer: 0 hides the badge and any other value is shown as
                    // text, so a response {"data":3} shows 3. A missing or non-numeric field
                    // throws JSONException and leaves the badge unchanged.
                    if (jsonObject.getInt("data") == 0) {
                        tvNum.setVisibility(View.GONE);
                    } else {
                        tvNum.setVisibility(View.VISIBLE);
                        tvNum.setText("" + jsonObject.getInt("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the badge keeps its previous state.
            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /*
      左侧按钮
   */
    public interface BackListener {
        void onBack();
    }


    /**
     * Replaces any earlier left callback; null stops forwarding.
     */
    public void setBackListener(TitleUtil.BackListener backListener) {
        this.backListener = backListener;
    }

    /*
    消息按钮
  */
    public interface MessageListener {
        void onMessage();
    }


    /**
     * Replaces any earlier right callback; null stops forwarding.
     */
    public void setMessageListener(TitleUtil.MessageListener messageListener) {
        this.messageListener = messageListener;
    }
}
