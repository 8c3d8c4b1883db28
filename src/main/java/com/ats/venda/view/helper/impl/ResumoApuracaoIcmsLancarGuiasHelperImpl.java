/*
 * Master-detail helper for the grid of tax guides in the ICMS summary, with
 * `ResumoApuracaoIcmsLancarGuias` as the detail row type.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsLancarGuias;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class ResumoApuracaoIcmsLancarGuiasHelperImpl<Bean extends DialogoBean, Pojo extends RelatorioResumoApuracaoIcmsFilterAux, PojoTabela extends ResumoApuracaoIcmsLancarGuias>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
{

	private static final long serialVersionUID = -9194697258491370099L;

	public ResumoApuracaoIcmsLancarGuiasHelperImpl()
	{
		super();
	}

	/**
	 * The guide grid pages at 15 rows, more than the 7 used by the other ICMS grids.
	 */
	@Override
	public int getDefaultMaximoLinhas()
	{
		return 15;
	}

}
