/*
 * Remote release of point-of-sale operations: the release is found by the access link sent to the
 * approver, the order by the release it asked for, and the answer is saved through the release BO.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.LiberacaoRemotaPDVFacade;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;

public class LiberacaoRemotaPDVFacadeImpl<Pojo extends Liberacao> implements LiberacaoRemotaPDVFacade<Pojo>, Serializable {

	private static final long serialVersionUID = 4508215349763316201L;

	private PedidoBO<Pedido> pedidoBO;
	private LiberacaoBO<Pojo> liberacaoBO;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorLink(String link) {
		return (Pojo) PersistentUtil.deproxy(getPedidoBO().buscaLiberacaoPorLink(link), Liberacao.class);
	}

	@Override
	public Pedido buscaPorLiberacao(Liberacao liberacao) {
		if (liberacao == null || liberacao.getLiberacaoSolicitada() == null) {
			return null;
		}
		return getPedidoBO().buscaPorLiberacao(liberacao);
	}

	@Override
	public void altera(Pojo liberacao) {
		getLiberacaoBO().altera(liberacao);
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public LiberacaoBO<Pojo> getLiberacaoBO() {
		if (liberacaoBO == null) {
			throw new ConfigurationException("BO de liberação não informado.");
		}
		return liberacaoBO;
	}

	public void setLiberacaoBO(LiberacaoBO<Pojo> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}

}
