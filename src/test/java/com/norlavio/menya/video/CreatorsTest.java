package com.norlavio.menya.video;

import android.content.DialogInterface;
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
import com.norlavio.menya.controller.view.activity.MyBeiZanActivity;
import com.norlavio.menya.controller.view.activity.MyCommentActivity;
import com.norlavio.menya.controller.view.activity.MyFocusActivity;
import com.norlavio.menya.controller.view.activity.VideoTopicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CreatorsTest extends AppTestCase {

    @Test
    public void myFollowsListAndUnfollowAfterConfirm() {
        SignIn.as("13800000001", "menya123");
        MyFocusActivity activity = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.frg_home_left_lv_event);
        TestServer.await(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("拉面师傅", text(row, R.id.text_name));

        row.findViewById(R.id.image_qxgz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> activity.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void likedVideosUntilAnEmptyPage() {
        SignIn.as("13800000001", "menya123");
        MyBeiZanActivity activity = Robolectric.buildActivity(MyBeiZanActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("一碗红烧牛肉面", text(list.getAdapter().getView(0, null, list), R.id.item_my_video_tv_title));

        activity.onFooterRefresh(null);
        TestServer.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("╮(￣▽￣)╭\n\n暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void myCommentsPageByPage() {
        SignIn.as("13800000001", "menya123");
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        TestServer.await(() -> list.getAdapter().getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("炸酱面的酱怎么炒", text(newest, R.id.item_my_video_tv_info));
        assertEquals("早餐煎饺", text(newest, R.id.item_my_video_tv_title));

        activity.onFooterRefresh(null);
        TestServer.await(() -> list.getAdapter().getCount() == 12);
        activity.onHeaderRefresh(null);
        TestServer.await(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void topicPickedFromTheListOrTyped() {
        VideoTopicActivity picker = Robolectric.buildActivity(VideoTopicActivity.class).setup().get();
        ViewGroup refresh = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.view_topic_list)).getChildAt(0);
        RecyclerView topics = (RecyclerView) refresh.getChildAt(0);
        TestServer.await(() -> topics.getChildCount() == 5);
        assertEquals("#面食#", ((TextView) topics.getChildAt(0).findViewById(R.id.item_video_topic_tv_name)).getText().toString());
        topics.getChildAt(0).performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("面食", shadowOf(picker).getResultIntent().getStringExtra("topic"));

        VideoTopicActivity typed = Robolectric.buildActivity(VideoTopicActivity.class).setup().get();
        EditText topic = typed.findViewById(R.id.et_video_custom_topic);
        topic.setText("凉面");
        topic.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, shadowOf(typed).getResultCode());
        assertEquals("凉面", shadowOf(typed).getResultIntent().getStringExtra("topic"));
        assertEquals(true, typed.isFinishing());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
