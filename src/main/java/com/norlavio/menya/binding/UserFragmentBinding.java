/*
 * Maps the fragment_user layout once and gives direct access to its header, count and order views.
 * Its setters put a listener straight onto the matching entry view at the call. They use none of
 * the dirty bits and deferred pass of the other bindings, so the data binding overrides below have
 * nothing to do. Each setter may be called at any time after construction, and calling it again
 * replaces the listener.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

/**
 * Keeps the views of fragment_user. Each set...ClickListener puts its listener on its entry at
 * once; the five order entries carry their order tab ("0" to "4") as tag in the layout.
 */
public class UserFragmentBinding extends ViewDataBinding {
    /**
     * Filled from the ids array in the static block; its slot numbers are what the constructor's
     * views[] indices refer to.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final View layoutHeader;
    public final ImageView ivBackground;
    public final ImageView ivLoginBg;
    public final ImageView ivUserAvatar;
    public final TextView tvNickname;
    public final TextView tvLoginHint;
    public final View layoutLoggedIn;
    public final TextView tvHotVideoCount;
    public final TextView tvFansCount;
    public final TextView tvEnjoyCount;
    public final TextView tvVideoCommentCount;
    public final ImageView ivArrow;
    public final View layoutExpanded;
    public final LinearLayout layoutFans;
    public final TextView tvPayCount;
    public final TextView tvSendCount;
    public final TextView tvReceiveCount;
    public final TextView tvCommentCount;
    private final View[] entries;

    static {
        int[] ids = {R.id.fragment_user_layout_header, R.id.fragment_user_iv_background, R.id.fragment_user_iv_login_bg,
                R.id.fragment_user_iv_avatar, R.id.fragment_user_tv_nickname, R.id.fragment_user_tv_login_hint,
                R.id.fragment_user_layout_logged_in, R.id.fragment_user_tv_hot_video_count, R.id.fragment_user_tv_fans_count,
                R.id.fragment_user_tv_enjoy_count, R.id.fragment_user_tv_video_comment_count, R.id.fragment_user_iv_arrow,
                R.id.fragment_user_layout_expanded, R.id.fragment_user_layout_fans, R.id.fragment_user_tv_pay_count,
                R.id.fragment_user_tv_send_count, R.id.fragment_user_tv_receive_count, R.id.fragment_user_tv_comment_count,
                // the entries of the set...ClickListener methods below, in their order (login: tvLoginHint)
                R.id.fragment_user_layout_expand, R.id.fragment_user_layout_pay, R.id.fragment_user_layout_send,
                R.id.fragment_user_layout_receive, R.id.fragment_user_layout_comment, R.id.fragment_user_layout_all_orders,
                R.id.fragment_user_tv_message, R.id.fragment_user_tv_service, R.id.fragment_user_tv_setting,
                R.id.fragment_user_tv_focus, R.id.fragment_user_tv_home_page, R.id.fragment_user_layout_bei_zan, R.id.fragment_user_layout_video_comment};
        // Each slot is the array position plus one, with slot 0 for the root: with 31 ids the
        // slots run from 1 to 31, matching the 32 passed to mapBindings. Inserting an id anywhere
        // but the end shifts every later slot, and the constructor's indices must shift with it.
        for (int i = 0; i < ids.length; i++) {
            viewsWithIds.put(ids[i], i + 1);
        }
    }

    public UserFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree once, and each view it finds lands at its slot, with
        // the root at 0.
        Object[] views = mapBindings(bindingComponent, root, 32, null, viewsWithIds);
        layoutHeader = (View) views[1];
        ivBackground = (ImageView) views[2];
        ivLoginBg = (ImageView) views[3];
        ivUserAvatar = (ImageView) views[4];
        tvNickname = (TextView) views[5];
        tvLoginHint = (TextView) views[6];
        layoutLoggedIn = (View) views[7];
        tvHotVideoCount = (TextView) views[8];
        tvFansCount = (TextView) views[9];
        tvEnjoyCount = (TextView) views[10];
        tvVideoCommentCount = (TextView) views[11];
        ivArrow = (ImageView) views[12];
        layoutExpanded = (View) views[13];
        layoutFans = (LinearLayout) views[14];
        tvPayCount = (TextView) views[15];
        tvSendCount = (TextView) views[16];
        tvReceiveCount = (TextView) views[17];
        tvCommentCount = (TextView) views[18];
        // An entry's index is its setter's position, not its slot. Entries 0 to 10 are slots 19 to
        // 29, entry 11 reuses tvLoginHint from slot 6, and entries 12 and 13 are slots 30 and 31.
        // A new setter needs a matching position here.
        entries = new View[]{(View) views[19], (View) views[20], (View) views[21], (View) views[22], (View) views[23],
                (View) views[24], (View) views[25], (View) views[26], (View) views[27], (View) views[28],
                (View) views[29], tvLoginHint, (View) views[30], (View) views[31]};
        // Unlike the other bindings, no invalidateAll follows, because there are no pending
        // bindings to schedule.
        setRootTag(root);
    }

    public void setExpandClickListener(OnClickListener listener) {
        // Attaches at once; passing null removes the listener from the view.
        entries[0].setOnClickListener(listener);
    }

    public void setPendingPayClickListener(OnClickListener listener) {
        entries[1].setOnClickListener(listener);
    }

    public void setPendingSendClickListener(OnClickListener listener) {
        entries[2].setOnClickListener(listener);
    }

    public void setPendingReceiveClickListener(OnClickListener listener) {
        entries[3].setOnClickListener(listener);
    }

    public void setPendingCommentClickListener(OnClickListener listener) {
        entries[4].setOnClickListener(listener);
    }

    public void setAllOrdersClickListener(OnClickListener listener) {
        entries[5].setOnClickListener(listener);
    }

    public void setMessageClickListener(OnClickListener listener) {
        entries[6].setOnClickListener(listener);
    }

    public void setServiceClickListener(OnClickListener listener) {
        entries[7].setOnClickListener(listener);
    }

    public void setSettingClickListener(OnClickListener listener) {
        entries[8].setOnClickListener(listener);
    }

    public void setFocusClickListener(OnClickListener listener) {
        entries[9].setOnClickListener(listener);
    }

    public void setHomePageClickListener(OnClickListener listener) {
        entries[10].setOnClickListener(listener);
    }

    public void setLoginClickListener(OnClickListener listener) {
        // Entry 11 is tvLoginHint, so the login listener sits on the hint text view, which is also
        // a public field.
        entries[11].setOnClickListener(listener);
    }

    public void setBeiZanClickListener(OnClickListener listener) {
        entries[12].setOnClickListener(listener);
    }

    public void setCommentClickListener(OnClickListener listener) {
        entries[13].setOnClickListener(listener);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because no setter defers work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public static UserFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as this layout.
        if (!"layout/fragment_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserFragmentBinding(bindingComponent, view);
    }
}
