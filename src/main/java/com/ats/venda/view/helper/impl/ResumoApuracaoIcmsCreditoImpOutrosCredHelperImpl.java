/*
 * Master-detail helper for the ICMS "other credits" grid in the summary report, using
 * `ResumoApuracaoIcmsCreditoDebito` detail rows.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class ResumoApuracaoIcmsCreditoImpOutrosCredHelperImpl<Bean extends DialogoBean, Pojo extends RelatorioResumoApuracaoIcmsFilterAux, PojoTabela extends ResumoApuracaoIcmsCreditoDebito>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
{

	private static final long serialVersionUID = 1026618415809544177L;

	public ResumoApuracaoIcmsCreditoImpOutrosCredHelperImpl()
	{
		super();
	}
	

	
	/**
	 * Only the page size differs from the base helper: 7 rows per page.
	 */
	@Override
	public int getDefaultMaximoLinhas()
	{
		return 7;
	}

}
