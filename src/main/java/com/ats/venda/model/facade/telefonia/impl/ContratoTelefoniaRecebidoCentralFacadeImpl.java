/*
 * Records the telephony contracts received by the carrier's central. The list shows, for the
 * filter's period, the contracts sent and waiting (ENVIADO_CENTRAL) when listarEnviados is NAO, the
 * ones already received (RECEBIDO) when SIM, and both when AMBOS. Receiving moves a sent contract to
 * RECEBIDO with a history entry.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaRecebidoCentralFacade;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.ArrayList;
import java.util.Collection;

public class ContratoTelefoniaRecebidoCentralFacadeImpl<Pojo extends ContratoTelefonia> extends AbstractContratoTelefoniaCentralFacade<Pojo> implements
		ContratoTelefoniaRecebidoCentralFacade<Pojo> {

	private static final long serialVersionUID = 2871059930047312638L;

	@Override
	public Collection<Pojo> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados) {
		SimNaoAmbos recebidos = filtro == null || filtro.getListarEnviados() == null ? SimNaoAmbos.NAO : filtro.getListarEnviados();
		Collection<StatusContrato> status = new ArrayList<StatusContrato>();
		if (recebidos != SimNaoAmbos.SIM) {
			status.add(StatusContrato.ENVIADO_CENTRAL);
		}
		if (recebidos != SimNaoAmbos.NAO) {
			status.add(StatusContrato.RECEBIDO);
		}
		return lista(filtro, status, false, idsSelecionados);
	}

	@Override
	public void receberContratosPorId(Collection<Long> ids) {
		move(ids, StatusContrato.ENVIADO_CENTRAL, StatusContrato.RECEBIDO);
	}

}
