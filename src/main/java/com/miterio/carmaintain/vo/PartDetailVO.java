/*
 * Mutable data holder for one detail entry, with six text fields that are read and written through
 * plain getters and setters and never checked.
 */
package com.miterio.carmaintain.vo;

public class PartDetailVO {
    private String chexing;
    /**
     * Starts as a fixed placeholder text, so a caller that never calls setJinxiaoshang still reads
     * a non-null value.
     */
    private String jinxiaoshang = "名字" ;

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public String getJinxiaoshang() {
        return jinxiaoshang;
    }

    public void setJinxiaoshang(String jinxiaoshang) {
        this.jinxiaoshang = jinxiaoshang;
    }
    private String address;
    /**
     * Like jinxiaoshang, phone and icon begin with fixed placeholder values, while chexing,
     * address and zhuying stay null until set.
     */
    private String phone  = "999999999";
    private String zhuying;
    private String icon = "https://cdn.example/ads/placeholder.png";

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZhuying() {
        return zhuying;
    }

    public void setZhuying(String zhuying) {
        this.zhuying = zhuying;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
