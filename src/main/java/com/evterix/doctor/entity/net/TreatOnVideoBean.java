/*
 * Holds one record grouping the gu-prefixed fields, the doc-prefixed fields, order fields such as
 * totalFee and usStatus, and the zoom-prefixed fields, each with a getter and setter. All values
 * are strings passed through unchanged, except the two picture fields, whose getters return
 * ServerUrlHelper.getPic of the stored value. No field is parsed, so fee, age, status and times
 * reach callers in whatever text form they were set.
 */
package com.evterix.doctor.entity.net;

public class TreatOnVideoBean
{

    private String relId;
    /**
     * Kept as text, so any sum or currency formatting is left to the caller.
     */
    private String totalFee;
    /**
     * Raw status code; this class maps no codes to labels, unlike Surgery.getStatus.
     */
    private String usStatus;
    private String goods;
    private String depart;
    private String guName;
    /**
     * Stored as set; getGuPic transforms it on every read.
     */
    private String guPic;
    private String docName;
    private String createTime;
    private String usId;
    private String title;
    private String guAge;
    private String guAreaName;
    private String guSex;
    private String docPic;
    private String guId;
    private String docId;
    private String hospital;
    /**
     * zoomId, zoomName and zoomUrl are independent strings, and nothing here checks that they
     * belong to the same entry.
     */
    private String zoomId;
    private String zoomName;
    private String zoomUrl;
    /**
     * beginTime and endTime are neither parsed nor compared, so an end earlier than the begin
     * passes through.
     */
    private String beginTime;
    private String endTime;

    /**
     * Returns ServerUrlHelper.getPic of guPic, so reading back after setGuPic need not give the
     * string that was set.
     */
    public String getGuPic()
    {
        return ServerUrlHelper.getPic(guPic);
    }

    public void setGuPic(String guPic)
    {
        this.guPic = guPic;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getDocName()
    {
        return docName;
    }

    public void setDocName(String docName)
    {
        this.docName = docName;
    }

    public String getGuName()
    {
        return guName;
    }

    public void setGuName(String guName)
    {
        this.guName = guName;
    }

    public String getDepart()
    {
        return depart;
    }

    public void setDepart(String depart)
    {
        this.depart = depart;
    }

    public String getGoods()
    {
        return goods;
    }

    public void setGoods(String goods)
    {
        this.goods = goods;
    }

    public String getUsStatus()
    {
        return usStatus;
    }

    public void setUsStatus(String usStatus)
    {
        this.usStatus = usStatus;
    }

    public String getUsId()
    {
        return usId;
    }

    public void setUsId(String usId)
    {
        this.usId = usId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTotalFee()
    {
        return totalFee;
    }

    public void setTotalFee(String totalFee)
    {
        this.totalFee = totalFee;
    }

    public String getGuAge()
    {
        return guAge;
    }

    public void setGuAge(String guAge)
    {
        this.guAge = guAge;
    }

    public String getGuAreaName()
    {
        return guAreaName;
    }

    public void setGuAreaName(String guAreaName)
    {
        this.guAreaName = guAreaName;
    }

    public String getRelId()
    {
        return relId;
    }

    public void setRelId(String relId)
    {
        this.relId = relId;
    }

    public String getGuSex()
    {
        return guSex;
    }

    public void setGuSex(String guSex)
    {
        this.guSex = guSex;
    }

    /**
     * Applies the same transformation as getGuPic, to docPic.
     */
    public String getDocPic()
    {
        return ServerUrlHelper.getPic(docPic);
    }

    public void setDocPic(String docPic)
    {
        this.docPic = docPic;
    }

    public String getGuId()
    {
        return guId;
    }

    public void setGuId(String guId)
    {
        this.guId = guId;
    }

    public String getDocId()
    {
        return docId;
    }

    public void setDocId(String docId)
    {
        this.docId = docId;
    }

    public String getHospital()
    {
        return hospital;
    }

    public void setHospital(String hospital)
    {
        this.hospital = hospital;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public String getZoomId()
    {
        return zoomId;
    }

    public void setZoomId(String zoomId)
    {
        this.zoomId = zoomId;
    }

    public String getZoomName()
    {
        return zoomName;
    }

    public void setZoomName(String zoomName)
    {
        this.zoomName = zoomName;
    }

    public String getZoomUrl()
    {
        return zoomUrl;
    }

    public void setZoomUrl(String zoomUrl)
    {
        this.zoomUrl = zoomUrl;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
}
