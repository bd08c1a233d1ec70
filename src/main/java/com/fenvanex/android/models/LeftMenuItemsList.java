/*
 * Named ArrayList of LeftMenuItems that adds no members of its own.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class LeftMenuItemsList extends ArrayList<LeftMenuItems> {

}
