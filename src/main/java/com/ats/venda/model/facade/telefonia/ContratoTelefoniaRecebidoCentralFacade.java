/*
 * Telephony contracts received by the central office.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ContratoTelefoniaRecebidoCentralFacade<Pojo extends ContratoTelefonia> {

	/**
	 * @return os contratos do filtro enviados à central que podem ser recebidos, com os já
	 *         selecionados
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void receberContratosPorId(Collection<Long> ids);

}
