// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the danmaku view as the app
// drives it, with only the members the app calls.
package master.flame.danmaku.controller;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {

    void start();

    void pause();

    void resume();

    void release();

    void show();

    void hide();

    boolean isShown();

    /** The view's clock in ms: time since start, not counting pauses. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku danmaku);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    /** The danmakus on screen now. */
    List<BaseDanmaku> getCurrentVisibleDanmakus();
}
