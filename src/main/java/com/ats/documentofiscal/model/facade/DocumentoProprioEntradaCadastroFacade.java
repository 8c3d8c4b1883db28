/*
 * Extends DocumentoEntradaCadastroFacade with operations on DocumentoProprioEntrada documents. The
 * operations that write run in a Spring transaction that joins the caller's transaction or starts
 * a new one (REQUIRED). The two quantity lookups are marked read-only.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoProprioEntradaCadastroFacade<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaCadastroFacade<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gerarMovimentacoesFaturamento(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void geraMovimentoCaixaDevolucao(DocumentoEntrada doc);
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamentoEnvio(Pojo pojo);

	/**
	 * No propagation is given here, so Spring's default REQUIRED applies, as in the methods above.
	 * The document is identified by its id rather than passed as an entity.
	 */
	@Transactional(readOnly = false)
	void marcaQueFoiImpressoDanfe(Long idDocEntrada);
	
	@Transactional(readOnly = false)
	void validaImpressaoNota(Long idDocEntrada);
	
	@Transactional(readOnly = true)
	Double buscaQuantidadeItensDevolvidosECF(Long idItemPedido);
	
	@Transactional(readOnly = true)
	Double buscaQuantidadeItensDevolvidos(Long idItemNota);
}
