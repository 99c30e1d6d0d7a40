/*
 * Gson fills these public fields by name from one search result entry.
 */
package com.miterio.carmaintain.model;

/**
 * 搜索结果中的一个产品
 */
public class ProductInfo {
    public int ProductId;
    public String SerialNo;
    public String BrandName;
    public String ProCategoryName;
    public String ProSimpleDesc;
    public boolean IsFav;
}
