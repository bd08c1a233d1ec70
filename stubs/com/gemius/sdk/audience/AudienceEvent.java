// Stand-in for Gemius' AudienceEvent, which no registry here serves: collects the event's script
// id, type and parameters, and sendEvent logs them instead of sending them.
package com.gemius.sdk.audience;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AudienceEvent extends BaseEvent {

    private static final String TAG = "AudienceEvent";

    private String scriptIdentifier;
    private EventType eventType;
    private final Map<String, String> extraParameters = new LinkedHashMap<String, String>();

    public AudienceEvent(Context context) {
    }

    public void setScriptIdentifier(String scriptIdentifier) {
        this.scriptIdentifier = scriptIdentifier;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void sendEvent() {
        Log.i(TAG, "script " + scriptIdentifier + ", " + eventType + ", " + extraParameters);
    }
}
