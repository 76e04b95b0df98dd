/*
 * Carries a compact product summary of identifiers, name, number, two prices and a picture, filled
 * by Gson through its @Expose fields, by the full constructor, by the setters, or by
 * Product.clone. It implements Android's Parcelable so it can be written to and rebuilt from a
 * Parcel: writeToParcel flattens the eight fields in a fixed order, and CREATOR rebuilds an
 * instance through the private Parcel constructor, which must read them back in that same order.
 */
package com.hzy.wjh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Plist implements Parcelable {

    @Expose
    private String uuid;
    @Expose
    private String createTime;
    @Expose
    private Integer seqNo;
    @Expose
    private String productName;
    @Expose
    private String productNo;
    @Expose
    private Double sailPrice;
    @Expose
    private Double marketPrice;
    @Expose
    private String picImg;

    /**
     * Leaves every field null; Product.clone starts from this and fills the fields through setters
     * afterward.
     */
    public Plist() {
    }

    /**
     * Sets all eight fields directly; any argument may be null here, but a null seqNo, sailPrice
     * or marketPrice makes a later writeToParcel fail.
     */
    public Plist(String uuid, String createTime, Integer seqNo, String productName, String productNo, Double sailPrice, Double marketPrice, String picImg) {
        this.uuid = uuid;
        this.createTime = createTime;
        this.seqNo = seqNo;
        this.productName = productName;
        this.productNo = productNo;
        this.sailPrice = sailPrice;
        this.marketPrice = marketPrice;
        this.picImg = picImg;
    }

    /**
     * @return The uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * @return The createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime The createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return The seqNo
     */
    public Integer getSeqNo() {
        return seqNo;
    }

    /**
     * @param seqNo The seqNo
     */
    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * @return The productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName The productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return The productNo
     */
    public String getProductNo() {
        return productNo;
    }

    /**
     * @param productNo The productNo
     */
    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * @return The sailPrice
     */
    public Double getSailPrice() {
        return sailPrice;
    }

    /**
     * @param sailPrice The sailPrice
     */
    public void setSailPrice(Double sailPrice) {
        this.sailPrice = sailPrice;
    }

    /**
     * @return The marketPrice
     */
    public Double getMarketPrice() {
        return marketPrice;
    }

    /**
     * @param marketPrice The marketPrice
     */
    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }


    /**
     * @return The picImg
     */
    public String getPicImg() {
        return picImg;
    }

    /**
     * @param picImg The picImg
     */
    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }


    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one, so
     * adding or reordering a field means changing both places. seqNo, sailPrice and marketPrice
     * are unboxed here, so a null in any of them throws NullPointerException, while null strings
     * are written as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(createTime);
        out.writeInt(seqNo);
        out.writeString(productName);
        out.writeString(productNo);
        out.writeDouble(sailPrice);
        out.writeDouble(marketPrice);
        out.writeString(picImg);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<Plist> CREATOR
            = new Parcelable.Creator<Plist>() {
        public Plist createFromParcel(Parcel in) {
            return new Plist(in);
        }

        public Plist[] newArray(int size) {
            return new Plist[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them; the primitive reads are
     * boxed back into Integer and Double.
     */
    private Plist(Parcel in) {
        uuid = in.readString();
        createTime = in.readString();
        seqNo = in.readInt();
        productName = in.readString();
        productNo = in.readString();
        sailPrice = in.readDouble();
        marketPrice = in.readDouble();
        picImg = in.readString();
    }
}
