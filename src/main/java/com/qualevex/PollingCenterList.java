/*
 * Plain holder for ten strings about one polling centre, each null until set. The ids can only be
 * written here, while the room number and the centre, area, city and state names can also be read
 * back.
 */
package com.qualevex;

/**
 * One polling centre of the VoringCenterList reply.
 */
public class PollingCenterList {

	/**
	 * The id fields and the name fields are separate strings, so filling one does not fill the
	 * other.
	 */
	private String id, roomNo, centreid, areaid, cityid, stateid, centreName, areaName, cityName, stateName;

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public void setCentreid(String centreid) {
		this.centreid = centreid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setStateid(String stateid) {
		this.stateid = stateid;
	}

	public String getCentreName() {
		return centreName;
	}

	public void setCentreName(String centreName) {
		this.centreName = centreName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

}
