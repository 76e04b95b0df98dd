/*
 * Holds one product's detail record as plain fields, each marked with Gson's @Expose so it is kept
 * when Gson is built to skip unmarked fields. There is no logic beyond paired getters and setters:
 * values come in through a deserializer or the setters and leave unchanged through the getters.
 * Prices, stock and counts mix wrapper and primitive types, so some getters can return null while
 * getCostPrice, getMarketPrice and getWeight always return a number. The one nested collection,
 * imageList, holds ImageList entries and starts as an empty list.
 */
package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Pbean
{

    /**
     * Kept as the raw string received; no parsing or formatting to a date happens here.
     */
    @Expose
    private String createTime;
    @Expose
    private String uuid;
    /**
     * Integer wrapper, so it stays null when never set; unboxing it in arithmetic or in a
     * comparison with an int then throws NullPointerException.
     */
    @Expose
    private Integer seqNo;
    @Expose
    private String productName;
    @Expose
    private String productNo;
    @Expose
    private String productType;
    /**
     * The selling price is a nullable Double, unlike costPrice and marketPrice, which are
     * primitive and default to 0.0.
     */
    @Expose
    private Double sailPrice;
    /**
     * Primitive double while its getter and setter use Double, so the value is boxed on every read
     * and unboxed on every write.
     */
    @Expose
    private double costPrice;
    /**
     * The four tiered member prices are whole numbers held as Integer, not Double, so a fractional
     * value such as 12.5 cannot be stored in them.
     */
    @Expose
    private Integer generalMemberPrice;
    @Expose
    private Integer silverMemberPrice;
    @Expose
    private Integer goldMemberPrice;
    @Expose
    private Integer diamondMemberPrice;
    /**
     * Primitive like costPrice: a record whose market price was never set reads as 0.0, which
     * cannot be told apart from a real zero price.
     */
    @Expose
    private double marketPrice;
    /**
     * Counts held as Integer, so null means the value was never supplied, which is different from
     * a stock or minimum of zero.
     */
    @Expose
    private Integer stockNum;
    @Expose
    private Integer leastBuyNum;
    /**
     * A separate field from weight further down; the two are stored and exposed independently and
     * nothing here keeps them in step.
     */
    @Expose
    private Double productWeight;
    /**
     * Boolean flag kept apart from the String discount field; neither is derived from the other in
     * this class.
     */
    @Expose
    private Boolean ifDiscount;
    @Expose
    private String brand;
    @Expose
    private String applyObject;
    @Expose
    private Boolean recommend;
    @Expose
    private Boolean newProduct;
    @Expose
    private Boolean hotSale;
    /**
     * Declared as Object, so it holds whatever the deserializer produced; with Gson's default
     * handling a JSON string becomes a String and a JSON number becomes a Double, so callers must
     * check the runtime type before casting.
     */
    @Expose
    private Object merchantNo;
    @Expose
    private Boolean shelve;
    @Expose
    private String keyword;
    @Expose
    private String productInfo;
    @Expose
    private String businessNote;
    @Expose
    private String productDesc;
    /**
     * The field name keeps the is prefix, so its JSON key is isHomeScroll and its accessors are
     * getIsHomeScroll and setIsHomeScroll.
     */
    @Expose
    private Boolean isHomeScroll;
    @Expose
    private Integer point;
    @Expose
    private String picImg;
    @Expose
    private String adImage;
    @Expose
    private String adImageUrl;
    @Expose
    private String adType;
    @Expose
    private String bigImg;
    /**
     * Starts as an empty list, so an instance built with the implicit no-argument constructor
     * yields an empty list rather than null until setImageList replaces it.
     */
    @Expose
    private List<ImageList> imageList = new ArrayList<ImageList>();
    @Expose
    private String productImg;
    @Expose
    private String logisticUuid;
    /**
     * Held as an Integer rather than a Boolean, unlike the other flags in this class; any meaning
     * given to particular values is left to callers.
     */
    @Expose
    private Integer selfBusiness;
    @Expose
    private String sellerNo;
    @Expose
    private String areaNo;
    /**
     * Primitive, so it defaults to 0.0 and can never be null; productWeight is the separate,
     * nullable weight field.
     */
    @Expose
    private double weight;
    /**
     * Kept as a String, so any arithmetic on it needs the caller to parse it first and handle a
     * null or non-numeric value.
     */
    @Expose
    private String discount;
    @Expose
    private Integer sailNum;
    @Expose
    private Integer commentNum;
    @Expose
    private Integer commentRate;
    @Expose
    private Integer viewNum;
    @Expose
    private Boolean ifHandle;
    @Expose
    private Boolean guanzhu;
    /**
     * picUrl and picUrl2 sit alongside picImg, bigImg, productImg, adImage and imageList; this
     * class stores each independently and never picks one over another.
     */
    @Expose
    private String picUrl;
    @Expose
    private String picUrl2;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 
     * @return
     *     The createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 
     * @param createTime
     *     The createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 
     * @return
     *     The seqNo
     */
    public Integer getSeqNo() {
        // May return null when no sequence number was supplied.
        return seqNo;
    }

    /**
     * 
     * @param seqNo
     *     The seqNo
     */
    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * 
     * @return
     *     The productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 
     * @param productName
     *     The productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 
     * @return
     *     The productNo
     */
    public String getProductNo() {
        return productNo;
    }

    /**
     * 
     * @param productNo
     *     The productNo
     */
    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * 
     * @return
     *     The productType
     */
    public String getProductType() {
        return productType;
    }

    /**
     * 
     * @param productType
     *     The productType
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * 
     * @return
     *     The sailPrice
     */
    public Double getSailPrice() {
        // Returns the stored Double as is, which may be null, unlike getMarketPrice and
        // getCostPrice.
        return sailPrice;
    }

    /**
     * 
     * @param sailPrice
     *     The sailPrice
     */
    public void setSailPrice(Double sailPrice) {
        this.sailPrice = sailPrice;
    }

    /**
     * 
     * @return
     *     The generalMemberPrice
     */
    public Integer getGeneralMemberPrice() {
        return generalMemberPrice;
    }

    /**
     * 
     * @param generalMemberPrice
     *     The generalMemberPrice
     */
    public void setGeneralMemberPrice(Integer generalMemberPrice) {
        this.generalMemberPrice = generalMemberPrice;
    }

    /**
     * 
     * @return
     *     The silverMemberPrice
     */
    public Integer getSilverMemberPrice() {
        return silverMemberPrice;
    }

    /**
     * 
     * @param silverMemberPrice
     *     The silverMemberPrice
     */
    public void setSilverMemberPrice(Integer silverMemberPrice) {
        this.silverMemberPrice = silverMemberPrice;
    }

    /**
     * 
     * @return
     *     The goldMemberPrice
     */
    public Integer getGoldMemberPrice() {
        return goldMemberPrice;
    }

    /**
     * 
     * @param goldMemberPrice
     *     The goldMemberPrice
     */
    public void setGoldMemberPrice(Integer goldMemberPrice) {
        this.goldMemberPrice = goldMemberPrice;
    }

    /**
     * 
     * @return
     *     The diamondMemberPrice
     */
    public Integer getDiamondMemberPrice() {
        return diamondMemberPrice;
    }

    /**
     * 
     * @param diamondMemberPrice
     *     The diamondMemberPrice
     */
    public void setDiamondMemberPrice(Integer diamondMemberPrice) {
        this.diamondMemberPrice = diamondMemberPrice;
    }

    /**
     * 
     * @return
     *     The marketPrice
     */
    public Double getMarketPrice() {
        // Boxes the primitive field, so this never returns null; a bean whose marketPrice was
        // never set returns 0.0.
        return marketPrice;
    }

    /**
     * 
     * @param marketPrice
     *     The marketPrice
     */
    public void setMarketPrice(Double marketPrice) {
        // Unboxes the argument, so setMarketPrice(null) throws NullPointerException rather than
        // clearing the value.
        this.marketPrice = marketPrice;
    }

    /**
     * 
     * @return
     *     The stockNum
     */
    public Integer getStockNum() {
        return stockNum;
    }

    /**
     * 
     * @param stockNum
     *     The stockNum
     */
    public void setStockNum(Integer stockNum) {
        this.stockNum = stockNum;
    }

    /**
     * 
     * @return
     *     The leastBuyNum
     */
    public Integer getLeastBuyNum() {
        return leastBuyNum;
    }

    /**
     * 
     * @param leastBuyNum
     *     The leastBuyNum
     */
    public void setLeastBuyNum(Integer leastBuyNum) {
        this.leastBuyNum = leastBuyNum;
    }

    /**
     * 
     * @return
     *     The productWeight
     */
    public Double getProductWeight() {
        return productWeight;
    }

    /**
     * 
     * @param productWeight
     *     The productWeight
     */
    public void setProductWeight(Double productWeight) {
        this.productWeight = productWeight;
    }

    /**
     * 
     * @return
     *     The ifDiscount
     */
    public Boolean getIfDiscount() {
        // Returns null when unset; a plain if (bean.getIfDiscount()) then throws
        // NullPointerException on unboxing, whereas Boolean.TRUE.equals(bean.getIfDiscount())
        // treats null as false.
        return ifDiscount;
    }

    /**
     * 
     * @param ifDiscount
     *     The ifDiscount
     */
    public void setIfDiscount(Boolean ifDiscount) {
        this.ifDiscount = ifDiscount;
    }

    /**
     * 
     * @return
     *     The brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * 
     * @param brand
     *     The brand
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * 
     * @return
     *     The applyObject
     */
    public String getApplyObject() {
        return applyObject;
    }

    /**
     * 
     * @param applyObject
     *     The applyObject
     */
    public void setApplyObject(String applyObject) {
        this.applyObject = applyObject;
    }

    /**
     * 
     * @return
     *     The recommend
     */
    public Boolean getRecommend() {
        return recommend;
    }

    /**
     * 
     * @param recommend
     *     The recommend
     */
    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * 
     * @return
     *     The newProduct
     */
    public Boolean getNewProduct() {
        return newProduct;
    }

    /**
     * 
     * @param newProduct
     *     The newProduct
     */
    public void setNewProduct(Boolean newProduct) {
        this.newProduct = newProduct;
    }

    /**
     * 
     * @return
     *     The hotSale
     */
    public Boolean getHotSale() {
        return hotSale;
    }

    /**
     * 
     * @param hotSale
     *     The hotSale
     */
    public void setHotSale(Boolean hotSale) {
        this.hotSale = hotSale;
    }

    /**
     * 
     * @return
     *     The merchantNo
     */
    public Object getMerchantNo() {
        // Returns the raw Object; see the merchantNo field for the runtime types it may hold.
        return merchantNo;
    }

    /**
     * 
     * @param merchantNo
     *     The merchantNo
     */
    public void setMerchantNo(Object merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * 
     * @return
     *     The shelve
     */
    public Boolean getShelve() {
        return shelve;
    }

    /**
     * 
     * @param shelve
     *     The shelve
     */
    public void setShelve(Boolean shelve) {
        this.shelve = shelve;
    }

    /**
     * 
     * @return
     *     The keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 
     * @param keyword
     *     The keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 
     * @return
     *     The productInfo
     */
    public String getProductInfo() {
        return productInfo;
    }

    /**
     * 
     * @param productInfo
     *     The productInfo
     */
    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * 
     * @return
     *     The businessNote
     */
    public String getBusinessNote() {
        return businessNote;
    }

    /**
     * 
     * @param businessNote
     *     The businessNote
     */
    public void setBusinessNote(String businessNote) {
        this.businessNote = businessNote;
    }

    /**
     * 
     * @return
     *     The productDesc
     */
    public String getProductDesc() {
        return productDesc;
    }

    /**
     * 
     * @param productDesc
     *     The productDesc
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * 
     * @return
     *     The isHomeScroll
     */
    public Boolean getIsHomeScroll() {
        // Like the other Boolean getters, this can return null, so unboxing it directly needs a
        // null check.
        return isHomeScroll;
    }

    /**
     * 
     * @param isHomeScroll
     *     The isHomeScroll
     */
    public void setIsHomeScroll(Boolean isHomeScroll) {
        this.isHomeScroll = isHomeScroll;
    }

    /**
     * 
     * @return
     *     The point
     */
    public Integer getPoint() {
        // Integer wrapper that returns null when no point value was supplied.
        return point;
    }

    /**
     * 
     * @param point
     *     The point
     */
    public void setPoint(Integer point) {
        this.point = point;
    }

    /**
     * 
     * @return
     *     The picImg
     */
    public String getPicImg() {
        return picImg;
    }

    /**
     * 
     * @param picImg
     *     The picImg
     */
    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }

    /**
     * 
     * @return
     *     The bigImg
     */
    public String getBigImg() {
        return bigImg;
    }

    /**
     * 
     * @param bigImg
     *     The bigImg
     */
    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    /**
     * 
     * @return
     *     The imageList
     */
    public List<ImageList> getImageList() {
        // Returns the bean's own list rather than a copy, so adding or removing entries through
        // the result changes this bean.
        return imageList;
    }

    /**
     * 
     * @param imageList
     *     The imageList
     */
    public void setImageList(List<ImageList> imageList) {
        // Stores the given reference without copying; passing null makes getImageList return null
        // from then on.
        this.imageList = imageList;
    }

    /**
     * 
     * @return
     *     The productImg
     */
    public String getProductImg() {
        return productImg;
    }

    /**
     * 
     * @param productImg
     *     The productImg
     */
    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    /**
     * 
     * @return
     *     The logisticUuid
     */
    public String getLogisticUuid() {
        return logisticUuid;
    }

    /**
     * 
     * @param logisticUuid
     *     The logisticUuid
     */
    public void setLogisticUuid(String logisticUuid) {
        this.logisticUuid = logisticUuid;
    }

    /**
     * 
     * @return
     *     The selfBusiness
     */
    public Integer getSelfBusiness() {
        return selfBusiness;
    }

    /**
     * 
     * @param selfBusiness
     *     The selfBusiness
     */
    public void setSelfBusiness(Integer selfBusiness) {
        this.selfBusiness = selfBusiness;
    }

    /**
     * 
     * @return
     *     The sellerNo
     */
    public String getSellerNo() {
        return sellerNo;
    }

    /**
     * 
     * @param sellerNo
     *     The sellerNo
     */
    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    /**
     * 
     * @return
     *     The areaNo
     */
    public String getAreaNo() {
        return areaNo;
    }

    /**
     * 
     * @param areaNo
     *     The areaNo
     */
    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    /**
     * 
     * @return
     *     The weight
     */
    public Double getWeight() {
        // Boxes the primitive weight, so this never returns null and reads 0.0 when never set.
        return weight;
    }

    /**
     * 
     * @param weight
     *     The weight
     */
    public void setWeight(Double weight) {
        // Unboxes the argument, so passing null throws NullPointerException.
        this.weight = weight;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Integer getSailNum() {
        return sailNum;
    }

    public void setSailNum(Integer sailNum) {
        this.sailNum = sailNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public Integer getCommentRate() {
        return commentRate;
    }

    public void setCommentRate(Integer commentRate) {
        this.commentRate = commentRate;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }

    public Boolean getIfHandle() {
        return ifHandle;
    }

    public void setIfHandle(Boolean ifHandle) {
        this.ifHandle = ifHandle;
    }

    public Double getCostPrice() {
        // Boxes the primitive costPrice, so the result is never null and is 0.0 until a value is
        // set.
        return costPrice;
    }

    public void setCostPrice(Double costPrice) {
        // Unboxes the argument into the primitive field, so setCostPrice(null) throws
        // NullPointerException.
        this.costPrice = costPrice;
    }

    public Boolean getGuanzhu() {
        // Returns null when the flag was never supplied.
        return guanzhu;
    }

    public void setGuanzhu(Boolean guanzhu) {
        this.guanzhu = guanzhu;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }
}
