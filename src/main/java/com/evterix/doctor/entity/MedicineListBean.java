/*
 * Holds one medicine catalog reply: five option lists of id/text pairs and a list of medicines,
 * each with a plain getter and setter. Getters return the stored lists themselves, so changes made
 * through them change this bean.
 */
package com.evterix.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes every list element, so Med and MTime must stay
 * Serializable.
 */
public class MedicineListBean implements Serializable{
	private List<MTime> epMedDoseUnitList;//单次剂量单位
	private List<MTime> epMedDosageList;//剂型
	private List<MTime> epMedUnitList;//包装单位
	private List<MTime> epMedTakeList;//给药方式
	private List<MTime> epMedTimeList;//使用频率
	private List<Med> medList;//药品数据
	public List<MTime> getEpMedDoseUnitList() {
		return epMedDoseUnitList;
	}
	public void setEpMedDoseUnitList(List<MTime> epMedDoseUnitList) {
		this.epMedDoseUnitList = epMedDoseUnitList;
	}
	public List<MTime> getEpMedUnitList() {
		return epMedUnitList;
	}
	public void setEpMedUnitList(List<MTime> epMedUnitList) {
		this.epMedUnitList = epMedUnitList;
	}
	public List<MTime> getEpMedTakeList() {
		return epMedTakeList;
	}
	public void setEpMedTakeList(List<MTime> epMedTakeList) {
		this.epMedTakeList = epMedTakeList;
	}
	public List<MTime> getEpMedDosageList() {
		return epMedDosageList;
	}
	public void setEpMedDosageList(List<MTime> epMedDosageList) {
		this.epMedDosageList = epMedDosageList;
	}
	public List<Med> getMedList() {
		return medList;
	}
	public void setMedList(List<Med> medList) {
		this.medList = medList;
	}
	public List<MTime> getEpMedTimeList() {
		return epMedTimeList;
	}
	public void setEpMedTimeList(List<MTime> epMedTimeList) {
		this.epMedTimeList = epMedTimeList;
	}
	/**
	 * Non-static inner class: every Med holds a hidden reference to an enclosing MedicineListBean,
	 * and serializing a Med also writes that enclosing bean.
	 */
	public class Med implements Serializable{
		private String entName;
		private String medFormat;
		private String medId;
		private String medName;
		private String medPack;
		public String getMedFormat() {
			return medFormat;
		}
		public void setMedFormat(String medFormat) {
			this.medFormat = medFormat;
		}
		public String getEntName() {
			return entName;
		}
		public void setEntName(String entName) {
			this.entName = entName;
		}
		public String getMedId() {
			return medId;
		}
		public void setMedId(String medId) {
			this.medId = medId;
		}
		public String getMedName() {
			return medName;
		}
		public void setMedName(String medName) {
			this.medName = medName;
		}
		public String getMedPack() {
			return medPack;
		}
		public void setMedPack(String medPack) {
			this.medPack = medPack;
		}
	}
	/**
	 * An option's id and text; the same type serves all five option lists. As an inner class it
	 * too is bound to an enclosing bean instance.
	 */
	public class MTime implements Serializable{
		private String optionId;
		private String optionText;
		public String getOptionId() {
			return optionId;
		}
		public void setOptionId(String optionId) {
			this.optionId = optionId;
		}
		public String getOptionText() {
			return optionText;
		}
		public void setOptionText(String optionText) {
			this.optionText = optionText;
		}
	}
}
