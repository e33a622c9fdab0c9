/*
 * RecyclerView adapter for the menu list. Each row shows an icon loaded through MenyaApi with a
 * placeholder, plus the menu name. A tap on a row goes to an optional OnItemClickListener with the
 * bean and its position. The list is held by reference, so changes made by the caller show up once
 * the adapter is notified.
 */
package com.norlavio.menya.controller.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.EatShowMenuBean;
import com.norlavio.menya.controller.api.MenyaApi;

import java.util.List;

/**
 * 吃秀菜单弹窗的两列菜单: 图标和名称, 点击一项选中该菜单。
 */
public class EatShowFiltrateMenuAdapter extends RecyclerView.Adapter<EatShowFiltrateMenuAdapter.ViewHolder> {

    /**
     * Although the method is named for the image, a tap anywhere on the row calls it.
     */
    public interface OnItemClickListener {
        void onItemImageClick(View view, EatShowMenuBean menuBean, int position);
    }

    private final Context mContext;
    /**
     * Held as given, not copied; getItemCount reads its size on every call.
     */
    private final List<EatShowMenuBean> mMenuList;
    private OnItemClickListener mOnItemClickListener;

    public EatShowFiltrateMenuAdapter(Context context, List<EatShowMenuBean> menuList) {
        mContext = context;
        mMenuList = menuList;
    }

    /**
     * Can be set at any time, even after binding, because the listener is read when the tap
     * happens; null makes taps do nothing.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_eat_show_filtrate_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final EatShowMenuBean menuBean = mMenuList.get(position);
        MenyaApi.getInstance().getImageWithHolder(menuBean.getIcon(), null, holder.ivIcon, R.drawable.img_placeholder);
        holder.tvName.setText(menuBean.getName());
        // The listener is set again on every bind so a recycled holder reports its current bean;
        // the position is the one at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemImageClick(v, menuBean, position);
            }
        });
    }

    /**
     * Finds the icon and name views once per inflated row, so binding needs no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_filtrate_menu_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_filtrate_menu_name);
        }
    }
}
