/*
 * Groups one search response: a list of Plist product summaries and a list of AttrNameBean
 * entries, both exposed to Gson and both starting as empty lists. The getters return the live
 * lists, and the setters store the given references without copying.
 */
package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Searchdata {

    @Expose
    private List<Plist> productList = new ArrayList<Plist>();
    @Expose
    private List<AttrNameBean> attrNameList = new ArrayList<AttrNameBean>();

    /**
     * @return The productList
     */
    public List<Plist> getProductList() {
        return productList;
    }

    /**
     * @param productList The productList
     */
    public void setProductList(List<Plist> productList) {
        this.productList = productList;
    }

    /**
     * @return The attrNameList
     */
    public List<AttrNameBean> getAttrNameList() {
        return attrNameList;
    }

    /**
     * @param attrNameList The attrNameList
     */
    public void setAttrNameList(List<AttrNameBean> attrNameList) {
        this.attrNameList = attrNameList;
    }

}
