/*
 * Fluent builder of test suppliers, with the person defaults.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Fornecedor;

/**
 * Adds no setters or defaults of its own, so every member a test chains on it comes from
 * PessoaBuilder.
 */
public class FornecedorBuilder<T extends Fornecedor, B extends FornecedorBuilder<T, B>> extends PessoaBuilder<T, B> {

	protected FornecedorBuilder(final Class<T> classe) {
		super(classe);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fornecedor, B extends FornecedorBuilder<T, B>> B novoFornecedor(final Class<T> classe) {
		// The builder is created as a FornecedorBuilder and cast to the B inferred at the call
		// site.
		return (B) new FornecedorBuilder<T, B>(classe);
	}

	public static <T extends Fornecedor, B extends FornecedorBuilder<T, B>> B fornecedorPreenchido(final Class<T> classe) {
		// The explicit type arguments fix B, so the chained preenchido returns the caller's
		// builder type.
		return FornecedorBuilder.<T, B> novoFornecedor(classe).preenchido();
	}

}
