// Stand-in for Gemius' BaseEvent, which no registry here serves: holds the event types.
package com.gemius.sdk.audience;

public abstract class BaseEvent {

    public enum EventType {
        FULL_PAGEVIEW
    }
}
