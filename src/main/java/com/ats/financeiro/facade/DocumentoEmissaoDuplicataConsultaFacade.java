/*
 * Documents offered to the bill (duplicata) printing.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic over the filter, bound to DocumentoEmissaoDuplicataFilter, and over the field model, so
 * subtypes can narrow both for the inherited query methods.
 */
public interface DocumentoEmissaoDuplicataConsultaFacade<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo> extends ConsultaFacade<Filtro, Campo> {

	/**
	 * Loads documents by an array of ids, read-only.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Documento> buscaDocumentos(Long[] ids);
}
