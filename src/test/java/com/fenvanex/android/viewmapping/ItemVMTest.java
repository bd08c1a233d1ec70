/*
 * Checks how ItemVM.convert turns a Gson-parsed SectionList into feed rows: list() writes section
 * JSON, rows() parses it, converts it and flattens the rows into a short string, and each test
 * compares that string with the expected layout.
 */
package com.fenvanex.android.viewmapping;

import com.fenvanex.android.models.SectionList;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ItemVMTest {

    /** A LIST section of the given repeat type and row count holding items i0..i(n-1). */
    private static String list(String repeatType, int inRow, int n) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Items get ids i0, i1, ... in order, with a comma before every item but the first, so
            // n = 0 gives an empty itemList.
            items.append(i == 0 ? "" : ",").append("{\"itemId\":\"i").append(i).append("\",\"itemType\":\"NEWS\"}");
        }
        // A null repeatType is written as JSON null rather than a quoted string, so the parsed
        // section has no repeat type.
        return "{\"sectionType\":\"LIST\",\"repeatType\":" + (repeatType == null ? "null" : "\"" + repeatType + "\"")
                + ",\"itemCountInRow\":" + inRow + ",\"itemList\":[" + items + "]}";
    }

    /** The rows as "i0|i1+i2|..." with "*" marking the first item flag and "-" a row without item. */
    private static String rows(int lastItemIndex, String... sections) {
        SectionList sectionList = new Gson().fromJson("[" + String.join(",", sections) + "]", SectionList.class);
        List<String> rows = new ArrayList<>();
        // lastItemIndex goes straight to convert; the tests expect 0 to flag the first row of the
        // first list section and 30 to flag no row.
        for (ItemVM vm : ItemVM.convert(sectionList, lastItemIndex)) {
            rows.add((vm.isFirstItem() ? "*" : "") + (vm.getItem() == null ? "-" : vm.getItem().getItemId())
                    + (vm.getSecondItem() == null ? "" : "+" + vm.getSecondItem().getItemId()));
        }
        return String.join("|", rows);
    }

    @Test
    public void repeatTypeGivesThreeSingleRowsThenAPair() {
        assertEquals("*i0|i1|i2|i3", rows(0, list("REPEAT_3x1_1x2", 1, 4)));
        // With 11 items the pattern repeats every five items: three single rows, then a pair
        // (i0..i2, i3+i4, i5..i7, i8+i9), and i10 is left as a single row.
        assertEquals("*i0|i1|i2|i3+i4|i5|i6|i7|i8+i9|i10", rows(0, list("REPEAT_3x1_1x2", 1, 11)));
    }

    @Test
    public void itemCountInRowGivesSingleOrPairedRows() {
        assertEquals("*i0|i1|i2", rows(0, list("NONE", 1, 3)));
        assertEquals("*i0+i1|i2+i3|i4", rows(0, list("NONE", 2, 5)));
        // A row count of 3, or a missing repeat type, is expected to give no rows at all.
        assertEquals("", rows(0, list("NONE", 3, 3)));
        assertEquals("", rows(0, list(null, 1, 3)));
    }

    @Test
    public void swipeAndAdSectionsAreOneRowAndOnlyTheFirstPageFlagsHeaders() {
        String swipe = "{\"sectionType\":\"SWIPE\",\"itemCountInRow\":2,\"itemList\":[{\"itemId\":\"s0\"},{\"itemId\":\"s1\"}]}";
        String ad = "{\"sectionType\":\"AD\",\"adUnit\":\"/u\"}";
        String other = "{\"sectionType\":\"OTHER\",\"itemList\":[{\"itemId\":\"o0\"}]}";
        // The SWIPE and AD sections are each expected as one row without an item ("-"), while the
        // OTHER section adds no row.
        assertEquals("-|*i0|i1|-", rows(0, swipe, list("NONE", 1, 2), other, ad));
        assertEquals("-|i0+i1|i0|i1|i2", rows(30, swipe, list("NONE", 2, 2), list("REPEAT_3x1_1x2", 1, 3)));
    }
}
