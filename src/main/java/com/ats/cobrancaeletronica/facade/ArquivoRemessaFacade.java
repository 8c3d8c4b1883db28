/*
 * Generation of the remittance file of receivable documents in a bank layout.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ArquivoRemessaFacade {

	/**
	 * @return conteúdo do arquivo de remessa dos documentos no layout informado
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa);

}
