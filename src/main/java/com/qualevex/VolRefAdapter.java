/*
 * Fills list rows from LangModel objects in one of two text layouts, chosen by the tag given at
 * construction. "CBA" shows a voter's name, first mobile number, address and emails; any other tag
 * shows who assigned the entry and to whom. Row views are inflated once and reused through a
 * ViewHolder stored in each view's tag.
 */
package com.qualevex;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class VolRefAdapter extends BaseAdapter {

    private Context mContext;
    private String TAG;
    private List<LangModel> mVolRefList;
    /**
     * Static, so each new adapter overwrites the inflater shared by all instances.
     */
    private static LayoutInflater mInflater = null;
    /**
     * Rewritten on every getView call, this and mHolder hold the current row only during that
     * call.
     */
    private View mView;
    private ViewHolder mHolder;
    
	public VolRefAdapter(Context context, List<LangModel> volRefList, String tag) {
		mContext = context;
		mVolRefList = volRefList;
		TAG = tag;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mVolRefList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVolRefList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mView = convertView;
		mHolder = getViewHolder(convertView, parent);
		LangModel customModel = mVolRefList.get(position);
		
		try {
			
			// A null tag throws here; the catch below then leaves the row's text as it was
			// inflated or recycled.
			if (TAG.equals("CBA")) {
				mHolder.mTxtName.setText(customModel.getVoterName());
				mHolder.mTxtMNO.setText(customModel.getMobileNo1());
				mHolder.mTxtAddress.setText(customModel.getmAddress());
				mHolder.mTxtEmail.setText(customModel.getEmails());
			} else {
				mHolder.mTxtName.setText("Vol. Id Assigned To : " + customModel.getAssignedToVolId());
				mHolder.mTxtMNO.setText("Vol. Name Assigned To : " + customModel.getAssignedToVolName());
				// Bold stays on the view after this, including when the view is recycled for
				// another row.
				mHolder.mTxtMNO.setTypeface(null, Typeface.BOLD);
				mHolder.mTxtEmail.setText("Vol. Id Assigned By : " + customModel.getAssignedByVolId());
				mHolder.mTxtAddress.setText("Vol. Name Assigned By : " + customModel.getAssignedByVolName());
				mHolder.mTxtAddress.setTypeface(null, Typeface.BOLD);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;
	}
	
	private ViewHolder getViewHolder(View convertView, ViewGroup parent) {
		// A null convertView means there is no row to reuse, so one is inflated into mView and its
		// four text views are cached in a new holder. Otherwise mView is the recycled convertView
		// that getView set, and its tag already holds the holder.
		if (convertView == null) {
			mView = mInflater.inflate(R.layout.volref_listitem, parent, false);
			mHolder = new ViewHolder();
			
			mHolder.mTxtName = (TextView) mView.findViewById(R.id.txt_name);
			mHolder.mTxtMNO = (TextView) mView.findViewById(R.id.txt_mno);
			mHolder.mTxtAddress = (TextView) mView.findViewById(R.id.address);
			mHolder.mTxtEmail = (TextView) mView.findViewById(R.id.txt_email);
			
			mView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) mView.getTag();
		}
		return mHolder;
	}

	private class ViewHolder {
		public TextView mTxtName, mTxtAddress, mTxtEmail, mTxtMNO;
	}
	
}
