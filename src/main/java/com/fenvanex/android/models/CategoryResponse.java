/*
 * Binds GenericResponse's type parameter to an ArrayList of Category objects.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class CategoryResponse extends GenericResponse<ArrayList<Category>> {
}
