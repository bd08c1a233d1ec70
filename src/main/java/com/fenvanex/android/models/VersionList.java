/*
 * Named ArrayList of Version objects that adds no members of its own.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class VersionList extends ArrayList<Version> {

}
