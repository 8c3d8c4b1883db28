/*
 * Base of the facades that move telephony contracts through the carrier's central: lists the
 * contracts of the filter's period in the statuses a screen works with (keeping the ones already
 * selected on screen in the list), and moves contracts from one status to another, writing a
 * history entry for each move. A contract that is not in the expected status stops the whole move
 * with a ValidationException naming it. The contracts come through the ContratoTelefoniaDAO set by
 * setter; its getter throws ConfigurationException when missing.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.dao.telefonia.ContratoTelefoniaDAO;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.HistoricoContrato;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;

public abstract class AbstractContratoTelefoniaCentralFacade<Pojo extends ContratoTelefonia> implements Serializable {

	private static final long serialVersionUID = 4101783557302870541L;

	private ContratoTelefoniaDAO<Pojo> contratoTelefoniaDAO;

	/**
	 * Os contratos do período do filtro nos status informados (e sem status, quando semStatus),
	 * seguidos dos selecionados que não estão entre eles.
	 */
	protected Collection<Pojo> lista(ContratoTelefoniaFilter filtro, Collection<StatusContrato> status, boolean semStatus, Collection<Long> idsSelecionados) {
		Periodo periodo = filtro == null ? null : filtro.getPeriodo();
		List<Pojo> contratos = new ArrayList<Pojo>(getContratoTelefoniaDAO().listaContratos(periodo, status, semStatus));
		if (!NullUtil.isEmpty(idsSelecionados)) {
			Set<Long> listados = new HashSet<Long>();
			for (Pojo contrato : contratos) {
				listados.add(contrato.getId());
			}
			Set<Long> faltantes = new HashSet<Long>(idsSelecionados);
			faltantes.removeAll(listados);
			contratos.addAll(getContratoTelefoniaDAO().listaPorIds(faltantes));
		}
		for (Pojo contrato : contratos) {
			getContratoTelefoniaDAO().inicializaPropriedade(contrato, "telefonesHabilitados");
			getContratoTelefoniaDAO().inicializaPropriedade(contrato, "historicos");
			for (TelefoneHabilitado telefone : NullUtil.collectionNotNull(contrato.getTelefonesHabilitados())) {
				Hibernate.initialize(telefone.getItens());
			}
		}
		return contratos;
	}

	/**
	 * Passa os contratos dos ids do status de origem (nenhum status, quando null) para o de destino
	 * (nenhum, quando null); os que já estão no destino ficam como estão.
	 */
	protected void move(Collection<Long> ids, StatusContrato origem, StatusContrato destino) {
		if (NullUtil.isEmpty(ids)) {
			throw new ValidationException("Selecione ao menos um contrato.");
		}
		List<Pojo> contratos = getContratoTelefoniaDAO().listaPorIds(ids);
		List<String> erros = new ArrayList<String>();
		for (Pojo contrato : contratos) {
			if (contrato.getStatusContrato() != origem && contrato.getStatusContrato() != destino) {
				erros.add("O contrato " + NullUtil.stringNotNull(contrato.getContrato()) + " está com o status "
						+ (contrato.getStatusContrato() == null ? "vazio" : contrato.getStatusContrato().name()) + ".");
			}
		}
		if (!erros.isEmpty()) {
			throw new ValidationException(erros);
		}
		Date agora = new Date();
		for (Pojo contrato : contratos) {
			if (contrato.getStatusContrato() == destino) {
				continue;
			}
			contrato.setStatusContrato(destino);
			if (destino != null) {
				adicionaHistorico(contrato, destino, agora);
			}
			getContratoTelefoniaDAO().altera(contrato);
		}
	}

	/**
	 * Registra no contrato a passagem para o status informado.
	 */
	static void adicionaHistorico(ContratoTelefonia contrato, StatusContrato status, Date data) {
		HistoricoContrato historico = new HistoricoContrato();
		historico.setContrato(contrato);
		historico.setStatusMovimento(status);
		historico.setDataHistorico(data);
		if (contrato.getHistoricos() == null) {
			contrato.setHistoricos(new ArrayList<HistoricoContrato>());
		}
		contrato.getHistoricos().add(historico);
	}

	public ContratoTelefoniaDAO<Pojo> getContratoTelefoniaDAO() {
		if (contratoTelefoniaDAO == null) {
			throw new ConfigurationException("O DAO de contratos de telefonia não foi configurado.");
		}
		return contratoTelefoniaDAO;
	}

	public void setContratoTelefoniaDAO(ContratoTelefoniaDAO<Pojo> contratoTelefoniaDAO) {
		this.contratoTelefoniaDAO = contratoTelefoniaDAO;
	}
}
