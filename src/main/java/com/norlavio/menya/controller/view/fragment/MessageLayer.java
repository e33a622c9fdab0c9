/*
 * Shows the user's messages in a list and lets a tap mark one as read. onInitialize builds the row
 * adapter. onInitializeView then adds an optional footer, wires the click handler, attaches the
 * adapter and fetches the messages once through MenyaApi. The fetched list becomes the adapter's
 * data. A tap sends a read request for that row's message and, on success, updates both the
 * Message object and the row's icon, so the two match without a refetch. Failures of either
 * request show a short snackbar.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.Message;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;

import java.util.List;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.utils.SnackbarHelper;

public class MessageLayer extends ChildLayer<HomeActivity>{

    /**
     * Filled by MessageLayer$$ViewInjector from lay_message_list; reset sets it back to null.
     */
    @InjectView(R.id.lay_message_list)
    protected ListView lvMessage;

    /**
     * Created in onInitialize; onInitializeView attaches it and the click handler reads from it,
     * so both rely on it being set first.
     */
    private BaseDataAdapter<Message> adapter;

    public MessageLayer() {
        setTitle("我的消息");
    }

    @Override
    protected Command makeLeftCommand() {
        // The left command takes the user back through the layer's back event.
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });
    } //end makeLeftCommand

    @Override
    protected Command makeRightCommand() {
        return null;
    } //end makeRightCommand

    @Override
    protected int getChildLayerContainerRID() {
        return 0; //没有ChildContainer
    }

    @Override
    public String getPageName() {
        return "消息列表页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_message;
    }

    @Override
    public void onInitialize() {
        adapter = new BaseDataAdapter<Message>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a new row view is inflated only when none is passed in, and
                // every field below is overwritten either way.
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_message, null);
                } //end if
                final View view = convertView;
                Message message = getItem(position);
                ((TextView) ViewUtil.findView(view, R.id.v_lv_item_message_tv_date)).setText(message.getDate());
                ((TextView) ViewUtil.findView(view, R.id.v_lv_item_message_tv_title)).setText(message.getTitle());
                ((TextView) ViewUtil.findView(view, R.id.v_lv_item_message_tv_content)).setText(message.getSummary());
                // Both branches set the icon, so a recycled row never keeps the icon of the
                // message it showed before; read shows ic_message, unread ic_message_unlook.
                if (message.isRead()) {
                    ((ImageView) ViewUtil.findView(view, R.id.v_lv_item_message_iv_icon)).setImageResource(R.drawable.ic_message);
                } else {
                    ((ImageView) ViewUtil.findView(view, R.id.v_lv_item_message_iv_icon)).setImageResource(R.drawable.ic_message_unlook);
                }
                return view;
            } //end getView
        }; //end adapter
    } //end onInitialize

    @Override
    public void onInitializeView() {
        // A blank footer as tall as the navigation bar lets the last row scroll clear of it. Width
        // is 0 because only the height matters; it is no message, so the list takes no click on it.
        if (Environment.getInstance().hasNavigationBar()) {
            View v = new View(getActivity());
            v.setLayoutParams(new AbsListView.LayoutParams(0, Environment.getInstance().getNavigationBarHeight()));
            // Added before setAdapter on the lines below, which older ListView versions require
            // for footers.
            lvMessage.addFooterView(v, null, false);
        } //end if

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // 请求接口设置消息为已读
                final Message message = adapter.getItem(position);
                // On success the message is marked read and the tapped row's icon is switched; the
                // list is not reloaded.
                MenyaApi.getInstance().readMessage(message.getId(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The same Message object the adapter holds is updated, so if the row is
                        // rebuilt later, getView still picks the read icon.
                        message.setIsRead(true);
                        ((ImageView) ViewUtil.findView(view, R.id.v_lv_item_message_iv_icon)).setImageResource(R.drawable.ic_message);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure neither the message nor the icon changes, so the row stays
                        // unread.
                        SnackbarHelper.currentInstance().showShort(errorMsg);
                    }

                    @Override
                    public ProgressDisplay handleProgressBar() {
                        // The host activity is returned as the ProgressDisplay for this request.
                        return getRootActivity();
                    }
                });
            } //end onItemClick
        });
        lvMessage.setAdapter(adapter);
        // Fetched once here; nothing else in this layer reloads the list.
        requestMessages();
    } //end onInitializeView

    private void requestMessages(){
        MenyaApi.getInstance().messages(new ListCallback<Message>() {
            @Override
            protected Class<Message> getBeanClass() {
                return Message.class;
            }

            @Override
            protected String getArrayElementName() {
                // Names MessageList as the array element holding the messages.
                return "MessageList";
            }

            @Override
            protected String getRootElementName() {
                return null; // 根节点就是数组
            }

            @Override
            public void onSuccess(List<Message> list) {
                // The fetched list replaces the adapter's data outright, and notifyDataSetChanged
                // redraws the rows; an earlier list is not merged.
                adapter.setDataSource(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                SnackbarHelper.currentInstance().showShort(errorMsg);
            }
        });
    } //end requestMessages
} //end MessageLayer
