/*
 * Registration of purchase orders as seen by the screens: opening and closing an order, the payables
 * it generated and the codes of the documents generated from it.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OrdemCompraCadastroFacade<Pojo extends OrdemCompra> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void abrirOrdemCompra(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void fecharOrdemCompra(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean possuiDocumentosPagar(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<String> documentosGerados(Pojo pojo);
}
