/*
 * Generic contract for a list of loves: set it with a count, add, remove, or start another load.
 */
package com.galveria.talkart.base.basemvp.presenter;

import java.util.List;

public interface LovePresenter<T>{
	public void setLoves(List<T> loves, int loveNumber);
	public void setLoveMoreStartAction(String last_id, String type);
	public void addLove(T love);
	public void removeLove(T love);
}
