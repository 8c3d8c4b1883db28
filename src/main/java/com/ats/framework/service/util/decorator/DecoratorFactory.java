/*
 * Wraps an object in the decorator configured for its class (for example a person in a
 * PessoaDecorator that formats its documents for a fiscal file).
 */
package com.ats.framework.service.util.decorator;

import com.ats.framework.model.pojo.Wrapper;

public interface DecoratorFactory<T, W extends Wrapper<T>> {

	/**
	 * @return o decorator do objeto (do tipo que o chamador espera), ou null quando o objeto é null
	 */
	<R extends Wrapper<?>> R decora(T objeto);

}
