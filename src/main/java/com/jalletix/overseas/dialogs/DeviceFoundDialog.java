/*
 * Builds a non-cancelable dialog that shows a name, a check button and a cancel text, where
 * callers set the name and attach both click listeners. Back presses and outside touches don't
 * close it, so it closes only when code dismisses it, for example from one of those listeners.
 */
package com.jalletix.overseas.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gba.a.R;

public class DeviceFoundDialog extends Dialog {

    Context context;
    TextView nameText;
    TextView cancelText;
    Button checkButton;

    public DeviceFoundDialog(Context context) {
        super(context, R.style.dialog_error);
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_handshank, null);
        setContentView(v);

        // findViewById searches the content set just above, so these lookups must follow
        // setContentView.
        this.nameText = (TextView) findViewById(R.id.name_tv);
        this.cancelText = (TextView) findViewById(R.id.cancel_tv);
        this.checkButton = (Button) findViewById(R.id.check_btn);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setName(String name) {
        this.nameText.setText(name);
    }

    public void setOnCheckClickListener(View.OnClickListener listener){
        this.checkButton.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener){
        this.cancelText.setOnClickListener(listener);
    }
}
