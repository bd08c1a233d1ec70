/*
 * Binds GenericResponse's type parameter to a single Item.
 */
package com.fenvanex.android.models;

public class ItemResponse extends GenericResponse<Item> {
}
