/*
 * Array of LogDav that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayLogDav {

	private LogDav[] item;

	public LogDav[] getItem() {
		return item;
	}

	public void setItem(LogDav[] item) {
		this.item = item;
	}
}
