/*
 * Apportions the values of a total among items (for example a discount among documents), in
 * proportion to each item's base value.
 */
package com.ats.framework.service.util.rateio;

import java.util.Collection;

public interface RateioService<Total, Item> {

	/**
	 * Distribui os valores do total entre os itens.
	 */
	void rateia(Total total, Collection<? extends Item> itens);

}
