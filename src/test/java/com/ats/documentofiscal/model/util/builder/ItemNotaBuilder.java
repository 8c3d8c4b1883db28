/*
 * Test helper that builds an item of a fiscal document ready for the tax calculation: every tax
 * and the proration start at zero with a base of 100 percent, quantity 1 and price 0, and the
 * fluent methods set the product, the note, the codes, quantity, price and each rate.
 */
package com.ats.documentofiscal.model.util.builder;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.AntecipacaoTributaria;

import java.math.BigDecimal;

/**
 * The static factory builds the item by reflection and runs every one of its nested taxes through
 * zera, so each starts with the same base and zero amounts. The fluent methods then overwrite
 * single fields of that same object, and constroi hands it back. Numbers arrive as any Number and
 * become BigDecimal through their text. The builder never copies the item, so it and the caller
 * share one mutable object.
 */
public class ItemNotaBuilder<T extends ItemNota> {

	/**
	 * Base percentage that zera gives every tax, so a tax's base stays the item's whole value
	 * until a test lowers it.
	 */
	private static final BigDecimal CEM = new BigDecimal("100");

	private final T item;

	private ItemNotaBuilder(T item) {
		this.item = item;
	}

	/**
	 * Needs a no-argument constructor that Class.newInstance can reach. The two reflective
	 * failures come back as IllegalArgumentException naming the class; an exception thrown by the
	 * constructor itself is not wrapped here.
	 */
	public static <T extends ItemNota> ItemNotaBuilder<T> itemNotaPreenchido(Class<T> classe) {
		try {
			T item = classe.newInstance();
			item.setSequencia(1);
			item.setQuantidade(BigDecimal.ONE);
			item.setPreco(BigDecimal.ZERO);
			item.setTotalItem(BigDecimal.ZERO);
			item.setTotalRateado(BigDecimal.ZERO);
			item.setItemBonificado(false);
			// The twelve tax objects are read through the item's getters and changed in place, so
			// each getter must return an existing object. A null one stops the build with a
			// NullPointerException inside zera.
			for (ImpostoItemNota imposto : new ImpostoItemNota[] { item.getIcm(), item.getIpi(), item.getPis(), item.getCofins(), item.getSt(),
					item.getStForaNF(), item.getIss(), item.getFcp(), item.getFcpSt(), item.getAproveitamentoCredito(), item.getIi(), item.getIof() }) {
				zera(imposto);
			}
			// Fields outside the shared tax shape are set one by one after the loop: the MVA
			// exists only on the two ST taxes, and the antecipation starts at PADRAO.
			item.getSt().setMva(BigDecimal.ZERO);
			item.getSt().setAntecipacao(AntecipacaoTributaria.PADRAO);
			item.getStForaNF().setMva(BigDecimal.ZERO);
			item.getIcm().setValorIsento(BigDecimal.ZERO);
			item.getIcm().setValorOutras(BigDecimal.ZERO);
			item.getPis().setCst("");
			item.getCofins().setCst("");
			item.getIpi().setCst("");
			// Discount and proration amounts start at zero, so code that adds them up meets zero
			// rather than null.
			item.getDescontoItem().setPercentual(BigDecimal.ZERO);
			item.getDescontoItem().setValor(BigDecimal.ZERO);
			item.getDescontoItem().setDescontoValorSobreTotal(BigDecimal.ZERO);
			item.getDescontoItem().setDescontoRateado(BigDecimal.ZERO);
			item.getDescontoItem().setTotalDesconto(BigDecimal.ZERO);
			item.getRateio().setFreteRateado(BigDecimal.ZERO);
			item.getRateio().setSeguroRateado(BigDecimal.ZERO);
			item.getRateio().setDespesaAcessoriaRateada(BigDecimal.ZERO);
			item.getRateio().setValorForaNfRateado(BigDecimal.ZERO);
			item.getRateio().setValorNaoTributadoRateado(BigDecimal.ZERO);
			return new ItemNotaBuilder<T>(item);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("Não foi possível instanciar " + classe.getName(), e);
		}
	}

	private static void zera(ImpostoItemNota imposto) {
		imposto.setBasePerc(CEM);
		imposto.setBaseValor(BigDecimal.ZERO);
		imposto.setAliquota(BigDecimal.ZERO);
		imposto.setValor(BigDecimal.ZERO);
	}

	public ItemNotaBuilder<T> daNota(DocumentoFiscal nota) {
		item.setNota(nota);
		return this;
	}

	public ItemNotaBuilder<T> doProduto(Item produto) {
		item.setItem(produto);
		return this;
	}

	public ItemNotaBuilder<T> comCst(CST cst) {
		item.setCst(cst);
		return this;
	}

	public ItemNotaBuilder<T> comCsosn(CSOSN csosn) {
		item.setCsosn(csosn);
		return this;
	}

	public ItemNotaBuilder<T> comQuantidade(Number quantidade) {
		// Going through toString keeps the decimal the caller wrote: a Double 0.1 becomes exactly
		// 0.1, while new BigDecimal(0.1) would carry the binary expansion
		// 0.1000000000000000055511151231257827.
		item.setQuantidade(new BigDecimal(quantidade.toString()));
		return this;
	}

	public ItemNotaBuilder<T> comValorUnitario(Number valor) {
		item.setPreco(new BigDecimal(valor.toString()));
		return this;
	}

	public ItemNotaBuilder<T> aliquotaIcms(Number aliquota) {
		return aliquota(item.getIcm(), aliquota);
	}

	public ItemNotaBuilder<T> aliquotaIpi(Number aliquota) {
		return aliquota(item.getIpi(), aliquota);
	}

	public ItemNotaBuilder<T> aliquotaPis(Number aliquota) {
		return aliquota(item.getPis(), aliquota);
	}

	public ItemNotaBuilder<T> aliquotaCofins(Number aliquota) {
		return aliquota(item.getCofins(), aliquota);
	}

	public ItemNotaBuilder<T> aliquotaSt(Number aliquota) {
		return aliquota(item.getSt(), aliquota);
	}

	public ItemNotaBuilder<T> aliquotaIss(Number aliquota) {
		return aliquota(item.getIss(), aliquota);
	}

	public ItemNotaBuilder<T> aliquotaFcp(Number aliquota) {
		return aliquota(item.getFcp(), aliquota);
	}

	public ItemNotaBuilder<T> aliquotaFcpST(Number aliquota) {
		return aliquota(item.getFcpSt(), aliquota);
	}

	/**
	 * Only the ST inside the note gets the MVA; the ST outside the note keeps the zero set by
	 * itemNotaPreenchido.
	 */
	public ItemNotaBuilder<T> aliquotaMva(Number mva) {
		item.getSt().setMva(new BigDecimal(mva.toString()));
		return this;
	}

	/**
	 * Shared by every aliquota method: it replaces the rate only and leaves the base percentage of
	 * 100 and the zero base and value as zera set them.
	 */
	private ItemNotaBuilder<T> aliquota(ImpostoItemNota imposto, Number aliquota) {
		imposto.setAliquota(new BigDecimal(aliquota.toString()));
		return this;
	}

	/**
	 * Returns the very object the builder has been changing, not a copy, so builder calls made
	 * after constroi still change it.
	 */
	public T constroi() {
		return item;
	}
}
