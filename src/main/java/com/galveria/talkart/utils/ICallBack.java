/*
 * Callback that reports completion of an operation as an integer state.
 */
package com.galveria.talkart.utils;

public interface ICallBack {
	public abstract void onCompleted(int state_CallBack);
}
