/*
 * Hibernate data access of the stock spreadsheet imports.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.DocumentoEstoqueImportadoDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

public class DocumentoEstoqueImportadoDAOImpl<Pojo extends DocumentoEstoqueImportado> extends HibernateGenericDAO<Pojo, Long> implements DocumentoEstoqueImportadoDAO<Pojo> {

	private static final long serialVersionUID = 784783467282956851L;

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPeloAcertoEstoque(AcertoEstoque acertoEstoque) {
		// The adjustment is matched through the import's documentosImportados collection.
		// setMaxResults(1) keeps only the first row, so an adjustment found in several imports
		// gives one of them rather than an error.
		List<Pojo> lista = getSessao()
				.createQuery("select doc from DocumentoEstoqueImportado doc join doc.documentosImportados acerto where acerto = :acerto")
				.setParameter("acerto", acertoEstoque).setMaxResults(1).list();
		// No matching import gives null.
		return lista.isEmpty() ? null : lista.get(0);
	}

}
