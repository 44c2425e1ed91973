/*
 * Describes one lecture in detail: id, title, picture, info, type, speaker, user and sponsor
 * fields, begin and end time, zoomId, creation time, the doctor's id, name and picture, ok and
 * follow counters with their flags, and a list of CommentItem entries. Scalars are raw strings
 * with plain getters and setters, except that getDocPic and getLecturePic pass the stored value
 * through ServerUrlHelper.getPic, so reading a picture back may not return what was set. No field
 * is checked or defaulted, so any getter can return null.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

public class MeetingDetailItem {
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
    /**
     * zoomId is stored and returned as a plain string with no format check.
     */
    private String zoomId;
    /**
     * Counts such as commentNum, okNum and followNum are strings; code that changes them must
     * parse first and handle null or non-numeric text.
     */
    private String commentNum;
    private String createTime;
    private String docId;
    private String docName;
    private String docPic;
    private String okNum;
    /**
     * okFlag and followFlag are stored exactly as given; this class assigns no meaning to their
     * values.
     */
    private String okFlag;
    private String followNum;
    private String followFlag;
    /**
     * setComList stores the caller's list itself, not a copy, and getComList hands back that same
     * reference.
     */
    private List<CommentItem> comList;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * Each call recomputes from the raw docPic; setDocPic below stores the raw value unchanged.
     */
    public String getDocPic() {
        return ServerUrlHelper.getPic(docPic);
    }

    public void setDocPic(String docPic) {
        this.docPic = docPic;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureTitle() {
        return lectureTitle;
    }

    public void setLectureTitle(String lectureTitle) {
        this.lectureTitle = lectureTitle;
    }

    /**
     * Same read-side conversion as getDocPic, applied to lecturePic.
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

    public String getLectureSpeaker() {
        return lectureSpeaker;
    }

    public void setLectureSpeaker(String lectureSpeaker) {
        this.lectureSpeaker = lectureSpeaker;
    }

    public String getLectureUser() {
        return lectureUser;
    }

    public void setLectureUser(String lectureUser) {
        this.lectureUser = lectureUser;
    }

    public String getLectureSponsor() {
        return lectureSponsor;
    }

    public void setLectureSponsor(String lectureSponsor) {
        this.lectureSponsor = lectureSponsor;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getZoomId() {
        return zoomId;
    }

    public void setZoomId(String zoomId) {
        this.zoomId = zoomId;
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

    public String getLectureType() {
        return lectureType;
    }

    public void setLectureType(String lectureType) {
        this.lectureType = lectureType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public List<CommentItem> getComList() {
        return comList;
    }

    public void setComList(List<CommentItem> comList) {
        this.comList = comList;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }
}
