/*
 * Holds one brand as plain fields read and set through accessors, plus a flag for whether the
 * brand is in the user's own list.
 */
package com.miterio.carmaintain.vo;

/**
 * 品牌；selected 表示已加入我的品牌
 */
public class BrandVO {

    private int id;
    private String name;
    private String brandImg;
    private String mainImg;
    /**
     * False by default, until setSelected(true) is called.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
