/*
 * Holds one message: sender id, name, type and picture, title and content, comma-separated
 * pictures, audio with its length, a time string, a DateBean and the adr and rel fields. The
 * title, picture, audio and user-picture getters pass raw values through ServerUrlHelper, and
 * subclasses each add one id.
 */
package com.evterix.doctor.entity.net;

import java.util.ArrayList;
import java.util.List;

public class Message {
	protected String userId, userPic, userName, audioTime,
			time, userType,adrType,content,title,relInfo;
	protected DateBean AdrTime;
	protected String pic, audio;

	public String getRelInfo() {
		return relInfo;
	}

	public void setRelInfo(String relInfo) {
		this.relInfo = relInfo;
	}

	public DateBean getAdrTime() {
		return AdrTime;
	}

	public void setAdrTime(DateBean adrTime) {
		AdrTime = adrTime;
	}

	public String getAdrType() {
		return adrType;
	}

	public void setAdrType(String adrType) {
		this.adrType = adrType;
	}

	public String getTitle() {
		return ServerUrlHelper.getStr(title);
	}

	public String getContent() {
		return content;
	}

	public String getPic() {
		return ServerUrlHelper.getPic(pic);
	}
	
	/**
	 * Returns null, not an empty list, when ServerUrlHelper.getPic(pic) is null. Otherwise the raw pic is split
	 * on commas and each part converted, e.g. "a,b" gives two entries.
	 */
	public List<String> getPics(){
		List<String> picList = null;
		if(ServerUrlHelper.getPic(pic)!=null){
			picList = new ArrayList<String>();
			// Splits the raw field, not the converted one, so each piece is converted on its own;
			// "a,,b" gives three entries with an empty middle one, while a trailing comma adds
			// none.
			String[] pics = pic.split(",");
			for(String p:pics)
				picList.add(ServerUrlHelper.getPic(p));
		}
			
		return picList;
	}

	public String getAudio() {
		return ServerUrlHelper.getAud(audio);
	}

	public String getAudioTime() {
		return audioTime;
	}

	public String getTime() {
		return time;
	}

	public String getUserType() {
		return userType;
	}

	public int getUserTypeInt() {
		// Throws NumberFormatException when userType is null or not an integer; "2" gives 2 but ""
		// fails.
		return Integer.valueOf(userType);
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPic() {
		return ServerUrlHelper.getPic(userPic);
	}

	

}
