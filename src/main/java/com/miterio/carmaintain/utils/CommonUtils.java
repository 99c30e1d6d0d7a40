/*
 * Gathers static helpers for toasts, a single shared loading dialog, network type, folder size and
 * readable size text, and sharing a web page to WeChat. The loading dialog lives in one static
 * field, so the show and cancel calls from any screen act on the same dialog.
 */
package com.miterio.carmaintain.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtils {

    /**
     * This field holds a dialog tied to the context it was shown in, until cancelProgressDialog
     * clears it.
     */
    private static LoadingDialog loadingDialog;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载框，同一时间只有一个
     */
    public static void showProgressDialog(Context context, String msg) {
        // Closing any earlier dialog first keeps at most one on screen and stops the old one from
        // being lost while still showing.
        cancelProgressDialog();
        loadingDialog = new LoadingDialog(context);
        // Not cancelable, so the back key cannot close it. Only cancelProgressDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void cancelProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Clearing the field makes repeated cancel calls do nothing.
            loadingDialog = null;
        }
    }

    /**
     * 当前网络类型（ConnectivityManager.TYPE_WIFI 等），无网络时返回 -1
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading the active network needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // The result is a ConnectivityManager type constant, such as TYPE_WIFI (1) or TYPE_MOBILE
        // (0).
        return info.getType();
    }

    /**
     * 文件夹大小（字节）
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a path that is not a directory or cannot be read, so such a
        // path counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subfolders are summed recursively, so the result covers the whole tree.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 B、KB、MB、GB
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // The loop divides by 1024 until the value is under 1024 or the unit reaches GB. For
        // example, 1536 becomes 1.50KB and 5,000,000,000 becomes 4.66GB. Sizes beyond that stay in
        // GB, such as 2048.00GB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // The value is rounded half up to two places, so 1023 bytes prints as 1023.00B.
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }

    /**
     * 分享网页到微信，flag 为 1 时发给好友，0 时发到朋友圈。缩略图在后台线程加载。
     */
    public static void shareWX(Context context, final String url, final int flag, final String title,
                               final String description, final String imageUrl) {
        // A new API object is created on each call, and the check below returns early with a toast
        // when WeChat is not installed.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            showToast(context, "您还没有安装微信");
            return;
        }
        // The app is registered before sendReq, which runs later on the background thread.
        api.registerApp(Constants.WX_APP_ID);
        // loadImageSync blocks while it downloads or decodes, so the message is built off the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                // If the image fails to load, the share goes out without a thumbnail.
                Bitmap bmp = ImageLoader.getInstance().loadImageSync(imageUrl);
                if (bmp != null) {
                    // Scaled to exactly 120 by 120 pixels, so images that are not square are
                    // stretched.
                    msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 120, 120, true));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds makes each transaction string differ from one
                // call to the next.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Only flag 1 sends to a chat. Every other value, not just 0, posts to the
                // timeline.
                req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }.start();
    }
}
