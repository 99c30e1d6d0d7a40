/*
 * Holds one product as shown in a list: its identifiers, text fields, the names of the attribute
 * values it matches, and two flags. Everything is read and set through accessors, with no checks.
 */
package com.miterio.carmaintain.vo;

/**
 * 产品列表中的一项
 */
public class ProductVO {

    /**
     * Numeric id; categoryId, by contrast, is a String.
     */
    private int productId;
    private String categoryId;
    private String serialNo;
    private String name;
    /**
     * desc and proSimpleDesc are separate fields, and neither getter falls back to the other.
     */
    private String desc;
    /**
     * These carry names as Strings, not the numeric ids that AttrVO and BrandVO use.
     */
    private String brandName;
    private String factoryName;
    private String carSetName;
    private String volumeName;
    private String yearName;
    /**
     * The setters drop the is prefix (setFav and setNew), and isFav and isNew read the values
     * back. Both flags are false until set.
     */
    private boolean isFav;
    private boolean isNew;
    private String proSimpleDesc;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getCarSetName() {
        return carSetName;
    }

    public void setCarSetName(String carSetName) {
        this.carSetName = carSetName;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getProSimpleDesc() {
        return proSimpleDesc;
    }

    public void setProSimpleDesc(String proSimpleDesc) {
        this.proSimpleDesc = proSimpleDesc;
    }
}
