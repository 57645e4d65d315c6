package server;

/**
 * Part of the backend replacement (stands in for the app's server): what an endpoint answers.
 * HttpApi writes it as {"status": status, "time_usage": null, "data": data}.
 */
public class Reply {
    public final int status;
    public final Object data;

    private Reply(int status, Object data) {
        this.status = status;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(Status.OK, data);
    }

    public static Reply ok() {
        return new Reply(Status.OK, null);
    }

    public static Reply status(int status) {
        return new Reply(status, null);
    }

    public static Reply status(int status, Object data) {
        return new Reply(status, data);
    }
}
