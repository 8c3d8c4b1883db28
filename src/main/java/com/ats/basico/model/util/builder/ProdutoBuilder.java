/*
 * Extends the item builder with product fields: tax, grid, serial and stock flags, and the main
 * supplier. Its preenchido() applies the item defaults and then passes both unit lists through
 * NullUtil.listNotNull, with the same self-typed chaining.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.util.NullUtil;

public class ProdutoBuilder<T extends Produto, B extends ProdutoBuilder<T, B>>
extends ItemBuilder<T, B> {

	protected ProdutoBuilder(final Class<T> classe) {
		super(classe);
	}

	public static <T extends Produto, B extends ProdutoBuilder<T, B>> B novoProduto(
			final Class<T> classe) {
		// As with novoItem, the object is always a plain ProdutoBuilder, whatever B the caller
		// infers.
		return (B) new ProdutoBuilder<T, B>(classe);
	}

	public static <T extends Produto, B extends ProdutoBuilder<T, B>> B produtoPreenchido(
			final Class<T> classe) {
		return ProdutoBuilder.<T, B> novoProduto(classe).preenchido();
	}

	public B comImposto(ImpostoProduto imposto) {
		this.getPojo().setImposto(imposto);

		return this.getThis();
	}

	@Override
	public B preenchido() {
		// The return value is ignored because the item defaults are applied to the same pojo, and
		// this method returns getThis() itself.
		super.preenchido();
		// Lists set before preenchido() are also passed through NullUtil.listNotNull, and this
		// builder does not replace them.
		this.getPojo().setUnidadesEntrada(
				NullUtil.listNotNull(this.getPojo().getUnidadesEntrada()));
		this.getPojo().setUnidadesSaida(
				NullUtil.listNotNull(this.getPojo().getUnidadesSaida()));

		return this.getThis();
	}

	public B controlandoGrade() {
		this.getPojo().setUsaGrade(true);

		return this.getThis();
	}

	public B controlandoSerial() {
		this.getPojo().setUsaSerial(true);

		return this.getThis();
	}

	public B controlandoEstoque() {
		this.getPojo().setControlaEstoque(true);

		return this.getThis();
	}

	public B doFornecedor(final Fornecedor fornecedor) {
		this.getPojo().setFornecedorPrincipal(fornecedor);

		return this.getThis();
	}
}
