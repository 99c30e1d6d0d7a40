/*
 * Shows a PartVO's image URLs as a ListView that fills its parent, using the shared
 * part_detail_list layout and ImageAdapter.
 */
package com.miterio.carmaintain.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.ImageAdapter;
import com.miterio.carmaintain.vo.PartVO;

public class PartDetailImagePhone extends LinearLayout {
    private View view;
    private final PartVO partVO;
    private Context mContext;
    private ListView lv_list;

    /**
     * partVO must be assigned before initView, because initView reads getImageUrls(), and the view
     * it inflates is what addView attaches.
     */
    public PartDetailImagePhone(Context context, PartVO partVO) {
        super(context);
        this.partVO = partVO;
        this.mContext = context;
        initView();
        this.addView(view);
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.part_detail_list, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        lv_list = (ListView) view.findViewById(R.id.lv_list);


        // The adapter is built once from getImageUrls(); the list is not rebuilt if that data
        // changes later.
        ImageAdapter adapter = new ImageAdapter(mContext, partVO.getImageUrls());
        lv_list.setAdapter(adapter);



    }
}
