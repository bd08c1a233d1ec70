/*
 * Binds GenericResponse's type parameter to the SectionList collection.
 */
package com.fenvanex.android.models;

public class SectionListResponse extends GenericResponse<SectionList> {
}
