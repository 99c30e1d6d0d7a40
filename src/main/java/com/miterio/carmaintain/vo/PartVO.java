/*
 * Mutable data holder for one part: text fields for its name, code, price and descriptions, three
 * lists of PartDetailVO entries, and a favourite flag. Values go in through setters and come out
 * through getters, except otherInfo, which has only a setter here. No method checks or converts
 * what it stores.
 */
package com.miterio.carmaintain.vo;

import java.util.List;

/**
 * Price and price unit are kept as text, so nothing here parses them or checks their range; isFav is
 * false until set.
 */
public class PartVO   {
    private String name;

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    /**
     * Declared after its accessors; where a field is placed has no effect on the getter and setter
     * above.
     */
    private String bianhao;
    private String priceUnit;
    private String others;
    private String price;
    private String priceDesc;
    private String techDesc;
    private String otherInfo;
    /**
     * Image entries are stored as PartDetailVO objects, not plain strings, which is the same
     * element type as the two lists below.
     */
    private List<PartDetailVO> imageUrls;
    private List<PartDetailVO> jinxiaoshangs;
    private List<PartDetailVO> chexins;
    private boolean isFav;

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTechDesc() {
        return techDesc;
    }

    public void setTechDesc(String techDesc) {
        this.techDesc = techDesc;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object; it is null until setImageUrls is called.
     */
    public List<PartDetailVO> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<PartDetailVO> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<PartDetailVO> getJinxiaoshangs() {
        return jinxiaoshangs;
    }

    public void setJinxiaoshangs(List<PartDetailVO> jinxiaoshangs) {
        this.jinxiaoshangs = jinxiaoshangs;
    }

    public List<PartDetailVO> getChexins() {
        return chexins;
    }

    public void setChexins(List<PartDetailVO> chexins) {
        this.chexins = chexins;
    }

    /**
     * Pairs with setIsFav below, which writes the same field.
     */
    public boolean isFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }
}
