/*
 * Holds one lecture as a list entry and also serves as banner data by implementing
 * Banner.BannerData. Its fields overlap MeetingDetailItem but add zoomStatus, zoomJoinUrl and
 * lectureDate, and drop the doctor name and picture, creation time and comment list. The four
 * interface methods at the end map banner queries onto lecture fields: id and title come straight
 * from the lecture, the image goes through the converted lecture picture, and the action is null
 * in every case.
 */
package com.evterix.doctor.entity.net;

import com.evterix.doctor.ui.widget.Banner;

public class MeetingItem implements Banner.BannerData{
    private String lectureId;
    private String lectureTitle;
    private String lecturePic;
    private String lectureInfo;
    private String lectureType;
    private String lectureSpeaker;
    private String lectureUser;
    private String lectureSponsor;
    private String beginTime;
    private String endTime;
    private String zoomStatus;
    private String zoomId;
    /**
     * zoomJoinUrl is returned exactly as stored, unlike lecturePic, which getLecturePic converts.
     */
    private String zoomJoinUrl;
    private String commentNum;
    /**
     * lectureDate is a separate string from beginTime and endTime; nothing here keeps them
     * consistent.
     */
    private String lectureDate;
    private String docId;
    /**
     * okNum, followNum, okFlag and followFlag are raw strings, stored and returned unchanged.
     */
    private String okNum;
    private String okFlag;
    private String followNum;
    private String followFlag;

    public String getZoomId() {
        return zoomId;
    }

    public void setZoomId(String zoomId) {
        this.zoomId = zoomId;
    }

    public String getLectureSponsor() {
        return lectureSponsor;
    }

    public void setLectureSponsor(String lectureSponsor) {
        this.lectureSponsor = lectureSponsor;
    }

    public String getLectureTitle() {
        return lectureTitle;
    }

    public void setLectureTitle(String lectureTitle) {
        this.lectureTitle = lectureTitle;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * getImage calls this method, so changing the conversion here also changes the banner image.
     */
    public String getLecturePic() {
        return ServerUrlHelper.getPic(lecturePic);
    }

    public void setLecturePic(String lecturePic) {
        this.lecturePic = lecturePic;
    }

    public String getLectureInfo() {
        return lectureInfo;
    }

    public void setLectureInfo(String lectureInfo) {
        this.lectureInfo = lectureInfo;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLectureUser() {
        return lectureUser;
    }

    public void setLectureUser(String lectureUser) {
        this.lectureUser = lectureUser;
    }

    public String getZoomJoinUrl() {
        return zoomJoinUrl;
    }

    public void setZoomJoinUrl(String zoomJoinUrl) {
        this.zoomJoinUrl = zoomJoinUrl;
    }

    public String getZoomStatus() {
        return zoomStatus;
    }

    public void setZoomStatus(String zoomStatus) {
        this.zoomStatus = zoomStatus;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getLectureType() {
        return lectureType;
    }

    public void setLectureType(String lectureType) {
        this.lectureType = lectureType;
    }

    public String getLectureSpeaker() {
        return lectureSpeaker;
    }

    public void setLectureSpeaker(String lectureSpeaker) {
        this.lectureSpeaker = lectureSpeaker;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getOkNum() {
        return okNum;
    }

    public void setOkNum(String okNum) {
        this.okNum = okNum;
    }

    public String getOkFlag() {
        return okFlag;
    }

    public void setOkFlag(String okFlag) {
        this.okFlag = okFlag;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getLectureDate() {
        return lectureDate;
    }

    public void setLectureDate(String lectureDate) {
        this.lectureDate = lectureDate;
    }

    /**
     * The banner id is the lecture id, so two items sharing a lectureId report the same banner id.
     */
    @Override
    public String getID() {
        return getLectureId();
    }

    /**
     * Delegates to getLectureTitle, returning null when no title was set.
     */
    @Override //标题
    public String getTitle() {
        return getLectureTitle();
    }

    /**
     * Goes through getLecturePic rather than the raw field, so the banner receives the
     * ServerUrlHelper.getPic result.
     */
    @Override //图片
    public String getImage() {
        return getLecturePic();
    }

    /**
     * Returns null whatever the fields hold, so any caller reading the action from a MeetingItem
     * gets null.
     */
    @Override
    public String getAct() {
        return null;
    }
}
