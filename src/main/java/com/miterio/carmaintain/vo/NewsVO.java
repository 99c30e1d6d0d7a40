/*
 * Holds one news item: its title and content text, image strings and date strings. It is
 * Serializable, so Java serialization can write a whole item.
 */
package com.miterio.carmaintain.vo;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsVO implements Serializable {

    /**
     * The explicit version id means Java serialization does not compute one from the fields.
     */
    private static final long serialVersionUID = 1L;

    private String newsTitle;
    private String newsContent;
    /**
     * Image references are stored as given; nothing here loads or checks them.
     */
    private String advImg;
    /**
     * date and createDate are two separate unparsed strings, and this class does not relate one to
     * the other.
     */
    private String date;
    private String createDate;
    private String titleImg;
    private String simpleDesc;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getAdvImg() {
        return advImg;
    }

    public void setAdvImg(String advImg) {
        this.advImg = advImg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }
}
