/*
 * Print dialog for the ABC curve that fills defaults into its filter each time the filter is read.
 * An empty period becomes the start of the month through today, and an empty branch list becomes
 * the user's branch from the access service.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.CurvaAbcRelatorioFilter;
import com.ats.venda.view.bean.CurvaABCDialogoImpressaoBean;

/**
 * Implementação do gerenciador de Dialogo de Impressão da Curva ABC
 *
 * @param <Pojo>
 *            Pojo
 *
 */
public class CurvaABCDialogoImpressaoBeanImpl<Pojo extends CurvaAbcRelatorioFilter>
		extends GenericDialogoImpressaoBean<Pojo> implements CurvaABCDialogoImpressaoBean<Pojo> {

	// ************************************************************************//
	// Sobrescritos
	// ************************************************************************//
	@Override
	public Pojo getFiltro() {
		Pojo filtro = super.getFiltro();
		if (PeriodoUtil.isEmpty(filtro.getPeriodo())) {
			// The dates are set on the Periodo object the filter already holds rather than on a
			// newly assigned one.
			filtro.getPeriodo().setDataInicio(DateUtil.getInicioMes());
			filtro.getPeriodo().setDataFinal(DateUtil.getDataAtual());
		}

		if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
			// A null or zero-length array both get the single user branch.
			filtro.setFiliais(new Filial[] { this.getAcessoService().getFilial() });
		}
		return filtro;
	}
}
