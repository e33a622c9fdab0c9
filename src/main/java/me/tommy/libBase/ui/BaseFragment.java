/*
 * Base support Fragment for pages hosted by a BaseContainerActivity. It runs onInitialize in
 * onCreate, inflates getContentViewResourceId in onCreateView, and in onViewCreated injects views
 * with ButterKnife and then calls onInitializeView. The final onResume and onPause report page
 * starts and ends to MobclickAgent and then call onShow and onHide.
 */
package me.tommy.libBase.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.Framework;

public abstract class BaseFragment<T extends BaseContainerActivity> extends Fragment implements PageNameProvider, PageLifecycle {
    /**
     * Set in onCreate and overwritten in onViewCreated with the Bundle given there.
     */
    private Bundle instanceState = null;
    /**
     * Cached host activity; it is filled on first use by getRootActivity.
     */
    private T rootActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instanceState = savedInstanceState;
        // onInitialize runs before super.onCreate and before any view exists.
        onInitialize();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        instanceState = savedInstanceState;
        // Views are injected before onInitializeView, so onInitializeView can use the bound
        // fields.
        ButterKnife.inject(this, view);
        onInitializeView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        onHide();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        onShow();
    }

    protected T getRootActivity(){
        if (rootActivity == null){
            // The cast is unchecked, so a host that is not a BaseContainerActivity fails when the
            // result is used. Before attach, getActivity returns null, nothing is cached, and a
            // later call tries again.
            rootActivity = (T)getActivity();
        }
        return rootActivity;
    }

    @Override
    public Bundle getInstanceState() {
        return instanceState;
    }

    protected <T> T findViewById(View rootView, int id, Class<T> cls){
        // cls is only used to infer T; the cast is unchecked, so a wrong class fails where the
        // result is used.
        return (T)rootView.findViewById(id);
    }

    protected void requestDynamicPermissions(int requestCode, String... permissions) {
        if (Framework.SUPPORTS_RUNTIME_PERMISSIONS) {
            List<String> permissionsToRequest = new ArrayList<>();
            for (String permission : permissions)
                if (!Framework.getInstance().hasPermission(permission))
                    permissionsToRequest.add(permission);
            // The request goes through Fragment.requestPermissions, so the result arrives in this
            // fragment's onRequestPermissionsResult.
            if (permissionsToRequest.size() >= 1)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        }
    }
}
