// Stand-in for Google Analytics' HitBuilders, which is not served in a version that runs here:
// builds the parameters of a screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("hitType", "screenview");
            return params;
        }
    }
}
