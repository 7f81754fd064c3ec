/*
 * Serializable tag model: an int id and a title, three int resource fields for left, right and
 * background drawables, and a checked flag, each with a plain getter and setter. Nothing is
 * validated, and no field depends on another.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;

public class Tag implements Serializable {

	private static final long serialVersionUID = 2684657309332033242L;

	private int id;
	private String title;
	private int leftDrawableResId;
	private int rightDrawableResId;
	private int backgroundResId;
	private boolean isChecked;

	public Tag() {
		super();
	}

	/**
	 * Sets only id and title, so the resource ids stay 0 and isChecked stays false.
	 */
	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
