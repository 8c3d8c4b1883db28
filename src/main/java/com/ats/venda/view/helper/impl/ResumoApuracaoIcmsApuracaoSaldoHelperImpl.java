/*
 * Master-detail helper for the ICMS apuração saldo grid in the ICMS summary report; its only
 * change to `MestreDetalheHelperImpl` is the page size.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class ResumoApuracaoIcmsApuracaoSaldoHelperImpl<Bean extends DialogoBean, Pojo extends RelatorioResumoApuracaoIcmsFilterAux, PojoTabela extends ResumoApuracaoIcmsCreditoDebito>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
{

	private static final long serialVersionUID = -3764275214367996353L;

	public ResumoApuracaoIcmsApuracaoSaldoHelperImpl()
	{
		super();
	}

	/**
	 * Limits the detail table to 7 rows per page.
	 */
	@Override
	public int getDefaultMaximoLinhas()
	{
		return 7;
	}

}
