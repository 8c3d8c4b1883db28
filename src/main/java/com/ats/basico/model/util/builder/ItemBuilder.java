/*
 * Builds Item instances through a fluent API: every setter writes to the pojo held by
 * PersistentBuilder and returns getThis(), typed as the subclass B, so chained calls keep the
 * subclass methods. preenchido() fills in a default item in a fixed order: the parent defaults,
 * then a generated code, a description that includes that code, the unit "UN" and the active flag.
 * Codes come from a static counter that every builder in the JVM shares.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.NumberUtil;

import java.text.MessageFormat;

public class ItemBuilder<T extends Item, B extends ItemBuilder<T, B>> extends PersistentBuilder<T, B> {

	/**
	 * Next number for comCodigo(). It goes up after each use and this class never resets it, so
	 * codes keep rising across all builders.
	 */
	private static int proximoCodigo = 1;

	protected ItemBuilder(final Class<T> classe) {
		super(classe);
	}

	public static <T extends Item, B extends ItemBuilder<T, B>> B novoItem(
			final Class<T> classe) {
		// The object is always a plain ItemBuilder, so the cast to the B the caller infers only
		// holds when B is ItemBuilder itself.
		return (B) new ItemBuilder<T, B>(classe);
	}

	public static <T extends Item, B extends ItemBuilder<T, B>> B itemPreenchido(
			final Class<T> classe) {
		return ItemBuilder.<T, B> novoItem(classe).preenchido();
	}

	public B comCodigo() {
		return this.comCodigo(NumberUtil.strZero(proximoCodigo++, 8));
	}

	public B comCodigo(final String codigo) {
		this.getPojo().setCodigo(codigo);

		return this.getThis();
	}

	public B comDescricao() {
		// Id and code are read when this is called, so comCodigo must come first for the code to
		// appear; a missing value is printed as "null", and MessageFormat formats a numeric id by
		// locale, e.g. 1234 may show as "1,234".
		return this.descritoComo(MessageFormat.format("{0} id {1} código {2}",
				this.getPojo().getClass().getSimpleName(), this.getPojo()
				.getId(), this.getPojo().getCodigo()));
	}

	public B descritoComo(final String descricao) {
		this.getPojo().setDescricao(descricao);

		return this.getThis();
	}

	public B ativo() {
		this.getPojo().setAtivo(true);

		return this.getThis();
	}

	public B inativo() {
		this.getPojo().setAtivo(false);

		return this.getThis();
	}

	public B bloqueado() {
		this.getPojo().setBloqueado(true);

		return this.getThis();
	}

	public B comUnidade(final String unidade) {
		Unidade unidadePojo = new Unidade();
		unidadePojo.setUnidade(unidade);
		// The new Unidade always gets id 1, whatever unit text is passed.
		unidadePojo.setId(1l);

		return this.comUnidade(unidadePojo);

	}

	public B comUnidade(final Unidade unidade) {
		UnidadeItem unidadeItem = new UnidadeItem();
		unidadeItem.setUnidade(unidade);
		unidadeItem.setEntradaSaida(EntradaSaida.PADRAO);
		// Wraps the unit as a PADRAO entry with conversion factor 1.0, replacing any unit already
		// set on the item.
		unidadeItem.setFatorConversao(1d);

		this.getPojo().setUnidade(unidadeItem);

		return this.getThis();
	}

	public B comReferencia(final String referencia) {
		this.getPojo().setReferencia(referencia);

		return this.getThis();
	}

	@Override
	public B preenchido() {
		// Order matters: comCodigo runs before comDescricao so the generated description contains
		// the new code.
		return ((ItemBuilder<T, B>) super.preenchido()).comCodigo()
				.comDescricao().comUnidade("UN").ativo();
	}
}
