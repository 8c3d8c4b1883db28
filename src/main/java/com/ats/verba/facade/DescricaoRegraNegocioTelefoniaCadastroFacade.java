/*
 * Maintenance of the telephony business rule documents, with the download of a document's content.
 */
package com.ats.verba.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DescricaoRegraNegocioTelefoniaCadastroFacade <Pojo extends DescricaoRegraNegocioTelefoniaCadastravel> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	byte[] getConteudo(DescricaoRegraNegocioTelefoniaCadastravel documento);

}
