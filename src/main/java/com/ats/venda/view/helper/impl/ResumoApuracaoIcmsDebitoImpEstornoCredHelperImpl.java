/*
 * Master-detail helper for the ICMS grid of debit entries holding credit reversals, filtered by
 * `RelatorioResumoApuracaoIcmsFilterAux`.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class ResumoApuracaoIcmsDebitoImpEstornoCredHelperImpl<Bean extends DialogoBean, Pojo extends RelatorioResumoApuracaoIcmsFilterAux, PojoTabela extends ResumoApuracaoIcmsCreditoDebito>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
{

	private static final long serialVersionUID = 1993533948180900733L;

	public ResumoApuracaoIcmsDebitoImpEstornoCredHelperImpl()
	{
		super();
	}
	
	
	
	/**
	 * Shows 7 detail rows per page and otherwise keeps the base behaviour.
	 */
	@Override
	public int getDefaultMaximoLinhas()
	{
		return 7;
	}

}
