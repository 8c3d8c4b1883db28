/*
 * Query helper of the bank balance screen: the screen edits the balance filter directly, so
 * nothing is prepared before the query runs.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.impl.AbstractDummySearchHelper;

public class SaldoBancarioConsultaHelperImpl<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo>
		extends AbstractDummySearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo> {

	private static final long serialVersionUID = -2754105930517320641L;

}
