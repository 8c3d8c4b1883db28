/*
 * Rules of the stock spreadsheet imports.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoEstoqueImportadoBO<Pojo extends DocumentoEstoqueImportado> extends BO<Pojo> {

	/**
	 * The import that made the adjustment line, or null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoEstoque);

}
