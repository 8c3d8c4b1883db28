/*
 * Master-detail helper for the ICMS "other debits" grid, whose detail rows are
 * `ResumoApuracaoIcmsCreditoDebito` entries.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class ResumoApuracaoIcmsDebitoImpOutrosDebHelperImpl<Bean extends DialogoBean, Pojo extends RelatorioResumoApuracaoIcmsFilterAux, PojoTabela extends ResumoApuracaoIcmsCreditoDebito>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
{
	private static final long serialVersionUID = 5735833076091204470L;

	public ResumoApuracaoIcmsDebitoImpOutrosDebHelperImpl()
	{
		super();
	}
	/**
	 * The only override sets the default page size to 7 rows.
	 */
	@Override
	public int getDefaultMaximoLinhas()
	{
		return 7;
	}

}
