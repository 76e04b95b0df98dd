package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so any field change alters the computed ID and
 * stored instances stop deserializing. subAreas must hold a Serializable value, or serializing
 * throws NotSerializableException.
 */
public class SendList implements Serializable {
	@Expose
	private String				createTime;
	@Expose
	private String				areaNo;
	@Expose
	private String				areaName;
	@Expose
	private Object				subAreas;
	private String				areaType;
	private String				ifTop;

	/**
	 * No no-arg constructor exists, so Gson creates instances without calling this one.
	 */
	public SendList(String createTime, String areaNo, String areaName, Object subAreas) {
		super();
		this.createTime = createTime;
		this.areaNo = areaNo;
		this.areaName = areaName;
		this.subAreas = subAreas;
	}

	/**
	 * True when areaName or areaNo is null or "". A value of only spaces counts as present.
	 * "".equals is null-safe, so the order of the checks does not matter.
	 */
	public boolean isEmpty() {
		return ("".equals(areaName) || "".equals(areaNo) || areaName == null || areaNo == null);
	}

	/**
	 * @return the ifTop
	 */
	public String getIfTop() {
		return ifTop;
	}

	/**
	 * @param ifTop the ifTop to set
	 */
	public void setIfTop(String ifTop) {
		this.ifTop = ifTop;
	}

	/**
	 * @return the areaType
	 */
	public String getAreaType() {
		return areaType;
	}

	/**
	 * @param areaType the areaType to set
	 */
	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the areaNo
	 */
	public String getAreaNo() {
		return areaNo;
	}

	/**
	 * @param areaNo the areaNo to set
	 */
	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * @param areaName the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * @return the subAreas
	 */
	public Object getSubAreas() {
		return subAreas;
	}

	/**
	 * @param subAreas the subAreas to set
	 */
	public void setSubAreas(Object subAreas) {
		this.subAreas = subAreas;
	}

}
