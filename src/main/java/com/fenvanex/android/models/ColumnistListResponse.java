/*
 * Binds GenericResponse's type parameter to an ArrayList of Item objects.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class ColumnistListResponse extends GenericResponse<ArrayList<Item>> {
}
