/*
 * Plain holder for five strings, all null until set. reftypeId has only a setter here, and status,
 * referenceType and reftype are separate strings, so reading one never falls back to another.
 */
package com.qualevex;

/**
 * One entry of a status, remark or reference type list: its id and its label.
 */
public class StatusItems {

	private String id, status, referenceType, reftype, reftypeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReferenceType() {
		return referenceType;
	}

	public void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}

	public String getReftype() {
		return reftype;
	}

	public void setReftype(String reftype) {
		this.reftype = reftype;
	}

	public void setReftypeId(String reftypeId) {
		this.reftypeId = reftypeId;
	}

}
