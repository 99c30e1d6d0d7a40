/*
 * Renders the detail card for one PartVO: it inflates R.layout.part_detail, copies the part's
 * fields into TextViews and decides whether the price block or a login prompt is visible. The
 * login state is read once, at construction, from Constants.IS_LOGIN, so logging in later needs a
 * new instance to show the price. Tapping the login prompt asks the hosting BaseActivity to open
 * LoginActivity.
 */
package com.miterio.carmaintain.customview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.activity.BaseActivity;
import com.miterio.carmaintain.activity.LoginActivity;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.PartVO;

public class PartDetailViewPhone extends LinearLayout {
    private View view;
    private final PartVO partVO;
    private Activity mContext;
    private TextView tv_bianhao, tv_name, tv_position, tv_tec_desc, tv_price, tv_unit, tv_other, tv_chicun, tv_qty, tv_weight, tv_qita, tv_price_desc, tv_fujian;
    private LinearLayout ll_price;
    private TextView tv_login;

    /**
     * The context must be a BaseActivity, because the login click casts it; any other Activity
     * fails with a ClassCastException only when the prompt is tapped.
     */
    public PartDetailViewPhone(Activity context, PartVO partVO) {
        super(context);
        this.partVO = partVO;
        this.mContext = context;
        initView();
        this.addView(view);
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.part_detail, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        tv_bianhao = (TextView) view.findViewById(R.id.tv_bianhao);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_tec_desc = (TextView) view.findViewById(R.id.tv_tec_desc);
        tv_chicun = (TextView) view.findViewById(R.id.tv_chicun);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        tv_qty = (TextView) view.findViewById(R.id.tv_qty);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        tv_fujian = (TextView) view.findViewById(R.id.tv_fujian);
        tv_qita = (TextView) view.findViewById(R.id.tv_qita);
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_price_desc = (TextView) view.findViewById(R.id.tv_price_desc);
        tv_login = (TextView) view.findViewById(R.id.tv_login);

        // Exactly one of the price block and the login prompt is visible; the price text is still
        // filled below, only hidden.
        if (Constants.IS_LOGIN) {
            ll_price.setVisibility(VISIBLE);
            tv_login.setVisibility(GONE);
        } else {
            ll_price.setVisibility(GONE);
            tv_login.setVisibility(VISIBLE);
        }

        // The listener is attached even when the user is logged in, but the prompt is GONE then,
        // so it cannot be tapped.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).jumpToPage(LoginActivity.class, null, true, 1, false);
            }
        });

        // 内容
        tv_bianhao.setText(partVO.getBianhao());
        tv_name.setText(partVO.getName());
        // Multi-line fields are normalized by turning CRLF, ASCII ';' and full-width '；' into
        // newlines; for example "A;B；C" becomes three lines. Empty or null text becomes "".
        tv_chicun.setText(TextUtils.isEmpty(partVO.getTechDesc()) ? "" : partVO.getTechDesc().replaceAll("\r\n", "\n").replaceAll(";", "\n").replaceAll("；", "\n"));
        tv_price.setText(partVO.getPrice());

        tv_tec_desc.setText(TextUtils.isEmpty(partVO.getTechDesc()) ? "" : partVO.getTechDesc().replaceAll("\r\n", "\n").replaceAll(";", "\n").replaceAll("；", "\n"));
        tv_other.setText(TextUtils.isEmpty(partVO.getPriceDesc()) ? "" : partVO.getPriceDesc().replaceAll("\r\n", "\n").replaceAll(";", "\n").replaceAll("；", "\n"));
        tv_qita.setText(TextUtils.isEmpty(partVO.getOthers()) ? "" : partVO.getOthers().replaceAll("\r\n", "\n").replaceAll(";", "\n").replaceAll("；", "\n"));
        // The unit label prefixes "元/" to the price unit; for example a unit of "个" shows as
        // "元/个".
        tv_unit.setText("元/" + partVO.getPriceUnit());
        tv_price_desc.setText(TextUtils.isEmpty(partVO.getPriceDesc()) ? "" : partVO.getPriceDesc().replaceAll("\r\n", "\n").replaceAll(";", "\n").replaceAll("；", "\n"));

    }
}
