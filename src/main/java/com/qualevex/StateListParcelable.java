/*
 * Carries a state's id and name through Android Parcels so the pair can travel in bundles and
 * intents; writeToParcel and the Parcel constructor must handle the two strings in the same order.
 */
package com.qualevex;

import android.os.Parcel;
import android.os.Parcelable;

public class StateListParcelable implements Parcelable {

	@Override
	public int describeContents() {

		return 0;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}
	
	public String getStateName() {

		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
		
	}

	private String stateId;
	private String stateName;

	

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The id is written first, then the name; the Parcel constructor reads them back in this
		// order.
		dest.writeString(stateId);
		dest.writeString(stateName);
		
	}

	public static final Parcelable.Creator<StateListParcelable> CREATOR = new Parcelable.Creator<StateListParcelable>() {
		public StateListParcelable createFromParcel(Parcel in) {
			return new StateListParcelable(in);
		}

		public StateListParcelable[] newArray(int size) {
			return new StateListParcelable[size];
		}
	};

	public StateListParcelable() {
		// The getters return the fields themselves, which are still null here, so both fields stay
		// null.
		stateId=getStateId();
		stateName = getStateName();
		
	}

	public StateListParcelable(Parcel in) {
		stateId = in.readString();
		stateName = in.readString();
		
	}

}
