/*
 * Plays frame animations behind its children by loading each frame from assets and drawing it,
 * scaled to fit and centered, in dispatchDraw. Two Runnables posted on this view drive a play:
 * startTask ends the optional delay, and frameTask shows one frame and reposts itself every
 * frameInterval ms. It stops once the range or the adapter's count is passed, then fires the
 * callback once. prepare removes both tasks first, so a new play drops the old one without calling
 * its callback.
 */
package com.norlavio.menya.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

import me.tommy.libBase.ui.Callback;

/**
 * 帧动画布局: 把 FrameAdapter 给出的 assets 图片逐帧画在子 View 后面(保持比例居中)。
 * <p>
 * play(from, to, delay, callback) first shows the delay holder frame for delay ms, then plays
 * frames from..to at the FPS rate and calls back after the last one; playFrames(from, to,
 * callback) plays at once. isPlaying() is true only while frames run. stop() halts running
 * frames, cancel() drops a play still waiting out its delay; neither calls the callback. A frame
 * file that can't be read leaves the current frame on screen.
 */
public class FrameAnimatorLayout extends FrameLayout {

    public interface FrameAdapter {
        String getFileName(int frameIndex);

        /** Number of frames, or 0 when not known (the frames asked for are then played as given). */
        int getCount();
    }

    private FrameAdapter adapter;
    /**
     * Milliseconds between frames. 1000 / 30 rounds down to 33.
     */
    private int frameInterval = 1000 / 30;
    /**
     * Holds either a String asset name or an Integer frame index, and play checks which.
     */
    private Object delayHolder;
    private Bitmap frame;
    private final Rect frameBounds = new Rect();
    private boolean playing;
    private int currentFrame;
    private int lastFrame;
    private Callback callback;

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            startFrames();
        }
    };

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            nextFrame();
        }
    };

    public FrameAnimatorLayout(Context context) {
        super(context);
    }

    public FrameAnimatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FrameAdapter adapter) {
        this.adapter = adapter;
    }

    public void setFPS(int fps) {
        // Integer division: 24 fps gives 41 ms, and fps 0 throws ArithmeticException.
        frameInterval = 1000 / fps;
    }

    /** The asset file shown while a play waits out its delay. */
    public void setDelayHolder(String fileName) {
        delayHolder = fileName;
    }

    /** The adapter's frame shown while a play waits out its delay. */
    public void setDelayHolder(int frameIndex) {
        delayHolder = frameIndex;
    }

    public void play(int from, int to, int delay, Callback callback) {
        prepare(from, to, callback);
        // With no holder set, the frame last drawn stays up during the delay.
        if (delayHolder instanceof String) {
            showFrame((String) delayHolder);
        } else if (delayHolder != null && adapter != null) {
            showFrame(adapter.getFileName((Integer) delayHolder));
        }
        // A delay of 0 still goes through the message queue, so frames begin only after this call
        // returns.
        postDelayed(startTask, delay);
    }

    public void playFrames(int from, int to, Callback callback) {
        prepare(from, to, callback);
        startFrames();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        removeCallbacks(frameTask);
        playing = false;
        callback = null;
    }

    public void cancel() {
        removeCallbacks(startTask);
        callback = null;
    }

    private void prepare(int from, int to, Callback callback) {
        removeCallbacks(startTask);
        removeCallbacks(frameTask);
        // playing stays false through the delay, so isPlaying is false until startTask runs.
        playing = false;
        currentFrame = from;
        lastFrame = to;
        this.callback = callback;
    }

    private void startFrames() {
        playing = true;
        nextFrame();
    }

    private void nextFrame() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Play ends when there is no adapter, currentFrame passes lastFrame, or a known count is
        // exceeded. From 5 to 7 it shows frames 5, 6 and 7 and ends on the fourth call.
        if (adapter == null || currentFrame > lastFrame || (count > 0 && currentFrame > count)) {
            playing = false;
            // The callback is cleared before it is invoked, so a callback that starts another play
            // keeps the callback that the new play sets.
            Callback done = callback;
            callback = null;
            if (done != null) {
                done.invoke();
            }
            return;
        }
        showFrame(adapter.getFileName(currentFrame));
        currentFrame++;
        postDelayed(frameTask, frameInterval);
    }

    private void showFrame(String fileName) {
        try {
            InputStream in = getContext().getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // A file that opens but doesn't decode gives null, which also leaves the current frame
            // on screen.
            if (bitmap != null) {
                frame = bitmap;
                invalidate();
            }
        } catch (IOException e) {
            // 缺帧时保留当前帧
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (frame != null && getWidth() > 0 && getHeight() > 0) {
            // A 540x540 frame in a 1080x1920 view scales by min(2, 3.56) = 2 to 1080x1080, placed
            // at top (1920-1080)/2 = 420.
            float scale = Math.min((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
            int w = (int) (frame.getWidth() * scale), h = (int) (frame.getHeight() * scale);
            int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            frameBounds.set(left, top, left + w, top + h);
            canvas.drawBitmap(frame, null, frameBounds, null);
        }
        // The frame is drawn before the children, so they appear on top of it.
        super.dispatchDraw(canvas);
    }
}
