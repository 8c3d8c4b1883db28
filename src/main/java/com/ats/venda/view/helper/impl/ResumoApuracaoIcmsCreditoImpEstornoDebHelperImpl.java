/*
 * Master-detail helper for the ICMS grid of credit entries holding debit reversals, built on
 * `MestreDetalheHelperImpl` with credit/debit rows.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class ResumoApuracaoIcmsCreditoImpEstornoDebHelperImpl<Bean extends DialogoBean, Pojo extends RelatorioResumoApuracaoIcmsFilterAux, PojoTabela extends ResumoApuracaoIcmsCreditoDebito>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
{

	private static final long serialVersionUID = -2896610681928809376L;

	public ResumoApuracaoIcmsCreditoImpEstornoDebHelperImpl()
	{
		super();
	}
	/**
	 * Overrides only the default page size, which is 7 detail rows.
	 */
	@Override
	public int getDefaultMaximoLinhas()
	{
		return 7;
	}

}
