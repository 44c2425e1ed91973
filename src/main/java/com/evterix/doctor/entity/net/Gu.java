/*
 * Holds one record of string fields that link a user id and status with a doctor (name,
 * department, specialty text, hospital, picture) and a gu-prefixed person, plus begin, end and
 * creation times, a fee and remarks. Values are stored raw, and only getSex and getGuPic transform
 * on read, so a getter can return something other than what was stored. Being Serializable, all
 * these fields form part of its serialized form.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

public class Gu implements Serializable {
	/**
	 * Kept fixed so that instances serialized earlier still deserialize; changing it makes those
	 * reads fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6794487567868385035L;
	private String usId, usStatus;
	/**
	 * age, sex, guId, guName, guPhone and guPic have no setters here, so only code that writes
	 * fields directly, such as reflection or deserialization, can fill them.
	 */
	private String age, sex, relId, beginTime, endTime, docId, docName,
			depart, goods, docPic, createTime, totalFee, viewInfo, hospital,
			guId,guAge,guArea, guName, guPhone, guPic, remark;

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getUsStatus() {
		return usStatus;
	}

	public void setUsStatus(String usStatus) {
		this.usStatus = usStatus;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getDocPic() {
		return docPic;
	}

	public void setDocPic(String docPic) {
		this.docPic = docPic;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getViewInfo() {
		return viewInfo;
	}

	public void setViewInfo(String viewInfo) {
		this.viewInfo = viewInfo;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	
	public String getGuId() {
		return guId;
	}

	public String getGuName() {
		return guName;
	}

	public String getGuPhone() {
		return guPhone;
	}

	/**
	 * Unlike getDocPic, which returns its raw value, this passes guPic through
	 * ServerUrlHelper.getPic on every call.
	 */
	public String getGuPic() {
		return ServerUrlHelper.getPic(guPic);
	}

	public String getAge() {
		return age;
	}

	/**
	 * Only the exact string "0" gives 男; "1", any other text, an empty string and null all give 女.
	 */
	public String getSex() {
		return "0".equals(sex) ? "男" : "女";
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getGuArea() {
		return guArea;
	}

	public void setGuArea(String guArea) {
		this.guArea = guArea;
	}

	public String getGuAge() {
		return guAge;
	}

	public void setGuAge(String guAge) {
		this.guAge = guAge;
	}
}
