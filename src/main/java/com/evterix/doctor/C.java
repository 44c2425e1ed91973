/*
 * Holds the app's shared constants in three nested groups: a key name, a table of type labels with
 * a derived label-to-code map, and the server endpoint strings. KEY, TYPE and URL are static
 * holders with no behaviour beyond the static block that fills the type map. Most endpoint strings
 * are built by appending a path to HOST, but many spell the same host out in full, so the two
 * styles only agree while HOST keeps its current text.
 */
package com.evterix.doctor;

import java.util.HashMap;
import java.util.Map;

/**
 * App常量类，公共常量信息在这里定义
 */
public final class C {
	/**
	 * Private and empty, so C and its nested groups serve only as constant holders and cannot be
	 * instantiated.
	 */
	private C() {
	}

	/**
	 * Key names shared across the app; each value is the literal text used as the key.
	 */
	public static final class KEY {
		/**
		 * 手机号
		 */
		public static final String MOBILE = "MOBILE";

	}

	/**
	 * Keeps the type labels in display order, together with a lookup from each label to a string
	 * code derived from that order.
	 */
	public static final class TYPE {
		/**
		 * 名医主刀 type 手术类型
		 */
		public static final String[] MYZD_TYPES = { "邀约会诊", "预约手术", "异地手术" };
		/**
		 * Filled by the static block below from MYZD_TYPES. A label's code is its one-based
		 * position as a string, so the first label maps to "1" and the third to "3". Looking up a
		 * label that is not in the array returns null. There is no reverse map from code to label,
		 * so callers that need one must scan MYZD_TYPES.
		 */
		public static final Map<String, String> MYZD_TYPES_MAP = new HashMap<String, String>();
		static {
			// The block has to stay after the array declaration: Java runs static initializers in
			// text order and rejects a simple-name read of a static field declared further down.
			// If two labels were equal, the later index would overwrite the earlier code.
			for (int i = 0; i < MYZD_TYPES.length; i++) {
				// (i + 1) + "" turns the zero-based index into a one-based decimal string; i = 0
				// gives "1" and i = 2 gives "3".
				MYZD_TYPES_MAP.put(MYZD_TYPES[i], (i + 1) + "");
			}

		}
	}

	/**
	 * Endpoint addresses used for server requests. Entries built as HOST plus a path follow any
	 * change to HOST, while entries written as full literals keep their own copy of the host and
	 * must be edited separately.
	 */
	public static final class URL {
		private static final String BASE_REQUEST = "http://203.0.113.1/app/";
		public static final String YHXY = "http://203.0.113.1/yjq/doc_android.html";
		/**
		 * Scheme and host with no trailing slash; every concatenated path below begins with
		 * "/app/" to supply the separator.
		 */
		public static final String HOST = "http://203.0.113.1";

		/**
		 * Resolves to the same address as ACTIVITYINFOLIST further down, which writes the host out
		 * literally.
		 */
		public static final String EVENTLIST = HOST + "/app/activityInfoList.do";
		public static final String ACTIVITYGOODINFO = HOST + "/app/getActivityGoodsInfo.do";
		public static final String ACTIVITYDETAIL = HOST + "/app/gotoActivityInfo.do";
		public static final String SUBMITMYINFOFIXED = HOST + "/app/submitmyinfFixedVersion.do";
		public static final String MYADVISORYLIST = HOST + "/app/myadvisorylist.do";
		public static final String MYSURGERYLIST = HOST + "/app/mysurgerylist.do";
		public static final String DOCREGFIXED = HOST + "/app/docregFixed.do";
		public static final String PIN = HOST + "/app/suggest.do";
		public static final String QRYMYINTEGRALCONVERTABLE = HOST + "/app/qryMyIntegralConvertable.do";
		public static final String TITLE = HOST + "/app/title.do";
		public static final String EXCHANGELIST = HOST + "/app/getMyActivityListConvert.do";
		public static final String DEPARTMENT = HOST + "/app/department.do";
		public static final String AREA = HOST + "/app/getCityList.do";
		public static final String PROVINCE = HOST + "/app/area.do";
		public static final String REGISTERED = HOST + "/app/registered.do";
		public static final String MYBANKLIST = HOST + "/app/mybanklist.do";
		public static final String ADVISORYREPLYLIST = HOST + "/app/advisoryreplylist.do";
		public static final String SURGERYREPLYLIST = HOST + "/app/surgeryreplylist.do";
		public static final String CERTIFY = HOST + "/app/certify.do";
		public static final String REPLYADVISORY = HOST + "/app/replyadvisory.do";
		public static final String SMSCODE = HOST + "/app/smscode.do";
		public static final String FORGET = HOST + "/app/forget.do";
		public static final String PAYREQUEST = HOST + "/app/payrequest.do";
		public static final String BANKINF = HOST + "/app/bankinf.do";
		public static final String REPLYSURGERY = HOST + "/app/replysurgery.do";
		public static final String ADVISORY = HOST + "/app/advisory.do";
		public static final String ATTRDOC = HOST + "/app/attrDoc.do";
		public static final String REGLIST = HOST + "/app/reglist.do";
		public static final String MYDOCTORLIST = HOST + "/app/mydoctorlist.do";
		public static final String SYSTEMMSG = HOST + "/app/systemmsg.do";
		public static final String CARDINFO = HOST + "/app/cardinfo.do";
		public static final String EDITREMARK = HOST + "/app/editRemark.do";
		public static final String BINDPHONE = HOST + "/app/bindPhone.do";
		public static final String MYCARDLIST = HOST + "/app/mycardlistUpgrade.do";
		public static final String CARDLIST = HOST + "/app/cardlist.do";
		public static final String ADDZOOMMEETING = HOST + "/app/addZoomMeeting.do";
		public static final String ATTRUSER = HOST + "/app/attrUser.do";
		public static final String COMMITEXCHANGE = HOST + "/app/activityIntegralReduce.do";
		public static final String DOCTORDETAIL = HOST + "/app/doctordetail.do";
		public static final String DOCTORLIST = HOST + "/app/doctorlist.do";
		public static final String USERLIST = HOST + "/app/userlist.do";
		public static final String SURGERY = HOST + "/app/surgery.do";
		public static final String APPVERSION = HOST + "/app/appversionIsForce.do";
		public static final String WITHDRAW = HOST + "/app/withdraw.do";
		public static final String MYBALANCE = HOST + "/app/mybalanceUpgrade.do";
		public static final String LOGIN = HOST + "/app/loginApp.do";
		public static final String UPDATEPWD = HOST + "/app/updatepwd.do";
		/**
		 * Unlike its neighbours, this path has no .do suffix.
		 */
		public static final String UPLOAD = HOST + "/app/uploadServlets";

		public static final String USERCOUNT = HOST + "/app/usercount.do";
		public static final String APPLYSEARCHCARD = HOST + "/app/applysearchcard.do";
		public static final String MYPAYMENTS = HOST + "/app/mypaymentsUpgrade.do";
		public static final String MYINF = HOST + "/app/myinf.do";
		public static final String BINDBANKCARD = HOST + "/app/bindbankcard.do";
		public static final String DELBANKCARD = HOST + "/app/delbankcard.do";
		public static final String BANNER = HOST + "/app/dingbiaodetailUpgrade.do";
		public static final String SCANMEDCODE = HOST + "/app/scanmedcode.do";
		public static final String GRANTCARD = HOST + "/app/grantcard.do";
		/**
		 * From here on, many entries embed the host as literal text rather than concatenating
		 * HOST.
		 */
		public static final String DEALRECEIVEDCARD="http://203.0.113.1/app/dealreceivedcardUpgrade.do";
		public static final String PAYSUCCESS="http://203.0.113.1/app/paysuccess.do";
		public static final String REPLYSURGERYWXPERT="http://203.0.113.1/app/replysurgeryexpert.do";
		public static final String RECEIVEDCARDLIST="http://203.0.113.1/app/receivedcardlistUpgrade.do";
		public static final String RAFTINGCARDLIST="http://203.0.113.1/app/raftingcardlistUpgrade.do";
		public static final String FEEDBACK="http://203.0.113.1/app/feedback.do";
		public static final String INTEGRALCONVERT="http://203.0.113.1/app/integralConvert.do";
		public static final String APPLYCARD="http://203.0.113.1/app/applycard.do";
		public static final String APPLYCARDLIST="http://203.0.113.1/app/applycardlist.do";
		public static final String CHECKUNREADMSG="http://203.0.113.1/app/checkUnReadMsg.do";
		
		public static final String GETSYSMSG="http://203.0.113.1/app/getSysMsg.do";
		public static final String NEWSLIST="http://203.0.113.1/app/newslist.do";
		/**
		 * Contains a %s placeholder for the id query parameter, so it has to go through
		 * String.format with an id before use; the raw constant is not a complete address.
		 */
		public static final String NEWSDETAIL="http://203.0.113.1/app/newsdetail.do?id=%s";
		public static final String ACTIVITYINFOLIST="http://203.0.113.1/app/activityInfoList.do";
		public static final String PUSHMSG="http://203.0.113.1/app/pushmsg.do";
		
		public static final String QRYMYINTEGRALLIST="http://203.0.113.1/app/qryMyIntegralList.do";
		public static final String HOSPITAL="http://203.0.113.1/app/hospitalVersion.do";
		public static final String GETCARDDTVERSION="http://203.0.113.1/app/getCardDtVersion.do";
		
		public static final  String FILTERUSERLIST="http://203.0.113.1/app/filteruserlistVersion.do";
		public static final  String FILTERMYCARDLIST="http://203.0.113.1/app/filtermycardlistVersion.do";
		public static final  String SEARCHCARDLIST="http://203.0.113.1/app/searchcardlistVersion.do";
		public static final  String SEARCHACTIVITYCARDLIST="http://203.0.113.1/app/qryActivityCardlistVersion.do";
		public static final String SMSWXCODE="http://203.0.113.1/app/smsWxcode.do";
		public static final String REFRESHLOGININFO="http://203.0.113.1/app/refreshlogininfo.do";
		public static final String WXLOGIN="http://203.0.113.1/app/wxlogin.do";
		/**
		 * Like NEWSDETAIL, SHAREARTICLE and SHAREMEETING end in id=%s and must be filled with
		 * String.format before a request is made.
		 */
		public static final String SHAREARTICLE="http://203.0.113.1/app/artdetail.do?id=%s";
		public static final String SHAREMEETING="http://203.0.113.1/app/lecdetail.do?id=%s";
		public static final String IHDOCPRESCRIBESAVE="http://203.0.113.1/app/ihDocPrescribeSave.do";
		public static final String IHSEARCHMEDSBYEP="http://203.0.113.1/app/ihSearchMedsByEp.do";
		public static final String IHDOCPRESCRIBEPRE="http://203.0.113.1/app/ihDocPrescribePre.do";
		public static final String IHEPINFO="http://203.0.113.1/app/ihEpInfo.do";
		public static final String IHMYUSERDETAIL="http://203.0.113.1/app/ihMyUserDetail.do";
		public static final String IHAGREEMENTPRE="http://203.0.113.1/app/ihAgreementPre.do";
		public static final String IHFOLLOWMEDOCTORLIST="http://203.0.113.1/app/ihFollowMeDoctorlist.do";
		public static final String IHMEFOLLOWDOCTORLIST="http://203.0.113.1/app/ihMeFollowDoctorlist.do";
		/**
		 * IHUSERCOUNT and IHUSERLIST point at the same paths as USERCOUNT and USERLIST; the IH
		 * prefix does not select a different server path.
		 */
		public static final String IHUSERCOUNT = HOST + "/app/usercount.do";
		public static final String IHUSERLIST = HOST + "/app/userlist.do";
		public static final String IHADVISORYREPLYLIST = HOST + "/app/ihAdvisoryreplyList.do";
		public static final String IHHOWGETCREDIT = HOST + "/app/ihHowGetCredit.do";
		public static final String IHEXCHANGECREDIT="http://203.0.113.1/app/ihExchangeCredit.do";
		/**
		 * This group mixes HOST concatenation with literal host strings; both forms yield
		 * identical text only while HOST is unchanged.
		 */
		public static final String IHDOCVIDEOSCHEPRE = HOST+"/app/ihDocVideoSchePre.do";
		public static final String IHDOCVIDEOSCHE = HOST+"/app/ihDocVideoSche.do";
		public static final String IHDOCCIRCLE = HOST+"/app/ihDocCircle.do";
		public static final String IHDOCARTICLELIST = HOST+"/app/ihDocArticleList.do";
		public static final String IHADDDOCARTICLECOMMENT = HOST+"/app/ihAddDocArticleComment.do";
		public static final String IHDOCARTICLEINFO = HOST+"/app/ihDocArticleInfo.do";
		public static final String IHADDDOCARTICLE = HOST+"/app/ihAddDocArticle.do";
		public static final String IHUPDATEDOCARTICLE = HOST+"/app/ihUpdateDocArticle.do";
		public static final String IHDELDOCARTICLE = HOST+"/app/ihDelDocArticle.do";
		public static final String IHDOCFOLLOWDOC = HOST+"/app/ihDocFollowDoc.do";
		public static final String IHMYDOCWZLIST = HOST+"/app/ihMyDocWzList.do";
		public static final String IHDOCLECTURELIST = HOST+"/app/ihDocLectureList.do";
		public static final String IHDOCLECTUREINFO = HOST+"/app/ihDocLectureInfo.do";
		public static final String IHADDDOCLECTURE= HOST+"/app/ihAddDocLecture.do";
		public static final String IHADDDOCLECTURECOMMENT= HOST+"/app/ihAddDocLectureComment.do";
		public static final String IHMYFAMILYDOCLIST= HOST+"/app/ihMyFamilyDocList.do";
		public static final String IHDELDOCLECTURECOMMENT= HOST+"/app/ihDelDocLectureComment.do";
		public static final String IHUPDATEDOCLECTURE= HOST+"/app/ihUpdateDocLecture.do";
		public static final String IHDELDOCLECTURE= HOST+"/app/ihDelDocLecture.do";
		public static final String IHMYFOLLOWDOCLECTURELIST= HOST+"/app/ihMyFollowDocLectureList.do";
		public static final String IHMYFOLLOWDOCARTICLELIST= HOST+"/app/ihMyFollowDocArticleList.do";
		public static final String IHLATESTLIKEDOCLIST= HOST+"/app/ihLatestLikeDocList.do";
		public static final String IHBESTDOCTORLIST="http://203.0.113.1/app/ihBestDoctorList.do";
		public static final String IHMYVIDEODOCLIST="http://203.0.113.1/app/ihMyVideoDocList.do";
		public static final String IHDOCSETTINGWZPRE="http://203.0.113.1/app/ihDocSettingWzPre.do";
		public static final String IHSAVEDOCSETTINGWZ="http://203.0.113.1/app/ihSaveDocSettingWz.do";
		public static final String IHMYDOCSITE="http://203.0.113.1/app/ihMyDocSite.do";
		public static final String IHWZDOCRECEIVEUSER="http://203.0.113.1/app/ihWzDocReceiveUser.do";
		public static final String IHGUDOCWZLIST = "http://203.0.113.1/app/ihGuDocWzList.do";
		public static final String IHMYPAYLIST = "http://203.0.113.1/app/ihMyPayList.do";
		public static final String IHMYBALANCE = "http://203.0.113.1/app/ihMyBalance.do";
		public static final String IHWITHDRAW = "http://203.0.113.1/app/ihWithdraw.do";
		public static final String IHDOCROBUSERLIST= HOST+"/app/ihDocRobUserList.do";
		public static final String IHDOCROBUSER= HOST+"/app/ihDocRobUser.do";
		public static final String IHAPPLYENDWZBYDOC= HOST+"/app/ihApplyEndWzByDoc.do";
		/**
		 * Same path as MYSURGERYLIST.
		 */
		public static final String IHMYSURGERYLIST = HOST+"/app/mysurgerylist.do";
		public static final String IHDOCLABELLIST = HOST+"/app/ihDocLabelList.do";
		public static final String IHSUBMITUSERINFO = HOST+"/app/ihSubmitUserInfo.do";
	}

}
