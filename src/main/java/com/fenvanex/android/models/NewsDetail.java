/*
 * Serializable holder for one news page: an Item for the detail itself, a Section for multimedia,
 * further Items for video, gallery, related news, header and footer ads and Smiles, and a list of
 * Items in yorumlar. The constructor fills in nothing, so every getter returns null until its
 * setter runs.
 */
package com.fenvanex.android.models;

import java.io.Serializable;
import java.util.List;

public class NewsDetail implements Serializable {

    private Item newsDetail;
    private Section multimedia;
    private Item video;
    private Item photoGallery;
    private Item relatedNews;
    private Item headerAd;
    private Item footerAd;
    /**
     * Capitalised field name; getSmiles and setSmiles are its accessors.
     */
    private Item Smiles;
    /**
     * Unlike the other fields this one is public, so it can be read or replaced directly as well
     * as through getYorumlar and setYorumlar; it starts null, not as an empty list.
     */
    public List<Item> yorumlar = null;

    public NewsDetail() {
    }

    public Item getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(Item newsDetail) {
        this.newsDetail = newsDetail;
    }

    public Section getMultimedia() {
        return multimedia;
    }

    public void setMultimedia(Section multimedia) {
        this.multimedia = multimedia;
    }

    public Item getVideo() {
        return video;
    }

    public void setVideo(Item video) {
        this.video = video;
    }

    public Item getPhotoGallery() {
        return photoGallery;
    }

    public void setPhotoGallery(Item photoGallery) {
        this.photoGallery = photoGallery;
    }

    public Item getRelatedNews() {
        return relatedNews;
    }

    public void setRelatedNews(Item relatedNews) {
        this.relatedNews = relatedNews;
    }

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

    public Item getSmiles() {
        return Smiles;
    }

    public void setSmiles(Item smiles) {
        this.Smiles = smiles;
    }

    public List<Item> getYorumlar() {
        return yorumlar;
    }

    public void setYorumlar(List<Item> yorumlar) {
        this.yorumlar = yorumlar;
    }
}
