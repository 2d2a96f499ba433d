/*
 * Turns each LangModel in a list into a row of meeting_report_view, showing name, next meeting
 * date and time, remark and a colored status. Rows are recycled: a ViewHolder stored in the row's
 * tag keeps its four TextViews. getView and getViewHolder share the mView and mHolder fields.
 * getView must set mView to convertView before the call, since getViewHolder reads the tag from
 * mView or replaces mView with a newly inflated row.
 */
package com.qualevex;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DetailsAdapter extends BaseAdapter {
	private Context mContext;
	private List<LangModel> mReportList;
	private View mView;
	String[] mAvailableEmail;
	private ViewHolder mHolder;
	/**
	 * Static, so every new adapter replaces the inflater that all instances use.
	 */
	private static LayoutInflater mInflater = null;

	public DetailsAdapter(Context context, List<LangModel> list) {

		mContext = context;
		mReportList = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		Log.d("mReportList.size()", String.valueOf(mReportList.size()));
		return mReportList.size();
	}

	@Override
	public Object getItem(int position) {
		return mReportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids carry no stable identity across list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		mView = convertView;
		mHolder = getViewHolder(convertView, parent);
		// Made visible first because a recycled row may have been hidden by an earlier no-status
		// item.
		mHolder.mTextStatus.setVisibility(View.VISIBLE);

		if (mReportList.size() != 0) {
			LangModel model = mReportList.get(position);
			mHolder.mTxtName.setText(model.getName());
			// Date and time share one view, split by a newline: the date on the first line, the
			// time on the second.
			mHolder.mTxtNextMeetingDate.setText(model.getNextMeetDate() + "\n" + model.getNextMeetTime());
			mHolder.mTxtNextRemark.setText(model.getRemark());
			String vStatus = model.getVStatus();
			// "-", a single space and "-Select Status-" count as no status. The status view is
			// then hidden, so a recycled row does not show its earlier text and color.
			if ((!vStatus.equals("-") && !vStatus.equals(" ") && !vStatus.equalsIgnoreCase("-Select Status-"))) {
				mHolder.mTextStatus.setText(vStatus);
				// An empty color falls back to the black resource. Any other value goes to
				// Color.parseColor, which accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException on text it cannot read.
				if (model.getStsColor().equals(""))
					mHolder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.black));
				else
					mHolder.mTextStatus.setTextColor(Color.parseColor(model.getStsColor()));
			} else
				mHolder.mTextStatus.setVisibility(View.INVISIBLE);

		}

		return mView;
	}

	public static class ViewHolder {
		public TextView mTxtName, mTxtNextMeetingDate, mTxtNextRemark, mTextStatus;
	}

	/**
	 * Inflates a new row only when the list has no row to recycle, and stores the holder in that
	 * row's tag for later reuse.
	 */
	private ViewHolder getViewHolder(View convertView, ViewGroup parent) {
		if (convertView == null) {

			mView = mInflater.inflate(R.layout.meeting_report_view, parent, false);

			mHolder = new ViewHolder();

			mHolder.mTxtName = (TextView) mView.findViewById(R.id.txt_name);
			mHolder.mTxtNextMeetingDate = (TextView) mView.findViewById(R.id.next_meeting_date);
			mHolder.mTxtNextRemark = (TextView) mView.findViewById(R.id.txt_remark);
			mHolder.mTextStatus = (TextView) mView.findViewById(R.id.txt_status);

			mView.setTag(mHolder);
		} else {
			// mView is convertView here because getView assigned it just before this call.
			mHolder = (ViewHolder) mView.getTag();
		}

		return mHolder;
	}

	/**
	 * Maps the codes "5", "3", "6", "2" and "7" to a label and sets the matching text color. Any
	 * other key is returned unchanged, and the view's color is left as it was.
	 */
	private String getStatus(String statusKey, final TextView textStatus) {
		String mVStatus = "";

		if (statusKey.equals("5")) {
			mVStatus = "Yes";
			textStatus.setTextColor(mContext.getResources().getColor(R.color.green));
		} else if (statusKey.equals("3")) {
			mVStatus = "Dicey";
			textStatus.setTextColor(mContext.getResources().getColor(R.color.yellow));
		} else if (statusKey.equals("6")) {
			mVStatus = "Not Available";
			textStatus.setTextColor(mContext.getResources().getColor(R.color.Black));
		} else if (statusKey.equals("2")) {
			mVStatus = "No";
			textStatus.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (statusKey.equals("7")) {
			mVStatus = "Yes Conveyance";
			textStatus.setTextColor(mContext.getResources().getColor(R.color.skyBlue));
		} else {
			mVStatus = statusKey;
		}

		return mVStatus;
	}

}
