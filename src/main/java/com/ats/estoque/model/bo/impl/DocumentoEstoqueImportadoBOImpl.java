/*
 * Business object of the stock spreadsheet imports.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.DocumentoEstoqueImportadoBO;
import com.ats.estoque.model.dao.DocumentoEstoqueImportadoDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.model.bo.impl.GenericBO;

public class DocumentoEstoqueImportadoBOImpl<Pojo extends DocumentoEstoqueImportado> extends GenericBO<Pojo, Long> implements DocumentoEstoqueImportadoBO<Pojo> {

	private static final long serialVersionUID = 899978641681414726L;

	@Override
	public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoEstoque) {
		// An acerto that has not been saved yet has no id, so no imported document can point to
		// it. Null is returned before the DAO is queried.
		if (acertoEstoque == null || acertoEstoque.getId() == null) {
			return null;
		}
		return getDocumentoEstoqueImportadoDAO().buscaPeloAcertoEstoque(acertoEstoque);
	}

	/**
	 * This cast assumes the DAO given to GenericBO is a DocumentoEstoqueImportadoDAO; the cast is
	 * unchecked. buscaPeloAcertoEstoque is reached only through this typed view.
	 */
	protected DocumentoEstoqueImportadoDAO<Pojo> getDocumentoEstoqueImportadoDAO() {
		return (DocumentoEstoqueImportadoDAO<Pojo>) getDao();
	}

}
