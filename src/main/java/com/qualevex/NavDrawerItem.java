/*
 * Holds one navigation drawer entry: an icon resource id, a title, a visibility flag and a
 * position, each read and written through plain accessors; setTitle also prints the new title to
 * standard output.
 */
package com.qualevex;

public class NavDrawerItem {

	private int Icon;
	private String Title;
	private boolean isViewVisible;
	private int position;

	public int getPositionValue() {
		return position;
	}

	public void setPositionValue(int position) {
		this.position = position;
	}

	public boolean isViewVisible() {
		return isViewVisible;
	}

	public void setViewVisible(boolean isViewVisible) {
		this.isViewVisible = isViewVisible;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
		System.out.println("title set: " + Title);
	}

	public int getIcon() {
		return Icon;
	}

	public void setIcon(int icon) {
		this.Icon = icon;
	}

}
