/*
 * Print dialog for the synthetic due-date report. Reading the filter fills in defaults, and
 * validation reads the filter through the same getter, so the defaults are in place before the
 * date check.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.view.bean.RelatorioSinteticoVencimentosDialogoImpressaoBean;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.Serializable;

public class RelatorioSinteticoVencimentosDialogoImpressaoBeanImpl extends GenericDialogoImpressaoBean implements RelatorioSinteticoVencimentosDialogoImpressaoBean{
	
	/* (non-Javadoc)
	 * @see com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean#getFiltro()
	 */
	@Override
	public Serializable getFiltro() {
		ConsultaSinteticaVencRecFilter filtro = (ConsultaSinteticaVencRecFilter) super.getFiltro();
		
		// An empty due-date period becomes the first day of the current month through today.
		if (PeriodoUtil.isEmpty(filtro.getPeriodoVencimento())) {
			filtro.getPeriodoVencimento().setDataInicio(DateUtil.getInicioMes());
			filtro.getPeriodoVencimento().setDataFinal(DateUtil.getDataAtual());
		}
		
		// A null or zero-length branch list falls back to the single branch of the logged-in user.
		if(filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
			filtro.setFiliais(new Filial[] { getAcessoService().getFilial() });
		}
		
		return filtro;
	}
	
	/* (non-Javadoc)
	 * @see com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean#valida()
	 */
	@Override
	protected boolean valida() {
		ListaMensagens msg = new ListaMensagens();
		ConsultaSinteticaVencRecFilter filtro = (ConsultaSinteticaVencRecFilter) getFiltro();
		
		// Example: a start on the 10th and an end on the 5th adds an error. Equal dates pass,
		// because after is strict.
		if (filtro.getPeriodoVencimento().getDataInicio().after(filtro.getPeriodoVencimento().getDataFinal())) {
			msg.adicionarErro("A data de vencimento inicial não pode ser maior que a data de vencimento final.");
		}
		
		// The message list goes to ValidationUtil.trataMensagens before the inherited validation
		// runs.
		ValidationUtil.trataMensagens(msg);
		
		return super.valida();
	}

}
