package com.calrivik.log.ebarton;

/** The kind of an event: the game's own tracking or the ADBox SDK's. */
public enum EventType {
    TRACK("track"),
    ADBOX("adbox");

    private final String eventType;

    EventType(String eventType) {
        this.eventType = eventType;
    }

    /** The event's "type" field. */
    public String getEventType() {
        return eventType;
    }
}
