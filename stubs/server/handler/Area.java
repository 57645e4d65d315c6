package server.handler;

import server.Endpoint;
import server.HttpApi;
import server.Reply;
import server.Request;
import server.State;
import server.Status;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the endpoints of one area of
 * the API. Endpoints that take uid and token go through signedIn, which answers 16 for a uid and
 * token that are not a current sign-in.
 */
public abstract class Area {
    protected final State state;

    protected Area(State state) {
        this.state = state;
    }

    /** Registers this area's endpoints. */
    public abstract void register(HttpApi http);

    /** The work of an endpoint that needs a signed-in user. */
    public interface SignedIn {
        Reply handle(Request request, User user) throws Exception;
    }

    protected Endpoint signedIn(final SignedIn endpoint) {
        return request -> {
            User user = state.authenticate(request.get("uid"), request.get("token"));
            if (user == null) {
                return Reply.status(Status.AUTH_FAILED);
            }
            return endpoint.handle(request, user);
        };
    }

    /** 11 digits starting with 1. */
    protected static boolean isPhone(String mobilePhone) {
        return mobilePhone != null && mobilePhone.matches("1\\d{10}");
    }
}
