/*
 * Dispatch of the approved lines of the requests of goods at the distribution centre. Each
 * request dispatched becomes a stock transfer from the distribution centre to the requesting
 * branch, confirmed at the origin (the stock leaves, its reservation is dropped); the transfers of
 * one dispatch are grouped under a numbered DespachoMercadoria. Undoing the dispatch of a request
 * cancels its transfer (the stock comes back) and reserves the approved quantities again.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.dao.DespachoMercadoriaDAO;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.facade.DespachoMercadoriaFacade;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the facade directly instead of through a generic base, so each collaborator is a
 * field set through its setter and read through a getter that throws ConfigurationException when
 * it was never set.
 */
public class DespachoMercadoriaFacadeImpl<Mestre extends DespachoMercadoriaMestre, Detalhe extends DespachoMercadoriaDetalhe, Filtro> implements DespachoMercadoriaFacade<Mestre, Detalhe, Filtro>, Serializable {

	private static final long serialVersionUID = 1009399027582700103L;

	/**
	 * Lists approved and id-selected request lines, gives the highest dispatch code, tells whether
	 * a request is tied to an order or a dispatch was already received, and saves requests.
	 */
	private SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoRemessaDAO;

	/**
	 * Loads request lines by id and saves them once their transfer line and reservation change.
	 */
	private DAO<SolicitacaoRemessaItem, Long> solicitacaoRemessaItemDAO;

	/**
	 * Lists dispatched lines for given request lines, loads a dispatch by its id or by the id of
	 * one of its lines, and inserts, updates or deletes dispatches.
	 */
	private DespachoMercadoriaDAO<DespachoMercadoria> despachoMercadoriaDAO;

	/**
	 * Deletes a line's reservation when the line is dispatched, and inserts a new one when the
	 * dispatch is undone.
	 */
	private ReservaEstoqueDAO reservaEstoqueDAO;

	/**
	 * Confirms each new transfer at its origin on dispatch and cancels it at the origin on undo.
	 */
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;

	/**
	 * Gives the logged branch and user; the branch becomes the dispatching branch and is checked
	 * against each request's destination.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Reads the per-branch blind-check setting for dispatches.
	 */
	private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO;

	/**
	 * Builds one master per request from the approved lines and attaches each line as a detail,
	 * marked with its dispatch when it has one. The filter must be a DespachoMercadoriaFilter,
	 * because it is cast to one. The whole result is built in memory before it is paged.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
		List<SolicitacaoRemessaItem> itens = getSolicitacaoRemessaDAO().listaItensAprovados((DespachoMercadoriaFilter) filtro);
		Map<Long, DespachoMercadoriaItem> despachados = new HashMap<Long, DespachoMercadoriaItem>();
		// The dispatch lookup is skipped when there are no approved lines. The map is keyed by
		// request line id, so each line below finds its dispatch line with a single get.
		if (!itens.isEmpty()) {
			for (DespachoMercadoriaItem despachado : NullUtil.listNotNull(getDespachoMercadoriaDAO().listaItensDespachoPelaRemessa(itens))) {
				despachados.put(despachado.getSolicitacaoRemessaItem().getId(), despachado);
			}
		}
		// The LinkedHashMap keeps masters in the order their first line arrives; for example,
		// lines of requests 7, 3 and 7 give masters 7 then 3.
		Map<Long, MestreDetalhe<Mestre, Detalhe>> mestres = new LinkedHashMap<Long, MestreDetalhe<Mestre, Detalhe>>();
		for (SolicitacaoRemessaItem item : itens) {
			SolicitacaoRemessa solicitacao = item.getSolicitacaoRemessa();
			DespachoMercadoriaItem despachado = despachados.get(item.getId());
			MestreDetalhe<Mestre, Detalhe> md = mestres.get(solicitacao.getId());
			// On a request's first line the master copies the request header; the vinculadaAPedido
			// query runs once per request, not once per line.
			if (md == null) {
				Mestre mestre = (Mestre) new DespachoMercadoriaMestre();
				mestre.setIdSolicitacaoRemessa(solicitacao.getId());
				mestre.setCodigoSolicitacao(solicitacao.getCodigo());
				mestre.setDataSolicitacao(solicitacao.getDataSolicitacao());
				mestre.setFilialSolicitante(solicitacao.getFilialOrigem() == null ? null : solicitacao.getFilialOrigem().getNome());
				mestre.setUsuarioSolicitante(solicitacao.getUsuario() == null ? null : solicitacao.getUsuario().getNome());
				mestre.setOrigemPDV(getSolicitacaoRemessaDAO().vinculadaAPedido(solicitacao));
				// Starts ABERTO and becomes FINALIZADO as soon as any of its lines turns out to be
				// dispatched, so a request with one of three lines dispatched shows FINALIZADO.
				mestre.setStatusDespacho(StatusDespacho.ABERTO);
				// Null while the request has no transfer.
				mestre.setStatusTransferencia(solicitacao.getTransferencia() == null ? null : solicitacao.getTransferencia().getStatusTransferencia());
				// The master and the MestreDetalhe each get their own list, and both are filled
				// with the same detail objects below.
				mestre.setDetalhes(new ArrayList<DespachoMercadoriaDetalhe>());
				md = new MestreDetalhe<Mestre, Detalhe>();
				md.setMestre(mestre);
				md.setDetalhes(new ArrayList<Detalhe>());
				md.setExpandido(Boolean.FALSE);
				mestres.put(solicitacao.getId(), md);
			}
			Mestre mestre = md.getMestre();
			Detalhe detalhe = (Detalhe) new DespachoMercadoriaDetalhe();
			detalhe.setMestre(mestre);
			detalhe.setIdSolicitacaoRemessaItem(item.getId());
			detalhe.setItem(PersistentUtil.deproxy(item.getItem(), Item.class));
			// The grade goes through deproxy only when it is present; a line without a grade keeps
			// a null grade.
			detalhe.setGrade(item.getGrade() == null ? null : PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class));
			detalhe.setQuantidadeDesejada(item.getQuantidadeDesejada());
			detalhe.setQuantidadeAprovada(item.getQuantidadeAprovada());
			// Every detail starts unselected and collapsed with its master, leaving the choice to
			// the screen.
			detalhe.setSelecionado(Boolean.FALSE);
			// A dispatched line gets its dispatch code and date and stamps the master with that
			// dispatch's id. If a request's lines sit in different dispatches, the master keeps
			// the id of the last one met.
			if (despachado != null) {
				DespachoMercadoria despacho = despachado.getDespachoMercadoria();
				detalhe.setIdDespachoMercadoriaItem(despachado.getId());
				detalhe.setCodigoDespacho(despacho.getCodigo());
				detalhe.setDataDespacho(despacho.getDataDespacho());
				mestre.setIdDespachoMercadoria(despacho.getId());
				mestre.setStatusDespacho(StatusDespacho.FINALIZADO);
			}
			// The same detail goes into both lists, so a change to it shows in both.
			mestre.getDetalhes().add(detalhe);
			md.getDetalhes().add(detalhe);
		}
		// Every master is paged, whether ABERTO or FINALIZADO.
		return PaginatorUtil.paginate(new ArrayList<MestreDetalhe<Mestre, Detalhe>>(mestres.values()));
	}

	@Override
	public List<SolicitacaoRemessaItem> buscaSolicitacaoItem(List<Long> idsSolicitacaoRemessaItem) {
		// Straight DAO lookup, used by the id-based dispatch below.
		return getSolicitacaoRemessaDAO().listaItensPorIds(idsSolicitacaoRemessaItem);
	}

	@Override
	public void despachaMercadoria(Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> selecionados) {
		// Only the details' line ids are taken from the map. A null map or null detail lists give
		// no ids, and an empty selection ends in the ValidationException of the collection form.
		List<Long> ids = new ArrayList<Long>();
		if (selecionados != null) {
			for (List<DespachoMercadoriaDetalhe> detalhes : selecionados.values()) {
				for (DespachoMercadoriaDetalhe detalhe : NullUtil.listNotNull(detalhes)) {
					ids.add(detalhe.getIdSolicitacaoRemessaItem());
				}
			}
		}
		despachaMercadoria(ids);
	}

	@Override
	public void despachaMercadoria(List<Long> idsSolicitacaoRemessaItem) {
		// Loads the lines through buscaSolicitacaoItem and dispatches them in the same
		// transaction.
		despachaMercadoria(buscaSolicitacaoItem(idsSolicitacaoRemessaItem));
	}

	/**
	 * The first loop runs every per-line check before anything is written; only then is the
	 * dispatch numbered and one transfer built and confirmed per request. The Produto check sits
	 * in the second loop, so it runs after earlier requests of the same call were already
	 * confirmed and saved.
	 */
	@Override
	public void despachaMercadoria(Collection<SolicitacaoRemessaItem> itens) {
		// A null or empty collection is refused before any lookup.
		if (NullUtil.isEmpty(itens)) {
			throw new ValidationException("Nenhum item foi selecionado para realizar o despacho de mercadoria.");
		}
		// With no logged branch, the destination check below is skipped.
		Filial filial = getAcessoService().getFilial();
		Map<SolicitacaoRemessa, List<SolicitacaoRemessaItem>> porSolicitacao = new LinkedHashMap<SolicitacaoRemessa, List<SolicitacaoRemessaItem>>();
		Map<SolicitacaoRemessaItem, Collection<SerialSolicitacaoRemessa>> seriais = new HashMap<SolicitacaoRemessaItem, Collection<SerialSolicitacaoRemessa>>();
		for (SolicitacaoRemessaItem informado : itens) {
			// Each line is reloaded by id, so the checks read the stored state rather than the
			// caller's copy; only the serials may come from the caller.
			SolicitacaoRemessaItem item = getSolicitacaoRemessaItemDAO().buscaPelaChave(informado.getId());
			if (item == null) {
				throw new ValidationException("O item da solicitação não foi encontrado.");
			}
			String descricao = "Item " + item.getItem().getCodigo() + " da solicitação " + item.getSolicitacaoRemessa().getCodigo();
			// A line already tied to a transfer line has already been dispatched.
			if (item.getTransferenciaEstoqueItem() != null) {
				throw new ValidationException(descricao + ": já despachado.");
			}
			// Refused when the line is marked reprovado or its approved quantity is not above
			// zero.
			if (NullUtil.booleanNotNull(item.getReprovado()) || NullUtil.bigDecimalNotNull(item.getQuantidadeAprovada()).signum() <= 0) {
				throw new ValidationException(descricao + ": não aprovado.");
			}
			// The logged branch must be the request's destination, the branch asked to send the
			// goods.
			if (filial != null && !filial.equals(item.getSolicitacaoRemessa().getFilialDestino())) {
				throw new ValidationException(descricao + ": solicitado a outra filial.");
			}
			// Serials on the caller's line take priority; when that list is null, the stored
			// serials are used.
			seriais.put(item, informado.getSeriais() != null ? informado.getSeriais() : item.getSeriais());
			// Lines are grouped by their request in first-seen order, keyed by the request entity,
			// so the grouping relies on its equals.
			List<SolicitacaoRemessaItem> lista = porSolicitacao.get(item.getSolicitacaoRemessa());
			if (lista == null) {
				lista = new ArrayList<SolicitacaoRemessaItem>();
				porSolicitacao.put(item.getSolicitacaoRemessa(), lista);
			}
			lista.add(item);
		}
		// One timestamp is shared by the dispatch and all its transfers.
		Date agora = new Date();
		DespachoMercadoria despacho = new DespachoMercadoria();
		// The code is the highest stored code plus one; for example, 41 gives 42.
		despacho.setCodigo(getSolicitacaoRemessaDAO().maiorCodigoDespacho() + 1);
		despacho.setFilial(filial);
		despacho.setUsuario(getAcessoService().getUsuario());
		despacho.setDataDespacho(agora);
		despacho.setStatusDespacho(StatusDespacho.FINALIZADO);
		despacho.setItens(new ArrayList<DespachoMercadoriaItem>());
		despacho.setTransferencias(new ArrayList<TransferenciaEstoque>());
		// One transfer per request, holding all of that request's selected lines.
		for (Map.Entry<SolicitacaoRemessa, List<SolicitacaoRemessaItem>> entrada : porSolicitacao.entrySet()) {
			SolicitacaoRemessa solicitacao = entrada.getKey();
			TransferenciaEstoque transferencia = new TransferenciaEstoque();
			// Direction is reversed from the request: the goods leave the request's destination
			// (the dispatching branch) and go to the branch that asked, its origin.
			transferencia.setFilialOrigem(solicitacao.getFilialDestino());
			transferencia.setFilialDestino(solicitacao.getFilialOrigem());
			transferencia.setUsuarioOrigem(getAcessoService().getUsuario());
			transferencia.setDataTransferencia(agora);
			// Created ABERTA and handed to confirmarOrigem only after all its lines are built.
			transferencia.setStatusTransferencia(StatusTransferencia.ABERTA);
			transferencia.setObservacao("Despacho de mercadoria " + despacho.getCodigo() + " da solicitação " + solicitacao.getCodigo() + ".");
			transferencia.setItens(new ArrayList<TransferenciaEstoqueItem>());
			Map<SolicitacaoRemessaItem, TransferenciaEstoqueItem> itensTransferencia = new LinkedHashMap<SolicitacaoRemessaItem, TransferenciaEstoqueItem>();
			for (SolicitacaoRemessaItem item : entrada.getValue()) {
				// The item goes through deproxy before the instanceof check, which decides whether
				// it is a Produto.
				Item real = PersistentUtil.deproxy(item.getItem(), Item.class);
				if (!(real instanceof Produto)) {
					throw new ValidationException("O item " + real.getCodigo() + " não é um produto e não pode ser transferido.");
				}
				TransferenciaEstoqueItem itemTransferencia = new TransferenciaEstoqueItem();
				itemTransferencia.setTransferenciaEstoque(transferencia);
				itemTransferencia.setProduto((Produto) real);
				itemTransferencia.setGrade(item.getGrade());
				itemTransferencia.setUnidade(item.getUnidade());
				// Both quantities are the approved quantity as a double; no unit conversion is
				// applied.
				itemTransferencia.setQuantidade(item.getQuantidadeAprovada().doubleValue());
				itemTransferencia.setQuantidadeConvertida(item.getQuantidadeAprovada().doubleValue());
				itemTransferencia.setSeriaisTransferencia(new ArrayList<SerialTransferencia>());
				// One transfer serial per chosen serial; a line without serials keeps an empty
				// list.
				for (SerialSolicitacaoRemessa serial : NullUtil.collectionNotNull(seriais.get(item))) {
					SerialTransferencia serialTransferencia = new SerialTransferencia();
					serialTransferencia.setTransferenciaEstoqueItem(itemTransferencia);
					serialTransferencia.setSerial(serial.getSerial());
					itemTransferencia.getSeriaisTransferencia().add(serialTransferencia);
				}
				transferencia.getItens().add(itemTransferencia);
				// Remembers which transfer line belongs to which request line, so both can be
				// linked after confirmation.
				itensTransferencia.put(item, itemTransferencia);
			}
			// The transfer is confirmed before the request and its lines are linked to it and
			// saved.
			getTransferenciaEstoqueBO().confirmarOrigem(transferencia);
			solicitacao.setTransferencia(transferencia);
			for (Map.Entry<SolicitacaoRemessaItem, TransferenciaEstoqueItem> par : itensTransferencia.entrySet()) {
				SolicitacaoRemessaItem item = par.getKey();
				item.setTransferenciaEstoqueItem(par.getValue());
				ReservaEstoque reserva = item.getReserva();
				// The line is saved with its reservation cleared before the reservation is
				// deleted, so no saved line refers to a deleted reservation.
				item.setReserva(null);
				getSolicitacaoRemessaItemDAO().altera(item);
				if (reserva != null) {
					getReservaEstoqueDAO().exclui(reserva);
				}
				DespachoMercadoriaItem despachoItem = new DespachoMercadoriaItem();
				despachoItem.setDespachoMercadoria(despacho);
				despachoItem.setSolicitacaoRemessaItem(item);
				// The dispatch line records the approved quantity, the same value the transfer
				// line carries.
				despachoItem.setQuantidade(item.getQuantidadeAprovada());
				despacho.getItens().add(despachoItem);
			}
			// Saves the request together with its link to the new transfer.
			getSolicitacaoRemessaDAO().altera(solicitacao);
			despacho.getTransferencias().add(transferencia);
		}
		// The dispatch and its lines are inserted last, after every transfer was confirmed; its
		// transfer list holds one entry per request.
		getDespachoMercadoriaDAO().inclui(despacho);
	}

	/**
	 * Needs the dispatch id that listaDados put on the master. It finds the first dispatch line of
	 * the master's request and undoes that request's transfer, which removes all of the request's
	 * lines from the dispatch.
	 */
	@Override
	public void desfazerDespacho(DespachoMercadoriaMestre mestre) {
		if (mestre == null || mestre.getIdDespachoMercadoria() == null) {
			throw new ValidationException("A solicitação informada não foi despachada.");
		}
		DespachoMercadoria despacho = getDespachoMercadoriaDAO().buscaPelaChave(mestre.getIdDespachoMercadoria());
		// A dispatch that is not found gives an empty loop, and the call ends in the not-found
		// exception.
		for (DespachoMercadoriaItem item : NullUtil.listNotNull(despacho == null ? null : despacho.getItens())) {
			SolicitacaoRemessa solicitacao = item.getSolicitacaoRemessaItem().getSolicitacaoRemessa();
			if (solicitacao.getId().equals(mestre.getIdSolicitacaoRemessa())) {
				desfaz(despacho, solicitacao.getTransferencia());
				// Returns after the first match, because desfaz already handles every line of that
				// transfer.
				return;
			}
		}
		throw new ValidationException("O despacho da solicitação " + mestre.getCodigoSolicitacao() + " não foi encontrado.");
	}

	/**
	 * Finds the dispatch by the line id, then undoes the whole transfer of the line's request, so
	 * other lines of the same request are undone too.
	 */
	@Override
	public void desfazerDespacho(DespachoMercadoriaDetalhe detalhe) {
		if (detalhe == null || detalhe.getIdDespachoMercadoriaItem() == null) {
			throw new ValidationException("O item informado não foi despachado.");
		}
		DespachoMercadoria despacho = getDespachoMercadoriaDAO().buscaPeloDespachoMercadoriaItemId(detalhe.getIdDespachoMercadoriaItem());
		for (DespachoMercadoriaItem item : NullUtil.listNotNull(despacho == null ? null : despacho.getItens())) {
			if (item.getId().equals(detalhe.getIdDespachoMercadoriaItem())) {
				desfaz(despacho, item.getSolicitacaoRemessaItem().getSolicitacaoRemessa().getTransferencia());
				return;
			}
		}
		throw new ValidationException("O despacho do item informado não foi encontrado.");
	}

	/**
	 * Cancels the transfer of a request in the dispatch and takes its lines out of the dispatch
	 * (the dispatch is deleted when no line is left).
	 */
	private void desfaz(DespachoMercadoria despacho, TransferenciaEstoque transferencia) {
		if (transferencia == null) {
			throw new ValidationException("A transferência do despacho não foi encontrada.");
		}
		// A dispatch already received cannot be undone; the check looks at the whole dispatch, not
		// only this transfer.
		if (getSolicitacaoRemessaDAO().despachoRecebido(despacho)) {
			throw new ValidationException("O despacho " + despacho.getCodigo() + " já foi recebido e não pode ser desfeito.");
		}
		// The transfer is cancelled at its origin before any line is touched.
		getTransferenciaEstoqueBO().cancelarOrigem(transferencia);
		// An explicit iterator lets lines be removed from the dispatch while it is walked.
		for (Iterator<DespachoMercadoriaItem> it = despacho.getItens().iterator(); it.hasNext();) {
			DespachoMercadoriaItem despachoItem = it.next();
			SolicitacaoRemessaItem item = despachoItem.getSolicitacaoRemessaItem();
			TransferenciaEstoqueItem itemTransferencia = item.getTransferenciaEstoqueItem();
			// Lines belonging to other requests' transfers stay in the dispatch.
			if (itemTransferencia == null || !transferencia.equals(itemTransferencia.getTransferenciaEstoque())) {
				continue;
			}
			it.remove();
			item.setTransferenciaEstoqueItem(null);
			// A new SAIDA reservation at the transfer's origin, for the approved quantity,
			// replaces the one deleted on dispatch; classeOrigem and idOrigem point back at the
			// request line.
			ReservaEstoque reserva = new ReservaEstoque();
			reserva.setFilial(transferencia.getFilialOrigem());
			reserva.setItem(item.getItem());
			reserva.setRelacionamentoGrade(item.getGrade());
			reserva.setTipoReserva(TipoReserva.SAIDA);
			reserva.setTotalReservado(NullUtil.bigDecimalNotNull(item.getQuantidadeAprovada()).doubleValue());
			reserva.setDataReserva(new Date());
			reserva.setClasseOrigem(SolicitacaoRemessaItem.class.getCanonicalName());
			reserva.setIdOrigem(item.getId());
			// The reservation is inserted before the line refers to it and the line is saved.
			getReservaEstoqueDAO().inclui(reserva);
			item.setReserva(reserva);
			getSolicitacaoRemessaItemDAO().altera(item);
			SolicitacaoRemessa solicitacao = item.getSolicitacaoRemessa();
			// Only the request's first line finds the transfer still linked, so the request is
			// unlinked and saved once; its later lines see null and skip this.
			if (transferencia.equals(solicitacao.getTransferencia())) {
				solicitacao.setTransferencia(null);
				getSolicitacaoRemessaDAO().altera(solicitacao);
			}
		}
		// The transfer leaves the dispatch's list whether or not the dispatch survives.
		despacho.getTransferencias().remove(transferencia);
		// A dispatch with no lines left is deleted, otherwise it is updated; for example, undoing
		// request A in a dispatch of A and B keeps B's lines.
		if (despacho.getItens().isEmpty()) {
			getDespachoMercadoriaDAO().exclui(despacho);
		} else {
			getDespachoMercadoriaDAO().altera(despacho);
		}
	}

	@Override
	public Boolean utilizaConferenciaCegaDespacho(Filial filial) {
		// Asks the parameter BO for the branch's setting and passes it through
		// NullUtil.booleanNotNull before returning it.
		return NullUtil.booleanNotNull(getParametroPorFilialVerticalEletromoveisBO().usaConferenciaCegaDespacho(filial));
	}

	/**
	 * Throws ConfigurationException when the DAO was never injected, so a missing setter call
	 * fails with a clear message at first use.
	 */
	public SolicitacaoRemessaDAO<SolicitacaoRemessa> getSolicitacaoRemessaDAO() {
		if (solicitacaoRemessaDAO == null) {
			throw new ConfigurationException("SolicitacaoRemessaDAO não configurado.");
		}
		return solicitacaoRemessaDAO;
	}

	/**
	 * Injection setter; no check is made until the getter is called.
	 */
	public void setSolicitacaoRemessaDAO(SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoRemessaDAO) {
		this.solicitacaoRemessaDAO = solicitacaoRemessaDAO;
	}

	/**
	 * Same guard as the other getters, for the request line DAO.
	 */
	public DAO<SolicitacaoRemessaItem, Long> getSolicitacaoRemessaItemDAO() {
		if (solicitacaoRemessaItemDAO == null) {
			throw new ConfigurationException("DAO dos itens de solicitação não configurado.");
		}
		return solicitacaoRemessaItemDAO;
	}

	public void setSolicitacaoRemessaItemDAO(DAO<SolicitacaoRemessaItem, Long> solicitacaoRemessaItemDAO) {
		this.solicitacaoRemessaItemDAO = solicitacaoRemessaItemDAO;
	}

	/**
	 * Same guard, for the dispatch DAO.
	 */
	public DespachoMercadoriaDAO<DespachoMercadoria> getDespachoMercadoriaDAO() {
		if (despachoMercadoriaDAO == null) {
			throw new ConfigurationException("DespachoMercadoriaDAO não configurado.");
		}
		return despachoMercadoriaDAO;
	}

	public void setDespachoMercadoriaDAO(DespachoMercadoriaDAO<DespachoMercadoria> despachoMercadoriaDAO) {
		this.despachoMercadoriaDAO = despachoMercadoriaDAO;
	}

	/**
	 * Same guard, for the reservation DAO used on dispatch and on undo.
	 */
	public ReservaEstoqueDAO getReservaEstoqueDAO() {
		if (reservaEstoqueDAO == null) {
			throw new ConfigurationException("ReservaEstoqueDAO não configurado.");
		}
		return reservaEstoqueDAO;
	}

	public void setReservaEstoqueDAO(ReservaEstoqueDAO reservaEstoqueDAO) {
		this.reservaEstoqueDAO = reservaEstoqueDAO;
	}

	/**
	 * Same guard, for the transfer BO that confirms and cancels at the origin.
	 */
	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		if (transferenciaEstoqueBO == null) {
			throw new ConfigurationException("TransferenciaEstoqueBO não configurado.");
		}
		return transferenciaEstoqueBO;
	}

	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}

	/**
	 * Same guard, for the service that gives the logged branch and user.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Same guard, for the per-branch parameter BO.
	 */
	public ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> getParametroPorFilialVerticalEletromoveisBO() {
		if (parametroPorFilialVerticalEletromoveisBO == null) {
			throw new ConfigurationException("ParametroPorFilialVerticalEletromoveisBO não configurado.");
		}
		return parametroPorFilialVerticalEletromoveisBO;
	}

	public void setParametroPorFilialVerticalEletromoveisBO(
			ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO) {
		this.parametroPorFilialVerticalEletromoveisBO = parametroPorFilialVerticalEletromoveisBO;
	}

}
