/*
 * Holds a serial number set by the constructor and a title that defaults to empty.
 */
package com.galveria.talkart.bean;

public class OrderFormPayBarBean {
	
	public OrderFormPayBarBean(String serialNumber){
		this.serialNumber = serialNumber;
	}
	
	/**
	 * 商品序号
	 */
	public String serialNumber = "";
	/**
	 * 商品标题
	 */
	public String titleText = "";
}
