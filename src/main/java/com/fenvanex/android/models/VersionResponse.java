/*
 * Binds GenericResponse's type parameter to the VersionList collection.
 */
package com.fenvanex.android.models;

public class VersionResponse extends GenericResponse<VersionList> {
}
