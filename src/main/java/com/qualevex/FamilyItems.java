/*
 * Holds one family member's record as strings (serial number, name, address, reference type and
 * subtype, and several id and number fields) plus a selection flag that FamilyDetailAdapter reads
 * and writes. Every accessor is a plain get or set with no checks, so any field may be null until
 * it is set.
 */
package com.qualevex;

public class FamilyItems {
	
	 String name;
     int price;
     /**
      * Starts true, so a new item counts as selected until a checkbox clears it.
      */
     boolean mIsCheck = true;
     private String id;
     private String sno;
     private String VoterName;
     public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		Addr = addr;
	}
	private String Addr;
    
	public boolean ismIsCheck() {
		return mIsCheck;
	}
	public void setmIsCheck(boolean mIsCheck) {
		this.mIsCheck = mIsCheck;
	}
	public String getRefType() {
		return RefType;
	}
	public void setRefType(String refType) {
		RefType = refType;
	}
	/**
	 * FamilyDetailAdapter shows a value of "-" here as blank.
	 */
	private String RefType;
	private String RefSubType;
	public String getRefSubType() {
		return RefSubType;
	}
	public void setRefSubType(String refSubType) {
		RefSubType = refSubType;
	}
    private String cfNo;
    private String familyMemberId;
	private String memForMNO;
    private String memberNo;
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSno() {
		return sno;
	}
	public void setSno(String sno) {
		this.sno = sno;
	}
	public String getVoterName() {
		return VoterName;
	}
	public void setVoterName(String voterName) {
		VoterName = voterName;
	}
	public String getCfNo() {
		return cfNo;
	}
	public void setCfNo(String cfNo) {
		this.cfNo = cfNo;
	}
	public String getFamilyMemberId() {
		return familyMemberId;
	}
	public void setFamilyMemberId(String familyMemberId) {
		this.familyMemberId = familyMemberId;
	}
	public String getMemForMNO() {
		return memForMNO;
	}
	public void setMemForMNO(String memForMNO) {
		this.memForMNO = memForMNO;
	}
	public String getMemberNo() {
		return memberNo;
	}
	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}
}
