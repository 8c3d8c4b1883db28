/*
 * Base of the services that move the stock for a kind of document line. gravaEstoque removes
 * the movement the line made before (if any), saves the relation that ties the line (and its
 * serials) to the stock, then builds a new MovimentoEstoque from the line, saves it through
 * MovimentoEstoqueBO (which checks it and recalculates the balances) and ties it to the relation. apagaEstoque removes the movement and relation.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Collection;

public abstract class AbstractRelacaoMovimentoEstoqueService<Pojo extends RelacaoMovimentoEstoque, Documento extends Persistent> implements RelacaoMovimentoEstoqueService<Pojo, Documento>, Serializable {

	private static final long serialVersionUID = 496670448317784668L;

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	private DAO<Pojo, Long> relacaoDAO;

	@Override
	public Pojo gravaEstoque(Documento documento) {
		apagaEstoque(documento);
		if (!geraMovimento(documento)) {
			return null;
		}
		MovimentoEstoque movimento = new MovimentoEstoque();
		preencheMovimento(documento, movimento);
		Pojo relacao = criaRelacao(documento);
		// the relation is saved before the movement: the serials tied to it are flushed while the movement is checked
		getRelacaoDAO().inclui(relacao);
		movimento.setRelacaoMovimentoEstoque(relacao);
		getMovimentoEstoqueBO().inclui(movimento);
		relacao.setMovimentoEstoque(movimento);
		return relacao;
	}

	@Override
	public void apagaEstoque(Documento documento) {
		if (documento == null || documento.getId() == null) {
			return;
		}
		for (Pojo relacao : NullUtil.collectionNotNull(buscaRelacoes(documento))) {
			MovimentoEstoque movimento = relacao.getMovimentoEstoque();
			for (RelacaoSerial rs : NullUtil.collectionNotNull(relacao.getRelacoesSeriais())) {
				rs.setRelacaoEstoque(null);
			}
			relacao.setMovimentoEstoque(null);
			getRelacaoDAO().exclui(relacao);
			if (movimento != null) {
				getMovimentoEstoqueBO().exclui(movimento);
			}
		}
	}

	/**
	 * Whether the line moves the stock at all (a service, for example, does not).
	 */
	protected boolean geraMovimento(Documento documento) {
		return true;
	}

	/**
	 * Fills branch, person, item, grade, date, type, quantity and cost of the movement.
	 */
	protected abstract void preencheMovimento(Documento documento, MovimentoEstoque movimento);

	protected abstract Pojo criaRelacao(Documento documento);

	/**
	 * The relations that earlier calls of gravaEstoque made for the line.
	 */
	protected abstract Collection<Pojo> buscaRelacoes(Documento documento);

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("MovimentoEstoqueBO não configurado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public DAO<Pojo, Long> getRelacaoDAO() {
		if (relacaoDAO == null) {
			throw new ConfigurationException("DAO da relação de movimento de estoque não configurado.");
		}
		return relacaoDAO;
	}

	public void setRelacaoDAO(DAO<Pojo, Long> relacaoDAO) {
		this.relacaoDAO = relacaoDAO;
	}

}
