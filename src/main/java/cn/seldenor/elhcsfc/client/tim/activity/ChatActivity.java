/*
 * Ties one instant-messaging conversation to a ListView. initView reads the intent extras and
 * wires the send button; initData opens the conversation, registers with MessageEvent and asks for
 * the latest messages, whose answer is put in front of anything update() added meanwhile. Messages
 * arriving through MessageEvent are filtered to this conversation and appended, as are texts once
 * sending succeeds. ChatAdapter holds the list; the history and update paths skip messages already
 * listed, matched by message id.
 */
package cn.seldenor.elhcsfc.client.tim.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.tim.model.CustomMessage;
import cn.seldenor.elhcsfc.client.tim.model.Message;
import cn.seldenor.elhcsfc.client.tim.model.MessageFactory;
import cn.seldenor.elhcsfc.client.tim.model.TextMessage;
import cn.seldenor.elhcsfc.client.tim.util.PushUtil;
import cn.seldenor.elhcsfc.client.tim.util.TimeUtil;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面：the conversation with one user (extras "identify" = the peer's identifier, "nickName"
 * shown as the title when given, "type" = TIMConversationType, C2C when absent). Shows the latest
 * messages of the conversation and those that arrive while it is open, and sends the typed text.
 * While it shows, the notification of the peer's messages is cleared.
 */
public class ChatActivity extends BaseActivity<ChatActivity, BasePresenter<ChatActivity>> implements Observer {

    /** How many of the latest messages are loaded when the screen opens. */
    private static final int LOAD_COUNT = 20;
    /** A time label is shown above a message sent this many seconds or more after the one before. */
    private static final long TIME_LABEL_GAP = 300;

    /**
     * The peer's identifier: opens the conversation, filters incoming messages and clears the
     * peer's notification.
     */
    private String identify;
    private TIMConversationType type;
    /**
     * Set in initData; sendText uses it.
     */
    private TIMConversation conversation;

    private ListView lvChat;
    private EditText etInput;
    private ChatAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected BasePresenter<ChatActivity> initPresenter() {
        // No presenter: the screen calls the messaging SDK directly.
        return null;
    }

    @Override
    protected void initView() {
        identify = getIntent().getStringExtra("identify");
        // Read as a serializable extra, so it must be put in the intent as a TIMConversationType
        // value.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        String nickName = getIntent().getStringExtra("nickName");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The identifier stands in for a null or empty nickname.
        tvTitle.setText(TextUtils.isEmpty(nickName) ? identify : nickName);

        lvChat = (ListView) findViewById(R.id.lv_chat);
        etInput = (EditText) findViewById(R.id.et_chat_input);
        adapter = new ChatAdapter();
        lvChat.setAdapter(adapter);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    @Override
    protected void initData() {
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // Registering before the history request keeps messages that arrive while it loads; the
        // duplicate check in onSuccess removes any overlap.
        MessageEvent.getInstance().addObserver(this);
        // With no last message given, the request starts from the newest.
        conversation.getMessage(LOAD_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                LUtil.e("TIM get messages failed code = " + code + " ,desc = " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // Newest first: the history goes before what arrived in the meantime.
                List<Message> history = new ArrayList<>();
                // Reading backwards turns the returned [m3, m2, m1] into [m1, m2, m3].
                for (int i = timMessages.size() - 1; i >= 0; i--) {
                    Message message = MessageFactory.getMessage(timMessages.get(i));
                    // Messages update() has already added, and custom or unknown ones, are left
                    // out.
                    if (isShown(message) && !adapter.contains(message)) {
                        history.add(message);
                    }
                }
                // Inserting at 0 places the history above messages that arrived during the
                // request.
                adapter.addAll(0, history);
                scrollToLast();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the peer's notification each time the screen returns to the front.
        PushUtil.getInstance().reset(identify);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops MessageEvent from calling a destroyed activity.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * A new message of this conversation is added to the list.
     */
    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent may deliver other objects; only TIMMessage is handled.
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage timMessage = (TIMMessage) data;
        TIMConversation from = timMessage.getConversation();
        // Messages of other conversations, by type or peer, are ignored.
        if (from == null || from.getType() != type || !from.getPeer().equals(identify)) {
            return;
        }
        Message message = MessageFactory.getMessage(timMessage);
        // The same filter as the history path, so a message is listed at most once through these
        // two paths.
        if (isShown(message) && !adapter.contains(message)) {
            adapter.add(message);
            scrollToLast();
        }
    }

    private void sendText() {
        final String text = etInput.getText().toString();
        // Whitespace-only input is refused, but the text is sent untrimmed.
        if (text.trim().isEmpty()) {
            ToastSingleUtil.showShort(this, R.string.chat_empty);
            return;
        }
        conversation.sendMessage(new TextMessage(text).getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LUtil.e("TIM send message failed code = " + code + " ,desc = " + desc);
                ToastSingleUtil.showShort(ChatActivity.this, R.string.chat_send_failed);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The input is cleared only on success, so a failed send keeps the text for
                // another try.
                etInput.setText("");
                // Appended without the duplicate check used by the other two paths.
                adapter.add(MessageFactory.getMessage(timMessage));
                scrollToLast();
            }
        });
    }

    /** Text messages are listed; custom (data) messages and unknown ones are not. */
    private static boolean isShown(Message message) {
        // A null from MessageFactory is what counts as unknown here.
        return message != null && !(message instanceof CustomMessage);
    }

    private void scrollToLast() {
        if (adapter.getCount() > 0) {
            // Selecting the last row scrolls the list to the newest message.
            lvChat.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * The messages, oldest first: the peer's on the left, the user's own on the right, with a time
     * label above the first one and above one sent a while after the one before.
     */
    private class ChatAdapter extends BaseAdapter {
        /**
         * Kept oldest first by the callers: history goes in at 0, new messages at the end.
         */
        private final List<Message> messages = new ArrayList<>();

        void add(Message message) {
            messages.add(message);
            notifyDataSetChanged();
        }

        void addAll(int position, List<Message> list) {
            messages.addAll(position, list);
            notifyDataSetChanged();
        }

        boolean contains(Message message) {
            for (Message shown : messages) {
                // A linear scan comparing message ids, so each check costs one pass over the list.
                if (shown.getMessage().getMsgId().equals(message.getMessage().getMsgId())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as id, so ids shift when history is inserted at the front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below is set on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
            }
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
            TextView tvLeft = (TextView) convertView.findViewById(R.id.tv_chat_left);
            TextView tvRight = (TextView) convertView.findViewById(R.id.tv_chat_right);
            Message message = messages.get(position);
            long time = message.getMessage().timestamp();
            // Timestamps are in seconds: after a message at 1000, one at 1299 gets no label and
            // one at 1300 does.
            if (position == 0 || time - messages.get(position - 1).getMessage().timestamp() >= TIME_LABEL_GAP) {
                tvTime.setText(TimeUtil.getChatTimeStr(time));
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            boolean self = message.getMessage().isSelf();
            // Both sides are set each time because a recycled row may still show the other side.
            tvLeft.setVisibility(self ? View.GONE : View.VISIBLE);
            tvRight.setVisibility(self ? View.VISIBLE : View.GONE);
            (self ? tvRight : tvLeft).setText(message.getSummary());
            return convertView;
        }
    }
}
