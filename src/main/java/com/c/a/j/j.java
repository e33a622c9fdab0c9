package com.c.a.j;

import android.view.View;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.Arrays;

/**
 * {@link ListPreloader.PreloadSizeProvider} 的实现类
 * 会尝试获取预加载View的大小信息，或通过手动调用{@link #onSizeReady(int, int)} 设置大小
 * 大小未知时会利用一个{@link a_2} 等待{@link View} 的大小
 *
 * @param <T> 要加载的数据类型
 */
public class j<T> implements SizeReadyCallback, ListPreloader.PreloadSizeProvider<T> {
    /**
     * Null until onSizeReady(int, int) stores width and height.
     */
    private int[] size;
    private a_2 sizeTarget;

    public j() {

    }

    /**
     * Cannot guarantee {@code view} will still be valid at any arbitrary future point in time, and
     * therefore this constructor should only be used when it's safe to keep a strong reference to
     * {@code view} indefinitely.
     *
     * @see #j()
     */
    @SuppressWarnings("WeakerAccess")
    public j(View view) {
        setView(view);
    }

    @Override
    public int[] getPreloadSize(T item, int x, int y) {
        // Returns a copy so callers cannot change the stored size.
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    @Override
    public void onSizeReady(int width, int height) {
        size = new int[] { width, height };
        // A size set here replaces any wait on a view.
        sizeTarget = null;
    }

    @SuppressWarnings("unused")
    public void setView(View view) {
        // Does nothing once a size or a target exists, so only the first view counts.
        if (size == null && sizeTarget == null) {
            sizeTarget = new a_2(view, this);
        }
    }

    private static final class a_2 extends ViewTarget<View, Object> {
        public a_2(View view, SizeReadyCallback callback) {
            super(view);
            this.getSize(callback);
        }

        /**
         * This target is used only to get a size, so the loaded resource is ignored.
         */
        @Override
        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
            // Do nothing.
        }
    }
}
