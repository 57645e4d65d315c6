package server.handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import server.HttpApi;
import server.Reply;
import server.Request;
import server.RideState;
import server.RideState.Trip;
import server.State;
import server.Status;

/**
 * Part of the backend replacement (stands in for the app's server): what the app asks when a push
 * arrives. stroke/requestdesignatingdetail (push event 20, a nearby trip offered to a driver):
 * the trip as a one-element stroke list, with origin_distance, the metres from the position sent
 * (lat, lon) to the trip's start. Asked without uid and token. Only a passenger trip still waiting
 * for a driver is offered.
 */
public class PushHandler extends Area {

    public PushHandler(State state) {
        super(state);
    }

    @Override
    public void register(HttpApi http) {
        http.route("stroke/requestdesignatingdetail", this::designatingDetail);
    }

    private Reply designatingDetail(Request request) {
        Double lat = request.doubleValue("lat");
        Double lon = request.doubleValue("lon");
        Integer strokeId = request.intValue("stroke_id");
        if (lat == null || lon == null || strokeId == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        JsonObject stroke;
        synchronized (state.ride()) {
            Trip trip = state.ride().trip(strokeId);
            if (trip == null) {
                return Reply.status(RideHandler.STROKE_NOT_FOUND);
            }
            if (trip.is_driver != 0 || trip.is_start != RideState.TRIP_PUBLISHED) {
                return Reply.status(RideHandler.STROKE_STATE);
            }
            stroke = RideHandler.strokeJson(state, trip);
            stroke.addProperty("origin_distance", Math.round(RideState.distance(lat, lon, trip.origin_lat, trip.origin_lon)));
        }
        JsonArray strokes = new JsonArray();
        strokes.add(stroke);
        return Reply.ok(Collections.singletonMap("stroke", strokes));
    }
}
