/*
 * Holds the profile of a signed-in user or dealer: account, contact, company and business fields,
 * two int codes and a token string, all through plain accessors. The tests reach one instance as
 * Constants.userVO and replace its token to make the server refuse later requests.
 */
package com.miterio.carmaintain.vo;

/**
 * 登录用户或经销商的资料
 */
public class UserVO {

    /**
     * id is an int, while accountCode is a String.
     */
    private int id;
    private String accountCode;
    private String password;
    private String companyName;
    private String tel;
    private String email;
    private String address;
    /**
     * carBrand, carPartCategory and carSetBrand are single Strings, not lists.
     */
    private String carBrand;
    private String carPartCategory;
    private String carSetBrand;
    private String saleAchievement;
    private String manager;
    private String mobile;
    /**
     * isAuthor and flag are int codes; this class gives their values no meaning and does no range
     * check.
     */
    private int isAuthor;
    private int flag;
    /**
     * FavSearchJobsTest sets this to a value the server refuses, and the favourites screen then
     * shows the toast 登录已失效，请重新登录.
     */
    private String tokenID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarPartCategory() {
        return carPartCategory;
    }

    public void setCarPartCategory(String carPartCategory) {
        this.carPartCategory = carPartCategory;
    }

    public String getCarSetBrand() {
        return carSetBrand;
    }

    public void setCarSetBrand(String carSetBrand) {
        this.carSetBrand = carSetBrand;
    }

    public String getSaleAchievement() {
        return saleAchievement;
    }

    public void setSaleAchievement(String saleAchievement) {
        this.saleAchievement = saleAchievement;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}
