/*
 * Tells RateioServiceImpl what to apportion: the fields of the total to spread, each item's base
 * value (its weight), and where each item's share is written.
 */
package com.ats.framework.service.util.rateio;

import java.math.BigDecimal;
import java.util.Collection;

public interface RateioCampoStrategy<Total, Item> {

	/** Campos do total que são rateados. */
	Collection<String> getCampos();

	/** Valor do campo no total (null conta como zero). */
	BigDecimal getValorTotal(Total total, String campo);

	/** Valor base do item, que define sua proporção no rateio (null conta como zero). */
	BigDecimal getValorBase(Item item);

	/** Grava no item a parte do campo que lhe coube. */
	void setValorRateado(Item item, String campo, BigDecimal valor);

}
