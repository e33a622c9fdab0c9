/*
 * Base Activity that runs a fixed setup order in onCreate and reports page starts and ends to
 * MobclickAgent on resume and pause. onCreate stores the saved state, registers with Framework,
 * then calls onInitialize, setContentView and onInitializeView. The final onResume and onPause log
 * the page and then call onShow and onHide. It also has helpers to request runtime permissions and
 * to start other activities with optional extras and options.
 */
package me.tommy.libBase.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.Framework;

public abstract class BaseActivity extends Activity implements PageNameProvider, PageLifecycle {
    /**
     * Holds the Bundle given to onCreate, so it is null on a first launch; getInstanceState
     * returns it.
     */
    protected Bundle instanceState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instanceState = savedInstanceState;
        Framework.getInstance().registerActivity(this);
        // onInitialize runs before the layout is set, so it cannot touch views; onInitializeView
        // runs after the views are injected.
        onInitialize();
        setContentView();
        onInitializeView();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // The page name from getPageName is passed to onPageStart here and to onPageEnd in
        // onPause, so it should stay the same in both.
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
        onShow();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
        onHide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Bundle getInstanceState() {
        return instanceState;
    }

    protected void setContentView() {
        // Subclasses that override this, such as BindingActivity, replace the ButterKnife
        // injection as well.
        setContentView(getContentViewResourceId());
        ButterKnife.inject(this);
    }

    @TargetApi(23)
    protected void requestDynamicPermissions(int requestCode, String... permissions) {
        // Nothing is requested when runtime permissions are not supported; the permissions granted
        // at install time are assumed.
        if (Framework.SUPPORTS_RUNTIME_PERMISSIONS) {
            List<String> permissionsToRequest = new ArrayList<>();
            // Only permissions not yet granted are collected. For example, with CAMERA granted and
            // LOCATION not, only LOCATION is requested.
            for (String permission : permissions)
                if (!Framework.getInstance().hasPermission(permission))
                    permissionsToRequest.add(permission);
            // If every permission is already granted, no request is made, and no
            // onRequestPermissionsResult call arrives for this requestCode.
            if (permissionsToRequest.size() >= 1)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        }
    }

    public void toActivity(Class<?> classs) {
        Intent intent = new Intent();
        intent.setClass(this, classs);
        startActivity(intent);
    }

    /**
     * Same result as toActivityWithParams(classs, params): the extras are copied into the intent
     * before the target class is set.
     */
    public void toActivity(Class<?> classs, Bundle params) {
        Intent intent = new Intent();
        intent.putExtras(params);
        intent.setClass(this, classs);
        startActivity(intent);
    }

    public void toActivityWithParams(Class<?> classs, Bundle params){
        Intent intent = new Intent();
        intent.putExtras(params);
        intent.setClass(this, classs);
        startActivity(intent);
    }

    public void toActivityWithParams(Class<?> classs, Bundle params, Bundle options){
        Intent intent = new Intent();
        intent.putExtras(params);
        intent.setClass(this, classs);
        // The options Bundle goes to startActivity as activity options, for example a transition,
        // not as extras.
        startActivity(intent, options);
    }
}
