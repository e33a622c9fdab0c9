/*
 * A ResponseCallback whose every hook does nothing, for callers that must pass a callback but
 * ignore the outcome and progress display.
 */
package me.tommy.libBase.callback;

public class EmptyCallback extends ResponseCallback{

    public EmptyCallback() {
        super();
    }

    @Override
    public void onSuccess(Object response) {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void handleResponse(String rawData) {

    }

    @Override
    public void onCompleted(Exception exception, Object result) {

    }
}
