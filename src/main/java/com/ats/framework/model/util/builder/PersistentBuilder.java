/*
 * Base of the fluent builders of test and sample entities. The builder holds the entity under
 * construction, created through the class's no-argument constructor; subclasses add setters that
 * return getThis(), typed as the subclass, so chains keep its methods. preenchido gives the entity
 * an id from a counter shared by all builders and the current time as version; constroi returns
 * the entity.
 */
package com.ats.framework.model.util.builder;

import com.ats.framework.model.pojo.Persistent;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.BeanUtils;

public class PersistentBuilder<T extends Persistent, B extends PersistentBuilder<T, B>> {

	private static final AtomicLong PROXIMO_ID = new AtomicLong();

	private final T pojo;

	protected PersistentBuilder(final Class<T> classe) {
		this.pojo = BeanUtils.instantiate(classe);
	}

	protected T getPojo() {
		return pojo;
	}

	@SuppressWarnings("unchecked")
	protected B getThis() {
		return (B) this;
	}

	public B preenchido() {
		pojo.setId(PROXIMO_ID.incrementAndGet());
		pojo.setVersion(new Date());
		return getThis();
	}

	public T constroi() {
		return pojo;
	}

}
