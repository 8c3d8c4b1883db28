/*
 * Management of the payables due: authorizing their liquidation and the files attached to them.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Anexo;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both methods take a DocumentoPagar rather than the type parameter, so any payable is accepted
 * whatever Pojo is bound to.
 */
public interface GestaoVencimentosPagarFacade<Pojo extends DocumentoPagar> extends CadastroFacade<Pojo> {

	/**
	 * Read-write with REQUIRED propagation, joining a running transaction or opening one.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void autorizaLiquidacaoDocumento(DocumentoPagar documento);

	/**
	 * Read-only list of attachments for one payable.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Anexo> getListaAnexosDocumento(DocumentoPagar documento);
}
