/*
 * Sends telephony contracts to the carrier's central and takes them back. The list shows, for the
 * filter's period, the contracts not sent yet (no status) when listarEnviados is NAO, the ones
 * sent (ENVIADO_CENTRAL) when SIM, and both when AMBOS. Sending moves a contract without status to
 * ENVIADO_CENTRAL with a history entry; returning moves a sent contract back to no status (its
 * send history stays, and the audit keeps the change).
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaEnviadoCentralFacade;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;
import java.util.Collections;

public class ContratoTelefoniaEnviadoCentralFacadeImpl<Pojo extends ContratoTelefonia> extends AbstractContratoTelefoniaCentralFacade<Pojo> implements
		ContratoTelefoniaEnviadoCentralFacade<Pojo> {

	private static final long serialVersionUID = -1879320714658207365L;

	@Override
	public Collection<Pojo> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados) {
		SimNaoAmbos enviados = filtro == null || filtro.getListarEnviados() == null ? SimNaoAmbos.NAO : filtro.getListarEnviados();
		Collection<StatusContrato> status = enviados == SimNaoAmbos.NAO ? Collections.<StatusContrato> emptyList()
				: Collections.singletonList(StatusContrato.ENVIADO_CENTRAL);
		return lista(filtro, status, enviados != SimNaoAmbos.SIM, idsSelecionados);
	}

	@Override
	public void enviarContratosPorId(Collection<Long> ids) {
		move(ids, null, StatusContrato.ENVIADO_CENTRAL);
	}

	@Override
	public void retornarContratosPorId(Collection<Long> ids) {
		move(ids, StatusContrato.ENVIADO_CENTRAL, null);
	}

}
