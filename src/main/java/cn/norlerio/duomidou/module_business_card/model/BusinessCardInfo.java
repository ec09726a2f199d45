/*
 * Holds one business card's contact and relationship data as plain strings on top of CustomEntity.
 * Each constructor fills a different subset of fields for a different use, and every field it does
 * not touch stays null (or 0 for id), so readers must tolerate nulls. The interaction counts and
 * the time since last contact are kept as strings, not numbers, so any arithmetic needs parsing by
 * the caller. The id field has no getter or setter: it is set only through constructors and read
 * only by toString.
 */
package cn.norlerio.duomidou.module_business_card.model;

import cn.norlerio.duomidou.db.entity.CustomEntity;

/**
 * @ClassName: BusinessCardInfo
 * @Description: 名片信息
 * 
 */
public class BusinessCardInfo extends CustomEntity {

	/**
	 * 主键id
	 */
	private int id;

	/**
	 * 头像路径
	 */
	private String imgPath;

	/**
	 * 名片配置信息
	 */
	private String businessCreditInfo;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 手机号
	 */
	private String telephoneNumber;

	/**
	 * 公司固话
	 */
	private String companyFixedNumber;

	/**
	 * 公司邮箱
	 */
	private String companyEmail;

	/**
	 * 工作岗位
	 */
	private String jobTitle;

	/**
	 * 地址
	 */
	private String location;

	/**
	 * 公司网址
	 */
	private String website;

	/**
	 * 分组
	 */
	private String group;

	/**
	 * 备注信息
	 */
	private String remarksInfo;

	/**
	 * 工作经验
	 */
	private String jobExperience;

	/**
	 * 兴趣
	 */
	private String interest;

	/**
	 * 签到
	 */
	private String signature;

	/**
	 * 公司名称
	 */
	private String company;

	/**
	 * 距离上次联系时间
	 */
	private String notContactTime;

	/**
	 * 即时聊天
	 */
	private String instantChatCounts;

	/**
	 * 短信往来
	 */
	private String messageCounts;

	/**
	 * 通话次数
	 */
	private String phoneCounts;

	/**
	 * 通讯次数
	 */
	private String scheduleCounts;

	/**
	 * Leaves every field null and id at 0; values arrive later through the setters.
	 */
	public BusinessCardInfo() {
	}

	/**
	 * Fills only the avatar path and the name, for example for an entry that shows nothing else;
	 * id stays 0.
	 */
	public BusinessCardInfo(String imgPath, String name) {
		this.imgPath = imgPath;
		this.name = name;
	}

	/**
	 * Note the order imgPath, name, jobTitle, company, id. The next constructor takes name,
	 * company, jobTitle instead, and because all of these are Strings a swapped argument compiles
	 * without warning.
	 */
	public BusinessCardInfo(String imgPath, String name, String jobTitle, String company, int id) {
		this.imgPath = imgPath;
		this.name = name;
		this.jobTitle = jobTitle;
		this.company = company;
		this.id = id;
	}

	/**
	 * Fills the contact fields without an avatar path, so imgPath and the count fields stay null.
	 */
	public BusinessCardInfo(String name, String company, String jobTitle, String telephoneNumber, String companyEmail, String location, int id) {
		super();
		this.telephoneNumber = telephoneNumber;
		this.companyEmail = companyEmail;
		this.name = name;
		this.jobTitle = jobTitle;
		this.company = company;
		this.location = location;
		this.id = id;
	}

	/**
	 * Fills what a contact summary needs, including notContactTime and the four count strings. It
	 * leaves businessCreditInfo, the fixed number, website, group and the profile text fields
	 * null.
	 */
	public BusinessCardInfo(int id, String imgPath, String name, String notContactTime, String telephoneNumber, String companyEmail, String jobTitle, String company, String location,
			String instantChatCounts, String messageCounts, String phoneCounts, String scheduleCounts) {
		super();
		this.id = id;
		this.imgPath = imgPath;
		this.name = name;
		this.notContactTime = notContactTime;
		this.telephoneNumber = telephoneNumber;
		this.companyEmail = companyEmail;
		this.jobTitle = jobTitle;
		this.company = company;
		this.location = location;
		this.instantChatCounts = instantChatCounts;
		this.messageCounts = messageCounts;
		this.phoneCounts = phoneCounts;
		this.scheduleCounts = scheduleCounts;
	}

	/**
	 * Takes the full editable profile but sets neither id nor company, so an object built here has
	 * id 0 and a null company until setCompany is called.
	 */
	public BusinessCardInfo(String imgPath, String businessCreditInfo, String name, String telephoneNumber, String companyFixedNumber, String companyEmail, String jobTitle, String location, String website,
	 String group, String remarksInfo, String jobExperience, String interest, String signature) {
		super();
		this.imgPath = imgPath;
		this.businessCreditInfo = businessCreditInfo;
		this.name = name;
		this.telephoneNumber = telephoneNumber;
		this.companyFixedNumber = companyFixedNumber;
		this.companyEmail = companyEmail;
		this.jobTitle = jobTitle;
		this.location = location;
		this.website = website;
		this.group = group;
		this.remarksInfo = remarksInfo;
		this.jobExperience = jobExperience;
		this.interest = interest;
		this.signature = signature;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * Returns the configuration text exactly as stored; this class neither parses nor checks it.
	 */
	public String getBusinessCreditInfo() {
		return businessCreditInfo;
	}

	public void setBusinessCreditInfo(String businessCreditInfo) {
		this.businessCreditInfo = businessCreditInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getCompanyFixedNumber() {
		return companyFixedNumber;
	}

	public void setCompanyFixedNumber(String companyFixedNumber) {
		this.companyFixedNumber = companyFixedNumber;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getRemarksInfo() {
		return remarksInfo;
	}

	public void setRemarksInfo(String remarksInfo) {
		this.remarksInfo = remarksInfo;
	}

	public String getJobExperience() {
		return jobExperience;
	}

	public void setJobExperience(String jobExperience) {
		this.jobExperience = jobExperience;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getNotContactTime() {
		return notContactTime;
	}

	public void setNotContactTime(String notContactTime) {
		this.notContactTime = notContactTime;
	}

	public String getInstantChatCounts() {
		return instantChatCounts;
	}

	public void setInstantChatCounts(String instantChatCounts) {
		this.instantChatCounts = instantChatCounts;
	}

	public String getMessageCounts() {
		return messageCounts;
	}

	public void setMessageCounts(String messageCounts) {
		this.messageCounts = messageCounts;
	}

	public String getPhoneCounts() {
		return phoneCounts;
	}

	public void setPhoneCounts(String phoneCounts) {
		this.phoneCounts = phoneCounts;
	}

	public String getScheduleCounts() {
		return scheduleCounts;
	}

	public void setScheduleCounts(String scheduleCounts) {
		this.scheduleCounts = scheduleCounts;
	}

	/**
	 * Builds a debug string of all fields, and null fields print as the word null. The signature
	 * value appears under the key qiandao, so search logs for that key rather than for signature.
	 * The four count fields are printed without quotes, while the other string fields are quoted.
	 */
	@Override
	public String toString() {
		return "BusinessCardInfo{id=" + id + ", imgPath='" + imgPath + "', businessCreditInfo='" + businessCreditInfo + "', name='" + name + "', telephoneNumber='" + telephoneNumber
				+ "', companyFixedNumber='" + companyFixedNumber + "', companyEmail='" + companyEmail + "', jobTitle='" + jobTitle + "', location='" + location + "', website='" + website + "', group='" + group
				+ "', remarksInfo='" + remarksInfo + "', jobExperience='" + jobExperience + "', interest='" + interest + "', qiandao='" + signature + "', company='" + company + "', notContactTime='"
				+ notContactTime + "', instantChatCounts=" + instantChatCounts + ", messageCounts=" + messageCounts + ", phoneCounts=" + phoneCounts + ", scheduleCounts=" + scheduleCounts + "}";
	}

}
