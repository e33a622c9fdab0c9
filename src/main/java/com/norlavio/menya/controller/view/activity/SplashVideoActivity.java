package com.norlavio.menya.controller.view.activity;

import android.os.Handler;

import com.norlavio.menya.R;

import me.tommy.libBase.ui.BaseActivity;

/**
 * 启动页: 片刻之后进入主页面
 */
public class SplashVideoActivity extends BaseActivity {
    /**
     * How long the start page shows before the main page opens.
     */
    private static final long SPLASH_MILLIS = 3000;

    private Handler handler = new Handler();
    private boolean isLeaving = false;

    private Runnable toHomeEvent = new Runnable() {
        @Override
        public void run() {
            toHome();
        }
    };

    @Override
    public String getPageName() {
        return "启动页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_splash_video;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public void onInitializeView() {
        handler.postDelayed(toHomeEvent, SPLASH_MILLIS);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(toHomeEvent);
        super.onDestroy();
    }

    private void toHome() {
        if (isLeaving)
            return;
        isLeaving = true;
        toActivity(HomeActivity2.class);
        finish();
    }
}
