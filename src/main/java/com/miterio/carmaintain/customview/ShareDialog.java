/*
 * Shows a full-screen, cancelable share dialog with a close button and two share targets. Both
 * targets call CommonUtils.shareWX with the same url, title, description and image, and differ
 * only in the integer passed, 1 or 0. Only the close button dismisses the dialog; the share clicks
 * leave it open.
 */
package com.miterio.carmaintain.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;

public class ShareDialog extends Dialog {
    private ImageView iv_close;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_friends;

    public ShareDialog(final Context context,final String url, final String title, final String description, final String imageUrl) {
        super(context, R.style.NobackDialog);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.dialog_sharelayout, null);
        // Must run before the content view is set, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes the content to the device dimensions held in Constants.
        getWindow().setContentView(view, new ViewGroup.LayoutParams(Constants.DEVICE_WIDTH, Constants.DEVICE_HEIGHT));
        setCancelable(true);
        // findViewById can find these views only because the content view was set above.
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_friends = (RelativeLayout) findViewById(R.id.rl_friends);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.shareWX(context, url, 1, title, description, imageUrl);
            }
        });
        rl_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.shareWX(context, url, 0, title, description, imageUrl);
            }
        });
    }

}
