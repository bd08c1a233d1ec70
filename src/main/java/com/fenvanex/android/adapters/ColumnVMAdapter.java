/*
 * Binds a list of ColumnVM rows into RecyclerView cells that all inflate one layout.
 * onBindViewHolder chooses between two modes per row: a full column view (coloured header,
 * columnist photo, HTML body in a web view, ad containers) when the row has column detail, or a
 * compact older-column entry that opens that column on tap. Because holders are recycled, each
 * mode sets the visibility of every section it owns. The list is the caller's own instance, and
 * addItem and clearItems change it without notifying the RecyclerView.
 */
package com.fenvanex.android.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvanex.android.R;
import com.fenvanex.android.util.NavigationUtil;
import com.fenvanex.android.util.Validations;
import com.fenvanex.android.viewmapping.ColumnVH;
import com.fenvanex.android.viewmapping.ColumnVM;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ColumnVMAdapter extends RecyclerView.Adapter<ColumnVH> {

    private Activity activity;
    /**
     * The same list object the constructor received, not a copy, so outside changes to it show up
     * here.
     */
    private ArrayList<ColumnVM> items;

    public ColumnVMAdapter(Activity activity, ArrayList<ColumnVM> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ColumnVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself; the parent
        // is still passed so the root's layout params are kept.
        View view = activity.getLayoutInflater().inflate(R.layout.columnist_detail_layout, parent, false);
        return new ColumnVH(view);
    }

    @Override
    public void onBindViewHolder(final ColumnVH holder, int position) {

        final ColumnVM entity = items.get(position);

        // A null row returns with the holder untouched, so a recycled holder keeps whatever the
        // previous row left in it.
        if (null == entity) {
            return;
        }
        if (null != entity.getColumnDetail()) {

            holder.columnist_detail_header_layout.setVisibility(View.VISIBLE);
            holder.column_body.setVisibility(View.VISIBLE);
            holder.section_title_layout.setVisibility(View.GONE);
            holder.old_column_layout.setVisibility(View.GONE);
            if (entity.getHeaderAd() != null) {
                holder.header_ad_layout_container.setVisibility(View.VISIBLE);
            } else {
                holder.header_ad_layout_container.setVisibility(View.GONE);
            }
            // The header colour is only set when the category has a non-empty colour string;
            // otherwise a recycled holder keeps its earlier colour. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (entity.getColumnDetail().getCategory() != null &&
                    !Validations.isEmpty(entity.getColumnDetail().getCategory().getColor())) {
                int color = Color.parseColor(entity.getColumnDetail().getCategory().getColor());
                holder.columnist_detail_header_top.setBackgroundColor(color);
            }
            holder.columnist_title.setText(entity.getColumnDetail().getTitle());
            holder.columnist_date.setText(entity.getColumnDetail().getPublishDate());
            // With no image URL the image view is not cleared, so a recycled holder can show the
            // previous columnist's photo.
            if (entity.getColumnDetail().getColumnist() != null && entity.getColumnDetail().getColumnist().getImageUrl() != null) {
                Picasso.with(activity)
                        .load(entity.getColumnDetail().getColumnist().getImageUrl())
                        .into(holder.columnist_image);
            }

            final String mimeType = "text/html";
            final String encoding = "UTF-8";
            // Wraps the body text in a page that loads a font from the app assets, takes font size
            // and line height in points from integer resources, and forces images and iframes to
            // full width with proportional height. The body text is inserted as-is, without
            // escaping.
            String translateString = "<html>\n" +
                    "<head>\n" +
                    "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: RobotoCondensedRegular;\n" +
                    "    src: url(\"file:///android_asset/fonts/RobotoCondensed-Regular.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: RobotoCondensedRegular,Helvetica; color: #3a3a3a;\n" +
                    "    font-size: " + activity.getResources().getInteger(R.integer.webview_font_size) + "pt;\n" +
                    "    line-height: " + activity.getResources().getInteger(R.integer.webview_line_height) + "pt;\n" +
                    "    margin-left: 0;\n" +
                    "    margin-right: 0;\n" +
                    "    margin-bottom: 0;\n" +
                    "    padding-left: 0;\n" +
                    "    padding-right: 0;\n" +
                    "    padding-bottom: 0;\n" +
                    "}\n" +
                    "img {\n" +
                    "    display: block;\n" +
                    "    width: 100% !important;\n" +
                    "    height: auto !important;\n" +
                    "}" +
                    "iframe {\n" +
                    "    display: block;\n" +
                    "    width: 100% !important;\n" +
                    "    height: auto !important;\n" +
                    "}"
                    +"</style>\n" +
                    "</head>\n" +
                    "<body>\n" + entity.getColumnDetail().getBodyText() +"</body>\n" +
                    "</html>";
            // The base URL and history URL are both null.
            holder.column_body.loadDataWithBaseURL(null, translateString, mimeType, encoding, null);

            if (entity.getFooterAd() != null) {
                holder.footer_ad_layout_container.setVisibility(View.VISIBLE);
            } else {
                holder.footer_ad_layout_container.setVisibility(View.GONE);
            }
        } else {
            holder.columnist_detail_header_layout.setVisibility(View.GONE);
            holder.column_body.setVisibility(View.GONE);

            holder.old_column_layout.setVisibility(View.VISIBLE);
            holder.header_ad_layout_container.setVisibility(View.GONE);
            holder.footer_ad_layout_container.setVisibility(View.GONE);
            // Only a row flagged as first shows the older-columns section title, so the title
            // appears once above the list of older entries.
            if (entity.isFirstItem()) {
                headerView(holder);
            } else {
                holder.section_title_layout.setVisibility(View.GONE);
            }
            // This branch expects getOldColumn() to be non-null whenever getColumnDetail() is
            // null.
            holder.old_column_title.setText(entity.getOldColumn().getTitle());
            holder.old_column_date.setText(entity.getOldColumn().getPublishDate());
            // A new listener replaces the old one on every bind and captures this row's entity, so
            // a recycled holder opens the right column.
            holder.old_column_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtil.navigateToColumnDetail(activity, entity.getOldColumn());
                }
            });
        }
    }

    private void headerView(ColumnVH holder) {
        holder.section_title_layout.setVisibility(View.VISIBLE);
        holder.section_title.setText(R.string.old_columns);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (null == items) return 0;
        else return items.size();
    }

    public void addItem(ColumnVM columnVM) {

        items.add(columnVM);
    }

    public void clearItems() {
        items.clear();
    }


    public ArrayList<ColumnVM> getItems() {
        return items;
    }

    public ColumnVM getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list an index out of range still
        // throws IndexOutOfBoundsException.
        if (null == items || items.size() <= 0) {
            return null;
        } else {
            return items.get(position);
        }
    }
}
