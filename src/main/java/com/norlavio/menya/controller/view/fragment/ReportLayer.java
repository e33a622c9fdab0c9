/*
 * Sends a feedback message. The submit button shakes the content field when it is empty. Otherwise
 * it posts the content and contact text to `submitCustomerService`, shows a thank-you snackbar and
 * leaves the layer on success, and shows the server message on failure.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.ReportBinding;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.utils.SnackbarHelper;

public class ReportLayer extends BindingChildLayer<HomeActivity, ReportBinding> {
    public ReportLayer() {
        setTitle("打小报告");
    }

    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });
    }

    @Override
    protected Command makeRightCommand() {
        return null;
    }

    @Override
    protected int getChildLayerContainerRID() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "打小报告页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_report;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public void onInitializeView() {
        // The click listener is handed to the binding, which attaches it to whatever view the
        // layout binds it to.
        viewBinding.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }


    private void submit() {
        // Only the content is required; the contact field may be sent empty.
        if (viewBinding.contentEditText.length() < 1) {
            alert(viewBinding.contentEditText);
        } else {
            // The third argument is a fixed string passed as is on every submission.
            MenyaApi.getInstance().submitCustomerService(viewBinding.contentEditText.getText().toString(), viewBinding.contactEditText.getText().toString(), "7", new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    SnackbarHelper.currentInstance().showShort((Object) "您的宝贵建议已收到.");
                    // Leaving only after success keeps the typed text on screen when the request
                    // fails, so the user can retry.
                    getBackEvent().invoke();
                }

                @Override
                public void onFailure(String message) {
                    SnackbarHelper.currentInstance().showShort(message);
                }
            });
        }
    }

    /**
     * Plays a 300 ms shake on the given view as the only feedback for invalid input.
     */
    private void alert(View v) {
        YoYo.with(Techniques.Shake).duration(300L).playOn(v);
    }
}
