/*
 * Holds one money record; getTypeStr and getFee both parse the type code and treat unparsable text
 * as -1.
 */
package com.evterix.doctor.entity.net;

/**
 * 提现记录、消费记录、返现记录、积分兑换记录
 */
public class Payment{
	protected String id, time, type, fee;
	protected String bankcardNum, bankName;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
	/**
	 * Throws NumberFormatException on a null or non-numeric type, unlike the two methods below.
	 */
	public int getTypeInt() {
		return Integer.valueOf(type);
	}

	public String getTypeStr() {
		int tInt = -1;
		try {
			tInt = Integer.valueOf(type);
		} catch (Exception e) {
		}
		String s;
		switch (tInt) {
		case 0:
			s = "提现-未审核";
			break;
		case 1:
			s = "提现-审核失败";
			break;
		case 2:
			s = "提现-审核成功";
			break;
		case 3:
			s = "提现-付款成功";
			break;
		case 4:
			s = "提现-付款失败";
			break;
		case 5:
			s = "返现";
			break;
		case 6:
			s = "咨询费";
			break;
		case 7:
			s = "系统退款";
			break;
		case 9:
			s = "积分兑换";
			break;
		case 10:
			s = "活动积分兑换";
			break;
		case 15:
			s = "系统红包";
			break;
		case 61:
			s = "图文问诊";
			break;
		case 62:
			s = "家庭医生";
			break;
		case 63:
			s = "视频问诊";
			break;
		// Codes without a case, such as 8, and unparsable ones fall back to the raw type, which
		// may be null.
		default:
			s = type;
			break;
		}
		return s;
	}

	public String getTime() {
		return time;
	}

	public String getFee() {
		int tInt = -1;
		try {
			tInt = Integer.valueOf(type);
		} catch (Exception e) {
		}
		// Codes 0 to 4 get "-", codes above 4 get "+", and -1 or any negative leaves fee as is:
		// type "5" with fee "10" gives "+10", type "2" gives "-10".
		return tInt > -1 ? tInt > 4 ? "+" + fee : "-" + fee : fee;
	}
	
	public String getBankcardNum() {
		return bankcardNum;
	}

	public String getBankName() {
		return bankName;
	}
	
}
