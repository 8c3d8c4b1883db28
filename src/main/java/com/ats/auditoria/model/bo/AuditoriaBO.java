/*
 * The audit log: the classes whose changes are recorded, the log lines of a query, a record's
 * state in a revision with the revisions before and after it, and whether records were changed or
 * deleted after they were created.
 */
package com.ats.auditoria.model.bo;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
public interface AuditoriaBO {

	/**
	 * @return classes auditadas, ordenadas pela descrição
	 */
	Collection<ClasseLog> classesSuportadas();

	Paginator<LinhaLog> listaLinhas(ConsultaLogFilter filtro);

	DadoRevisao busca(LinhaLog linha);

	DadoRevisao revisaoAnterior(DadoRevisao revisao);

	DadoRevisao proximaRevisao(DadoRevisao revisao);

	/**
	 * @return se algum dos registros foi alterado ou excluído depois de incluído
	 */
	AlteracaoManual situacao(Object[] objetos);

}
