/*
 * Binds GenericResponse's type parameter to the LeftMenuItemsList collection.
 */
package com.fenvanex.android.models;

public class LeftMenuItemsResponse extends GenericResponse<LeftMenuItemsList> {

}
