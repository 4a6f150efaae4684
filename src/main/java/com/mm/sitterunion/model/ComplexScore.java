/*
 * Holds nine int fields: six per-topic scores, a complexScore, a waiterId and a waiterType. Each
 * field has a plain setter and getter, and there is no other logic.
 */
package com.mm.sitterunion.model;

/**
 * Any field that is never set reads as 0, the Java default for int.
 */
public class ComplexScore extends BaseModel {
	private int communication;
	/**
	 * complexScore is stored, not computed. No setter recalculates it, so it can differ from the
	 * six other scores when they are set separately.
	 */
	private int complexScore;
	private int mmealsScore;
	private int nurseScore;
	private int punctual;
	private int recommend;
	private int svcAware;
	private int waiterId;
	private int waiterType;

	public void setCommunication(int communication) {
		this.communication = communication;
	}

	public void setComplexScore(int complexScore) {
		this.complexScore = complexScore;
	}

	public void setMmealsScore(int mmealsScore) {
		this.mmealsScore = mmealsScore;
	}

	public void setNurseScore(int nurseScore) {
		this.nurseScore = nurseScore;
	}

	public void setPunctual(int punctual) {
		this.punctual = punctual;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public void setSvcAware(int svcAware) {
		this.svcAware = svcAware;
	}

	public void setWaiterId(int waiterId) {
		this.waiterId = waiterId;
	}

	public void setWaiterType(int waiterType) {
		this.waiterType = waiterType;
	}

	public int getCommunication() {
		return communication;
	}

	public int getComplexScore() {
		return complexScore;
	}

	public int getMmealsScore() {
		return mmealsScore;
	}

	public int getNurseScore() {
		return nurseScore;
	}

	public int getPunctual() {
		return punctual;
	}

	public int getRecommend() {
		return recommend;
	}

	public int getSvcAware() {
		return svcAware;
	}

	public int getWaiterId() {
		return waiterId;
	}

	public int getWaiterType() {
		return waiterType;
	}
}
