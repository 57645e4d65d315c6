/*
 * Carries a single String payload, set through the constructor; the field stays public.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class EventData {
    public EventData(String data) {
        this.data = data;
    }

    public String data;
}
