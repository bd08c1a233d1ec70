/*
 * Binds GenericResponse's type parameter to the WeatherList collection.
 */
package com.fenvanex.android.models;

public class WeatherListResponse extends GenericResponse<WeatherList> {
}
