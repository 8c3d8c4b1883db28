/*
 * Fluent builder of test customers: the person defaults plus whether the customer pays ICMS (not
 * by default).
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Cliente;

/**
 * Generic over the customer class T and the builder's own type B, so subclasses of Cliente and of
 * this builder chain without casts.
 */
public class ClienteBuilder<T extends Cliente, B extends ClienteBuilder<T, B>> extends PessoaBuilder<T, B> {

	protected ClienteBuilder(final Class<T> classe) {
		super(classe);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Cliente, B extends ClienteBuilder<T, B>> B novoCliente(final Class<T> classe) {
		// The builder is always created as a ClienteBuilder and cast to the B that the compiler
		// infers at the call site.
		return (B) new ClienteBuilder<T, B>(classe);
	}

	public static <T extends Cliente, B extends ClienteBuilder<T, B>> B clientePreenchido(final Class<T> classe) {
		return ClienteBuilder.<T, B> novoCliente(classe).preenchido();
	}

	@Override
	public B preenchido() {
		super.preenchido();
		// The ICMS flag is set after the person defaults; calling contribuinteIcms after
		// preenchido turns it back on.
		return naoContribuinteIcms();
	}

	public B contribuinteIcms() {
		getPojo().setContribuinteICMS(true);
		return getThis();
	}

	public B naoContribuinteIcms() {
		getPojo().setContribuinteICMS(false);
		return getThis();
	}

}
