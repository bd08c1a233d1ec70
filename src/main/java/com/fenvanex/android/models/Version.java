package com.fenvanex.android.models;

import java.io.Serializable;

/**
 * One entry of SitesVersionForAndroid.asp. Nothing reads it yet.
 */
public class Version implements Serializable {

    private String id;
    private String version;

    public Version() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
