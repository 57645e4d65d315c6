package server.handler;

import java.util.Collections;

import server.HttpApi;
import server.Reply;
import server.State;

/**
 * Part of the backend replacement (stands in for the app's server): the user's messages.
 */
public class MessageHandler extends Area {

    public MessageHandler(State state) {
        super(state);
    }

    @Override
    public void register(HttpApi http) {
        http.route("message/unreadcount", signedIn((request, user) ->
                Reply.ok(Collections.singletonMap("unread", state.unreadCount(user.id)))));
    }
}
