/*
 * A banner page that shows either a fixed drawable or an image loaded from a URL with Ion, and
 * passes taps on the image to an optional click listener. The constructors only store the image
 * source and the listener. onViewCreated finds the ImageView and binds the stored source to it.
 * setImage replaces the source and rebinds at once, so it works only once the view exists.
 */
package me.tommy.libBase.view.banner;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import me.tommy.libBase.R;

/**
 * With no URL the drawable is the picture itself; with a URL it stands in while the image loads
 * and when loading fails.
 */
public class BannerItemFragment extends Fragment{
    private Drawable image = null;
    private String imageUrl = null;
    private View.OnClickListener clickListener = null;
    private ImageView imageView = null;

    // The fragment manager re-creates the page through this one after a rotation or a restore.
    public BannerItemFragment (){
    }

    public BannerItemFragment (String imageUrl, Drawable loadingImage, View.OnClickListener onClickListener){
        this.imageUrl = imageUrl;
        this.image = loadingImage;
        this.clickListener = onClickListener;
    }

    public BannerItemFragment (Drawable imageDrawable, View.OnClickListener onClickListener){
        // A null URL makes bindImage show the drawable directly instead of loading anything.
        this(null,imageDrawable,onClickListener);
    }

    public BannerItemFragment (Drawable imageDrawable){
        this(imageDrawable, null);
    }

    public BannerItemFragment (String imageUrl,Drawable imageDrawable){
        this(imageUrl,imageDrawable,null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_banner_item, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        imageView = (ImageView) view.findViewById(R.id.frg_banner_item_img);
        // imageView is first assigned here, so bindImage, and through it both setImage overloads
        // and loadImage, need the view to have been created.
        bindImage();
    }

    private void bindImage(){
        // A URL takes priority over the drawable. For example, ("u", d) loads "u" with d as
        // placeholder, while (null, d) just shows d.
        if(imageUrl!=null) loadImage();
        else imageView.setImageDrawable(image);
        // A null listener leaves the image with no click handler.
        imageView.setOnClickListener(clickListener);
    }

    public void setImage(Drawable image) {
        // Clearing the URL makes the rebind show the drawable instead of reloading the old URL.
        this.imageUrl = null;
        this.image = image;
        bindImage();
    }

    public void setImage(String imageUrl,Drawable image) {
        this.imageUrl = imageUrl;
        this.image = image;
        bindImage();
    }

    // Loads the image from its URL, showing the drawable while loading and on error
    public void loadImage(){
        Ion.with(getActivity()).load(imageUrl).withBitmap().placeholder(image).error(image).intoImageView(imageView);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getImage() {
        return image;
    }
}
