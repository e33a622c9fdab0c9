/*
 * Stand-in: a small replacement for BannerLayout of the com.yyydjk.library banner library (no
 * registry serves it), written from this app's calls. Images are loaded by Ion, the app's own
 * image loader.
 */
package com.yyydjk.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images that turns to the next one every few seconds (from the last back to the
 * first) and on a swipe, and reports a tap with the image's position. setViewUrls starts the
 * automatic paging; a drag pauses it until the pager settles.
 */
public class BannerLayout extends FrameLayout {

    private static final int INTERVAL = 3000;

    private final ViewPager pager;
    private final List<ImageView> pages = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;
    private boolean autoPlay;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                removeCallbacks(autoPlayTask);
                if (state == ViewPager.SCROLL_STATE_IDLE && autoPlay) {
                    postDelayed(autoPlayTask, INTERVAL);
                }
            }
        });
    }

    public void setViewUrls(List<String> urls) {
        pages.clear();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            Ion.with(imageView).load(urls.get(i));
            pages.add(imageView);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(autoPlayTask);
    }
}
