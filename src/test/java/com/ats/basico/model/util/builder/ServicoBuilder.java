/*
 * Fluent builder of test services: the item defaults plus the service tax profile.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Servico;

/**
 * Adds only comImposto to the item builder; preenchido and the item setters are the ones inherited
 * from ItemBuilder.
 */
public class ServicoBuilder<T extends Servico, B extends ServicoBuilder<T, B>> extends ItemBuilder<T, B> {

	protected ServicoBuilder(final Class<T> classe) {
		super(classe);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Servico, B extends ServicoBuilder<T, B>> B novoServico(final Class<T> classe) {
		return (B) new ServicoBuilder<T, B>(classe);
	}

	public static <T extends Servico, B extends ServicoBuilder<T, B>> B servicoPreenchido(final Class<T> classe) {
		return ServicoBuilder.<T, B> novoServico(classe).preenchido();
	}

	/**
	 * Sets the given profile as it is, null included, and returns the same builder so calls can be
	 * chained.
	 */
	public B comImposto(final ImpostoServico imposto) {
		getPojo().setImposto(imposto);
		return getThis();
	}

}
