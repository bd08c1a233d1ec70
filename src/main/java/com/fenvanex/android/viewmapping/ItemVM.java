/*
 * Turns a SectionList into a flat list of row models for a section-based item list. Each ItemVM
 * keeps its source Section, up to two items and a flag that marks the first row of a LIST section
 * on the first page. convert decides how many items each row gets from the section's type, its
 * repeat type and its items-per-row count. The accessors just hold these values for binding.
 */
package com.fenvanex.android.viewmapping;

import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.Section;
import com.fenvanex.android.models.SectionList;

import java.util.ArrayList;

public class ItemVM {
    private Section section;
    private Item item;
    private Item secondItem;
    private boolean isFirstItem;

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getSecondItem() {
        return secondItem;
    }

    public void setSecondItem(Item secondItem) {
        this.secondItem = secondItem;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    /**
     * lastItemIndex 0 marks the first page and is used only to set the first-row flag. The flag
     * goes on the first row of each LIST section, so several rows can be flagged. A null list
     * gives an empty result, and sections with a null or unrecognised type add no rows.
     */
    public static ArrayList<ItemVM> convert(SectionList sectionList, int lastItemIndex) {

        ArrayList<ItemVM> itemVMs = new ArrayList<>();

        if (sectionList == null) {
            return itemVMs;
        }

        for (Section section : sectionList) {
            if (section.getSectionType() != null) {
                // SWIPE and AD sections become one row that holds only the section, with no item.
                if (section.getSectionType().equals("SWIPE") || section.getSectionType().equals("AD")) {
                    ItemVM itemVM = new ItemVM();
                    itemVM.setSection(section);
                    itemVMs.add(itemVM);
                } else if (section.getSectionType().equals("LIST")) {
                    if (section.getItemList() != null) {
                        // A LIST section with no item list or no repeat type adds nothing. The
                        // items-per-row count below is read only when the repeat type is present
                        // and is not REPEAT_3x1_1x2.
                        if (section.getRepeatType() != null) {
                            if (section.getRepeatType().equals("REPEAT_3x1_1x2")) {
                                // three single-item rows, then one row holding two items
                                for (int i = 0; i < section.getItemList().size(); i++) {
                                    ItemVM itemVM = new ItemVM();
                                    itemVM.setSection(section);
                                    if (0 == i && 0 == lastItemIndex) {
                                        itemVM.setIsFirstItem(true);
                                    }

                                    int j = i + 1;
                                    // position cycles from 1 to 4 over each group of five items.
                                    // Items 0 to 2 get single rows, and item 3 opens a paired row
                                    // with item 4. After that, i = j makes the loop's increment
                                    // land on item 5, so position 0 is never reached. Example:
                                    // seven items give rows [0], [1], [2], [3,4], [5], [6]. With
                                    // four items, the paired row holds item 3 and a null second
                                    // item.
                                    int position = j % 5;

                                    if (1 <= position && 3 >= position) {
                                        itemVM.setItem(section.getItemList().get(i));
                                    } else if (4 == position) {
                                        if (section.getItemList().size() > i) {
                                            itemVM.setItem(section.getItemList().get(i));
                                        }
                                        if (section.getItemList().size() > j) {
                                            itemVM.setSecondItem(section.getItemList().get(j));
                                        }
                                        i = j;
                                    }
                                    itemVMs.add(itemVM);
                                }
                            } else {
                                // A count of 0 or 1 gives one row per item. A count of 2 pairs
                                // items in steps of two and leaves the second item null when the
                                // number of items is odd, for example five items give [0,1],
                                // [2,3], [4]. Any count above 2 adds no rows.
                                if (section.getItemCountInRow() <= 1) {
                                    for (int i = 0; i < section.getItemList().size(); i++) {
                                        ItemVM itemVM = new ItemVM();
                                        itemVM.setSection(section);
                                        if (0 == i && 0 == lastItemIndex) {
                                            itemVM.setIsFirstItem(true);
                                        }
                                        itemVM.setItem(section.getItemList().get(i));
                                        itemVMs.add(itemVM);
                                    }
                                } else if (section.getItemCountInRow() == 2) {
                                    for (int i = 0; i < section.getItemList().size(); i = i + 2) {
                                        ItemVM itemVM = new ItemVM();
                                        itemVM.setSection(section);
                                        if (0 == i && 0 == lastItemIndex) {
                                            itemVM.setIsFirstItem(true);
                                        }
                                        int j = i + 1;
                                        if (section.getItemList().size() > i) {
                                            itemVM.setItem(section.getItemList().get(i));
                                        }
                                        if (section.getItemList().size() > j) {
                                            itemVM.setSecondItem(section.getItemList().get(j));
                                        }
                                        itemVMs.add(itemVM);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return itemVMs;
    }
}
