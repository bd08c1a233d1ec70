/*
 * Binds GenericResponse's type parameter to a single ColumnDetail.
 */
package com.fenvanex.android.models;

public class ColumnDetailResponse extends GenericResponse<ColumnDetail> {
}
