/*
 * Mirrors a JSON object like the one in the class note, holding one doctor's consultation
 * settings. Every value, including flags, prices and the count in okNum, is a String, so callers
 * compare the text or parse it themselves. familyService carries a list of ServiceBean entries.
 * Each entry has a time limit, fee, id and view info, all strings as well.
 */
package com.evterix.doctor.entity;

import java.util.List;

/**
 * " docId": "0", "isHomeDoc": "0", "isOps": "0", "area": "二级", "isText": "0",
 * "docPic": "", "docType": (职称）"医生", hospital":"北京大学第三医院","depart": "骨科",
 * "title": ""
 */
public class TreatSettingBean {
    private String docId;
    /**
     * The sample gives isHomeDoc, isOps and isText as "0", so these flags hold text rather than
     * booleans.
     */
    private String isHomeDoc;
    private String isOps;
    /**
     * The sample gives area as text such as "二级", not a number.
     */
    private String area;
    private String isText;
    /**
     * docPic may be an empty string, as in the sample.
     */
    private String docPic;
    private String title;
    private String docType;// 为医生 职称属性bug处用 docName字段
    private String isVideo; //视频义诊设置
    private String isVideoPrice;//视频义诊收费
    private String goods;//擅长
    private String depart;//科室
    private String docStatus;//(0未审核 1通过  2审核中) 
    private String isTextPrice;
    private String sex;
    private String docName;
    private String hospital;
	private String okNum;  //真实人数numbers 4位
	private List<ServiceBean> familyService;//义诊状态数据
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public String getIsTextPrice() {
		return isTextPrice;
	}
	public void setIsTextPrice(String isTextPrice) {
		this.isTextPrice = isTextPrice;
	}
	public String getDepart() {
		return depart;
	}
	public void setDepart(String depart) {
		this.depart = depart;
	}
	public String getDocStatus() {
		return docStatus;
	}
	public void setDocStatus(String docStatus) {
		this.docStatus = docStatus;
	}
	public String getGoods() {
		return goods;
	}
	public void setGoods(String goods) {
		this.goods = goods;
	}
	public  String getIsVideoPrice() {
		return isVideoPrice;
	}
	public void setIsVideoPrice(String isVideoPrice) {
		this.isVideoPrice = isVideoPrice;
	}
	public String getIsVideo() {
		return isVideo;
	}
	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIsHomeDoc() {
		return isHomeDoc;
	}
	public void setIsHomeDoc(String isHomeDoc) {
		this.isHomeDoc = isHomeDoc;
	}
	public String getIsOps() {
		return isOps;
	}
	public void setIsOps(String isOps) {
		this.isOps = isOps;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getIsText() {
		return isText;
	}
	public void setIsText(String isText) {
		this.isText = isText;
	}
	public String getDocPic() {
		return docPic;
	}
	public void setDocPic(String docPic) {
		this.docPic = docPic;
	}
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	/**
	 * 内部类ServiceBean   义诊
	 */
	public class ServiceBean {
		/**
		 * ServiceBean is a non-static inner class, so each entry is bound to an enclosing
		 * TreatSettingBean; its fee and time limit are strings, not numbers.
		 */
		private String timeLimit;
		private String serviceFee;
		private String serviceId;
		private String viewInfo;
		public String getTimeLimit() {
			return timeLimit;
		}
		public void setTimeLimit(String timeLimit) {
			this.timeLimit = timeLimit;
		}
		public String getServiceFee() {
			return serviceFee;
		}
		public void setServiceFee(String serviceFee) {
			this.serviceFee = serviceFee;
		}
		public String getServiceId() {
			return serviceId;
		}
		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}
		public String getViewInfo() {
			return viewInfo;
		}
		public void setViewInfo(String viewInfo) {
			this.viewInfo = viewInfo;
		}
		
	}
	/**
	 * Returns the stored list itself; edits made through it change this bean.
	 */
	public List<ServiceBean> getFamilyService() {
		return familyService;
	}
	public void setFamilyService(List<ServiceBean> familyService) {
		this.familyService = familyService;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	/**
	 * Returned as stored text; parse it before any arithmetic.
	 */
	public String getOkNum() {
		return okNum;
	}
	public void setOkNum(String okNum) {
		this.okNum = okNum;
	}
	
	
}
