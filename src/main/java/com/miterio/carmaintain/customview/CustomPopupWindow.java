/*
 * Shows a bottom-anchored popup holding a grid of attribute items that dims the host activity
 * while it is open. The constructor inflates the layout, fills the GridView through
 * AttrDetailAdapter, sizes the popup to the full screen width and a third of its height, and sets
 * up dismissal on outside touches. A tap on a grid cell is passed to the OnItemClick callback
 * registered with setOnItemClick, and showPopupWindow toggles between showing and dismissing.
 */
package com.miterio.carmaintain.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.AttrDetailAdapter;
import com.miterio.carmaintain.vo.AttrDetailVO;

import java.util.ArrayList;

public class CustomPopupWindow extends PopupWindow {
    private View contentView;
    private Activity context;
    private ArrayList<AttrDetailVO> items;
    private OnItemClick onItemClick;

    private PopupWindow mPopupWindow = this;

    /**
     * The Activity is needed, not just a Context, because both its WindowManager for the screen
     * size and its Window for the dimming alpha are used.
     */
    public CustomPopupWindow(final Activity context, ArrayList<AttrDetailVO> items) {
        super();
        this.context = context;
        this.items = items;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's own root layout params are dropped; the
        // popup's size comes only from setWidth and setHeight below.
        contentView = inflater.inflate(R.layout.custom_dialog, null);
        setContentView(contentView);

        // The grid is filled before sizing so the adapter already holds the items when the popup
        // is first shown.
        initGridView(contentView);

        // 设置弹出窗体的宽高
        Display display = context.getWindowManager().getDefaultDisplay();
        // Example: on a 1080x1920 screen the popup is 1080 wide and 1920 / 3 = 640 tall, using
        // integer division.
        Point dimensions = new Point();
        display.getSize(dimensions);
        int width = dimensions.x;
        int height = dimensions.y;
        Log.v("zxy", "width=" + width + ",height=" + height);
        this.setWidth(width);
        this.setHeight(height / 3);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with focusable, this lets touches outside the popup reach it as ACTION_OUTSIDE
        // for the interceptor below.
        this.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(false);

        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());

        // The activity is dimmed to alpha 0.5 as soon as the popup is constructed, not when it is
        // shown; only the dismiss listener sets it back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;// 0.0-1.0
        context.getWindow().setAttributes(lp);

        // 关闭时恢复背景透明度
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });

        // An outside touch dismisses the popup and consumes the event, which also fires the alpha
        // restore; returning false for every other action lets normal touches reach the grid.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View vi, MotionEvent event) {
                switch ((event.getAction())){
                    case MotionEvent.ACTION_OUTSIDE:{
                        mPopupWindow.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);

    }

    /**
     * The click handler reads onItemClick when each click happens, so a listener set after
     * construction still takes effect; with no listener, clicks are ignored.
     */
    private void initGridView(View contentView) {
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_attrs);
        AttrDetailAdapter adapter = new AttrDetailAdapter(context, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onItemClick != null){
                    onItemClick.onClick(items.get(position));
                }
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    /**
     * Acts as a toggle: the first call shows the popup at the bottom edge of view's window, and a
     * call while it is showing dismisses it.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Receives the AttrDetailVO at the clicked grid position.
     */
    public static interface OnItemClick{
        public void onClick(AttrDetailVO item);
    }

}
