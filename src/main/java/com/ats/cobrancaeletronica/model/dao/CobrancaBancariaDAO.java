/*
 * Data access of the bank collections.
 */
package com.ats.cobrancaeletronica.model.dao;

import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.dao.DAO;

public interface CobrancaBancariaDAO<Pojo extends CobrancaBancaria> extends DAO<Pojo, Long> {

	/**
	 * CobrancaBancariaDAOImpl returns null for a null or unsaved document, and the highest id when
	 * the document has several.
	 */
	Pojo buscaCobrancaBancaria(DocumentoReceber documento);

}
