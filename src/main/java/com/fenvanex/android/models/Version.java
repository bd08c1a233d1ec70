package com.fenvanex.android.models;

import java.io.Serializable;

/**
 * One entry of SitesVersionForAndroid.asp. Nothing reads its fields.
 */
public class Version implements Serializable {

    private String id;
    private String version;
}
