/*
 * A ViewPager that shows banner pages in an endless loop by wrapping the real pages between a copy
 * of the last banner and a copy of the first. Callers must go in order: initBanners creates the
 * adapter, addBanner calls fill it, and commitBanners adds the two copies, installs the adapter
 * and opens on the first real page. Whenever scrolling comes to rest on a copy, the page listener
 * jumps without animation to the matching real page. Auto-play posts a runnable on this view that
 * advances one page per interval until it is stopped. For example, banners A B C are held as C A B
 * C A.
 */
package me.tommy.libBase.view.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import me.tommy.libBase.app.adapter.PagerFragmentAdapter;

public class BannerView extends ViewPager{

    private PagerFragmentAdapter adapter = null;
    private boolean autoPlaying = false;
    private boolean paused = false;
    private Runnable autoPlayTask = null;
    private int intervalMillis = 3000;
    private OnClickListener clickListener = null;
    private boolean enabled = true;
    private BannerSelectListener selectListener =null;

    public BannerView(Context context) {
        super(context);
        setupPageListener();
    }

    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupPageListener();
    }

    /**
     * The adapter can be installed only through commitBanners, which calls super.setAdapter once
     * the edge copies are in place.
     */
    @Deprecated
    @Override
    public void setAdapter(PagerAdapter adapter) {
        //Do nothing!!
    }

    // The first page is a copy of the last banner, so positions are shifted by one
    @Override
    public int getCurrentItem() {
        // For C A B C A, raw index 3 (the real C) is reported as 2.
        return super.getCurrentItem()-1;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is not set on the pager itself. It is handed to each page as that page is
        // added, so it must be set before addBanner to reach those pages.
        clickListener = l;
    }

    private void setupPageListener(){
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    // Jump from the duplicated edge pages back to the real ones
                    if (BannerView.super.getCurrentItem() == 0) {

                        // For C A B C A, resting on index 0 (the copy of C) jumps to 5 - 2 = 3,
                        // the real C.
                        BannerView.super.setCurrentItem(adapter.getCount() - 2, false);

                    } else if (BannerView.super.getCurrentItem() == adapter.getCount() - 1) {

                        // Resting on the last index (the copy of A) jumps to index 1, the real A.
                        BannerView.super.setCurrentItem(1, false);
                    }
                    // This fires only after scrolling settles and after any edge jump, so the
                    // listener never sees a copy's position.
                    if (selectListener != null) selectListener.onBannerSelected(getCurrentItem());
                }
            }
        });
    }

    public BannerView setSelectListener(BannerSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public BannerView setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public int getBannerCount() {
        // For example, 5 pages give 3 banners. The result is -1 before initBanners.
        return adapter==null?-1:adapter.getCount()-2;
    }

    public BannerView initBanners(FragmentManager fragmentManager) {
        // The adapter is never reset in the code shown, so each BannerView can be initialised only
        // once.
        if(adapter!=null) throw new IllegalStateException("Banner already initialized!!");
        enabled = true;
        adapter =  new PagerFragmentAdapter(fragmentManager);
        adapter.beginChangePagers();
        return this;
    }

    public BannerView addBanner (Drawable imageDrawable) {
        if(!enabled)return null;
        else {

            // The click listener in effect at this moment is the one the page keeps.
            adapter.addPager(new BannerItemFragment(imageDrawable, clickListener));
            return this;
        }
    }

    public BannerView addBanner (String imageUrl,Drawable imageDrawable) {
        if(!enabled)return null;
        else {

            adapter.addPager(new BannerItemFragment(imageUrl,imageDrawable, clickListener));
            return this;
        }
    }

    public BannerView clearBanners(){
        if(!enabled)return null;
        else {

            adapter.removeAll();
            return this;
        }
    }

    public BannerView commitBanners() {

        if(!enabled)return null;
        else {
            enabled = true;
            System.out.println("Banner Count:" + adapter.getCount());

            // Add copies of the last and first banners at the edges for endless scrolling
            BannerItemFragment pagerFragment;
            // This reads the last real banner before any copy is added, so at least one banner
            // must have been added. After the insert at 0, index 1 below is the first real banner.
            pagerFragment = (BannerItemFragment) adapter.getItem(adapter.getCount() - 1);
            if(pagerFragment.getImageUrl() == null) adapter.addPager(0, new BannerItemFragment(pagerFragment.getImage()));
            else adapter.addPager(0, new BannerItemFragment(pagerFragment.getImageUrl(),pagerFragment.getImage()));

            pagerFragment = (BannerItemFragment) adapter.getItem(1);
            if(pagerFragment.getImageUrl() == null) adapter.addPager(new BannerItemFragment(pagerFragment.getImage()));
            else adapter.addPager(new BannerItemFragment(pagerFragment.getImageUrl(),pagerFragment.getImage()));

            adapter.endChangePagers();

            super.setAdapter(adapter);
            // Keeping every page alive means the instant edge jump lands on a page that is already
            // built.
            super.setOffscreenPageLimit(adapter.getCount() - 1);

            // setCurrentItem is not overridden here, so 1 is the raw index of the first real
            // banner.
            setCurrentItem(1);
            return this;
        }

    }

    public void showNext() {
        // From the last real page this moves onto the trailing copy. The idle listener then jumps
        // to index 1.
        setCurrentItem(super.getCurrentItem() + 1);
    }

    public void startAutoPlay() {
        if (autoPlaying) {
            // Calling start on a paused banner only clears the flag, and the still-running chain
            // resumes on its next tick.
            if (paused) {
                paused = false;
            }
        } else {
            // The count includes the two edge copies, and initBanners must have run because the
            // adapter is read here.
            if (adapter.getCount() >= 2) {
                autoPlaying = true;
                paused = false;
                autoPlayTask = new Runnable() {
                    @Override
                    public void run() {
                        if (autoPlaying) {
                            if (!paused) {
                                showNext();
                            }
                            // Keeps reposting itself every interval while auto-play is on, even
                            // when paused, so resuming needs no new post. stopAutoPlay takes the
                            // pending run off, which ends the chain.
                            postDelayed(this,intervalMillis);
                        }
                        else {
                            removeCallbacks(this);
                        }
                    }
                };
                postDelayed(autoPlayTask,intervalMillis);
            }
        }
    }

    public void pauseAutoPlay(){
        if (!paused) {
            paused = true;
        }
    }

    public void stopAutoPlay(){
        pauseAutoPlay();
        autoPlaying = false;
        // Pausing first means a run that still fires after removal does not advance the page.
        removeCallbacks(autoPlayTask);
    }

    public interface BannerSelectListener {
        void onBannerSelected(int newPosition);
    }
}
