/*
 * Apportions each field of a total among the items in proportion to their base values, as given
 * by a RateioCampoStrategy. Shares are rounded half-up to two decimals; the rounding difference
 * goes to the item with the largest base, so the shares always add up to the total. When every
 * base is zero the total is split evenly. Example: 10.00 over bases 1, 1 and 1 gives 3.33, 3.33
 * and 3.34.
 */
package com.ats.framework.service.util.rateio.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.rateio.RateioCampoStrategy;
import com.ats.framework.service.util.rateio.RateioService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RateioServiceImpl<Total, Item> implements RateioService<Total, Item>, Serializable {

	private static final long serialVersionUID = -5036338839567346416L;

	private static final int ESCALA = 2;

	private RateioCampoStrategy<Total, Item> strategy;

	public RateioServiceImpl() {
	}

	public RateioServiceImpl(RateioCampoStrategy<Total, Item> strategy) {
		this.strategy = strategy;
	}

	@Override
	public void rateia(Total total, Collection<? extends Item> itens) {
		if (total == null || itens == null || itens.isEmpty()) {
			return;
		}
		List<Item> lista = new ArrayList<Item>(itens);
		List<BigDecimal> bases = new ArrayList<BigDecimal>(lista.size());
		BigDecimal somaBases = BigDecimal.ZERO;
		int indiceMaior = 0;
		for (int i = 0; i < lista.size(); i++) {
			BigDecimal base = naoNulo(getStrategy().getValorBase(lista.get(i)));
			bases.add(base);
			somaBases = somaBases.add(base);
			if (base.compareTo(bases.get(indiceMaior)) > 0) {
				indiceMaior = i;
			}
		}
		boolean igualitario = somaBases.signum() == 0;

		for (String campo : getStrategy().getCampos()) {
			BigDecimal valorTotal = naoNulo(getStrategy().getValorTotal(total, campo)).setScale(ESCALA, RoundingMode.HALF_UP);
			BigDecimal distribuido = BigDecimal.ZERO;
			BigDecimal[] partes = new BigDecimal[lista.size()];
			for (int i = 0; i < lista.size(); i++) {
				BigDecimal parte;
				if (igualitario) {
					parte = valorTotal.divide(BigDecimal.valueOf(lista.size()), ESCALA, RoundingMode.HALF_UP);
				} else {
					parte = valorTotal.multiply(bases.get(i)).divide(somaBases, ESCALA, RoundingMode.HALF_UP);
				}
				partes[i] = parte;
				distribuido = distribuido.add(parte);
			}
			int ajuste = igualitario ? lista.size() - 1 : indiceMaior;
			partes[ajuste] = partes[ajuste].add(valorTotal.subtract(distribuido));
			for (int i = 0; i < lista.size(); i++) {
				getStrategy().setValorRateado(lista.get(i), campo, partes[i]);
			}
		}
	}

	private static BigDecimal naoNulo(BigDecimal valor) {
		return valor == null ? BigDecimal.ZERO : valor;
	}

	public RateioCampoStrategy<Total, Item> getStrategy() {
		if (strategy == null) {
			throw new ConfigurationException("Estratégia de rateio não informada.");
		}
		return strategy;
	}

	public void setStrategy(RateioCampoStrategy<Total, Item> strategy) {
		this.strategy = strategy;
	}

}
