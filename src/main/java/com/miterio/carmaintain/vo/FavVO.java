/*
 * Holds one entry of the user's favourites as plain text and number fields, read and set through
 * accessors with no checks.
 */
package com.miterio.carmaintain.vo;

/**
 * 我的收藏
 */
public class FavVO {

    /**
     * The entry's own id is a String, separate from the int productId that identifies the product.
     */
    private String id;
    private String productSerialNo;
    /**
     * Kept as unparsed text.
     */
    private String createDate;
    private String productDesc;
    private String name;
    private int productId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductSerialNo() {
        return productSerialNo;
    }

    public void setProductSerialNo(String productSerialNo) {
        this.productSerialNo = productSerialNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
