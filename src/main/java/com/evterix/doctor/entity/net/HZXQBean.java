/*
 * Pairs a list of AdvisoryItem entries with a remark string; setWzList keeps the caller's list
 * reference, so later changes to it show through getWzList.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

public class HZXQBean{
	//问诊信息列表
 	private List<AdvisoryItem> wzList ;
 	private String remarkDesc;
    
    public List<AdvisoryItem> getWzList() {
		return wzList;
	}

	public void setWzList(List<AdvisoryItem> wzList) {
		this.wzList = wzList;
	}

	public String getRemarkDesc() {
		return remarkDesc;
	}

	public void setRemarkDesc(String remarkDesc) {
		this.remarkDesc = remarkDesc;
	}
    
}
