// Stand-in for Play services' Api (the services app of a device does not run here): names an API
// that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
