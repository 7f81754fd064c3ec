/*
 * Generic contract for a comment list: replace it, add or remove one item, or start another load
 * from a last id and type.
 */
package com.galveria.talkart.base.basemvp.presenter;

import java.util.List;

public interface CommentsPresenter<T>{
	public void setComments(List<T> comments);
	public void setMoreStartAction(String last_id, String type);
	public void addComments(T comment);
	public void removeComments(T comment);
	
}
