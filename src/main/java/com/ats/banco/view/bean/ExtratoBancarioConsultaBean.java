/*
 * Query-bean contract over an ExtratoBancarioFilter subtype and a ModeloCampo field type, adding
 * only a SelecaoContaBancariaHelper for picking the account.
 */
package com.ats.banco.view.bean;

import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;

public interface ExtratoBancarioConsultaBean<Filtro extends ExtratoBancarioFilter,
	                                           Campo extends ModeloCampo>
																  extends ConsultaBean<Filtro, Campo>
{
	public SelecaoContaBancariaHelper getContaBancariaHelper();
}
