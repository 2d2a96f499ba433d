/*
 * Binds a list of FamilyItems to ListView rows, each showing "serial. name" plus either a
 * selection checkbox or the item's reference type and subtype, chosen by the tag string given at
 * construction. Toggling a checkbox writes straight into the matching item, found through the
 * position stored in the checkbox tag. getCheckGroupName then collects the flagged items. The list
 * is kept by reference, so the caller's own items are changed.
 */
package com.qualevex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class FamilyDetailAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater lInflater;
	ArrayList<FamilyItems> mList;
	String TAG;
	
	FamilyDetailAdapter(Context context, ArrayList<FamilyItems> p, String tag) {
		mContext = context;
		mList = p;
		TAG = tag;
		lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// кол-во элементов
	@Override
	public int getCount() {
		return mList.size();
	}

	// элемент по позиции
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	// id по позиции
	@Override
	public long getItemId(int position) {
		return position;
	}

	// пункт списка
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = lInflater.inflate(R.layout.familydetail_layout, parent, false);
		}

		((TextView) view.findViewById(R.id.textView1)).setText(mList.get(position).getSno()+". "+mList.get(position).getVoterName());
		TextView textRefType = (TextView) view.findViewById(R.id.textRefType);
		TextView textRefSubType = (TextView) view.findViewById(R.id.textRefSubType);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
		// присвоим обработчик чекбоксу
		checkBox.setOnCheckedChangeListener(checkChangeListener);
		// пишем позицию в Tag - потом проще искать элемент по кнопке
		checkBox.setTag(position);
		// The listener and tag are set before this call because a recycled row keeps its old ones,
		// and setChecked may fire the listener. With the tag already changed, say from 2 to 7, the
		// listener writes item 7's own state back to item 7 instead of overwriting item 2.
		checkBox.setChecked(mList.get(position).ismIsCheck());
		// Only the exact tag "U" hides the checkbox and shows the reference fields; any other tag
		// does the reverse. A value of "-" is shown as a single space.
		if(TAG.equals("U")){
			checkBox.setVisibility(View.GONE);
			if(mList.get(position).getRefType().equals("-")){
				textRefType.setText(" ");
			}else{
				textRefType.setText(mList.get(position).getRefType());
			}
			if(mList.get(position).getRefSubType().equals("-")){
				textRefSubType.setText(" ");
			}else{
				textRefSubType.setText(mList.get(position).getRefSubType());
			}
			textRefType.setVisibility(View.VISIBLE);
			textRefSubType.setVisibility(View.VISIBLE);
		}else{
			checkBox.setVisibility(View.VISIBLE);
			textRefType.setVisibility(View.GONE);
			textRefSubType.setVisibility(View.GONE);
		}
		return view;
	}

	// элемент списка по позиции
	FamilyItems getFamilyItem(int position) {
		return ((FamilyItems) getItem(position));
	}

	// обработчик для чекбоксов
	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// меняем отметку элемента
			getFamilyItem((Integer) buttonView.getTag()).setmIsCheck(isChecked);
		}
	};
	
	/**
	 * Returns a new list of the flagged items in list order. Because items start flagged, rows
	 * never unchecked are included, and an empty list gives an empty result.
	 */
	public ArrayList<FamilyItems> getCheckGroupName() {
		ArrayList<FamilyItems> box = new ArrayList<FamilyItems>();
		for (FamilyItems p : mList) {
			if (p.ismIsCheck()) {
				box.add(p);
			}
		}
		return box;
	}
}
