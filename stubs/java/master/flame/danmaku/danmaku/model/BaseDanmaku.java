// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): one comment flying over the
// video, with its text, colour, size and the time (ms on the view's clock) it enters.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public CharSequence text;
    public int textColor;
    public float textSize;
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
