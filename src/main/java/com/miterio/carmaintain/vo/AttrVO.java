/*
 * Holds one product attribute with its id, its name and the list of values that can be chosen for
 * it; it stores what its setters receive and checks nothing.
 */
package com.miterio.carmaintain.vo;

import java.util.ArrayList;

/**
 * 产品属性（厂家、车型、排量、年款）及其可选值
 */
public class AttrVO {

    private int id;
    private String name;
    /**
     * Null until setAttrDetailList is called.
     */
    private ArrayList<AttrDetailVO> attrDetailList;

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

    public ArrayList<AttrDetailVO> getAttrDetailList() {
        return attrDetailList;
    }

    public void setAttrDetailList(ArrayList<AttrDetailVO> attrDetailList) {
        this.attrDetailList = attrDetailList;
    }
}
