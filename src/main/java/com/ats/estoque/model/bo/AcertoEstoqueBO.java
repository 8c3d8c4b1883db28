/*
 * Rules of stock adjustment lines: saving them moves the stock and their serials.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends the generic BO with two type parameters: Pojo for the adjustment line and Grupo for the
 * document-level rows that the consultation returns.
 */
public interface AcertoEstoqueBO<Pojo extends AcertoEstoque, Grupo extends DocumentoAcertoEstoque> extends BO<Pojo> {

	/**
	 * Each query here is read-only with SUPPORTS propagation: it joins the caller's transaction
	 * when one is open and otherwise runs without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaPorCampo(String campo, Object valor);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Grupo> listaDadosConsulta(DocumentoAcertoEstoqueFilter filtro);

	/**
	 * Takes a list of ids and returns a map keyed by Long to a text; the implementation passes the
	 * list straight to the DAO.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque);

}
