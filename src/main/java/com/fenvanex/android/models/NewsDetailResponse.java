/*
 * Binds GenericResponse's type parameter to a single NewsDetail.
 */
package com.fenvanex.android.models;

public class NewsDetailResponse extends GenericResponse<NewsDetail>{
}
