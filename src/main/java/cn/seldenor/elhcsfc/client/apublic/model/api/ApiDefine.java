package cn.seldenor.elhcsfc.client.apublic.model.api;

public class ApiDefine {
    /**
     * This is the same number as the port in HOST_BASE_URL3.
     */
    public static final String HOST = "2167";
    public static final String HOST_BASE_URL = "https://api.backend.example/api/";
    public static final String HOST_BASE_URL2 = "https://api.backend.example/";

    public static final String HOST_BASE_URL3 = "ws://api.relay.example:2167";
    /**
     * This is the host of HOST_BASE_URL3 without its scheme or port.
     */
    public static final String REDIS_URL = "api.relay.example";

    private ApiDefine() {
    }
}
