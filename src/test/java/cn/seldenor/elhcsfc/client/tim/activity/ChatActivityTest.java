/*
 * Tests ChatActivity with the chat SDK's TIMManager and the backend replacement: the peer's
 * messages appear, typed text reaches the peer, blank text is refused, and a message arriving with
 * no chat open raises a notification whose tap opens the chat. signIn logs the app user in through
 * MainActivity and waits for the chat login, and signs the peer into a second TIMManager instance
 * keyed by its id. row and rows read the chat list through its adapter rather than laid-out views.
 */
package cn.seldenor.elhcsfc.client.tim.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hy.router.Router;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.tim.model.TextMessage;
import cn.seldenor.elhcsfc.client.ui.activity.MainActivity;

import static com.tencent.imsdk.TIMConversationType.C2C;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /** Me through the main screen, which signs in to chat; peer on its own device. */
    private static TIMManager signIn(String me, String peer) {
        Robolectric.buildActivity(MainActivity.class, Backends.logIn(me)).setup();
        // The chat login finishes after MainActivity is set up, so the default instance's login
        // user is polled until it is this phone.
        Backends.waitFor(() -> me.equals(TIMManager.getInstance().getLoginUser()));
        TIMManager.getInstanceById(peer).login(peer, "sig-" + peer, null);
        return TIMManager.getInstanceById(peer);
    }

    private static ChatActivity chat(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** "<" and the peer's message, or ">" and one's own. */
    private static String row(ChatActivity chat, int i) {
        ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
        // Asking the adapter with a null convert view builds a fresh row each call, so no laid-out
        // list is needed.
        View v = lv.getAdapter().getView(i, null, lv);
        TextView left = (TextView) v.findViewById(R.id.tv_chat_left);
        // A visible left text marks the peer's message; otherwise the right text holds one's own.
        return left.getVisibility() == View.VISIBLE ? "<" + left.getText() : ">" + ((TextView) v.findViewById(R.id.tv_chat_right)).getText();
    }

    private static int rows(ChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    @Test
    public void chatShowsTheConversationAndSendsTypedText() {
        TIMManager peer = signIn("13950000011", "13950000012");
        // The peer's message is sent before the screen opens, so the chat must load it from the
        // conversation.
        peer.getConversation(C2C, "13950000011").sendMessage(new TextMessage("hello").getMessage(), null);
        // The router turns the route string into the chat intent; the extras give the peer, the
        // title and the conversation type.
        Intent intent = ((Intent) Router.invoke(RuntimeEnvironment.getApplication(), "activity://app.ChatActivity"))
                .putExtra("identify", "13950000012").putExtra("nickName", "Bob").putExtra("type", C2C);
        ChatActivity chat = chat(intent);
        Backends.waitFor(() -> rows(chat) == 1);
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("<hello", row(chat, 0));

        String[] got = {null};
        // Records the summary of the first message the peer receives; the lambda's result is true
        // once it is set.
        peer.addMessageListener(m -> (got[0] = new TextMessage(m.get(0)).getSummary()) != null);
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText("on my way");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Waits for both sides: the sent row in the list and the peer's receipt.
        Backends.waitFor(() -> rows(chat) == 2 && got[0] != null);
        assertEquals(">on my way", row(chat, 1));
        assertEquals("on my way", got[0]);
    }

    @Test
    public void blankTextIsNotSent() {
        // No login and only a peer id are needed, because blank text is refused before anything is
        // sent.
        ChatActivity chat = chat(new Intent().putExtra("identify", "13950000019"));
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText("  ");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(chat.getString(R.string.chat_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(chat));
    }

    @Test
    public void messageOutsideItsChatNotifiesAndTheTapOpensTheChat() {
        TIMManager peer = signIn("13950000013", "13950000014");
        peer.getConversation(C2C, "13950000013").sendMessage(new TextMessage("are you there?").getMessage(), null);
        ShadowNotificationManager nm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // The notification is awaited under id 14, since it is posted after the message arrives.
        Backends.waitFor(() -> nm.getNotification(14) != null);
        Notification n = nm.getNotification(14);
        assertEquals("are you there?", shadowOf(n).getContentText().toString());

        // The intent saved in the notification's content PendingIntent opens the chat, which then
        // clears the notification.
        ChatActivity chat = chat(shadowOf(n.contentIntent).getSavedIntent());
        Backends.waitFor(() -> rows(chat) == 1);
        assertEquals("<are you there?", row(chat, 0));
        assertNull(nm.getNotification(14));
    }
}
