package server.handler;

import java.util.LinkedHashMap;
import java.util.Map;

import server.HttpApi;
import server.Reply;
import server.Request;
import server.State;
import server.Status;
import server.VersionRecord;

/**
 * Part of the backend replacement (stands in for the app's server): configuration and updates.
 * config/redisConfiguration names this machine's Redis (127.0.0.1 and the port of the system
 * property "redis.port", default 6379); version/checkUpdate compares the app's version_code with
 * the newest version and offers its package, served by this server under /files/.
 */
public class ConfigHandler extends Area {
    public static final String APK_FILE = "app.apk";

    public ConfigHandler(State state) {
        super(state);
    }

    @Override
    public void register(HttpApi http) {
        http.route("config/redisConfiguration", this::redisConfiguration);
        http.route("version/checkUpdate", this::checkUpdate);
    }

    Reply redisConfiguration(Request request) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("redis_host", "127.0.0.1");
        data.put("redis_port", System.getProperty("redis.port", "6379"));
        data.put("wokerman_host", "ws://127.0.0.1");
        data.put("wokerman_port", System.getProperty("wokerman.port", "2167"));
        return Reply.ok(data);
    }

    /** client_type, app_type, version_code. */
    Reply checkUpdate(Request request) {
        Integer versionCode = request.intValue("version_code");
        if (versionCode == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        VersionRecord latest = state.latestVersion();
        if (latest == null || latest.version_code <= versionCode) {
            return Reply.status(Status.LATEST_VERSION);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", latest.version);
        data.put("description", latest.description);
        data.put("is_required", latest.is_required);
        data.put("url", request.origin + HttpApi.FILES_PATH + APK_FILE);
        return Reply.ok(data);
    }
}
