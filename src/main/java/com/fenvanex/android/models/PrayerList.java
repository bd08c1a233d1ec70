/*
 * Named ArrayList of Prayer objects that adds no members of its own.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class PrayerList extends ArrayList<Prayer> {

}
