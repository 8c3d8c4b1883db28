/*
 * The log query screen: the log lines of a filter, and a record's state in a revision with the
 * states before and after it.
 */
package com.ats.auditoria.facade;

import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConsultaLogFacade extends PesquisaPaginavelFacade<LinhaLog, ConsultaLogFilter> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DadoRevisao busca(LinhaLog linha);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DadoRevisao revisaoAnterior(DadoRevisao revisao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DadoRevisao proximaRevisao(DadoRevisao revisao);

}
