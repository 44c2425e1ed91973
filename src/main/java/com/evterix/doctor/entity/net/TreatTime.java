/*
 * Groups one schedule date with zoomId and zoomName and three separate slot lists, scheData1 to
 * scheData3, each holding TreatTimeBean entries made of an id, a name and a status. The lists are
 * stored and returned by reference, without copying.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

public class TreatTime
{
    private String zoomId;
    private String zoomName;
    private String scheDate;
    /**
     * The three lists are independent: nothing here merges them or checks that they differ, and
     * each stays null until its setter runs.
     */
    private List<TreatTimeBean> scheData1;
    private List<TreatTimeBean> scheData2;
    private List<TreatTimeBean> scheData3;

    public String getZoomId() {
        return zoomId;
    }

    public void setZoomId(String zoomId) {
        this.zoomId = zoomId;
    }

    public String getZoomName() {
        return zoomName;
    }

    public void setZoomName(String zoomName) {
        this.zoomName = zoomName;
    }

    public String getScheDate() {
        return scheDate;
    }

    public void setScheDate(String scheDate) {
        this.scheDate = scheDate;
    }

    public List<TreatTimeBean> getScheData1() {
        return scheData1;
    }

    public void setScheData1(List<TreatTimeBean> scheData1) {
        this.scheData1 = scheData1;
    }

    public List<TreatTimeBean> getScheData2() {
        return scheData2;
    }

    public void setScheData2(List<TreatTimeBean> scheData2) {
        this.scheData2 = scheData2;
    }

    public List<TreatTimeBean> getScheData3() {
        return scheData3;
    }

    public void setScheData3(List<TreatTimeBean> scheData3) {
        this.scheData3 = scheData3;
    }

    /**
     * As a non-static inner class, instances need an enclosing TreatTime, as in treatTime.new
     * TreatTimeBean().
     */
    public class TreatTimeBean{
        private String svsId;
        /**
         * Kept as a raw string, and no values are interpreted here.
         */
        private String status;
        private String svsName;

        public String getSvsId() {
            return svsId;
        }

        public void setSvsId(String svsId) {
            this.svsId = svsId;
        }

        public String getSvsName() {
            return svsName;
        }

        public void setSvsName(String scheName) {
            this.svsName = scheName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
