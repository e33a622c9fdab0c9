/*
 * Tests the video detail screen: playback, counts, comments, danmaku toggles, likes, follows,
 * reports, sharing and the links out to goods and the author. open builds VideoActivity with a
 * videoid extra and waits until the comment count, the comment list and all outstanding answers
 * are in, so each test starts from a loaded screen. listCount removes the list's header and footer
 * rows from the adapter count.
 */
package com.norlavio.menya.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.MyHomePageActivity;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.view.CommonVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoDetailTest extends AppTestCase {

    /**
     * VideoActivity as its callers start it, once the video and its counts are shown (the screen
     * fetches them twice as it starts, so both answers are waited for).
     */
    private VideoActivity open(String videoId) {
        Intent intent = new Intent().putExtra("videoid", videoId);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // TestServer.answered keeps the wait going until the second fetch is also in, so later
        // assertions don't race it.
        TestServer.await(() -> !text(activity, R.id.text_pl).isEmpty() && listCount(activity) > 0 && TestServer.answered());
        return activity;
    }

    @Test
    public void videoPlaysWithItsRemarkAuthorAndCounts() {
        VideoActivity activity = open("1015");
        // The player is CommonVideoView's first child, and its URI is expected to end with the
        // stub's file path.
        VideoView player = (VideoView) ((CommonVideoView) activity.findViewById(R.id.videoView)).getChildAt(0);
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/files/start.mp4"));
        assertEquals("跟着做一遍: 热干面", text(activity, R.id.remark));
        assertEquals("夜宵达人", text(activity, R.id.nick_name));
        assertEquals("2", text(activity, R.id.text_dz));
        assertEquals("21", text(activity, R.id.text_pl));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_gz).getVisibility());
    }

    @Test
    public void commentsPageAndASentCommentIsListedAndCounted() {
        SignIn.as("13800000001", "menya123");
        VideoActivity activity = open("1015");
        // Video 1015 has 21 comments: 20 on the first page and the last one on the second.
        assertEquals(20, listCount(activity));
        activity.onFooterRefresh(null);
        TestServer.await(() -> listCount(activity) == 21);

        EditText edit = activity.findViewById(R.id.edittext);
        edit.setText("面条好香");
        // Sending raises the count from 21 to 22 and puts the new comment at position 1, just
        // after the header. A header refresh keeps it there, so it was stored.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> text(activity, R.id.text_pl).equals("22"));
        assertEquals("面条好香", ((com.norlavio.menya.bean.Comment) list(activity).getItemAtPosition(1)).content);

        activity.onHeaderRefresh(null);
        TestServer.await(() -> listCount(activity) == 20);
        assertEquals("面条好香", ((com.norlavio.menya.bean.Comment) list(activity).getItemAtPosition(1)).content);
    }

    @Test
    public void signedOutCommentGoesToSignIn() {
        VideoActivity activity = open("1015");
        EditText edit = activity.findViewById(R.id.edittext);
        edit.setText("好吃");
        // Signed out, sending starts AuthorizeActivity and the count stays at 21.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", text(activity, R.id.text_pl));
    }

    @Test
    public void danmakuFlyAndTheTogglesTurnThemOffAndOn() {
        VideoActivity activity = open("1015");
        DanmakuView danmaku = activity.findViewById(R.id.danmakuView);
        TestServer.await(() -> !danmaku.getCurrentVisibleDanmakus().isEmpty());

        // danmu_no hides the danmaku view and shows danmucl. danmucl then brings both back.
        activity.findViewById(R.id.danmu_no).performClick();
        assertTrue(!danmaku.isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.danmucl).getVisibility());
        activity.findViewById(R.id.danmucl).performClick();
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.danmu_no).getVisibility());
    }

    @Test
    public void likeAndUnlikeMoveTheCount() {
        SignIn.as("13800000001", "menya123");
        VideoActivity activity = open("1015");
        // A like moves the count from 2 to 3 and swaps the icon to the on drawable. A second click
        // reverts both.
        activity.findViewById(R.id.image_dz).performClick();
        TestServer.await(() -> text(activity, R.id.text_dz).equals("3"));
        assertEquals(R.drawable.video_ugc_ico_dz_on, likeIcon(activity));
        activity.findViewById(R.id.image_dz).performClick();
        TestServer.await(() -> text(activity, R.id.text_dz).equals("2"));
        assertEquals(R.drawable.video_ugc_ico_dz, likeIcon(activity));
    }

    private static int likeIcon(VideoActivity activity) {
        // The icon is compared by the resource id its background drawable was created from.
        return shadowOf(activity.findViewById(R.id.imagedianzan).getBackground()).getCreatedFromResId();
    }

    @Test
    public void followTheAuthor() {
        SignIn.as("13800000001", "menya123");
        VideoActivity activity = open("1015");
        assertEquals("0", text(activity, R.id.fensi_number));
        activity.findViewById(R.id.image_gz).performClick();
        TestServer.await(() -> text(activity, R.id.fensi_number).equals("1"));
        assertEquals(View.GONE, activity.findViewById(R.id.image_gz).getVisibility());

        // A second open of the same video shows the follow was kept: 1 fan and a gone button.
        VideoActivity again = open("1015");
        assertEquals("1", text(again, R.id.fensi_number));
        assertEquals(View.GONE, again.findViewById(R.id.image_gz).getVisibility());
    }

    @Test
    public void reportACommentAfterTheConfirm() {
        SignIn.as("13800000001", "menya123");
        VideoActivity activity = open("1015");
        ListView list = list(activity);
        // The long-click listener is called directly at position 1, the first comment after the
        // header.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        // The report toast uses a custom view, so the text is read from its toast_notice TextView.
        TextView notice = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_notice);
        assertEquals("举报成功, 我们会尽快处理", notice.getText().toString());
    }

    @Test
    public void shareThroughTheBoard() {
        VideoActivity activity = open("1015");
        activity.findViewById(R.id.image_fx).performClick();
        // Picks item 0 in the share dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.await(() -> " 分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openTheGoodsAndTheAuthorsPage() {
        VideoActivity activity = open("1015");
        activity.findViewById(R.id.image_shangp).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen is started as root, with commonId "1".
        assertTrue(goods.getBooleanExtra("params_is_root", false));
        assertEquals("1", ((com.norlavio.menya.bean.GoodsDetail) goods.getSerializableExtra("params_goods_detail")).getCommonId());

        // The author's portrait opens that member's page, 10003.
        activity.findViewById(R.id.myportrait).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyHomePageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("10003", author.getStringExtra("cust_no"));
    }

    @Test
    public void aFailedCommentsPageIsToldEndsTheSpinnerAndIsAskedForAgain() {
        VideoActivity activity = open("1015");
        // The failed comment page shows the message. The next footer refresh, outside the block,
        // still reaches 21, so the failed page was asked for again.
        TestServer.refusing("GET", "gc.video.comment", "网络不给力", () -> {
            activity.onFooterRefresh(null);
            TestServer.await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        });
        activity.onFooterRefresh(null);
        TestServer.await(() -> listCount(activity) == 21);

        TextView header = (TextView) ((ViewGroup) activity.findViewById(R.id.refreshLayout)).getChildAt(0);
        TestServer.refusing("GET", "gc.video.comment", "网络不给力", () -> {
            activity.onHeaderRefresh(null);
            assertEquals("正在刷新...", header.getText().toString());
            list(activity).scrollListBy(list(activity).getHeight() / 2); // the finger still on the list
            TestServer.await(() -> "下拉刷新".equals(header.getText().toString()));
        });
        // After the failed header refresh, no comment rows remain.
        assertEquals(0, listCount(activity));
    }

    @Test
    public void shareBeforeTheVideoHasComeDoesNothing() {
        // Only create() is run, and the share click comes before the video's answer, so no dialog
        // opens. Once the remark shows, the same click opens the dialog.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videoid", "1015")).create().get();
        activity.findViewById(R.id.image_fx).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        TestServer.await(() -> !text(activity, R.id.remark).isEmpty());
        activity.findViewById(R.id.image_fx).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void unknownVideoSaysSoAndCloses() {
        // An unknown id finishes the activity and shows a toast.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videoid", "999")).setup().get();
        TestServer.await(activity::isFinishing);
        assertEquals("视频不存在或已删除", ShadowToast.getTextOfLatestToast());
    }

    private static ListView list(VideoActivity activity) {
        return activity.findViewById(R.id.listview);
    }

    /** The comment rows (the list also holds the video header and the footer). */
    private static int listCount(VideoActivity activity) {
        ListView list = list(activity);
        // Minus 2 for the video header and the footer rows. A null adapter counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    private static String text(VideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
