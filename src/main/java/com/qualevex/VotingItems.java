/*
 * Holds one voter row as plain strings, filled elsewhere and read by VotingDayAdapter. The adapter
 * treats "-" as a missing optional value, and VotingStatus "yes" in any case as voted.
 */
package com.qualevex;

public class VotingItems {

/**
 * Every field starts null, and the adapter calls equals on most of them while binding, so those
 * need values before a row is shown.
 */
String Age,MemNo,State,Emails,MobileNo1,WordNo,addr,City,Gender,VoterName,VotingStatus,id,sno,Vstatus,cfno,FamilyMemberID;

public String getFamilyMemberID() {
	return FamilyMemberID;
}

public void setFamilyMemberID(String familyMemberID) {
	FamilyMemberID = familyMemberID;
}

public String getCfno() {
	return cfno;
}

public void setCfno(String cfno) {
	this.cfno = cfno;
}

public String getVstatus() {
	return Vstatus;
}

public void setVstatus(String vstatus) {
	Vstatus = vstatus;
}

public String getAge() {
	return Age;
}

public void setAge(String age) {
	Age = age;
}

public String getMemNo() {
	return MemNo;
}

public void setMemNo(String memNo) {
	MemNo = memNo;
}

public String getMobileNo1() {
	return MobileNo1;
}

public void setMobileNo1(String mobileNo1) {
	MobileNo1 = mobileNo1;
}

public String getState() {
	return State;
}

public void setState(String state) {
	State = state;
}

public String getWordNo() {
	return WordNo;
}

public void setWordNo(String wordNo) {
	WordNo = wordNo;
}

public String getEmails() {
	return Emails;
}

public void setEmails(String emails) {
	Emails = emails;
}

public String getAddr() {
	return addr;
}

public void setAddr(String addr) {
	this.addr = addr;
}

public String getCity() {
	return City;
}

public void setCity(String city) {
	City = city;
}

public String getGender() {
	return Gender;
}

public void setGender(String gender) {
	Gender = gender;
}

public String getVoterName() {
	return VoterName;
}

public void setVoterName(String voterName) {
	VoterName = voterName;
}

public String getVotingStatus() {
	return VotingStatus;
}

/**
 * VotingDayAdapter's task calls this after a confirmed toggle, passing "yes" or "No".
 */
public void setVotingStatus(String VotingStatus) {
	this.VotingStatus = VotingStatus;
}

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

}
