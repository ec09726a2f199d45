/*
 * Collects the separate parts of a card being created: basic info, card and content design,
 * addresses, phone contacts, URLs, blacklist and life-zone permissions. Each part is a generic
 * CustomEntity or a list of them. No field is initialised, so every list is null until its setter
 * runs, and the getters return the stored list itself rather than a copy.
 */
package cn.norlerio.duomidou.module_business_card.model;

import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

/**
 * @ClassName: BusinessCardModel
 * @Description: 名片创建信息
 *
 */
public class BusinessCardModel {

	// 名片基本信息
	private CustomEntity basicInfo;

	// 名片卡设计
	private CustomEntity cardDesign;

	// 名片内容设计
	private List<CustomEntity> cardContentDesign;

	// 邮寄地址
	private List<CustomEntity> address;

	/**
	 * 电话
	 */
	private List<CustomEntity> contact;

	/**
	 * 其他(个人主页、公司网址)
	 */
	private List<CustomEntity> url;

	/**
	 * 黑名单
	 */
	private CustomEntity blackList;

	/**
	 * 生活圈权限
	 */
	private List<CustomEntity> lifeZonePermission;

	//自增id
	private String custom1003Id;

	public String getCustom1003Id() {
		return this.custom1003Id;
	}

	/**
	 * Stores the given id string as it is; nothing here checks its format or ties it to basicInfo.
	 */
	public void setCustom1003Id(String cid) {
		this.custom1003Id = cid;
	}
	public BusinessCardModel() {
		super();
	}

	public CustomEntity getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(CustomEntity basicInfo) {
		this.basicInfo = basicInfo;
	}

	public CustomEntity getCardDesign() {
		return cardDesign;
	}

	public void setCardDesign(CustomEntity cardDesign) {
		this.cardDesign = cardDesign;
	}

	public List<CustomEntity> getCardContentDesign() {
		return cardContentDesign;
	}

	public void setCardContentDesign(List<CustomEntity> cardContentDesign) {
		this.cardContentDesign = cardContentDesign;
	}

	/**
	 * Reads the same basicInfo field as getBasicInfo. Likewise setBusinessCardModel and
	 * setBasicInfo write that one field, so each overwrites the other.
	 */
	public CustomEntity getBusinessCardModel() {
		return basicInfo;
	}

	public void setBusinessCardModel(CustomEntity basicInfo) {
		this.basicInfo = basicInfo;
	}

	public List<CustomEntity> getAddress() {
		return address;
	}

	public void setAddress(List<CustomEntity> address) {
		this.address = address;
	}

	public List<CustomEntity> getContact() {
		return contact;
	}

	public void setContact(List<CustomEntity> contact) {
		this.contact = contact;
	}

	public List<CustomEntity> getUrl() {
		return url;
	}

	public void setUrl(List<CustomEntity> url) {
		this.url = url;
	}

	public CustomEntity getBlackList() {
		return blackList;
	}

	public void setBlackList(CustomEntity blackList) {
		this.blackList = blackList;
	}

	public List<CustomEntity> getLifeZonePermission() {
		return lifeZonePermission;
	}

	public void setLifeZonePermission(List<CustomEntity> lifeZonePermission) {
		this.lifeZonePermission = lifeZonePermission;
	}
}
