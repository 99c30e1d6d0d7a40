/*
 * Plain data holder that pairs an integer attribute-detail id with its text value; the two start
 * as 0 and null until the setters run, and nothing checks them.
 */
package com.miterio.carmaintain.vo;

public class AttrDetailVO  {

    private int attrDetailId;
    private String attrDetailValue;

    public int getAttrDetailId() {
        return attrDetailId;
    }

    public void setAttrDetailId(int attrDetailId) {
        this.attrDetailId = attrDetailId;
    }

    public String getAttrDetailValue() {
        return attrDetailValue;
    }

    public void setAttrDetailValue(String attrDetailValue) {
        this.attrDetailValue = attrDetailValue;
    }
}
