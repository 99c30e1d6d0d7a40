/*
 * Shows the logged-in account's details read from Constants.userVO, offers a logout button and
 * carries the same left sliding menu as the other screens. onCreate fills the fields from the
 * shared user object and then builds the drawer. Drawer taps and the logout button both arrive in
 * onClick. Logout clears the login globals and the stored username and password, then finishes the
 * screen. The drawer's own highlight for the profile entry on this screen is the Home row.
 */
package com.miterio.carmaintain.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.SpUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MyProfileActivity extends BaseActivity {

    /**
     * Logout button; onClick handles its click directly instead of passing it to clickMenu.
     */
    private Button btn_submit;
    private TextView t_username;
    private TextView txt_mobile;
    private TextView txt_email;
    private TextView txt_address;
    private TextView txt_carbrand;
    private TextView txt_parttype;
    private TextView txt_partmode;
    private TextView txt_yeji;
    private TextView txt_manager;
    private TextView txt_phone;
    /**
     * Drawer built in initLeftMenu; the menu icon, the Menu and Back keys and onStop toggle it.
     */
    private SlidingMenu slidingMenu;

    private ImageView iv_profile;
    private TextView txt_username;

    private LinearLayout ll_home;
    private LinearLayout ll_fav;
    private LinearLayout ll_setting;
    private TextView txt_home;
    private TextView txt_fav;
    private TextView txt_setting;
    private ImageView iv_home;
    private ImageView iv_fav;
    private ImageView iv_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it exists while the base class's onCreate
        // runs.
        setContentView(R.layout.activity_myprofile);
        super.onCreate(savedInstanceState);
        setTitle("我的");
        initView();
        initLeftMenu();
        initHead();
    }

    private void initView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Clicks go to this activity's onClick, which treats this id as logout.
        btn_submit.setOnClickListener(this);
        t_username = (TextView) findViewById(R.id.t_username);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_carbrand = (TextView) findViewById(R.id.txt_carbrand);
        txt_parttype = (TextView) findViewById(R.id.txt_parttype);
        txt_partmode = (TextView) findViewById(R.id.txt_partmode);
        txt_yeji = (TextView) findViewById(R.id.txt_yeji);
        txt_manager = (TextView) findViewById(R.id.txt_manager);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        // Constants.userVO must be set before this screen opens. Every field is read only once,
        // here, so later changes to the user object are not shown while this instance lives.
        t_username.setText(Constants.userVO.getAccountCode());
        txt_mobile.setText(Constants.userVO.getTel());
        txt_email.setText(Constants.userVO.getEmail());
        txt_address.setText(Constants.userVO.getAddress());
        txt_carbrand.setText(Constants.userVO.getCarBrand());
        txt_parttype.setText(Constants.userVO.getCarPartCategory());
        txt_partmode.setText(Constants.userVO.getCarSetBrand());
        txt_yeji.setText(Constants.userVO.getSaleAchievement());

    }

    private void initLeftMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        // Full-screen touch is replaced by margin mode at the end of this method, so the margin
        // mode is the one in effect.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setMenu(R.layout.slidingmenulayout);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        // 设置点击事件
        imgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidingMenu.toggle(true);
                // Opening from the icon marks the Home row through the iv_profile case of
                // clickMenu.
                clickMenu(R.id.iv_profile);
            }

        });

        // Opening by swipe gets the same highlight as opening from the icon.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
                clickMenu(R.id.iv_profile);
            }

        });
        // These views belong to the menu layout, so they are looked up on slidingMenu only after
        // setMenu has run.
        iv_profile = (ImageView) slidingMenu.findViewById(R.id.iv_profile);
        txt_username = (TextView) slidingMenu.findViewById(R.id.txt_username);
        ll_home = (LinearLayout) slidingMenu.findViewById(R.id.ll_home);
        ll_fav = (LinearLayout) slidingMenu.findViewById(R.id.ll_fav);
        ll_setting = (LinearLayout) slidingMenu.findViewById(R.id.ll_setting);
        txt_home = (TextView) slidingMenu.findViewById(R.id.txt_home);
        txt_fav = (TextView) slidingMenu.findViewById(R.id.txt_fav);
        txt_setting = (TextView) slidingMenu.findViewById(R.id.txt_setting);
        iv_home = (ImageView) slidingMenu.findViewById(R.id.iv_home);
        iv_fav = (ImageView) slidingMenu.findViewById(R.id.iv_fav);
        iv_setting = (ImageView) slidingMenu.findViewById(R.id.iv_setting);
        // All drawer targets, including the avatar, send their clicks to onClick and from there to
        // clickMenu.
        ll_home.setOnClickListener(this);
        ll_fav.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        // 设置事件拦截
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            // Same as the menu icon: toggle the menu and highlight Home. Back below closes an
            // open menu and consumes the key.
            case KeyEvent.KEYCODE_MENU:
                slidingMenu.toggle(true);
                clickMenu(R.id.iv_profile);
                break;

            case KeyEvent.KEYCODE_BACK:

                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.toggle(true);
                    return true;

                }
                break;

        }
        // Menu still reaches super.onKeyDown after toggling; Back reaches it only when the drawer
        // is closed.
        return super.onKeyDown(keyCode, event);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            // Logout clears the in-memory login state and removes the saved username and password
            // from preferences, then finish closes this screen.
            Constants.IS_LOGIN = false;
            Constants.LOGIN_PASSWORD = "";
            Constants.LOGIN_USERNAME = "";
            SpUtil.remove(Constants.PREF_LOGIN_USERNAME);
            SpUtil.remove(Constants.PREF_LOGIN_PASSWORD);
            finish();
        } else {

            // Every other id goes to clickMenu, which ignores ids it does not match.
            clickMenu(v.getId());
        }
    }


    private void clickMenu(int id) {
        // Unlike in MyFavActivity, iv_profile is not part of this reset, so opening the drawer
        // adds the Home highlight without clearing any other row.
        if (id == R.id.ll_home || id == R.id.ll_fav || id == R.id.ll_setting) {
            ll_home.setBackgroundColor(getResources().getColor(
                    R.color.normal_white));
            ll_fav.setBackgroundColor(getResources().getColor(
                    R.color.normal_white));
            ll_setting.setBackgroundColor(getResources().getColor(
                    R.color.normal_white));
            txt_home.setTextColor(getResources().getColor(R.color.gray));
            txt_fav.setTextColor(getResources().getColor(R.color.gray));
            txt_setting.setTextColor(getResources().getColor(R.color.gray));
            iv_home.setImageResource(R.drawable.slide_home_normal);
            iv_fav.setImageResource(R.drawable.slide_fav_normal);
            iv_setting.setImageResource(R.drawable.slide_setting_normal);
        }
        switch (id) {
            // The avatar case here only marks Home and does not navigate, because this is already
            // the profile screen.
            case R.id.iv_profile:
                ll_home.setBackgroundColor(getResources().getColor(
                        R.color.blue));
                txt_home.setTextColor(getResources().getColor(
                        R.color.normal_white));
                iv_home.setImageResource(R.drawable.slide_home_checked);
                break;
            case R.id.ll_home:
                ll_home.setBackgroundColor(getResources().getColor(
                        R.color.blue));
                txt_home.setTextColor(getResources().getColor(
                        R.color.normal_white));
                iv_home.setImageResource(R.drawable.slide_home_checked);
                jumpToPage(MainActivity.class);
                break;
            case R.id.ll_fav:
                ll_fav.setBackgroundColor(getResources().getColor(R.color.blue));
                txt_fav.setTextColor(getResources().getColor(R.color.normal_white));
                iv_fav.setImageResource(R.drawable.slide_fav_checked);
                // Favourites need a login; without one the login screen opens instead.
                if (Constants.IS_LOGIN) {
                    jumpToPage(MyFavActivity.class);
                } else {
                    jumpToPage(LoginActivity.class);
                }
                break;
            case R.id.ll_setting:
                ll_setting.setBackgroundColor(getResources().getColor(
                        R.color.blue));

                txt_setting.setTextColor(getResources().getColor(
                        R.color.normal_white));
                iv_setting.setImageResource(R.drawable.slide_setting_checked);
                jumpToPage(SettingActivity.class);

                break;

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes an open drawer when the screen is hidden, so the content shows when the screen
        // returns.
        if (slidingMenu.isMenuShowing())
            slidingMenu.toggle(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the drawer's user label on every resume, which picks up a login or logout done
        // on another screen.
        renderLogin();
    }

    private void renderLogin() {
        // Shows the stored username when logged in, or the fixed login label otherwise.
        if (Constants.IS_LOGIN) {
            txt_username.setText(Constants.LOGIN_USERNAME);
        } else {
            txt_username.setText("登录");

        }
    }

}
