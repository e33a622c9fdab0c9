/*
 * Full-screen image viewer. onInitializeView reads the URL array from the intent and gives it to
 * an inline PagerAdapter, which builds one ImageView per page only when the pager asks for it.
 * Each page loads its image through MenyaApi with a placeholder and closes the activity when
 * tapped. After the adapter is set, the pager jumps to the requested start index.
 */
package com.norlavio.menya.controller.view.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.api.MenyaApi;

import me.tommy.libBase.ui.BaseActivity;

/**
 * 查看大图: pages through the images of PARAMS_URLS, starting at PARAMS_INDEX; a tap on an image
 * closes the page.
 */
public class ImagePagerActivity extends BaseActivity {
    /**
     * Intent extra that holds a String array of image URLs; its length is the page count.
     */
    public static final String PARAMS_URLS = "params_urls";
    /**
     * Intent extra with the zero-based page to open first; if it is absent, the pager starts at 0.
     */
    public static final String PARAMS_INDEX = "params_index";

    @Override
    public String getPageName() {
        return "查看大图";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void onInitialize() {
    }

    @Override
    public void onInitializeView() {
        final String[] urls = getIntent().getStringArrayExtra(PARAMS_URLS);
        ViewPager pager = (ViewPager) findViewById(R.id.ac_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by their own view: instantiateItem returns the ImageView itself,
                // so the key and the view are the same instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                MenyaApi.getInstance().getImageWithHolder(urls[position], null, imageView, R.drawable.img_placeholder);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view has to be attached to the container here, because the pager only keeps
                // the returned key.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes instantiateItem: the key is the ImageView that was added, so removing it
                // frees the page.
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter, so the index can be checked against real pages; for example,
        // index 2 with three URLs opens on the last image.
        pager.setCurrentItem(getIntent().getIntExtra(PARAMS_INDEX, 0));
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
}
