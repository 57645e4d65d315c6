package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import server.handler.AccountHandler;
import server.handler.ConfigHandler;
import server.handler.DriverHandler;
import server.handler.ProfileHandler;
import server.handler.PushHandler;
import server.handler.RideHandler;
import server.handler.SettingsHandler;
import server.handler.TripHandler;
import server.handler.TripsHandler;
import server.handler.WalletHandler;

/**
 * The backend replacement: stands in for the app's server (and its SMS gateway), which cannot be
 * had. A small working HTTP API under /api/ with its state in memory, seeded from
 * stubs/server/data.json (users, messages, coupons, the app version). Tests start it in-process
 * on a free port ({@code start(0)}) and point the app's base URL at {@link #baseUrl()};
 * {@link #main} runs it on the port of the system property "server.port" (default 8080).
 */
public class Backend {
    private final State state = new State();
    private final HttpApi http = new HttpApi();

    public Backend() {
        this(ReferenceData.load());
    }

    public Backend(ReferenceData data) {
        seed(data);
        // every new invitation, however made, messages the invited user
        state.ride().setInvitationListener((invitation, passenger, driver) ->
                RideHandler.invitationMessage(state, invitation, passenger, driver));
        new AccountHandler(state).register(http);
        new ConfigHandler(state).register(http);
        new RideHandler(state, data).register(http);
        new WalletHandler(state).register(http);
        new ProfileHandler(state).register(http);
        new PushHandler(state).register(http);
        new SettingsHandler(state, data).register(http);
        new TripsHandler(state).register(http);
        new DriverHandler(state, data).register(http);
        new TripHandler(state).register(http);
        http.serveFiles(state::file);
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public int start(int port) throws IOException {
        return http.start(port);
    }

    public void stop() {
        http.stop();
    }

    public int port() {
        return http.port();
    }

    /** The API base URL, "http://127.0.0.1:port/api/", for the app's base URL setting. */
    public String baseUrl() {
        return http.origin() + HttpApi.BASE_PATH;
    }

    public State state() {
        return state;
    }

    /** The last verification code "sent" to this phone, or null. */
    public String code(String mobilePhone) {
        return state.lastCode(mobilePhone);
    }

    /** Adds a registered user; fill in further fields on the returned object. */
    public User addUser(String mobilePhone, String password, String nickname) {
        return state.addUser(mobilePhone, password, nickname);
    }

    /** Sets the newest app version that version/checkUpdate offers, with its package file. */
    public void setLatestVersion(VersionRecord version) {
        state.setLatestVersion(version);
        state.putFile(ConfigHandler.APK_FILE, new Upload(ConfigHandler.APK_FILE,
                "application/vnd.android.package-archive", version.buildApk()));
    }

    private void seed(ReferenceData data) {
        Gson gson = new Gson();
        JsonElement users = data.get("users");
        if (users != null) {
            for (JsonElement element : users.getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                User user = gson.fromJson(json, User.class);
                user.password = json.get("password").getAsString();
                state.addUser(user);
            }
        }
        JsonElement messages = data.get("messages");
        if (messages != null) {
            for (JsonElement element : messages.getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                User user = state.userByPhone(json.get("mobile_phone").getAsString());
                if (user != null) {
                    state.addMessage(user.id, json.get("type").getAsInt(), json.get("content").getAsString());
                }
            }
        }
        JsonElement coupons = data.get("coupons");
        if (coupons != null) {
            for (JsonElement element : coupons.getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                User user = state.userByPhone(json.get("mobile_phone").getAsString());
                if (user != null) {
                    state.accountExtras().addCoupon(user.id, json.get("name").getAsString(), json.get("type").getAsInt(),
                            json.get("value").getAsString(), json.get("service_type").getAsInt(),
                            json.get("use_limit").getAsString(), json.get("use_date").getAsInt());
                }
            }
        }
        JsonElement version = data.get("version");
        if (version != null) {
            setLatestVersion(gson.fromJson(version, VersionRecord.class));
        }
    }

    public static void main(String[] args) throws Exception {
        final Backend backend = new Backend();
        int port = backend.start(Integer.parseInt(System.getProperty("server.port", "8080")));
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend replacement listening at " + backend.baseUrl()
                + " (port " + port + "); Redis named to the app: 127.0.0.1:" + System.getProperty("redis.port", "6379"));
        new CountDownLatch(1).await();
    }
}
