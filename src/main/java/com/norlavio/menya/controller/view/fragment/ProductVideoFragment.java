/*
 * Plays one product video on a TextureView with a MediaPlayer, switching between a preview image,
 * a captured still frame, a loading spinner and the video itself. initializePlayer builds the
 * player and registers the fragment for the player's events and the texture's surface events.
 * startPlay issues prepareAsync the first time, and onPrepared then starts playback; later calls
 * restart from 0. The flags canStartPlay, isStarted, isPlaying and isPaused are shared between
 * these callbacks and the public controls play, pause, resume, reset and onScreenClose. When the
 * surface goes away, the player is released behind the last captured frame; a new surface rebuilds
 * it, and onPrepared and onSeekComplete resume at the saved position.
 */
package com.norlavio.menya.controller.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.ActivityCompat;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.ProductVideo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.koushikdutta.async.future.FutureCallback;
import com.nineoldandroids.animation.Animator;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.IOException;

import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.ui.BaseFragment;

public class ProductVideoFragment extends BaseFragment<HomeActivity> implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, TextureView.SurfaceTextureListener
{

    @InjectView(R.id.frg_product_ttv_video)
    protected TextureView tvVideo;

    @InjectView(R.id.frg_product_iv_preview)
    protected ImageView ivPreView;

    @InjectView(R.id.frg_product_v_capture)
    protected View vCapture;

    @InjectView(R.id.frg_product_progressbar)
    protected CircularProgressBar progressBar;

    @InjectView(R.id.frg_product_iv_play)
    protected View ivPlay;

    /**
     * Read by requestVideoPreviews and initializePlayer, so setVideoInfo must run before
     * onInitializeView.
     */
    private ProductVideo videoInfo;
    private MediaPlayer player;
    private boolean isPaused = false;
    /**
     * True once prepareAsync has been issued for the current player. initializePlayer clears it so
     * that a rebuilt player is prepared again.
     */
    private boolean isInitialized4Player = false;
    /**
     * Gate for playback: startPlay does nothing without it, and onPrepared pauses at once if it
     * was cleared during preparation.
     */
    private boolean canStartPlay = false;
    private boolean isPlaying = false;
    private boolean isDestroyed = false;
    /**
     * Set when the player first reaches onPrepared; pause and resume use it to tell a
     * not-yet-started player from real playback.
     */
    private boolean isStarted = false;
    private Drawable beginImage;
    private Drawable endImage;
    /**
     * Frame grabbed in onHide and shown over the video while the surface is gone; hideCapture
     * recycles it once playback resumes.
     */
    private Bitmap bitmapCapture;
    /**
     * Set only by onScreenClose, so onShow resumes playback that onScreenClose paused and not a
     * pause the user made.
     */
    private boolean canContinue;

    /**
     * Millisecond position saved with the frame; onPrepared seeks here when restoring after the
     * surface was lost.
     */
    private int lastPosition = 0;
    private Runnable timerTask;

    /**
     * Position at the previous timer tick; an unchanged position while the player reports playing
     * counts as a stall.
     */
    private int lastTickPosition;
    /**
     * Lets startTimerTask avoid posting a second tick chain while one is running.
     */
    private boolean isTimerTicking = false;
    private YoYo.YoYoString hidePreviewAnim;
    private boolean isSingleMode;

    @Override
    public String getPageName() {
        return "视频页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_product_video;
    }

    @Override
    public void onInitialize() {
        // Spinner check, then reschedule every 500 ms. For example, ticks at 12000 then 12000
        // while playing show the spinner, and 12000 then 12480 hide it. The chain ends, clearing
        // isTimerTicking, when the player is gone, playback is paused or stopped, or the view no
        // longer exists.
        timerTask = new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    isTimerTicking = false;
                    return;
                }
                int currentPosition = player.getCurrentPosition();

                if (lastTickPosition == currentPosition && player.isPlaying()) {
                    showProgressBar();
                } else {
                    hideProgressBar();
                }

                View view = getView();
                if (isPaused || !isPlaying || view == null) {
                    isTimerTicking = false;
                    return;
                }

                lastTickPosition = currentPosition;
                isTimerTicking = true;
                view.postDelayed(timerTask, 500);
            }
        };
    }

    @Override
    public void onInitializeView() {
        // Both start as the placeholder until their images load.
        beginImage = endImage = Environment.getInstance().getDrawable(R.drawable.img_placeholder_video);

        // The placeholder sits in the background; when the begin image arrives it becomes the
        // image and the background is cleared.
        ivPreView.setBackground(beginImage);
        requestVideoPreviews();

        // The preview only becomes tappable after completion, when it acts as a replay button.
        ivPreView.setClickable(false);
        // Single mode installs no page tap handler, so setSingleMode() must be called before this
        // method runs.
        if (!isSingleMode) {
            // Page taps open the author layer only once playback has begun; before that they do
            // nothing.
            getView().setClickable(true);
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isStarted || isPlaying) {
                        getRootActivity().showAuthorLayer();
                    }
                }
            });
        }
        // The player exists before the surface arrives, so the first onSurfaceTextureAvailable
        // takes its existing-player branch.
        initializePlayer();
    }

    @Override
    public void onShow() {
        if (canContinue) {
            canContinue = false;
            // Resumes only if the player survived and playback is still allowed.
            if (player != null && canStartPlay) {
                if (isPaused) {
                    resume();
                }
            }
        }
    }

    @Override
    public void onHide() {
        if (player != null && isPlaying) {
            // The frame and position are kept so that a later surface loss can be covered by the
            // still and playback resumed from the same point.
            bitmapCapture = tvVideo.getBitmap();
            lastPosition = player.getCurrentPosition();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes startPlay and reset no-ops from here on.
        isDestroyed = true;
        // This cleanup only runs while a player exists; after onSurfaceTextureDestroyed has
        // released it, the whole block is skipped.
        if (player != null) {
            if (beginImage instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) beginImage).getBitmap();
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            if (endImage instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) endImage).getBitmap();
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            ivPreView.setImageDrawable(null);
            ivPreView.setBackground(null);
            beginImage = null;
            endImage = null;

            if (bitmapCapture != null) {
                if (!bitmapCapture.isRecycled()) {
                    bitmapCapture.recycle();
                }
                bitmapCapture = null;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A null player here means it was released with the previous surface. The player is
        // rebuilt and unprepared, so startPlay prepares it again, and onPrepared seeks to
        // lastPosition behind the captured frame.
        if (player == null) {
            initializePlayer();
            player.setSurface(new Surface(surface));
            if (isPlaying) {
                startPlay();
            }else {
                showPreview();
            }
        }else {
            player.setSurface(new Surface(surface));
            // Single mode starts on its own once the first surface is attached, after play's
            // delay.
            if (isSingleMode) {
                play();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The captured frame covers the view before the player is released. Returning true tells
        // the TextureView it may release the SurfaceTexture itself.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            showCapture();
            player.release();
            player = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion shows the navigation bar and turns the end image into a tappable replay
        // button. Because isInitialized4Player is still true, a tap goes straight to the restart
        // from 0.
        getRootActivity().dontHideSystemNavigationBar(true);
        getRootActivity().showSystemNavigationBar();
        ivPreView.setImageDrawable(endImage);
        ivPreView.setClickable(true);
        showPreview();
        isPlaying = false;
        getRootActivity().ding();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Acts only on seeks issued during a restore, while the capture overlay is visible. A
        // replay's seekTo(0) happens with the overlay hidden and falls through. If the fragment
        // was paused while the surface was away, the player starts briefly and is paused again.
        if (vCapture.getVisibility() == View.VISIBLE && canStartPlay) {
            player.start();
            isPlaying = true;
            hideCapture();
            if (isPaused) {
                player.pause();
                isPaused = true;
            }else {
                hidePreview();
                getRootActivity().dontHideSystemNavigationBar(false);
                getRootActivity().hideSystemNavigationBar();
                startTimerTask();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (canStartPlay) {
            // For example, after a surface loss with 45000 saved, the rebuilt player is prepared,
            // seeks to 45000, and onSeekComplete then starts it.
            if (vCapture.getVisibility() == View.VISIBLE && bitmapCapture != null) {
                player.seekTo(lastPosition);
            } else {
                mp.start();
                hidePreview();
                isPlaying = true;
                isStarted = true;
                isPaused = false;
                if (!isSingleMode) {
                    getRootActivity().dontHideSystemNavigationBar(false);
                    getRootActivity().hideSystemNavigationBar();
                }
                // The timer watches for stalls from here; the spinner stays until its first tick.
                startTimerTask();
            }
        }else {
            // Reached when pause or reset cleared the gate during preparation: the player is left
            // started and immediately paused, marked as started for later pause and resume calls.
            isStarted = true;
            mp.start();
            mp.pause();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The failed player is replaced with a fresh, unprepared one and the gate is closed, so
        // playback needs a new play request. Returning true marks the error handled, so
        // onCompletion is not called for it.
        if (isPlaying) {
            hidePreviewAnim.stop(false);
            isPlaying = false;
        }
        canStartPlay = false;
        player.release();
        player = null;
        isInitialized4Player = false;
        initializePlayer();
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            showPreview();
        }
        return true;
    }

    @OnClick(R.id.frg_product_iv_preview)
    protected void onPreviewClick() {
        // The preview is clickable only after completion, when canStartPlay is still set, so this
        // restarts the video from the beginning.
        startPlay();
    }

    @OnClick(R.id.frg_product_iv_play)
    protected void onPlayClick() {
        // Opens the gate itself and starts at once, without play's delay.
        canStartPlay = true;
        startPlay();
    }

    public void setVideoInfo(ProductVideo videoInfo) {
        this.videoInfo = videoInfo;
    }

    private void requestVideoPreviews() {
        // The two loads run asynchronously. The begin image replaces the placeholder on screen,
        // and the end image is only stored for onCompletion.
        MenyaApi.getInstance().loadBitmap(videoInfo.getBeginImageURL(), null, new FutureCallback<Bitmap>() {

            @Override
            public void onCompleted(Exception e, Bitmap bitmap) {
                beginImage = new BitmapDrawable(getActivity().getResources(), bitmap);
                ivPreView.setImageDrawable(beginImage);
                ivPreView.setBackground(null);
            }
        });
        MenyaApi.getInstance().loadBitmap(videoInfo.getEndImageURL(), null, new FutureCallback<Bitmap>() {

            @Override
            public void onCompleted(Exception e, Bitmap bitmap) {

                endImage = new BitmapDrawable(getActivity().getResources(), bitmap);
            }
        });
    }

    private void startTimerTask() {
        if (!isTimerTicking) {
            // The first tick comes after 1 s, giving playback time to begin before the stall
            // check; later ticks follow every 500 ms.
            getView().postDelayed(timerTask, 1000);
        }
    }

    public void play() {
        // The start is delayed by 4000 ms; if reset closes the gate within that time, startPlay
        // finds it closed and does nothing.
        ivPlay.setVisibility(View.GONE);
        canStartPlay = true;
        getView().postDelayed(new Runnable() {

            @Override
            public void run() {
                startPlay();
            }
        }, 4000);
    }

    private void startPlay() {
        if (player != null && !isDestroyed && canStartPlay) {
            ivPlay.setVisibility(View.GONE);
            // A prepared player restarts from 0. Otherwise the spinner covers preparation, and
            // onPrepared starts playback and the timer.
            if (isInitialized4Player) {
                // This seek leaves the capture overlay hidden, so onSeekComplete ignores it.
                player.start();
                player.seekTo(0);
                isPlaying = true;
                isPaused = false;
                hidePreview();
                if (!isSingleMode) {
                    getRootActivity().dontHideSystemNavigationBar(false);
                    getRootActivity().hideSystemNavigationBar();
                    getRootActivity().markThisVideo();
                }
            } else {
                try {
                    player.prepareAsync();
                    isInitialized4Player = true;
                    isPlaying = false;
                    showProgressBar();
                } catch (IllegalStateException ignored) {
                    // the player's current state does not allow preparing
                }
            }
        }
    }

    public void reset() {
        // After destroy nothing is touched. Otherwise the begin image and the play control return
        // and the gate closes.
        if (!isDestroyed) {
            canStartPlay = false;
            ivPreView.setImageDrawable(beginImage);
            ivPreView.setClickable(false);
            ivPlay.setVisibility(View.VISIBLE);
            showPreview();
            // A player released with its surface has nothing to pause; either way the page no
            // longer plays.
            if (isPlaying && player != null) {
                player.pause();
            }
            isPlaying = false;
        }
    }

    public void stop() {

    }

    public void pause() {
        // Before the first start, pausing only closes the gate so that a pending prepare or a
        // delayed play does not start. After that, it pauses only playback that is actually
        // running.
        if (!isStarted) {
            canStartPlay = false;
        }else {
            if (player != null && !isPaused && isPlaying && player.isPlaying()) {
                player.pause();
                isPaused = true;
                getRootActivity().dontHideSystemNavigationBar(true);
                getRootActivity().showSystemNavigationBar();
            }
        }
    }

    public void onScreenClose() {
        // If the user had already paused, canContinue stays false, so onShow does not resume.
        if (!isPaused) {
            canContinue = true;
            pause();
        }
    }

    public boolean isPlaying() {
        // Based only on isPaused, so it reads true both during playback and before any playback
        // has started.
        return !isPaused;
    }

    public void resume() {
        // If not paused: a never-started player goes through play's delayed start, and a started
        // one only gets the navigation bar shown. If paused: a started player restarts along with
        // the stall timer.
        if (!isPaused) {
            if (!isStarted) {
                play();
            }else {
                getRootActivity().dontHideSystemNavigationBar(true);
                getRootActivity().showSystemNavigationBar();
            }
        } else {
            if (!isStarted) {
                play();
            }else {
                player.start();
                startTimerTask();
            }
            isPaused = false;
            if (!isSingleMode) {
                getRootActivity().dontHideSystemNavigationBar(false);
                getRootActivity().hideSystemNavigationBar();
            }
        }
    }

    private void initializePlayer() {
        // Also clears isDestroyed, so a player rebuilt after a surface loss can be started again.
        isDestroyed = false;
        isInitialized4Player = false;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        try {
            // A failed setDataSource is only printed; the player is kept either way.
            player.setDataSource(videoInfo.getVideoURL());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The texture reports surface creation and loss back to this fragment, which drives the
        // rebuild path.
        tvVideo.setSurfaceTextureListener(this);
    }

    private void showPreview() {
        ivPreView.setVisibility(View.VISIBLE);
        // hidePreview's fade-out leaves the view transparent, so visibility alone would not bring
        // it back.
        ivPreView.setAlpha(1f);
    }

    private void hidePreview() {
        // After the 500 ms fade the view becomes INVISIBLE, keeping its place in the layout.
        hidePreviewAnim = YoYo
                .with(Techniques.FadeOut)
                .duration(500).withListener(new EmptyAnimatorListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ivPreView.setVisibility(View.INVISIBLE);
                    }
                }).playOn(ivPreView);
    }

    private void showCapture() {
        // The overlay's visibility is the signal onPrepared and onSeekComplete use to recognise a
        // restore.
        vCapture.setBackground(new BitmapDrawable(getContext().getResources(), bitmapCapture));
        vCapture.setVisibility(View.VISIBLE);
    }

    private void hideCapture() {
        vCapture.setVisibility(View.INVISIBLE);
        vCapture.setBackground(null);
        // The frame is no longer shown once playback has resumed, so its memory is freed here.
        if (bitmapCapture != null) {
            if (!bitmapCapture.isRecycled()) {
                bitmapCapture.recycle();
            }
            bitmapCapture = null;
        }
    }

    private void showProgressBar() {
        // The animation runs only on a change of state, so the timer's repeated calls do not
        // restart it.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getProgress();
            YoYo.with(Techniques.ZoomIn)
                    .duration(300)
                    .interpolate(new BounceInterpolator())
                    .playOn(progressBar);
        }
    }

    private void hideProgressBar() {
        // The view turns INVISIBLE only when the 300 ms zoom-out ends.
        if (progressBar.getVisibility() != View.INVISIBLE) {
            progressBar.getProgress();
            YoYo.with(Techniques.ZoomOut)
                    .duration(300)
                    .withListener(new EmptyAnimatorListener() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }).playOn(progressBar);
        }
    }

    private void requestPermission() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Both storage permissions are requested, with request code 1, when write access is not
        // yet granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 1);
        }
    }

    public void setSingleMode() {
        // Also makes onSurfaceTextureAvailable call play, and keeps navigation-bar hiding out of
        // onPrepared, startPlay and resume.
        isSingleMode = true;
    }
}
