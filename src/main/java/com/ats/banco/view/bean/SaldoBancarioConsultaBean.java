/*
 * Query-bean contract that only narrows ConsultaBean's filter type to a SaldoBancarioFilter
 * subtype; it declares no members of its own.
 */
package com.ats.banco.view.bean;

import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;

public interface SaldoBancarioConsultaBean<Filtro extends SaldoBancarioFilter,
	                                         Campo extends ModeloCampo>
																		extends ConsultaBean<Filtro, Campo>

{

}
