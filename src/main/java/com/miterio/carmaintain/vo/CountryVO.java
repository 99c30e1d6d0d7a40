/*
 * Holds a country and the brands that belong to it, as a plain container filled through its
 * setters.
 */
package com.miterio.carmaintain.vo;

import java.util.ArrayList;

/**
 * 国家及其品牌
 */
public class CountryVO {

    private int id;
    private String name;
    /**
     * Null until setBrandVOArrayList is called, so code that iterates it needs a value set first.
     */
    private ArrayList<BrandVO> brandVOArrayList;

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

    public ArrayList<BrandVO> getBrandVOArrayList() {
        return brandVOArrayList;
    }

    public void setBrandVOArrayList(ArrayList<BrandVO> brandVOArrayList) {
        this.brandVOArrayList = brandVOArrayList;
    }
}
