/*
 * Flattens one ColumnDetail page into a list of row models for a column-detail list. Each ColumnVM
 * carries either the main column with its header and footer ads, or a single old column, plus a
 * flag that marks the first old-column row. convert builds the list, and the accessors only hold
 * the values.
 */
package com.fenvanex.android.viewmapping;

import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.ColumnDetail;
import com.fenvanex.android.models.Item;

import java.util.ArrayList;

public class ColumnVM {

    private Item headerAd;
    private Item footerAd;
    private Item columnDetail;
    private Item oldColumn;
    private boolean isFirstItem;

    public Item getHeaderAd() {
        return headerAd;
    }

    public void setHeaderAd(Item headerAd) {
        this.headerAd = headerAd;
    }

    public Item getFooterAd() {
        return footerAd;
    }

    public void setFooterAd(Item footerAd) {
        this.footerAd = footerAd;
    }

    public Item getColumnDetail() {
        return columnDetail;
    }

    public void setColumnDetail(Item columnist) {
        this.columnDetail = columnist;
    }

    public Item getOldColumn() {
        return oldColumn;
    }

    public void setOldColumn(Item oldColumn) {
        this.oldColumn = oldColumn;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    /**
     * lastItemIndex 0 marks the first page, and only then is the main column row added and the
     * first old column flagged. Example: with index 0 and three old columns the result has four
     * rows, and the second row is flagged. With index 10 it has three unflagged rows. A null
     * columnDetail gives an empty list.
     */
    public static ArrayList<ColumnVM> convert(ColumnDetail columnDetail, int lastItemIndex, Category parentCat) {

        ArrayList<ColumnVM> columnVMs = new ArrayList<>();

        if (columnDetail == null) {
            return columnVMs;
        }

        // Column
        if (lastItemIndex == 0) {
            ColumnVM columnVM = new ColumnVM();
            if (columnDetail.getColumn() != null) {
                // This sets parentCat on the model object itself, so the caller's ColumnDetail is
                // changed too.
                columnDetail.getColumn().setCategory(parentCat);
            }
            columnVM.setColumnDetail(columnDetail.getColumn());
            columnVM.setHeaderAd(columnDetail.getHeaderAd());
            columnVM.setFooterAd(columnDetail.getFooterAd());
            columnVMs.add(columnVM);
        }

        if (columnDetail.getItemList() != null) {
            // Old Columns
            for (int i = 0; i < columnDetail.getItemList().size(); i++) {
                Item item = columnDetail.getItemList().get(i);
                ColumnVM columnVM = new ColumnVM();
                columnVM.setOldColumn(item);
                if ((0 == i) && (0 == lastItemIndex)) {
                    columnVM.setIsFirstItem(true);
                }
                columnVMs.add(columnVM);
            }
        }
        return columnVMs;
    }
}
