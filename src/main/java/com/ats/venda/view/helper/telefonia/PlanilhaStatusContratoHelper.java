/*
 * Turns an input stream holding a status spreadsheet into ItemPlanilhaGed items; closing the
 * stream is left to implementations.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;

import java.io.InputStream;
import java.util.Collection;

public interface PlanilhaStatusContratoHelper {
	
	public Collection<ItemPlanilhaGed> colecaoItensPlanilhaStatusGed(InputStream arquivoInputStream);
}
