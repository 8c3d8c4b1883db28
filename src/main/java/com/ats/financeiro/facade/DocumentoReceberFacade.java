/*
 * Receivables: maintenance, the receivables offered to the customer letters and the release of a
 * receivable by a higher authority.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoReceberFacade<Pojo extends DocumentoReceber> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filtro);

	/**
	 * Fills the late days, interest and fine of the receivable for the letter.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void decorate(DadoDocumento dado);

	/**
	 * Records a new release of the receivable granted with the password of a higher authority.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void geraNovaLiberacao(DocumentoReceber documento, Liberacao liberacao, SenhaAlcada senha, DadosLiberacao dados);
}
