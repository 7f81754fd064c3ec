/*
 * Serializable province with a name and its list of City objects. The getter returns the stored
 * list itself, so a caller that changes that list changes the province. Serializing a Province
 * writes each City too, so City must be serializable.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {

	private static final long serialVersionUID = 9032684023779749163L;

	private String provincename;
	private ArrayList<City> citylist;

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public ArrayList<City> getCitylist() {
		return citylist;
	}

	public void setCitylist(ArrayList<City> citylist) {
		this.citylist = citylist;
	}

	public Province(String provincename, ArrayList<City> citylist) {
		super();
		this.provincename = provincename;
		this.citylist = citylist;
	}

	public Province() {
		super();
	}
}
