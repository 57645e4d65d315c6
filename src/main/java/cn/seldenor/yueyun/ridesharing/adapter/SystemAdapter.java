/*
 * Binds each message to a recycled row. On a tap, it looks the message up again and picks its
 * listener pair through isTripMessage, and a listener left unset makes that tap do nothing. list
 * is the caller's own list, kept by reference, so the caller's removals and inserts must be
 * notified for positions to stay right.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.common.listener.OnItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OndeleteItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.model.entity.MessagessBean;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

/**
 * The rows of the message list: content, time, a dot while unread, and a delete button. Trip
 * messages (types 4, 5 and 46, which carry stroke_info) report to the "system" listeners, every
 * other message to the "home" listeners. A row click passes its position; a delete passes the
 * message id and the position.
 */
public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.ViewHolder> {
    private final Context context;
    private final List<MessagessBean.DataBean.MessagesBean> list;
    /**
     * There are four independent listeners and any of them can be null. Each is read when the tap
     * happens, so setting one later reaches rows already shown.
     */
    private OnItemClickListener onHomeMessage;
    private OnItemClickListener onSystemMessage;
    private OndeleteItemClickListener onHomeDelete;
    private OndeleteItemClickListener onSystemDelete;

    public SystemAdapter(Context context, List<MessagessBean.DataBean.MessagesBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnHomeMessage(OnItemClickListener listener) {
        this.onHomeMessage = listener;
    }

    public void setOnHomeDelete(OndeleteItemClickListener listener) {
        this.onHomeDelete = listener;
    }

    public void setOnSystemMessage(OnItemClickListener listener) {
        this.onSystemMessage = listener;
    }

    public void setOnSystemDelete(OndeleteItemClickListener listener) {
        this.onSystemDelete = listener;
    }

    private static boolean isTripMessage(int type) {
        // For example, type 5 is a trip message; type 6 or 45 is not.
        return type == 4 || type == 5 || type == 46;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MessagessBean.DataBean.MessagesBean message = list.get(position);
        holder.content.setText(message.getContent());
        holder.time.setText(TimeUtil.formatDate(message.getCreated_at()));
        // The dot shows only when is_readed is 0; any other value hides it.
        holder.unread.setVisibility(message.getIs_readed() == 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so the row
                // still maps to its message after inserts or moves. NO_POSITION means the row is
                // being removed, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The type comes from the list at tap time, not from the message bound above.
                OnItemClickListener listener = isTripMessage(list.get(pos).getType()) ? onSystemMessage : onHomeMessage;
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Both the id and the position go out, so the listener gets the message's own id
                // as well as where its row is.
                MessagessBean.DataBean.MessagesBean item = list.get(pos);
                OndeleteItemClickListener listener = isTripMessage(item.getType()) ? onSystemDelete : onHomeDelete;
                if (listener != null) {
                    listener.onItemClick(item.getId(), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    /**
     * Holds the four views, found once per row, so binds do not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;
        final View unread;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_message_content);
            time = (TextView) itemView.findViewById(R.id.tv_message_time);
            unread = itemView.findViewById(R.id.v_message_unread);
            delete = (TextView) itemView.findViewById(R.id.tv_message_delete);
        }
    }
}
