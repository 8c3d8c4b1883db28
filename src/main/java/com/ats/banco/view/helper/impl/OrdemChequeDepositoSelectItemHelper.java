/*
 * Enumeration select-item helper whose options come from the OrdemChequeDeposito enum, handed to
 * the inherited logic by getEnum.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class OrdemChequeDepositoSelectItemHelper extends
		EnumerationSelectItemHelper<OrdemChequeDeposito> {

	public Class<OrdemChequeDeposito> getEnum() {
		return OrdemChequeDeposito.class;
	}
	
}
