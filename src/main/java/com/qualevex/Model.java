/*
 * Plain holder for three strings, each null until its setter runs; id can be set but has no getter
 * here, while columnname and status can be both set and read.
 */
package com.qualevex;

/**
 * One VoringDaySetup entry: a voter field's column name and whether the rows show it.
 */
public class Model {

	private String id, columnname, status;

	public void setId(String id) {
		this.id = id;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
