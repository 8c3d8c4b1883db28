/*
 * Changes the telephony contracts of a sale: finds the (not excluded) order of a branch by its
 * number, lists the contracts of its telephony lines with their phones and history loaded, and
 * saves the edited contracts. A contract whose status differs from the one stored gets a history
 * entry for the new status. Collaborators come through setters; their getters throw
 * ConfigurationException when missing.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.dao.telefonia.ContratoTelefoniaDAO;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaAlteracaoFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;

public class ContratoTelefoniaAlteracaoFacadeImpl implements ContratoTelefoniaAlteracaoFacade, Serializable {

	private static final long serialVersionUID = 5531880390872301784L;

	private PedidoBO<Pedido> pedidoBO;
	private ContratoTelefoniaDAO<ContratoTelefonia> contratoTelefoniaDAO;

	@Override
	public Pedido buscaPedido(Filial filial, Integer numeroVenda) {
		if (filial == null || numeroVenda == null) {
			throw new ValidationException("Informe a filial e o número da venda.");
		}
		if (filial.getCodigoFilial() == null) {
			// The sale is found by the branch's code (codigoFilial), which the branch's record may lack.
			throw new ValidationException("A filial " + filial.getCodigo() + " não tem o código de filial no seu cadastro; a venda é procurada por ele.");
		}
		Pedido pedido = getPedidoBO().buscaPedidoCodFilial(numeroVenda, filial.getCodigoFilial());
		if (pedido == null) {
			throw new ValidationException("Venda " + numeroVenda + " não encontrada na filial informada.");
		}
		Hibernate.initialize(pedido.getPessoa());
		Hibernate.initialize(pedido.getEncerramento());
		return pedido;
	}

	@Override
	public Collection<ContratoTelefonia> buscaContratos(Pedido pedido) {
		List<ContratoTelefonia> contratos = getContratoTelefoniaDAO().listaContratos(pedido);
		if (contratos.isEmpty()) {
			throw new ValidationException("A venda não tem contratos de telefonia.");
		}
		for (ContratoTelefonia contrato : contratos) {
			getContratoTelefoniaDAO().inicializaPropriedade(contrato, "historicos");
			getContratoTelefoniaDAO().inicializaPropriedade(contrato, "telefonesHabilitados");
			for (TelefoneHabilitado telefone : NullUtil.collectionNotNull(contrato.getTelefonesHabilitados())) {
				Hibernate.initialize(telefone.getTelefone());
			}
		}
		return contratos;
	}

	@Override
	public void alteraContratos(Collection<ContratoTelefonia> contratos) {
		if (NullUtil.isEmpty(contratos)) {
			throw new ValidationException("Nenhum contrato para alterar.");
		}
		Date agora = new Date();
		for (ContratoTelefonia contrato : contratos) {
			if (NullUtil.isEmpty(contrato.getContrato())) {
				throw new ValidationException("Informe o número de todos os contratos.");
			}
			if (contrato.getStatusContrato() != null
					&& contrato.getStatusContrato() != getContratoTelefoniaDAO().buscaStatusGravado(contrato.getId())) {
				AbstractContratoTelefoniaCentralFacade.adicionaHistorico(contrato, contrato.getStatusContrato(), agora);
			}
			getContratoTelefoniaDAO().altera(contrato);
		}
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("O BO de pedido não foi configurado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public ContratoTelefoniaDAO<ContratoTelefonia> getContratoTelefoniaDAO() {
		if (contratoTelefoniaDAO == null) {
			throw new ConfigurationException("O DAO de contratos de telefonia não foi configurado.");
		}
		return contratoTelefoniaDAO;
	}

	public void setContratoTelefoniaDAO(ContratoTelefoniaDAO<ContratoTelefonia> contratoTelefoniaDAO) {
		this.contratoTelefoniaDAO = contratoTelefoniaDAO;
	}
}
