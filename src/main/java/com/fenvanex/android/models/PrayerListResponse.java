/*
 * Binds GenericResponse's type parameter to the PrayerList collection.
 */
package com.fenvanex.android.models;

public class PrayerListResponse extends GenericResponse<PrayerList> {
}
