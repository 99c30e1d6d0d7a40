/*
 * Holds a product category, which also serves as a home advertisement whose picture is imgUrl. It
 * is Serializable, so Java serialization can write a whole instance.
 */
package com.miterio.carmaintain.vo;

import java.io.Serializable;

/**
 * 产品分类，也用作首页广告（ImgUrl 为广告图）
 */
public class CategoryVO implements Serializable {

    /**
     * The explicit version id means Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A String, as is ProductVO's categoryId.
     */
    private String categoryId;
    private String name;
    private String imgUrl;
    private String createDateStr;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }
}
