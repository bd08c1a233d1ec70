/*
 * Binds GenericResponse's type parameter to String, so the payload is a plain string.
 */
package com.fenvanex.android.models;

public class StaticPageResponse extends GenericResponse<String> {
}
