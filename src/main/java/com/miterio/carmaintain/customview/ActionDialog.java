/*
 * Builds a titleless confirm dialog from R.layout.activity_dialog showing a message with a "no"
 * and a "yes" button. Both buttons are exposed as public final fields so a caller can attach its
 * own click handling after construction.
 */
package com.miterio.carmaintain.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.miterio.carmaintain.R;

public class ActionDialog extends Dialog {
    public final Button yesBtn;
    public final Button noBtn;
    public final TextView text;


    /**
     * The window feature must be requested before setContentView, because Android rejects feature
     * requests once content is set; the views are looked up only after the layout is inflated.
     */
    public ActionDialog(Context context, boolean cancelable, String msg, String noStr, String yesStr) {
        super(context, R.style.dialog);

// 设置不显示Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

// 设置内容
        setContentView(R.layout.activity_dialog);
        // When cancelable is false, the back key does not close the dialog, so one of the two
        // buttons becomes the only way out.
        setCancelable(cancelable);

        text = (TextView) findViewById(R.id.text);
        noBtn = (Button) findViewById(R.id.noBtn);
        yesBtn = (Button) findViewById(R.id.yesBtn);

        text.setText(msg);
        noBtn.setText(noStr);
        yesBtn.setText(yesStr);

        // By default both buttons only dismiss; a caller calling setOnClickListener again on
        // yesBtn or noBtn replaces this listener, so that handler must dismiss the dialog itself.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionDialog.this.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionDialog.this.dismiss();
            }
        });
    }



}
