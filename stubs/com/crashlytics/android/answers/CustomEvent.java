// Stand-in for Crashlytics' CustomEvent, which no registry here serves: a named event for Answers.
package com.crashlytics.android.answers;

public class CustomEvent {

    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    String getEventName() {
        return eventName;
    }
}
