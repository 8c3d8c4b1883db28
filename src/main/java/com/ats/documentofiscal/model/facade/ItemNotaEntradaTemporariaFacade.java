/*
 * Items of a purchase note being typed, kept for the logged user so that they can be recovered.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ItemNotaEntradaTemporariaFacade<Pojo extends ItemNotaTemporaria> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPorUsuario();
}
