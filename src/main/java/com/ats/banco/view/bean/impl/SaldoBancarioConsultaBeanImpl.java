/*
 * Query bean for bank balances built on the generic consultation bean; it holds the balance facade
 * injected through its setter and only adjusts how a query is started.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.SaldoBancarioConsultaFacade;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.banco.view.bean.SaldoBancarioConsultaBean;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.impl.GenericConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

public class SaldoBancarioConsultaBeanImpl<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo>
		extends
		GenericConsultaBean<Filtro, Campo, SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>>
		implements SaldoBancarioConsultaBean<Filtro, Campo> {

	/**
	 * Typed with SaldoBancarioFilter rather than the bean's Filtro parameter, so any filter
	 * subtype can be passed to it.
	 */
	private SaldoBancarioConsultaFacade<SaldoBancarioFilter, Campo> saldoBancarioConsultaFacade;

	public SaldoBancarioConsultaFacade<SaldoBancarioFilter, Campo> getSaldoBancarioConsultaFacade() {
		return saldoBancarioConsultaFacade;
	}

	public void setSaldoBancarioConsultaFacade(
			SaldoBancarioConsultaFacade<SaldoBancarioFilter, Campo> saldoBancarioConsultaFacade) {
		this.saldoBancarioConsultaFacade = saldoBancarioConsultaFacade;
	}

	/**
	 * The consulted flag is set before delegating, so it stays true whatever the query returns or
	 * throws; no empty-result reset happens here.
	 */
	@Override
	public String executaConsulta() {
		setConsultou(true);
		return super.executaConsulta();
	}

}
