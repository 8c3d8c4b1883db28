/*
 * Section of the purchase-order parameters dialog that edits the access rules of the logged
 * branch: before display it loads the branch's record, or starts a new one for the branch with
 * empty lists, and the dialog saves what getParametro gives back.
 */
package com.ats.framework.view.helper.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ControleAcessoOrdemCompraBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.helper.acesso.ControleAcessoOrdemCompraHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Helper do controle de acesso às ordens de compra.
 */
public class ControleAcessoOrdemCompraHelperImpl implements ControleAcessoOrdemCompraHelper<ControleAcessoOrdemCompra>, Serializable {

	private static final long serialVersionUID = -8532046711934530155L;

	private ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> controleAcessoOrdemCompraBO;

	private AcessoService<?> acessoService;

	private ControleAcessoOrdemCompra parametro;

	@Override
	public void processaParaExibicao() {
		Filial filial = getAcessoService().getFilial();
		ControleAcessoOrdemCompra controle = getControleAcessoOrdemCompraBO().buscaPorFilial(filial);
		if (controle == null) {
			controle = new ControleAcessoOrdemCompra();
			controle.setFilial(filial);
			controle.setUsuariosAlteracao(new ArrayList<Usuario>());
			controle.setUsuariosAbrirFechar(new ArrayList<Usuario>());
		}
		parametro = controle;
	}

	@Override
	public ControleAcessoOrdemCompra getParametro() {
		return parametro;
	}

	public ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> getControleAcessoOrdemCompraBO() {
		if (controleAcessoOrdemCompraBO == null) {
			throw new ConfigurationException("BO do controle de acesso das ordens de compra não informado.");
		}
		return controleAcessoOrdemCompraBO;
	}

	public void setControleAcessoOrdemCompraBO(ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> controleAcessoOrdemCompraBO) {
		this.controleAcessoOrdemCompraBO = controleAcessoOrdemCompraBO;
	}

	public AcessoService<?> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<?> acessoService) {
		this.acessoService = acessoService;
	}
}
