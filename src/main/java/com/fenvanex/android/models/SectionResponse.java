/*
 * Binds GenericResponse's type parameter to a single Section.
 */
package com.fenvanex.android.models;

public class SectionResponse extends GenericResponse<Section> {
}
