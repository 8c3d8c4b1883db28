/*
 * Data access of the stock spreadsheet imports.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.model.dao.DAO;

/**
 * Data access for imported stock documents, with a lookup of the import linked to a given stock
 * adjustment line.
 */
public interface DocumentoEstoqueImportadoDAO<Pojo extends DocumentoEstoqueImportado> extends DAO<Pojo, Long> {

	Pojo buscaPeloAcertoEstoque(AcertoEstoque acertoEstoque);

}
