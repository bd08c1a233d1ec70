package com.fenvanex.android.models;

/**
 * Binds GenericResponse's payload type to LeftMenuItemsList rather than a raw ArrayList.
 */
public class LeftMenuItemsResponsee extends GenericResponse<LeftMenuItemsList> {

}
