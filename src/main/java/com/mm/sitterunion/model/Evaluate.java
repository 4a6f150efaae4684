/*
 * Holds one evaluation. It has int and String ids (id, parentId, orderId, waiterId, uid), six int
 * scores, text content, a status, an image URL string, dates and author fields, plus a concern
 * flag and count. The list field holds further Evaluate objects, so one instance can carry a tree
 * of nested evaluations. Every field is reached only through plain getters and setters, with no
 * validation, parsing or derived values. cacheContent and replyTip sit beside the other data, and
 * nothing here fills them from it.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class Evaluate extends BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	 * A CharSequence, so it can hold styled text. It is independent of content, and setContent
	 * neither fills nor resets it.
	 */
	private CharSequence cacheContent;
	private int id;
	/**
	 * parentId is a plain int; nothing here checks that it matches the id of any Evaluate, in list
	 * or elsewhere.
	 */
	private int parentId;
	/**
	 * orderId and uid are Strings, while id, parentId and waiterId are ints, so the two kinds of
	 * id are not interchangeable.
	 */
	private String orderId;
	private int waiterId;
	private String uid;
	/**
	 * The six score fields accept any int, and no range is enforced.
	 */
	private int nurseScore;
	private int mmealsScore;
	private int communication;
	private int svcAware;
	private int punctual;
	private int recommend;
	private String content;
	private String replyTip;
	private int status;
	private String imgsUrl;
	/**
	 * Holds the same type, so instances can nest to any depth. setList keeps the given reference
	 * and getList returns it without copying, so changes made through either are shared.
	 */
	private List<Evaluate> list;
	/**
	 * Both dates are plain Strings; no format is parsed or checked here.
	 */
	private String babyBirth;
	private String createdDate;
	private String uheader;
	private String uname;
	/**
	 * concernFlag and concernNum are set independently. Changing the flag does not adjust the
	 * count, so a caller toggling one must update the other itself.
	 */
	private boolean concernFlag;
	private int concernNum;

	public CharSequence getCacheContent() {
		return cacheContent;
	}

	public void setCacheContent(CharSequence cacheContent) {
		this.cacheContent = cacheContent;
	}

	public String getReplyTip() {
		return replyTip;
	}

	public void setReplyTip(String replyTip) {
		this.replyTip = replyTip;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public int getWaiterId() {
		return waiterId;
	}

	public void setWaiterId(int waiterId) {
		this.waiterId = waiterId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getNurseScore() {
		return nurseScore;
	}

	public void setNurseScore(int nurseScore) {
		this.nurseScore = nurseScore;
	}

	public int getMmealsScore() {
		return mmealsScore;
	}

	public void setMmealsScore(int mmealsScore) {
		this.mmealsScore = mmealsScore;
	}

	public int getCommunication() {
		return communication;
	}

	public void setCommunication(int communication) {
		this.communication = communication;
	}

	public int getSvcAware() {
		return svcAware;
	}

	public void setSvcAware(int svcAware) {
		this.svcAware = svcAware;
	}

	public int getPunctual() {
		return punctual;
	}

	public void setPunctual(int punctual) {
		this.punctual = punctual;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImgsUrl() {
		return imgsUrl;
	}

	public void setImgsUrl(String imgsUrl) {
		this.imgsUrl = imgsUrl;
	}

	public List<Evaluate> getList() {
		return list;
	}

	public void setList(List<Evaluate> list) {
		this.list = list;
	}

	public String getBabyBirth() {
		return babyBirth;
	}

	public void setBabyBirth(String babyBirth) {
		this.babyBirth = babyBirth;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getUheader() {
		return uheader;
	}

	public void setUheader(String uheader) {
		this.uheader = uheader;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
	
	public boolean isConcernFlag() {
		return concernFlag;
	}

	public void setConcernFlag(boolean concernFlag) {
		this.concernFlag = concernFlag;
	}

	public int getConcernNum() {
		return concernNum;
	}

	public void setConcernNum(int concernNum) {
		this.concernNum = concernNum;
	}
}
