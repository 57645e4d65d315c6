package server.handler;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.HttpApi;
import server.Message;
import server.Reply;
import server.Request;
import server.State;
import server.Status;
import server.Upload;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the profile and the message
 * centre. user/editprofile (multipart: the profile texts and the avatar file, which this server
 * keeps and serves under /files/), and the message list, the count of unread messages, marking a
 * message read and deleting one. (user/certificationstatus is DriverHandler's.)
 */
public class ProfileHandler extends Area {
    /** Messages per page of message/messagelists. */
    public static final int MESSAGE_PAGE_SIZE = 10;

    private int nextAvatar = 1;

    public ProfileHandler(State state) {
        super(state);
    }

    @Override
    public void register(HttpApi http) {
        http.route("user/editprofile", signedIn(this::editProfile));
        http.route("message/messagelists", signedIn(this::messageList));
        http.route("message/unreadcount", signedIn((request, user) ->
                Reply.ok(Collections.singletonMap("unread", state.unreadCount(user.id)))));
        http.route("message/signread", signedIn(this::signRead));
        http.route("message/deletemessage", signedIn(this::deleteMessage));
    }

    /**
     * Multipart: uid, token, gender, and those of nickname, age, signature, profession, hometown,
     * hobby that are sent, and the file avatar. A part left out keeps its value. Answers the user
     * as UserEntry reads it.
     */
    Reply editProfile(Request request, User user) {
        Integer gender = request.has("gender") ? request.intValue("gender") : null;
        Integer age = request.has("age") ? request.intValue("age") : null;
        if ((request.has("gender") && (gender == null || (gender != 0 && gender != 1)))
                || (request.has("age") && (age == null || age < 0))) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Upload avatar = request.files.get("avatar");
        synchronized (state) {
            if (request.has("nickname")) {
                User holder = state.userByNickname(request.get("nickname").trim());
                if (holder != null && holder.id != user.id) {
                    return Reply.status(Status.NICKNAME_EXISTS);
                }
                user.nickname = request.get("nickname").trim();
            }
            if (gender != null) {
                user.gender = gender;
            }
            if (age != null) {
                user.age = age;
            }
            if (request.has("signature")) {
                user.signature = request.get("signature");
            }
            if (request.has("profession")) {
                user.profession = request.get("profession");
            }
            if (request.has("hometown")) {
                user.hometown = request.get("hometown");
            }
            if (request.has("hobby")) {
                user.hobby = request.get("hobby");
            }
            if (avatar != null && avatar.bytes.length > 0) {
                String name = "avatar_" + user.id + "_" + (nextAvatar++) + extension(avatar.fileName);
                String type = URLConnection.guessContentTypeFromName(name);
                state.putFile(name, new Upload(name, type != null ? type : "application/octet-stream", avatar.bytes));
                user.avatar = request.origin + HttpApi.FILES_PATH + name;
            }
        }
        return Reply.ok(AccountHandler.userData(user, state.token(user.id)));
    }

    /** page (from 1): the user's messages, newest first, MESSAGE_PAGE_SIZE a page. */
    Reply messageList(Request request, User user) {
        Integer page = request.intValue("page");
        if (page == null || page < 1) {
            return Reply.status(Status.BAD_PARAMS);
        }
        List<Message> all = new ArrayList<>(state.messagesOf(user.id));
        Collections.reverse(all);
        int from = Math.min((page - 1) * MESSAGE_PAGE_SIZE, all.size());
        int to = Math.min(from + MESSAGE_PAGE_SIZE, all.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", to - from);
        data.put("total", all.size());
        data.put("more", to < all.size() ? 1 : 0);
        data.put("messages", all.subList(from, to));
        return Reply.ok(data);
    }

    /** message_id: marks that message of the user read. */
    Reply signRead(Request request, User user) {
        Integer id = request.intValue("message_id");
        if (id == null || !state.markMessageRead(user.id, id)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        return Reply.ok();
    }

    /** message_id: deletes that message of the user. */
    Reply deleteMessage(Request request, User user) {
        Integer id = request.intValue("message_id");
        if (id == null || !state.deleteMessage(user.id, id)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        return Reply.ok();
    }

    /** ".jpg" of "/path/avator.jpg"; ".jpg" when the name has none. */
    private static String extension(String fileName) {
        if (fileName != null) {
            int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
            int dot = fileName.lastIndexOf('.');
            if (dot > slash && dot < fileName.length() - 1) {
                return fileName.substring(dot).toLowerCase();
            }
        }
        return ".jpg";
    }
}
