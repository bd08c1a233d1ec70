/*
 * A flat Serializable bean that travels whole in intent extras, as FullscreenWebviewActivity and
 * VideoPlayActivity read it. Serialisation also carries the nested columnist Item, the Category
 * and the itemList, so every object reachable from those fields must stay Serializable. Most
 * fields have only getters; setters exist for the item id, type, title, category, item list,
 * comment id and tarih.
 */
package com.fenvanex.android.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of every list the server sends: news, columns, galleries, videos, ads, and also a
 * comment (adi, tarih, yorum, like, unlike) or the reaction counts (avaible, em1..em6). Each kind
 * fills only its own fields; the others stay null, false or 0.
 */
public class Item implements Serializable {

    /**
     * Used to build counter paths: video/ plus the id for videos, content/ plus the id for other
     * content.
     */
    private String itemId;
    private String itemType;
    private String title;
    private boolean titleVisible;
    private String imageUrl;
    private boolean hasPhotoGallery;
    private boolean hasVideo;
    private String relativeDate;
    private String dateTXT;
    private String publishDate;
    /**
     * Kept as a String, like like and unlike below, so counting with it needs parsing first.
     */
    private String commentTotal;
    private String shortText;
    private String bodyText;
    /**
     * The page FullscreenWebviewActivity falls back to when videoPlayerUrl is empty.
     */
    private String fullPath;
    private String externalUrl;
    /**
     * A page loaded into a WebView by FullscreenWebviewActivity, where it takes precedence over
     * fullPath when not empty.
     */
    private String videoPlayerUrl;
    /**
     * A stream handed to MediaPlayer.setDataSource by VideoPlayActivity, unlike videoPlayerUrl,
     * which is opened in a WebView.
     */
    private String videoUrl;
    private String columnistName;
    /**
     * The columnist is itself an Item, so its data uses this same class.
     */
    private Item columnist;
    private Category category;
    /**
     * Nested entries of the same type, which makes an Item a tree; serialising one copies the
     * whole tree.
     */
    private ArrayList<Item> itemList;
    private int itemWidth;
    private int itemHeight;
    private String adUnit;

    // comment
    private String id;
    private String adi;
    private String tarih;
    private String yorum;
    private String like;
    private String unlike;

    // smiles: avaible 0 means reactions are off
    private int avaible;
    /**
     * Boxed, unlike avaible: a missing count stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer em1;
    private Integer em2;
    private Integer em3;
    private Integer em4;
    private Integer em5;
    private Integer em6;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isHasPhotoGallery() {
        return hasPhotoGallery;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public String getRelativeDate() {
        return relativeDate;
    }

    public String getDateTXT() {
        return dateTXT;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public String getShortText() {
        return shortText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getVideoPlayerUrl() {
        return videoPlayerUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getColumnistName() {
        return columnistName;
    }

    public Item getColumnist() {
        return columnist;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public ArrayList<Item> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdi() {
        return adi;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getYorum() {
        return yorum;
    }

    public String getLike() {
        return like;
    }

    public String getUnlike() {
        return unlike;
    }

    public int getAvaible() {
        return avaible;
    }

    public Integer getEm1() {
        return em1;
    }

    public Integer getEm2() {
        return em2;
    }

    public Integer getEm3() {
        return em3;
    }

    public Integer getEm4() {
        return em4;
    }

    public Integer getEm5() {
        return em5;
    }

    public Integer getEm6() {
        return em6;
    }

}
