/*
 * Financial documents for the screens and the DWR lookups: by id or by person, document type and
 * code, with their days late and open value.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoFacade<Pojo extends Documento> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloID(Long id);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigo(String codigoPessoa, String codigoTipoDocumento, String codigoDocumento);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	int getAtraso(Pojo documento);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double getValorEmAberto(Pojo documento);
}
