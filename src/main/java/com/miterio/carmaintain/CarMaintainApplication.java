/*
 * Sets up process-wide helpers once, when the app process starts and before any activity runs: the
 * preference helper, the shared image loader with Constants.options as its defaults, and the toast
 * helper.
 */
package com.miterio.carmaintain;

import android.app.Application;

import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.SpUtil;
import com.miterio.carmaintain.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CarMaintainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.initialize(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(Constants.options).build());
        ToastUtil.init(this);
    }
}
