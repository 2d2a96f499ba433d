/*
 * Holds forty-five string fields and one boolean as one flat record, with a getter and setter for
 * nearly every field. To cross a Parcel it packs all the strings into one array in a fixed order
 * and writes the boolean after that array as an int. The private Parcel constructor reads them
 * back in the same order, and CREATOR hands that constructor to the platform. writeToParcel and
 * the Parcel constructor must therefore always change together.
 */
package com.qualevex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of a reply: a voter row, a meeting, a volunteer or a reply's plain result. Every
 * field starts as "" so that readers may call equals on a field the reply did not hold. It travels
 * in Bundles, so it is Parcelable.
 */
public class LangModel implements Parcelable {

	/**
	 * Declaration order does not matter for parcelling: the array built in writeToParcel sets each
	 * field's index, from 0 for id through 44 for response.
	 */
	private String id = "", sNo = "", name = "", voterName = "", firstName = "", middleName = "", lastName = "", fatherName = "";
	private String gender = "", age = "", memNo = "", mAddress = "", houseNo = "", streetname = "", area = "", wordNo = "";
	private String city = "", state = "", emails = "", email2 = "", email3 = "", email4 = "", email5 = "", mPhoneNumber = "";
	private String mobileNo1 = "", mobileNo2 = "", mobileNo3 = "", mobileNo4 = "", mobileNo5 = "", votingStatus = "", vStatus = "", stsColor = "";
	private String nextMeetDate = "", nextMeetTime = "", remark = "", cfNo = "", memberNo = "", memForMNO = "", familyMemberId = "", meetingSchedule = "";
	private String assignedByVolId = "", assignedByVolName = "", assignedToVolId = "", assignedToVolName = "", response = "";
	/**
	 * Not part of the string array; it defaults to false and is parcelled separately, as an int
	 * after the strings.
	 */
	private boolean checkBoxCheck;

	/**
	 * Leaves every string at "" and checkBoxCheck at false, for callers that fill the record
	 * through setters.
	 */
	public LangModel() {
	}

	/**
	 * Rebuilds a record from the array that writeToParcel wrote, so index n here must name the
	 * same field as position n there; an array with fewer than 45 entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private LangModel(Parcel in) {
		String[] values = in.createStringArray();

		// A field set to null before parcelling comes back null, since the string array keeps null
		// entries, so the "" default holds only for fields never set to null.
		id = values[0];
		sNo = values[1];
		name = values[2];
		voterName = values[3];
		firstName = values[4];
		middleName = values[5];
		lastName = values[6];
		fatherName = values[7];
		gender = values[8];
		age = values[9];
		memNo = values[10];
		mAddress = values[11];
		houseNo = values[12];
		streetname = values[13];
		area = values[14];
		wordNo = values[15];
		city = values[16];
		state = values[17];
		emails = values[18];
		email2 = values[19];
		email3 = values[20];
		email4 = values[21];
		email5 = values[22];
		mPhoneNumber = values[23];
		mobileNo1 = values[24];
		mobileNo2 = values[25];
		mobileNo3 = values[26];
		mobileNo4 = values[27];
		mobileNo5 = values[28];
		votingStatus = values[29];
		vStatus = values[30];
		stsColor = values[31];
		nextMeetDate = values[32];
		nextMeetTime = values[33];
		remark = values[34];
		cfNo = values[35];
		memberNo = values[36];
		memForMNO = values[37];
		familyMemberId = values[38];
		meetingSchedule = values[39];
		assignedByVolId = values[40];
		assignedByVolName = values[41];
		assignedToVolId = values[42];
		assignedToVolName = values[43];
		response = values[44];
		// Read after the array because writeToParcel writes it after the array; swapping the two
		// reads would misread the stream.
		checkBoxCheck = in.readInt() == 1;
	}

	/**
	 * The array literal fixes the wire order at six names per row, so a field's zero-based row
	 * times six plus its column gives its index; for example, response sits at row 7, column 2,
	 * which is index 44.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] {
				id, sNo, name, voterName, firstName, middleName,
				lastName, fatherName, gender, age, memNo, mAddress,
				houseNo, streetname, area, wordNo, city, state,
				emails, email2, email3, email4, email5, mPhoneNumber,
				mobileNo1, mobileNo2, mobileNo3, mobileNo4, mobileNo5, votingStatus,
				vStatus, stsColor, nextMeetDate, nextMeetTime, remark, cfNo,
				memberNo, memForMNO, familyMemberId, meetingSchedule, assignedByVolId, assignedByVolName,
				assignedToVolId, assignedToVolName, response
		});
		// True travels as 1 and false as 0; the reader treats any value other than 1 as false.
		dest.writeInt(checkBoxCheck ? 1 : 0);
	}

	/**
	 * Returns 0 because the record holds only strings and an int, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The platform finds this field by the name CREATOR when it unparcels a LangModel, for example
	 * out of a Bundle.
	 */
	public static final Parcelable.Creator<LangModel> CREATOR = new Parcelable.Creator<LangModel>() {
		public LangModel createFromParcel(Parcel in) {
			return new LangModel(in);
		}

		// Gives an array of nulls of the requested length, for parcelled arrays of records.
		public LangModel[] newArray(int size) {
			return new LangModel[size];
		}
	};

	/**
	 * Getters return the field as stored: "" until it is set, otherwise whatever a setter last
	 * gave, null included.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSNo() {
		return sNo;
	}

	public void setSNo(String sNo) {
		this.sNo = sNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVoterName() {
		return voterName;
	}

	public void setVoterName(String voterName) {
		this.voterName = voterName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFatherName() {
		return fatherName;
	}

	public void setFatherName(String fatherName) {
		this.fatherName = fatherName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMemNo() {
		return memNo;
	}

	public void setMemNo(String memNo) {
		this.memNo = memNo;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getStreetname() {
		return streetname;
	}

	public void setStreetname(String streetname) {
		this.streetname = streetname;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getWordNo() {
		return wordNo;
	}

	public void setWordNo(String wordNo) {
		this.wordNo = wordNo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * The five e-mail fields and the five mobile fields are independent strings; nothing here
	 * keeps them ordered or unique.
	 */
	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getEmail3() {
		return email3;
	}

	public void setEmail3(String email3) {
		this.email3 = email3;
	}

	public String getEmail4() {
		return email4;
	}

	public void setEmail4(String email4) {
		this.email4 = email4;
	}

	public String getEmail5() {
		return email5;
	}

	public void setEmail5(String email5) {
		this.email5 = email5;
	}

	public String getmPhoneNumber() {
		return mPhoneNumber;
	}

	public void setmPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	public String getMobileNo1() {
		return mobileNo1;
	}

	public void setMobileNo1(String mobileNo1) {
		this.mobileNo1 = mobileNo1;
	}

	public String getMobileNo2() {
		return mobileNo2;
	}

	public void setMobileNo2(String mobileNo2) {
		this.mobileNo2 = mobileNo2;
	}

	public String getMobileNo3() {
		return mobileNo3;
	}

	public void setMobileNo3(String mobileNo3) {
		this.mobileNo3 = mobileNo3;
	}

	public String getMobileNo4() {
		return mobileNo4;
	}

	public void setMobileNo4(String mobileNo4) {
		this.mobileNo4 = mobileNo4;
	}

	public String getMobileNo5() {
		return mobileNo5;
	}

	public void setMobileNo5(String mobileNo5) {
		this.mobileNo5 = mobileNo5;
	}

	public String getVotingStatus() {
		return votingStatus;
	}

	public void setVotingStatus(String votingStatus) {
		this.votingStatus = votingStatus;
	}

	/**
	 * vStatus is a separate field from votingStatus, at index 30 against 29 in the parcel array.
	 */
	public String getVStatus() {
		return vStatus;
	}

	public void setVStatus(String vStatus) {
		this.vStatus = vStatus;
	}

	public String getStsColor() {
		return stsColor;
	}

	public void setStsColor(String stsColor) {
		this.stsColor = stsColor;
	}

	public String getNextMeetDate() {
		return nextMeetDate;
	}

	public void setNextMeetDate(String nextMeetDate) {
		this.nextMeetDate = nextMeetDate;
	}

	public String getNextMeetTime() {
		return nextMeetTime;
	}

	public void setNextMeetTime(String nextMeetTime) {
		this.nextMeetTime = nextMeetTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCfNo() {
		return cfNo;
	}

	public void setCfNo(String cfNo) {
		this.cfNo = cfNo;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getMemForMNO() {
		return memForMNO;
	}

	public void setMemForMNO(String memForMNO) {
		this.memForMNO = memForMNO;
	}

	public String getFamilyMemberId() {
		return familyMemberId;
	}

	public void setFamilyMemberId(String familyMemberId) {
		this.familyMemberId = familyMemberId;
	}

	public String getMeetingSchedule() {
		return meetingSchedule;
	}

	public void setMeetingSchedule(String meetingSchedule) {
		this.meetingSchedule = meetingSchedule;
	}

	public String getAssignedByVolId() {
		return assignedByVolId;
	}

	public void setAssignedByVolId(String assignedByVolId) {
		this.assignedByVolId = assignedByVolId;
	}

	public String getAssignedByVolName() {
		return assignedByVolName;
	}

	public void setAssignedByVolName(String assignedByVolName) {
		this.assignedByVolName = assignedByVolName;
	}

	public String getAssignedToVolId() {
		return assignedToVolId;
	}

	public void setAssignedToVolId(String assignedToVolId) {
		this.assignedToVolId = assignedToVolId;
	}

	public String getAssignedToVolName() {
		return assignedToVolName;
	}

	public void setAssignedToVolName(String assignedToVolName) {
		this.assignedToVolName = assignedToVolName;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * response sits last in the array, at index 44, so a new string field appended after it takes
	 * index 45 in both writeToParcel and the constructor.
	 */
	public void setResponse(String response) {
		this.response = response;
	}

	/**
	 * Starts false on a new record and survives parcelling through the trailing int.
	 */
	public boolean isCheckBoxCheck() {
		return checkBoxCheck;
	}

	public void setCheckBoxCheck(boolean checkBoxCheck) {
		this.checkBoxCheck = checkBoxCheck;
	}
}
