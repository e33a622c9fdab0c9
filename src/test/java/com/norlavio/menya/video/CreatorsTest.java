/*
 * Drives the member and creator screens under Robolectric against the stub server: followed
 * members, liked videos, the member's own comments, topic picking, member pages and the
 * record-to-upload flow. Tests that need a member sign in through SignIn first. Each test builds
 * its activity with setup() and waits in TestServer.await until the asynchronous answers reach the
 * views before it asserts. Failure cases run the triggering call inside TestServer.refusing, so
 * only that route fails, and a later call outside the block gets a normal answer. The helpers at
 * the end pull the RecyclerView, header text and TextView strings out of the app's list views, so
 * the tests don't repeat those casts.
 */
package com.norlavio.menya.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.view.activity.MyBeiZanActivity;
import com.norlavio.menya.controller.view.activity.MyHomePageActivity;
import com.norlavio.menya.controller.view.activity.SetVideoCoverActivity;
import com.norlavio.menya.controller.view.activity.UserInfomationActivity;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.controller.view.activity.VideoPayActivity;
import com.norlavio.menya.controller.view.activity.VideoUploadActivity;
import com.norlavio.menya.controller.view.activity.MyCommentActivity;
import com.norlavio.menya.controller.view.activity.MyFocusActivity;
import com.norlavio.menya.controller.view.activity.VideoTopicActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.server.VideoRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreatorsTest extends AppTestCase {

    @Test
    public void myFollowsListAndUnfollowAfterConfirm() {
        SignIn.as("13800000001", "menya123");
        MyFocusActivity activity = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.frg_home_left_lv_event);
        // The adapter is set only when the list answer arrives, so calling getView before this
        // wait would hit a null adapter.
        TestServer.await(() -> list.getAdapter() != null);
        // A null convertView makes the adapter inflate a fresh row, so the check does not depend
        // on the ListView having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("拉面师傅", text(row, R.id.text_name));

        row.findViewById(R.id.image_qxgz).performClick();
        // The unfollow is confirmed through the latest AlertDialog's positive button. Once the
        // single followed member is gone, the list's empty view becomes visible.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> activity.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void likedVideosUntilAnEmptyPage() {
        SignIn.as("13800000001", "menya123");
        MyBeiZanActivity activity = Robolectric.buildActivity(MyBeiZanActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The seed member has one liked video, so the first page holds exactly one row.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("一碗红烧牛肉面", text(list.getAdapter().getView(0, null, list), R.id.item_my_video_tv_title));

        // A footer refresh asks for the next page. The answer is empty, so one toast appears and
        // the single row stays in place instead of the list being cleared.
        activity.onFooterRefresh(null);
        TestServer.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("╮(￣▽￣)╭\n\n暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aFailedRefreshOfLikedVideosIsToldAndEndsTheSpinner() {
        SignIn.as("13800000001", "menya123");
        MyBeiZanActivity activity = Robolectric.buildActivity(MyBeiZanActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // getChildCount counts laid-out rows, so this waits until the first page is drawn and not
        // only held by the adapter.
        TestServer.await(() -> list.getChildCount() == 1);
        // Only the liked-videos route fails inside this block. The header going back to its idle
        // label shows the spinner was stopped on the failure path.
        TestServer.refusing("GET", "gc.enjoy.myvideo", "网络不给力", () -> {
            activity.onHeaderRefresh(null);
            TestServer.await(() -> "下拉刷新".equals(header(activity)));
        });
        // The refusal message reaches the user as a toast.
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCommentsPageByPage() {
        SignIn.as("13800000001", "menya123");
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The first page holds ten comments, and position 0 is checked for both its comment text
        // and its video title.
        TestServer.await(() -> list.getAdapter().getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("炸酱面的酱怎么炒", text(newest, R.id.item_my_video_tv_info));
        assertEquals("早餐煎饺", text(newest, R.id.item_my_video_tv_title));

        // The second page adds the remaining two, giving 10 + 2 = 12. A header refresh then
        // reloads page one and replaces the list, so the count goes back to 10 instead of growing.
        activity.onFooterRefresh(null);
        TestServer.await(() -> list.getAdapter().getCount() == 12);
        activity.onHeaderRefresh(null);
        TestServer.await(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aFailedPageOfMyCommentsIsToldAndAskedForAgainAndAFailedRefreshEndsTheSpinner() {
        SignIn.as("13800000001", "menya123");
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        TestServer.await(() -> list.getAdapter().getCount() == 10);
        // The failed footer load shows the message. The next footer refresh, outside the block,
        // still gets page two (12 rows), so the failed page was not counted as loaded.
        TestServer.refusing("GET", "gc.myvideo.comment", "网络不给力", () -> {
            activity.onFooterRefresh(null);
            TestServer.await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        });
        activity.onFooterRefresh(null);
        TestServer.await(() -> list.getAdapter().getCount() == 12);

        TestServer.refusing("GET", "gc.myvideo.comment", "网络不给力", () -> {
            activity.onHeaderRefresh(null);
            list.scrollListBy(list.getHeight() / 2); // the finger still on the list
            TestServer.await(() -> "下拉刷新".equals(header(activity)));
        });
        // getChildCount is the laid-out rows, so this checks what is drawn after the failed
        // refresh and not the adapter's count.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void topicPickedFromTheListOrTyped() {
        VideoTopicActivity picker = Robolectric.buildActivity(VideoTopicActivity.class).setup().get();
        RecyclerView topics = recycler(picker.findViewById(R.id.view_topic_list));
        // Five topics are listed. Clicking the first finishes with result code 1 and returns the
        // name without its surrounding # marks: "#面食#" comes back as "面食".
        TestServer.await(() -> topics.getChildCount() == 5);
        assertEquals("#面食#", ((TextView) topics.getChildAt(0).findViewById(R.id.item_video_topic_tv_name)).getText().toString());
        topics.getChildAt(0).performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("面食", shadowOf(picker).getResultIntent().getStringExtra("topic"));

        // A second picker checks the typed path. The search IME action on the custom field returns
        // result code 2 with the text as typed and finishes the activity.
        VideoTopicActivity typed = Robolectric.buildActivity(VideoTopicActivity.class).setup().get();
        EditText topic = typed.findViewById(R.id.et_video_custom_topic);
        topic.setText("凉面");
        topic.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, shadowOf(typed).getResultCode());
        assertEquals("凉面", shadowOf(typed).getResultIntent().getStringExtra("topic"));
        assertEquals(true, typed.isFinishing());
    }

    @Test
    public void membersPageWithProfileAndVideoGrid() {
        // Opened signed out for member 10002. The page shows 15 videos, two fans, a gone edit
        // button and an avatar once its image has loaded.
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent().putExtra("cust_no", "10002")).setup().get();
        RecyclerView grid = grid(page);
        // The grid and the profile name fill in independently, so the wait covers both before any
        // assertion.
        TestServer.await(() -> grid.getChildCount() > 0 && !text(page, R.id.name).isEmpty());
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals("拉面师傅", text(page, R.id.name));
        assertEquals("2", text(page, R.id.fenshi_number));
        assertEquals(View.GONE, page.findViewById(R.id.bianji).getVisibility());
        TestServer.await(() -> ((ImageView) page.findViewById(R.id.imageview)).getDrawable() != null);

        // Clicking a grid cover starts VideoActivity with that video's id in the videoid extra.
        grid.getChildAt(0).findViewById(R.id.iv_staggered_video_img).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1013", video.getStringExtra("videoid"));
    }

    @Test
    public void followAndUnfollowSomeoneElseAfterTheConfirm() {
        SignIn.as("13800000001", "menya123");
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent().putExtra("cust_no", "10003")).setup().get();
        // Member 10003 starts with no fans. A follow click raises the count to 1. A second click
        // raises a confirm dialog, and only its positive button drops the count back to 0.
        TestServer.await(() -> text(page, R.id.fenshi_number).equals("0"));
        page.findViewById(R.id.guanzhu).performClick();
        TestServer.await(() -> text(page, R.id.fenshi_number).equals("1"));

        page.findViewById(R.id.guanzhu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> text(page, R.id.fenshi_number).equals("0"));
    }

    @Test
    public void followBeforeTheProfileHasCome() {
        SignIn.as("13800000001", "menya123");
        // A one-slot array lets the lambda assign the activity, because a captured local must be
        // effectively final.
        MyHomePageActivity[] page = new MyHomePageActivity[1];
        // The profile route fails while the page builds, so the follow button is pressed before
        // any profile has loaded. The follow still goes through and the fan count reads 1.
        TestServer.refusing("GET", "gc.myself", "网络不给力", () -> {
            page[0] = Robolectric.buildActivity(MyHomePageActivity.class,
                    new Intent().putExtra("cust_no", "10003")).setup().get();
            TestServer.await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        });
        page[0].findViewById(R.id.guanzhu).performClick();
        TestServer.await(() -> text(page[0], R.id.fenshi_number).equals("1"));
    }

    @Test
    public void aFailedLoadOrRefreshOfTheVideoGridEndsItsSpinners() {
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent().putExtra("cust_no", "10002")).setup().get();
        RecyclerView grid = grid(page);
        TestServer.await(() -> grid.getChildCount() > 0);
        // The grid's direct parent is a SwipeRefreshLayout, and the refresh half of the test reads
        // its spinner state.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getParent();
        TestServer.refusing("GET", "gc.my.video", "网络不给力", () -> {
            // Set by the observer when the adapter reports a removed range, which the wait below
            // takes as the end of the failed load-more.
            boolean[] loaded = new boolean[1];
            grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    loaded[0] = true;
                }
            });
            // Scrolling far past the end triggers the grid's load-more, which fails inside this
            // block.
            grid.scrollBy(0, 100000);
            TestServer.await(() -> loaded[0]);

            refresh.setRefreshing(true); // as a pull down sets it
            // The refresh also fails here, and the wait passes only once the spinner is switched
            // off on that path.
            page.refresh();
            TestServer.await(() -> !refresh.isRefreshing());
        });
        // Both failures leave the first 15 items as they were.
        assertEquals(15, grid.getAdapter().getItemCount());
    }

    @Test
    public void ownPageDeletesAVideoAndEditsTheProfile() {
        SignIn.as("13800000001", "menya123");
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent().putExtra("cust_no", "10001")).setup().get();
        RecyclerView grid = grid(page);
        TestServer.await(() -> grid.getChildCount() > 0);
        // On the viewer's own page the follow button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.guanzhu).getVisibility());

        // A long press opens a popup window, and its delete item removes the video, leaving 15 - 1
        // = 14.
        grid.getChildAt(0).findViewById(R.id.iv_staggered_video_img).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_popup_delete_video).performClick();
        TestServer.await(() -> grid.getAdapter().getItemCount() == 14);
        // A refresh reloads the grid from the server, so waiting until the first title is no
        // longer the deleted one shows the deletion was stored and not only removed locally.
        page.refresh();
        TestServer.await(() -> grid.getChildCount() > 0 && !text(grid.getChildAt(0), R.id.tv_staggered_video_title).equals("日式乌冬"));
        assertEquals(14, grid.getAdapter().getItemCount());

        // The edit button shows once the profile is in. Its click passes the member's UserInfo
        // under the "bundle" extra.
        TestServer.await(() -> page.findViewById(R.id.bianji).isShown());
        page.findViewById(R.id.bianji).performClick();
        TestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(UserInfomationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("面屋小吃货", ((UserInfo) edit.getSerializableExtra("bundle")).getNickName());
    }

    /**
     * Walks the whole publish path: confirm the recording, pick a cover and a topic, add a title,
     * upload, then land on the member's own page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode, where images are decoded
    public void uploadWithCoverTopicAndTitleThenLandOnMyPage() throws Exception {
        SignIn.as("13800000001", "menya123");
        // Confirming the recorded file starts the next screen with five frame paths, one for each
        // frame the shadow retriever holds.
        VideoPayActivity pay = confirmRecordedVideo(recordedVideo());
        TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(5, next.getStringArrayListExtra("list").size());
        VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class, next).setup().get();

        // The cover picker runs as its own activity from the started intent. Picking the third
        // cover returns result code 3, which receiveResult hands back to the upload screen as the
        // system would.
        upload.findViewById(R.id.tv_set_cover).performClick();
        Intent covers = shadowOf(upload).getNextStartedActivity();
        SetVideoCoverActivity picker = Robolectric.buildActivity(SetVideoCoverActivity.class, covers).setup().get();
        ((ViewGroup) picker.findViewById(R.id.layout_video_covers)).getChildAt(2).performClick();
        assertEquals(3, shadowOf(picker).getResultCode());
        shadowOf(upload).receiveResult(covers, 3, shadowOf(picker).getResultIntent());

        upload.findViewById(R.id.tv_video_topic).performClick();
        // The topic picker's answer is faked with code 1, the code a listed topic returns. The
        // typed text is appended after the topic already in the field, so the title becomes "面食
        // 我的葱油拌面".
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), 1, new Intent().putExtra("topic", "面食"));
        ((EditText) upload.findViewById(R.id.et_topic_content)).append(" 我的葱油拌面");
        upload.findViewById(R.id.iv_upload_video).performClick();

        // A successful upload finishes the screen and opens the member's own page (10001), whose
        // first grid item carries the combined title.
        TestServer.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        Intent mine = shadowOf(upload).getNextStartedActivity();
        assertEquals("10001", mine.getStringExtra("cust_no"));
        assertEquals(true, upload.isFinishing());
        MyHomePageActivity page = Robolectric.buildActivity(MyHomePageActivity.class, mine).setup().get();
        TestServer.await(() -> grid(page).getChildCount() > 0);
        assertEquals("面食 我的葱油拌面", text(grid(page).getChildAt(0), R.id.tv_staggered_video_title));
    }

    /**
     * Order matters here: a topic, then a cancelled second pick, then a cover result. The stored
     * labels must still be the single topic, neither repeated nor cleared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode, where images are decoded
    public void aTopicThenACoverOrABackedOutPickerUploadsTheOneTopic() throws Exception {
        SignIn.as("13800000001", "menya123");
        VideoPayActivity pay = confirmRecordedVideo(recordedVideo());
        TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.tv_video_topic).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), 1, new Intent().putExtra("topic", "面食"));
        upload.findViewById(R.id.tv_video_topic).performClick();
        // RESULT_CANCELED with null data is the answer a backed-out picker gives.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        upload.findViewById(R.id.tv_set_cover).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), 3, new Intent().putExtra("Position", 1));

        upload.findViewById(R.id.iv_upload_video).performClick();
        TestServer.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        // Reads the upload straight from the stub's video store and checks the labels of its first
        // entry.
        assertEquals("面食", TestServer.get().area(VideoRoutes.class).videos().get(0).getString("labels"));
    }

    @Test
    public void failedUploadStaysOnTheConfirmPage() throws Exception {
        SignIn.as("13800000001", "menya123");
        // The file is never written, so the upload fails. A toast starting with the failure text
        // appears, and no next screen is started.
        VideoPayActivity pay = confirmRecordedVideo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4"));
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上传失败"));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    /** A recorded file, whose frames the device's media retriever gives. */
    private static File recordedVideo() throws Exception {
        // The content bytes only make the file exist. The frames come from the shadow retriever,
        // keyed by the file's path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        Files.write(file.toPath(), "recorded video".getBytes("UTF-8"));
        DataSource source = DataSource.toDataSource(file.getPath());
        // The duration is 5000 ms, with five 90×160 frames at 0, 1, 2, 3 and 4 seconds. Frame
        // times are in microseconds, i * 1000000.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        for (int i = 0; i < 5; i++)
            ShadowMediaMetadataRetriever.addFrame(source, i * 1000000L, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        return file;
    }

    /**
     * Builds the confirm screen for the given path and presses submit. The caller waits for
     * whatever follows.
     */
    private static VideoPayActivity confirmRecordedVideo(File file) {
        VideoPayActivity pay = Robolectric.buildActivity(VideoPayActivity.class,
                new Intent().putExtra("file", file.getPath())).setup().get();
        pay.findViewById(R.id.ic_submit).performClick();
        return pay;
    }

    private static RecyclerView grid(MyHomePageActivity page) {
        return recycler(page.findViewById(R.id.view_recycler_my_hot_video));
    }

    /** The RecyclerView in an NRecyclerView's refresh layout (beside the refresh circle). */
    private static RecyclerView recycler(ViewGroup list) {
        // The refresh layout is the list view's first child, and its children are scanned until
        // one is a RecyclerView.
        ViewGroup refresh = (ViewGroup) list.getChildAt(0);
        for (int i = 0; ; i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView)
                return (RecyclerView) refresh.getChildAt(i);
        }
    }

    /** The text of a pull-to-refresh list's header (正在刷新... while it refreshes). */
    private static String header(android.app.Activity activity) {
        // The header is the refresh layout's first child.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.refreshLayout)).getChildAt(0)).getText().toString();
    }

    /**
     * Two overloads read a TextView's string by id, one from a whole activity and one from a
     * single row view.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
