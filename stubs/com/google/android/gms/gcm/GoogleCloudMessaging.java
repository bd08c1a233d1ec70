// Stand-in for GCM's GoogleCloudMessaging, which no registry here serves: the registration id is
// derived from the sender id and the device (its ANDROID_ID and the app's package).
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String senderId) throws IOException {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String source = senderId + ":" + androidId + ":" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                id.append(String.format("%02x", b));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
