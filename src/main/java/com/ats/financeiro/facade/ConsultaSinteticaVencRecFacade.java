/*
 * Summary of the receivables by due date and the documents of the summary.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic in the document, filter and field types. Campo is not used in any method signature here.
 */
public interface ConsultaSinteticaVencRecFacade<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter, Campo extends ModeloCampo> {

	/**
	 * Both queries take the same Filtro type, so the screen can pass one filter to the totals by
	 * due date and to the document list.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<TotDocumentos> buscaVencimentosFiltrados(Filtro filtro);

	/**
	 * Read-only with SUPPORTS, like the totals query.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaDocumentosFiltrados(Filtro filtro);
}
