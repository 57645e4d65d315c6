package cn.seldenor.elhcsfc.client.apublic.model.api;

public class ApiDefine {
    /**
     * This is the same number as the port in WEBSOCKET_URL.
     */
    public static final String WEBSOCKET_PORT = "2167";
    public static final String HOST_BASE_URL = "https://api.backend.example/api/";
    public static final String HOST_ROOT_URL = "https://api.backend.example/";

    public static final String WEBSOCKET_URL = "ws://api.relay.example:2167";
    /**
     * This is the host of WEBSOCKET_URL without its scheme or port.
     */
    public static final String REDIS_URL = "api.relay.example";

    private ApiDefine() {
    }
}
