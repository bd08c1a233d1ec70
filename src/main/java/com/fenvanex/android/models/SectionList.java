/*
 * Named ArrayList of Section objects that adds no members of its own.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class SectionList extends ArrayList<Section> {

}
