package com.evmerex.huozhu.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerex.huozhu.R;

/**
 * A two-button dialog whose layout and buttons are set up in onCreate. Each button calls its own
 * interface if one was set, and otherwise just closes the dialog. The handlers read the listener
 * fields at click time, so setters work before or after show. A listener that is set replaces the
 * automatic dismiss, so it must close the dialog itself if needed.
 */
public class MymessageDialog extends Dialog {

    private TextView btnLeft, btnRight;

	public MymessageDialog(Context context) {
		super(context, R.style.Grab_dialog);
	}

    //设置监听接口，暴露给外部调用
    public void setOnDialogClickLeft(OnDialogClickLeft onDialogClickLeft) {
        this.onDialogClickLeft = onDialogClickLeft;
    }

    private OnDialogClickLeft onDialogClickLeft;


	//设置监听接口，暴露给外部调用
	public  void  setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
		this.onDialogClickRight = onDialogClickRight;
	}

	private OnDialogClickRight onDialogClickRight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mymessage);


        // The views exist only after setContentView above, so they can only be looked up at this
        // point in onCreate.
        btnLeft = (TextView) findViewById(R.id.tv_dialog_message_top);
        btnRight = (TextView) findViewById(R.id.tv_dialog_message_bottom);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断监听接口是否被赋值
                if (onDialogClickLeft != null) {
                    onDialogClickLeft.onClick(view);

                } else {
                    dismiss();
                }
            }
        });
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断监听接口是否被赋值
				if (onDialogClickRight != null) {
					onDialogClickRight.onClick(view);

				} else {
					dismiss();
				}
			}
		});



    }

    public interface OnDialogClickLeft {
        void onClick(View view);
    }

	public interface OnDialogClickRight {
		void onClick(View view);
	}


}
