/*
 * Holds one prescription record as plain text fields plus a list of nested Medicine entries, with
 * a getter and setter for each field. Nothing is parsed or validated: age, date and status stay as
 * the Strings that were set, and a null stays null. The one derived read is getElecSeal, which
 * hands the stored value to ServerUrlHelper.getPic instead of returning it. Medicine is an inner,
 * non-static class, so each instance belongs to an enclosing PrecribeBean.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

public class PrecribeBean
{

    private String guId;
    private String guName;
    private String guSex;
    private String guAge;
    private String guArea;
    private String docId;
    private String docName;
    private String practicePlace;
    private String depart;
    private String epDate;
    private String diagnosis;
    /**
     * Exposed through getMedList and setMedList, so the accessor name and the field name differ.
     * The list is stored and returned by reference, so changes made through the returned list show
     * in this bean.
     */
    private List<Medicine> meds;
    /**
     * Separate from Medicine.medDesc: this one belongs to the whole prescription, the nested one
     * to a single medicine.
     */
    private String medDesc;
    private String pharmacistName;
    private String sendDocName;
    /**
     * Holds the raw value given to setElecSeal; only the getter transforms it.
     */
    private String elecSeal;
    private String epStatus;
    private String orderId;
    private String epCode;

    public String getGuId()
    {
        return guId;
    }

    public void setGuId(String guId)
    {
        this.guId = guId;
    }

    public String getGuName()
    {
        return guName;
    }

    public void setGuName(String guName)
    {
        this.guName = guName;
    }

    public String getGuSex()
    {
        return guSex;
    }

    public void setGuSex(String guSex)
    {
        this.guSex = guSex;
    }

    public String getGuAge()
    {
        return guAge;
    }

    public void setGuAge(String guAge)
    {
        this.guAge = guAge;
    }

    public String getGuArea()
    {
        return guArea;
    }

    public void setGuArea(String guArea)
    {
        this.guArea = guArea;
    }

    public String getDocId()
    {
        return docId;
    }

    public void setDocId(String docId)
    {
        this.docId = docId;
    }

    public String getDepart()
    {
        return depart;
    }

    public void setDepart(String depart)
    {
        this.depart = depart;
    }

    public String getDocName()
    {
        return docName;
    }

    public void setDocName(String docName)
    {
        this.docName = docName;
    }

    public String getPracticePlace()
    {
        return practicePlace;
    }

    public void setPracticePlace(String practicePlace)
    {
        this.practicePlace = practicePlace;
    }

    public String getEpDate()
    {
        return epDate;
    }

    public void setEpDate(String epDate)
    {
        this.epDate = epDate;
    }

    public String getDiagnosis()
    {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    public String getMedDesc()
    {
        return medDesc;
    }

    public void setMedDesc(String medDesc)
    {
        this.medDesc = medDesc;
    }

    public String getPharmacistName()
    {
        return pharmacistName;
    }

    public void setPharmacistName(String pharmacistName)
    {
        this.pharmacistName = pharmacistName;
    }

    public String getSendDocName()
    {
        return sendDocName;
    }

    public void setSendDocName(String sendDocName)
    {
        this.sendDocName = sendDocName;
    }

    /**
     * Returns ServerUrlHelper.getPic applied to the stored value, so reading back right after
     * setElecSeal gives the helper's result rather than the exact string that was set.
     */
    public String getElecSeal()
    {
        return ServerUrlHelper.getPic(elecSeal);
    }

    public void setElecSeal(String elecSeal)
    {
        this.elecSeal = elecSeal;
    }

    public String getEpStatus()
    {
        return epStatus;
    }

    public void setEpStatus(String epStatus)
    {
        this.epStatus = epStatus;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * Returns the meds field itself, not a copy, and null until setMedList has been called.
     */
    public List<Medicine> getMedList()
    {
        return meds;
    }

    public void setMedList(List<Medicine> medList)
    {
        this.meds = medList;
    }

    public String getEpCode()
    {
        return epCode;
    }

    public void setEpCode(String epCode)
    {
        this.epCode = epCode;
    }

    /**
     * As a non-static inner class, a Medicine can only be created with an enclosing instance, as
     * in bean.new Medicine(), so code that builds these reflectively must supply that outer
     * object.
     */
    public class Medicine
    {
        private String medId;
        private String medName;
        private String medFormat;
        private String medDosage;
        private String medDesc;
        /**
         * Quantity is kept as text next to unit, and no arithmetic is done on it here.
         */
        private String num;
        private String unit;

        public String getMedId()
        {
            return medId;
        }

        public void setMedId(String medId)
        {
            this.medId = medId;
        }

        public String getMedName()
        {
            return medName;
        }

        public void setMedName(String medName)
        {
            this.medName = medName;
        }

        public String getMedFormat()
        {
            return medFormat;
        }

        public void setMedFormat(String medFormat)
        {
            this.medFormat = medFormat;
        }

        public String getNum()
        {
            return num;
        }

        public void setNum(String num)
        {
            this.num = num;
        }

        public String getUnit()
        {
            return unit;
        }

        public void setUnit(String unit)
        {
            this.unit = unit;
        }

        public String getMedDosage()
        {
            return medDosage;
        }

        public void setMedDosage(String medDosage)
        {
            this.medDosage = medDosage;
        }

        public String getMedDesc()
        {
            return medDesc;
        }

        public void setMedDesc(String medDesc)
        {
            this.medDesc = medDesc;
        }
    }
}
