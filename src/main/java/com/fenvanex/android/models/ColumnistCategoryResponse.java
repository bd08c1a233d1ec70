/*
 * Binds GenericResponse's type parameter to an ArrayList of ColumnistCategory objects.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class ColumnistCategoryResponse extends GenericResponse<ArrayList<ColumnistCategory>> {

}
