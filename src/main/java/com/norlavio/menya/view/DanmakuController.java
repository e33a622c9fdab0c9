/*
 * Drives an IDanmakuView. setDanmakuView must be called first and starts the view. showComments
 * replaces what is on screen with one danmaku per comment, spaced a second apart from the view's
 * current time. resume, pause and destroy pass straight through to the view.
 */
package com.norlavio.menya.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.norlavio.menya.bean.Comment;

import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 弹幕: 评论一条接一条从右向左飞过视频
 */
public class DanmakuController {

    // 相邻两条弹幕出现的间隔 (毫秒)
    private static final long INTERVAL = 1000;
    /**
     * In sp. showComments converts it to pixels for this screen.
     */
    private static final float TEXT_SIZE = 16;

    private final Context context;
    private IDanmakuView danmakuView;

    public DanmakuController(Context context) {
        this.context = context;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        danmakuView.start();
    }

    /**
     * 换成这些评论, 从现在起依次飞过
     */
    public void showComments(List<Comment> comments) {
        danmakuView.removeAllDanmakus(true);
        long time = danmakuView.getCurrentTime();
        for (Comment comment : comments) {
            BaseDanmaku danmaku = new BaseDanmaku();
            danmaku.text = comment.content;
            // A color of 0 is drawn as white. The text size is the larger of 16 sp and the
            // comment's minTextSize.
            danmaku.textColor = comment.color == 0 ? Color.WHITE : comment.color;
            danmaku.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    Math.max(TEXT_SIZE, comment.minTextSize), context.getResources().getDisplayMetrics());
            danmaku.setTime(time);
            danmakuView.addDanmaku(danmaku);
            // Three comments starting at time t appear at t, t+1000 and t+2000 ms.
            time += INTERVAL;
        }
    }

    /**
     * 评论列表变了 (发了新评论): 从第一条起重新飞
     */
    public void refreshComments(List<Comment> comments) {
        showComments(comments);
    }

    public void resume() {
        danmakuView.resume();
    }

    public void pause() {
        danmakuView.pause();
    }

    public void destroy() {
        danmakuView.release();
    }
}
