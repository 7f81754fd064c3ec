/*
 * Serializable image record with id, thumbnail and full paths, name, and a selection flag that
 * starts false.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;

public class ImageItem implements Serializable{

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public String imageName;
	public boolean isSelected = false;
}
