/*
 * Binds the generic enum select-item helper to OperacaoTelefonia by returning that class from
 * getEnum.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

@SuppressWarnings("serial")
public class OperacaoTelefoniaSelectItemHelper extends EnumerationSelectItemHelper<OperacaoTelefonia> {

	public Class<OperacaoTelefonia> getEnum() {
		return OperacaoTelefonia.class;
	}
	
}
