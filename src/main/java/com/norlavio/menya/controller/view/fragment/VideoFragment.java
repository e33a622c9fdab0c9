/*
 * Lazily fills one page from the Home item in its "index" argument. When the item has a video URL,
 * the page plays it and shows the title and nickname; otherwise it shows only the cover image. A
 * tap anywhere on the frame opens VideoActivity with the item's video id, and stopLoad halts
 * playback.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Home;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.view.CustomVideoView;
import com.norlavio.menya.view.LazyFragment;

public class VideoFragment extends LazyFragment {
    private FrameLayout fragment;
    private TextView title,name,bg;
    private CustomVideoView customVideoView;
    private Uri uri;
    private ImageView image,imagebg;
    private String videoUrl;
    private String coverUrl;
    private Home home;


    @Override
    protected int getContentViewResourceId() {
        return R.layout.fm_guild;
    }

    @Override
    protected void lazyLoad() {
        customVideoView = (CustomVideoView) findViewById(R.id.cv);
        fragment = (FrameLayout) findViewById(R.id.fragment);
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        name = (TextView) findViewById(R.id.name);
        imagebg = (ImageView) findViewById(R.id.imagebg);
        bg = (TextView) findViewById(R.id.bg);

        // The "index" argument must hold a Home; the page's content and click target both come
        // from it.
        home = (Home)getArguments().getSerializable("index");

        videoUrl = home.getVideo_url();   //视频链接
        coverUrl = home.getImg();    //封面链接

        // A null or empty video URL hides the player and overlays and loads the cover, with load_s
        // as the placeholder.
        if(videoUrl==null||videoUrl.equals("")){
            customVideoView.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            imagebg.setVisibility(View.GONE);
            bg.setVisibility(View.GONE);
            MenyaApi.getInstance().getImageWithHolder(coverUrl,
                    null, image, R.drawable.load_s);
        }else {
            uri = Uri.parse(videoUrl);
            // Playback starts as soon as the page loads.
            customVideoView.playVideo(uri);
            customVideoView.setVisibility(View.VISIBLE);


            title.setText(home.getTitle());
            name.setText(home.getNick_name());
            title.getPaint().setFakeBoldText(true);
            image.setVisibility(View.GONE);
            bg.setVisibility(View.VISIBLE);
        }
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                // The id is read when the tap happens, from the Home loaded in lazyLoad.
                intent.putExtra("videoid",home.getVideo_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        // customVideoView is assigned only in lazyLoad, so it is still null when stopLoad comes
        // before any load.
        if (customVideoView != null)
            customVideoView.stopPlayback();
    }
}
