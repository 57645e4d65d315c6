package server;

/**
 * Part of the backend replacement (stands in for the app's server): one API path's work.
 */
public interface Endpoint {
    Reply handle(Request request) throws Exception;
}
