/*
 * Holds one profile with account figures as raw strings: fee, credit, counters, hospital,
 * department, title, area and parent area, birthday, picture, specialty text and a list of Pic2
 * entries. A few getters normalize values, turning an empty sex or area id into null and sex codes
 * into labels.
 */
package com.evterix.doctor.entity.net;

import com.evterix.doctor.util.StrUtil;

import java.util.List;

public class MyInfo{
	protected String userFee, userCredit,parentAreaName;
	protected String myDocNum,docNum,guNum;
	protected String id,hosid,hosname,depid,depname,titleid,titlename,backid,pic,name,sex,areaid,areaname,birthday,goods;
	protected List<Pic2> list;

	public String getUserFee() {
		return userFee;
	}

	public void setUserFee(String userFee) {
		this.userFee = userFee;
	}

	public String getUserCredit() {
		return userCredit;
	}

	public void setUserCredit(String userCredit) {
		this.userCredit = userCredit;
	}

	public String getMyDocNum() {
		return myDocNum;
	}

	public void setMyDocNum(String myDocNum) {
		this.myDocNum = myDocNum;
	}

	public String getDocNum() {
		return docNum;
	}

	public void setDocNum(String docNum) {
		this.docNum = docNum;
	}

	public String getGuNum() {
		return guNum;
	}

	public void setGuNum(String guNum) {
		this.guNum = guNum;
	}

	public List<Pic2> getList(){
		return list;
	}
	
	public String getParentAreaName() {
		return parentAreaName;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * Returns pic raw, unlike Pic2.getUrl, which converts its value.
	 */
	public String getPic() {
		return pic;
	}

	public String getBackid() {
		return backid;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		// Returns null whenever StrUtil.isEmpty accepts sex, otherwise the raw code.
		return StrUtil.isEmpty(sex)?null:sex;
	}
	/**
	 * Maps "0" to 男 and "1" to 女; an empty or any other code returns null, so "2" gives null.
	 */
	public String getSexStr() {
		String s = null;
		if (!StrUtil.isEmpty(sex)) {
			if (sex.equals("0")) {
				s = "男";
			}else if (sex.equals("1")) {
				s = "女";
			}
		}
		return s;
	}

	public String getAreaid() {
		return StrUtil.isEmpty(areaid)?null:areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getHosid() {
		return hosid;
	}

	public String getHosname() {
		return hosname;
	}

	public String getDepid() {
		return depid;
	}

	public String getDepname() {
		return depname;
	}

	public String getTitleid() {
		return titleid;
	}

	public String getTitlename() {
		return titlename;
	}

	public String getGoods() {
		return goods;
	}

	/**
	 * Returns the same list reference as getList; both read the one list field.
	 */
	public List<Pic2> getPicList() {
		return list;
	}
	
	
	

}
