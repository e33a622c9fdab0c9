// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a plain view that draws each
// danmaku from the right edge to the left over four seconds from its time, in rows.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuView extends View implements IDanmakuView {

    private static final long DURATION = 4000;
    private static final int ROWS = 5;

    private final List<BaseDanmaku> danmakus = new ArrayList<BaseDanmaku>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private long startTime;
    private long pausedAt = -1;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
        pausedAt = -1;
        invalidate();
    }

    @Override
    public void pause() {
        if (started && pausedAt < 0)
            pausedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void resume() {
        if (pausedAt >= 0) {
            startTime += SystemClock.uptimeMillis() - pausedAt;
            pausedAt = -1;
            invalidate();
        }
    }

    @Override
    public void release() {
        started = false;
        danmakus.clear();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public long getCurrentTime() {
        if (!started)
            return 0;
        return (pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis()) - startTime;
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakus.clear();
        invalidate();
    }

    @Override
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        List<BaseDanmaku> visible = new ArrayList<BaseDanmaku>();
        long now = getCurrentTime();
        for (BaseDanmaku danmaku : danmakus) {
            if (started && danmaku.getTime() <= now && now < danmaku.getTime() + DURATION)
                visible.add(danmaku);
        }
        return visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = getCurrentTime();
        int row = 0;
        for (BaseDanmaku danmaku : getCurrentVisibleDanmakus()) {
            paint.setColor(danmaku.textColor);
            paint.setTextSize(danmaku.textSize);
            String text = danmaku.text.toString();
            float travel = getWidth() + paint.measureText(text);
            float x = getWidth() - travel * (now - danmaku.getTime()) / DURATION;
            canvas.drawText(text, x, danmaku.textSize * 1.5f * (row++ % ROWS + 1), paint);
        }
        if (started && pausedAt < 0 && now < lastEnd())
            postInvalidateOnAnimation();
    }

    private long lastEnd() {
        long end = 0;
        for (BaseDanmaku danmaku : danmakus)
            end = Math.max(end, danmaku.getTime() + DURATION);
        return end;
    }
}
