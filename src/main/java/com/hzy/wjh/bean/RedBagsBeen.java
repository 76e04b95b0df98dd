package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged redBagList with three counts. The counts and paging fields are Integer and stay null when
 * the JSON omits them, so unboxing them, e.g. pageNo < totalPage, throws NullPointerException.
 */
public class RedBagsBeen {

    @Expose
    private Integer notUseRedBags;
    @Expose
    private Integer hasUseRedBags;
    @Expose
    private Integer outDateRedBags;

    /**
     * Starts empty, so an absent redBagList yields an empty list. A JSON null or
     * setRedBagList(null) leaves null.
     */
    @Expose
    private List<Redlist> redBagList = new ArrayList<Redlist>();

    @Expose
    private Integer pageNo;

    @Expose
    private Integer totalNum;

    @Expose
    private Integer totalPage;


    /**
     * @return The notUseRedBags
     */
    public Integer getNotUseRedBags() {
        return notUseRedBags;
    }

    /**
     * @param notUseRedBags The notUseRedBags
     */
    public void setNotUseRedBags(Integer notUseRedBags) {
        this.notUseRedBags = notUseRedBags;
    }

    /**
     * @return The hasUseRedBags
     */
    public Integer getHasUseRedBags() {
        return hasUseRedBags;
    }

    /**
     * @param hasUseRedBags The hasUseRedBags
     */
    public void setHasUseRedBags(Integer hasUseRedBags) {
        this.hasUseRedBags = hasUseRedBags;
    }

    /**
     * @return The outDateRedBags
     */
    public Integer getOutDateRedBags() {
        return outDateRedBags;
    }

    /**
     * @param outDateRedBags The outDateRedBags
     */
    public void setOutDateRedBags(Integer outDateRedBags) {
        this.outDateRedBags = outDateRedBags;
    }

    /**
     * @return The redBagList
     */
    public List<Redlist> getRedBagList() {
        return redBagList;
    }

    /**
     * @param redBagList The redBagList
     */
    public void setRedBagList(List<Redlist> redBagList) {
        this.redBagList = redBagList;
    }

    /**
     * @return The pageNo
     */
    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * @param pageNo The pageNo
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * @return The totalNum
     */
    public Integer getTotalNum() {
        return totalNum;
    }

    /**
     * @param totalNum The totalNum
     */
    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * @return The totalPage
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     * @param totalPage The totalPage
     */
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

}
