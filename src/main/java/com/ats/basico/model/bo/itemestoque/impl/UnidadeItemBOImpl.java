/*
 * Converts quantities and unit prices of a stock item between its default unit and another
 * registered unit, using that unit's conversion factor and its multiply/divide rule. The
 * BigDecimal path returns a QuantidadeConvertidaUnidade holding unit, quantity and price, while
 * the Double pair converts a quantity and a price separately and shares validaUnidade to decide
 * whether any conversion applies. Quantity and price move in opposite directions, so where
 * quantity is multiplied by the factor, price is divided. Database queries go to the
 * UnidadeItemDAO returned by getDao().
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.dao.itemestoque.UnidadeItemDAO;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;

/** BO usado para conversão de unidades associadas à itens de estoque. */
public class UnidadeItemBOImpl<Pojo extends UnidadeItem> extends GenericBO<Pojo, Long> implements UnidadeItemBO<Pojo> {

	private static final long serialVersionUID = -8238227176354094441L;
	// Logger.
	private static final Logger logger = Logger.getLogger(UnidadeItemBOImpl.class);

	public UnidadeItemBOImpl() {
	
	}

	@Override
	public QuantidadeConvertidaUnidade converteQuantidadePreco(Item item, Pojo unidadeDestino, Number quantidade, Number precoUnitario) {
		// Normalizes the Number inputs through BigDecimalUtil.quantity and unitaryPrice, then
		// delegates to the BigDecimal overload.
		return converteQuantidadePreco(item, unidadeDestino, BigDecimalUtil.quantity(quantidade), BigDecimalUtil.unitaryPrice(precoUnitario));
	}

	@Override
	public QuantidadeConvertidaUnidade converteQuantidadePreco(Item item, Pojo unidadeDestino, BigDecimal quantidade, BigDecimal precoUnitario) {
		Pojo unidadePadrao = item == null ? null : (Pojo) item.getUnidade();

		// No destination, or the destination is the default unit: the default unit is reloaded
		// through busca and quantity and price pass through unchanged.
		if(unidadeDestino == null || unidadeDestino.equals(unidadePadrao)) {
			// Retorna a unidade padrão e a quantidade sem conversão
			return new QuantidadeConvertidaUnidade(unidadePadrao == null ? null : (UnidadeItem) busca(unidadePadrao), quantidade, precoUnitario);
		}

		// Quantidade zero: retorna apenas a unidade de destino
		if(BigDecimalUtil.isZero(quantidade)) {
			// A zero quantity skips the factor check, and the result carries only the reloaded
			// destination unit, with no price.
			return new QuantidadeConvertidaUnidade((UnidadeItem) this.busca(unidadeDestino));
		}

		// A missing or zero factor leaves the values unconverted, tagged with the destination unit
		// as received rather than reloaded.
		if(NullUtil.doubleNotNull(unidadeDestino.getFatorConversao()).doubleValue() == 0) {
			logger.warn("Não há fator de conversão para a unidade " + (unidadeDestino.getUnidade() != null ? unidadeDestino.getUnidade().getUnidade() : null));
			return new QuantidadeConvertidaUnidade(unidadeDestino, quantidade, precoUnitario);
		}

		BigDecimal quantidadeConvertida;
		// Past the factor check, the destination's nested unit and its rule must be non-null.
		// Quantity 2 with factor 12 gives 24 under MULTIPLICA and about 0.1667 under the divide
		// rule.
		if (unidadeDestino.getUnidade().getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA)) {
			quantidadeConvertida = BigDecimalUtil.quantity(quantidade.doubleValue() * unidadeDestino.getFatorConversao());
		} else {
			quantidadeConvertida = BigDecimalUtil.quantity(quantidade.doubleValue() / unidadeDestino.getFatorConversao());
		}
		// The price is derived from the original total, not from the factor. Quantity 2 at 10.00
		// totals 20, and 20 / 24 gives about 0.83. A converted quantity of zero yields
		// VALOR_UNITARIO_ZERO instead of a division by zero.
		BigDecimal valorTotal = quantidade.multiply(precoUnitario);
		BigDecimal valorUnitarioConvertido = BigDecimalUtil.isZero(quantidadeConvertida) ? 
				BigDecimalUtil.VALOR_UNITARIO_ZERO : BigDecimalUtil.unitaryPrice(valorTotal.divide(quantidadeConvertida, RoundingMode.HALF_UP));
		return new QuantidadeConvertidaUnidade(unidadeDestino, quantidadeConvertida, valorUnitarioConvertido);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// A null pojo is ignored, and the description is read only for its effect, with the value
		// discarded.
		if(pojo == null) {
			return;
		}

		if(pojo.getUnidade() != null) {
			pojo.getUnidade().getDescricao();
		}
	}

	@Override
	public boolean existeMovimentoUnidadeItem(Pojo pojo) {
		return ((UnidadeItemDAO) getDao()).existeMovimentoUnidadeItem(pojo);
	}

	@Override
	public boolean existeReferenciaUnidadeItem(Pojo pojo) {
		// Without a referencia the DAO is not queried.
		if (!NullUtil.isEmpty(pojo.getReferencia())) {
			return ((UnidadeItemDAO) getDao()).existeReferenciaUnidadeItem(pojo);
		} else {
			return false;
		}
	}

	/**
	 * Realiza a conversão quantidade de acordo com a unidade de medida
	 * especificada no item da Sub-Nota Fiscal Saída.
	 * 
	 * @param item
	 *            o item cuja unidade padrão é considerada
	 * @param unidade
	 *            a unidade a ser utilizada para conversão de quantidade
	 * @param quantidade
	 *            quantidade a ser convertida
	 * 
	 * @return a quantidade convertida
	 */
	@Override
	public Double converteQuantidadeUnidadeSaida(Item item, Pojo unidade, Double quantidade) {

		Pojo unidadePadrao = item == null ? null : (Pojo) item.getUnidade();

		// No unit, the default unit, or a zero factor on a unit with a rule all return the
		// quantity as received.
		if (!validaUnidade(unidade, unidadePadrao)) {
			return quantidade;
		}

		if (NullUtil.doubleNotNull(quantidade).doubleValue() == 0) {
			return quantidade;
		}

		// 3 boxes with factor 12 become 36 under MULTIPLICA, and under the divide rule 36 becomes
		// 3.
		Double quantidadeConvertida = quantidade;
		// Dependendo da regra da unidade da conversão eu devo multiplicar ou
		// dividir pela quantidade de origem
		if (unidade.getUnidade().getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA)) {
			quantidadeConvertida = quantidade * unidade.getFatorConversao();
		} else {
			quantidadeConvertida = quantidade / unidade.getFatorConversao();
		}

		return quantidadeConvertida;
	}

	/**
	 * Realiza a conversão de preço para a unidade padrão de estoque. Isso deve
	 * ser feito para que seja possível manipular assertivamente o custo médio
	 * do estoque.
	 * 
	 * @param item
	 *            o item de sub-nota
	 * @param unidade
	 *            a unidade a qual será realizada a conversão
	 * @param preco
	 *            o valor unitário a ser convertido
	 * 
	 * @return o valor convertido
	 */
	@Override
	public Double convertePrecoUnidadePadrao(Item item, Pojo unidade, Double preco) {

		Pojo unidadePadrao = item == null ? null : (Pojo) item.getUnidade();

		if (!validaUnidade(unidade, unidadePadrao)) {
			return preco;
		}

		if (NullUtil.doubleNotNull(preco).doubleValue() == 0) {
			return preco;
		}

		Double precoConvertido = preco;
		// Dependendo da regra da unidade da conversão eu devo multiplicar ou
		// dividir pelo valor unitário de origem
		if (unidade.getUnidade().getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA)) {
			// This is the inverse of the quantity rule. With factor 12, a price of 120 under
			// MULTIPLICA becomes 10 per default unit, and under the divide rule 10 becomes 120.
			precoConvertido = preco / unidade.getFatorConversao();
		} else {
			precoConvertido = preco * unidade.getFatorConversao();
		}

		return precoConvertido;
	}

	// Validação da unidade do produto para conversão
	public boolean validaUnidade(Pojo unidadeUtilizada, Pojo unidadePadrao) {
		if (unidadeUtilizada == null) {
			return false;
		}

		if (unidadeUtilizada.equals(unidadePadrao)) { // Não há necessidade de
														// conversão de
														// unidade
			return false;
		}

		// Verifica o cadastro do fator de conversão.
		if (NullUtil.doubleNotNull(unidadeUtilizada.getFatorConversao()).doubleValue() == 0
				|| unidadeUtilizada.getUnidade() == null || unidadeUtilizada.getUnidade().getDivideMutiplica() == null) {
			// A zero factor, a missing nested unit or a missing rule blocks conversion.
			return false;
		}

		return true;
	}

	@Override
	public Pojo buscaUnidadeItem(Long idItem) {
		return (Pojo) ((UnidadeItemDAO) getDao()).buscaUnidadeItem(idItem);
	}

}
