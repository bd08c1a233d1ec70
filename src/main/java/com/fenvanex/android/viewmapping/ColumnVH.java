/*
 * Holds the child views of one column-detail row, so a RecyclerView adapter can bind data without
 * searching the view tree on every bind. The constructor runs one findViewById per field against
 * the row root and stores each result in a public field that binding code uses directly. The
 * groups cover the column header (title, date and image), the WebView body, a section title, an
 * old-column entry, and header and footer ad slots with their containers.
 */
package com.fenvanex.android.viewmapping;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvanex.android.R;
import com.fenvanex.android.util.TWTextView;

public class ColumnVH extends RecyclerView.ViewHolder {

    public ViewGroup columnist_detail_header_layout;
    public ViewGroup columnist_detail_header_top;

    public TWTextView columnist_title;
    public TWTextView columnist_date;
    public ImageView columnist_image;

    public WebView column_body;

    public ViewGroup section_title_layout;
    public View section_title_indicator;
    public TWTextView section_title;

    public ViewGroup old_column_layout;
    public TWTextView old_column_title;
    public TWTextView old_column_date;

    public ViewGroup header_ad_layout;
    public ViewGroup footer_ad_layout;
    public ViewGroup header_ad_layout_container;
    public ViewGroup footer_ad_layout_container;


    /**
     * Any id missing from the inflated row layout leaves its field null, so binding code must
     * check for null before using views the current layout lacks. If a view of another class sits
     * under a matching id, the cast throws ClassCastException.
     */
    public ColumnVH(View itemView) {
        super(itemView);

        columnist_detail_header_layout = (ViewGroup) itemView.findViewById(R.id.columnist_detail_header_layout);
        columnist_detail_header_top = (ViewGroup) itemView.findViewById(R.id.columnist_detail_header_top);
        columnist_title = (TWTextView) itemView.findViewById(R.id.columnist_title);
        columnist_date = (TWTextView) itemView.findViewById(R.id.columnist_date);
        columnist_image = (ImageView) itemView.findViewById(R.id.columnist_image);
        column_body = (WebView) itemView.findViewById(R.id.column_body);

        section_title_layout = (ViewGroup) itemView.findViewById(R.id.section_title_layout);
        section_title_indicator = itemView.findViewById(R.id.section_title_indicator);
        section_title = (TWTextView) itemView.findViewById(R.id.section_title);

        old_column_layout = (ViewGroup) itemView.findViewById(R.id.old_column_layout);
        old_column_title = (TWTextView) itemView.findViewById(R.id.old_column_title);
        old_column_date = (TWTextView) itemView.findViewById(R.id.old_column_date);

        header_ad_layout = (ViewGroup) itemView.findViewById(R.id.header_ad_layout);
        footer_ad_layout = (ViewGroup) itemView.findViewById(R.id.footer_ad_layout);
        header_ad_layout_container = (ViewGroup) itemView.findViewById(R.id.header_ad_layout_container);
        footer_ad_layout_container = (ViewGroup) itemView.findViewById(R.id.footer_ad_layout_container);
    }
}
