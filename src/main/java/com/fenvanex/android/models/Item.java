package com.fenvanex.android.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of every list the server sends: news, columns, galleries, videos, ads, and also a
 * comment (adi, tarih, yorum, like, unlike) or the reaction counts (avaible, em1..em6). Each kind
 * fills only its own fields; the others stay null, false or 0.
 */
public class Item implements Serializable {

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
    private String commentTotal;
    private String shortText;
    private String bodyText;
    private String fullPath;
    private String externalUrl;
    private String videoPlayerUrl;
    private String videoUrl;
    private String columnistName;
    private Item columnist;
    private Category category;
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
    private Integer em1;
    private Integer em2;
    private Integer em3;
    private Integer em4;
    private Integer em5;
    private Integer em6;

    public Item() {
    }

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

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isHasPhotoGallery() {
        return hasPhotoGallery;
    }

    public void setHasPhotoGallery(boolean hasPhotoGallery) {
        this.hasPhotoGallery = hasPhotoGallery;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getRelativeDate() {
        return relativeDate;
    }

    public void setRelativeDate(String relativeDate) {
        this.relativeDate = relativeDate;
    }

    public String getDateTXT() {
        return dateTXT;
    }

    public void setDateTXT(String dateTXT) {
        this.dateTXT = dateTXT;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getVideoPlayerUrl() {
        return videoPlayerUrl;
    }

    public void setVideoPlayerUrl(String videoPlayerUrl) {
        this.videoPlayerUrl = videoPlayerUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getColumnistName() {
        return columnistName;
    }

    public void setColumnistName(String columnistName) {
        this.columnistName = columnistName;
    }

    public Item getColumnist() {
        return columnist;
    }

    public void setColumnist(Item columnist) {
        this.columnist = columnist;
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

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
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

    public void setAdi(String adi) {
        this.adi = adi;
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

    public void setYorum(String yorum) {
        this.yorum = yorum;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getUnlike() {
        return unlike;
    }

    public void setUnlike(String unlike) {
        this.unlike = unlike;
    }

    public int getAvaible() {
        return avaible;
    }

    public void setAvaible(int avaible) {
        this.avaible = avaible;
    }

    public Integer getEm1() {
        return em1;
    }

    public void setEm1(Integer em1) {
        this.em1 = em1;
    }

    public Integer getEm2() {
        return em2;
    }

    public void setEm2(Integer em2) {
        this.em2 = em2;
    }

    public Integer getEm3() {
        return em3;
    }

    public void setEm3(Integer em3) {
        this.em3 = em3;
    }

    public Integer getEm4() {
        return em4;
    }

    public void setEm4(Integer em4) {
        this.em4 = em4;
    }

    public Integer getEm5() {
        return em5;
    }

    public void setEm5(Integer em5) {
        this.em5 = em5;
    }

    public Integer getEm6() {
        return em6;
    }

    public void setEm6(Integer em6) {
        this.em6 = em6;
    }
}
