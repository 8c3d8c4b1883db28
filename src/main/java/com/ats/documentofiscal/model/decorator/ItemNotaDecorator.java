/*
 * Presents an item of a fiscal document to the screens and adapters that work through the decorator
 * factory. It only holds the item; the factory creates it with the no-argument constructor and
 * setTarget.
 */
package com.ats.documentofiscal.model.decorator;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.model.pojo.Wrapper;

import java.io.Serializable;

public class ItemNotaDecorator<T extends ItemNota> implements Wrapper<T>, Serializable {

	private static final long serialVersionUID = -2750129386012483741L;

	private T target;

	public ItemNotaDecorator() {
	}

	public ItemNotaDecorator(T target) {
		this.target = target;
	}

	@Override
	public T getTarget() {
		return target;
	}

	@Override
	public void setTarget(T target) {
		this.target = target;
	}
}
