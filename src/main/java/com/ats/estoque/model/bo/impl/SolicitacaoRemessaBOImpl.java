/*
 * Rules of the requests of goods: a new request gets the next code and is made by the logged
 * branch and user; it asks another branch for items with quantities. Once an order made it, or
 * the requested branch approved, refused or sent a line, it can no longer be changed.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Date;
import java.util.LinkedHashSet;

/**
 * Business rules for remittance requests, built on GenericBO. preencheDefaults fills only the
 * fields left null, drawing the branch and user from the access service. valida gathers every
 * error into one list before reporting. preparaGravacao and preparaExclusao block the change
 * through the two public valida* checks, then saving assigns the next code and links each line and
 * serial to its parent. The access service must be set before defaults are filled for a request
 * lacking branch or user, or a ConfigurationException is raised.
 */
public class SolicitacaoRemessaBOImpl<Pojo extends SolicitacaoRemessa> extends GenericBO<Pojo, Long> implements SolicitacaoRemessaBO<Pojo> {

	private static final long serialVersionUID = 1010322089628131200L;

	private AcessoService<Permissao> acessoService;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Each default applies only to a null field, so values the caller already set are kept;
		// the access service is consulted only when the branch or user is missing.
		if (pojo.getFilialOrigem() == null) {
			pojo.setFilialOrigem(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		if (pojo.getDataSolicitacao() == null) {
			pojo.setDataSolicitacao(new Date());
		}
		if (pojo.getItens() == null) {
			pojo.setItens(new LinkedHashSet<SolicitacaoRemessaItem>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// Errors from the parent validation are merged into this list instead of propagating, so
		// the user sees all problems at once.
		ListaMensagens msg = new ListaMensagens();
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		if (pojo.getFilialDestino() == null) {
			msg.adicionarErro("Informe a filial a que as mercadorias são solicitadas.");
		} else if (pojo.getFilialDestino().equals(pojo.getFilialOrigem())) {
			msg.adicionarErro("A filial solicitada deve ser diferente da filial solicitante.");
		}
		// An empty or null item set adds this message, and the loop below then runs over an empty
		// collection.
		if (NullUtil.isEmpty(pojo.getItens())) {
			msg.adicionarErro("Informe ao menos um item para a solicitação.");
		}
		// Each offending line adds its own message, so several lines without an item repeat the
		// same text.
		for (SolicitacaoRemessaItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			if (item.getItem() == null) {
				msg.adicionarErro("Informe o item de todas as linhas da solicitação.");
			} else if (NullUtil.bigDecimalNotNull(item.getQuantidadeDesejada()).signum() <= 0) {
				msg.adicionarErro("Item " + item.getItem().getCodigo() + ": a quantidade desejada deve ser maior que zero.");
			}
		}
		ValidationUtil.trataMensagens(msg);
		// Returns true once trataMensagens has returned for the collected messages.
		return true;
	}

	/**
	 * The dialog edits the request over later requests: the serials of its lines are read with it, as saving it again
	 * goes through them.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		for (SolicitacaoRemessaItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			PersistentUtil.inicializa(item.getSeriais());
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// The order link and analysed-line checks run only for a request that already has an id,
		// that is, on update.
		if (pojo.getId() != null) {
			validaSolicitacaoVinculadaAPedido(pojo);
			validaSolicitacaoItensAprovados(pojo);
		}
		if (pojo.getCodigo() == null) {
			// The code is one above the largest stored code: with 41 as the highest, the new
			// request gets 42.
			pojo.setCodigo(getSolicitacaoRemessaDAO().maiorCodigo() + 1);
		}
		// Sets the back-references so every line points to this request and every serial to its
		// line, whatever objects the caller attached.
		for (SolicitacaoRemessaItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			item.setSolicitacaoRemessa(pojo);
			for (SerialSolicitacaoRemessa serial : NullUtil.collectionNotNull(item.getSeriais())) {
				serial.setSolicitacaoRemessaItem(item);
			}
		}
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Deletion runs both checks unconditionally, with or without an id.
		validaSolicitacaoVinculadaAPedido(pojo);
		validaSolicitacaoItensAprovados(pojo);
	}

	@Override
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo) {
		if (getSolicitacaoRemessaDAO().vinculadaAPedido(pojo)) {
			throw new ValidationException("A solicitação " + pojo.getCodigo() + " foi gerada por um pedido e não pode ser alterada ou excluída.");
		}
	}

	@Override
	public void validaSolicitacaoItensAprovados(Pojo pojo) {
		// Inspects the stored version, not the edited one, so clearing marks in memory does not
		// let a change through; a missing stored row leaves atual null and the loop empty.
		Pojo atual = pojo.getId() == null ? pojo : getDao().buscaPelaChave(pojo.getId());
		for (SolicitacaoRemessaItem item : NullUtil.collectionNotNull(atual == null ? null : atual.getItens())) {
			// Any one mark blocks the change: a reservation, a transfer line, reprovado true (null
			// counts as false), or an approved quantity above zero; approved 0 with no other mark
			// passes, approved 3 throws.
			if (item.getReserva() != null || item.getTransferenciaEstoqueItem() != null || NullUtil.booleanNotNull(item.getReprovado())
					|| NullUtil.bigDecimalNotNull(item.getQuantidadeAprovada()).signum() > 0) {
				throw new ValidationException("O centro de distribuição já analisou itens da solicitação " + atual.getCodigo()
						+ "; ela não pode ser alterada ou excluída.");
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected SolicitacaoRemessaDAO<Pojo> getSolicitacaoRemessaDAO() {
		// The cast assumes the configured DAO is a SolicitacaoRemessaDAO; any other DAO fails with
		// ClassCastException here.
		return (SolicitacaoRemessaDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails fast with a ConfigurationException when no service was injected, instead of
		// returning null.
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
