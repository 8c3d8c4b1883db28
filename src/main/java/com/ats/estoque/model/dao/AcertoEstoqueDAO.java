/*
 * Data access of stock adjustment lines, grouped into documents.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface AcertoEstoqueDAO<Pojo extends AcertoEstoque, Grupo extends DocumentoAcertoEstoque> extends DAO<Pojo, Long> {

	Collection<AcertoEstoqueSerial> listaSeriais(Pojo pojo);

	/**
	 * The serial relations stored for the line that are no longer in its collection.
	 */
	Collection<AcertoEstoqueSerial> listaSeriaisExcluidos(Pojo pojo);

	Collection<Pojo> retornaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter filtro);

	void salvaRelacoesSeriais(Pojo pojo);

	List<Grupo> listaDadosConsulta(DocumentoAcertoEstoqueFilter filtro);

	/**
	 * Document number of each AcertoEstoqueMovimento id given.
	 */
	Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque);

}
