/*
 * Named ArrayList of Weather objects that adds no members of its own.
 */
package com.fenvanex.android.models;

import java.util.ArrayList;

public class WeatherList extends ArrayList<Weather> {

}
