/*
 * Follow-up of the requests of goods at the distribution centre: lists the requests with their
 * lines; approving a line reserves its approved quantity in the stock of the requested branch,
 * refusing it drops the reservation.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.facade.ListagemSolicitacaoMercadoriaFacade;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Reads requests through their DAO and changes lines and reserves directly through DAOs. The four
 * collaborators are injected by setters, and each getter refuses a missing one.
 */
public class ListagemSolicitacaoMercadoriaFacadeImpl<Mestre extends SolicitacaoRemessaMestre, Detalhe extends SolicitacaoRemessaDetalhe, Filtro> implements ListagemSolicitacaoMercadoriaFacade<Mestre, Detalhe, Filtro>, Serializable {

	private static final long serialVersionUID = 871593882424955764L;

	private SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoRemessaDAO;

	private DAO<SolicitacaoRemessaItem, Long> solicitacaoRemessaItemDAO;

	/**
	 * Reserves created on approval, and deleted on refusal or removal, are written through this
	 * DAO.
	 */
	private ReservaEstoqueDAO reservaEstoqueDAO;

	private UsuarioBO<Usuario> usuarioBO;

	@Override
	@SuppressWarnings("unchecked")
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
		List<MestreDetalhe<Mestre, Detalhe>> dados = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
		// Each request becomes one master row that holds its summary and one detail per line, and
		// the same detail list is set on the master and on the row.
		for (SolicitacaoRemessa solicitacao : getSolicitacaoRemessaDAO().listaAcompanhamento((ListagemSolicitacaoMercadoriaFilter) filtro)) {
			Mestre mestre = (Mestre) new SolicitacaoRemessaMestre();
			mestre.setId(solicitacao.getId());
			mestre.setCodigoSolicitacao(solicitacao.getCodigo());
			mestre.setDataSolicitacao(solicitacao.getDataSolicitacao());
			// Origin is the requesting branch and destination is the requested one; a missing
			// branch leaves its id and name null.
			if (solicitacao.getFilialOrigem() != null) {
				mestre.setFilialSolicitante(solicitacao.getFilialOrigem().getId());
				mestre.setNomeFilialSolicitante(solicitacao.getFilialOrigem().getNome());
			}
			if (solicitacao.getFilialDestino() != null) {
				mestre.setFilialSolicitadaId(solicitacao.getFilialDestino().getId());
				mestre.setNomeFilialSolicitada(solicitacao.getFilialDestino().getNome());
			}
			mestre.setUsuario(solicitacao.getUsuario() == null ? null : solicitacao.getUsuario().getNome());
			List<Detalhe> detalhes = new ArrayList<Detalhe>();
			for (SolicitacaoRemessaItem item : NullUtil.collectionNotNull(solicitacao.getItens())) {
				Detalhe detalhe = (Detalhe) new SolicitacaoRemessaDetalhe();
				detalhe.setId(item.getId());
				// The item is always deproxied, but the grade only when present, so a line without
				// a grade keeps a null grade.
				detalhe.setItem(PersistentUtil.deproxy(item.getItem(), Item.class));
				detalhe.setGrade(item.getGrade() == null ? null : PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class));
				detalhe.setQuantidadeDesejada(item.getQuantidadeDesejada());
				detalhe.setQuantidadeAprovada(item.getQuantidadeAprovada());
				detalhe.setReprovado(item.getReprovado());
				// Only the ids of the reserve and of the transfer line are kept, and the approval
				// methods read the line again from the DAO instead of relying on these.
				detalhe.setReservaId(item.getReserva() == null ? null : item.getReserva().getId());
				detalhe.setTransferenciaEstoqueItemId(item.getTransferenciaEstoqueItem() == null ? null : item.getTransferenciaEstoqueItem().getId());
				// Rows start unselected and collapsed.
				detalhe.setSelecionado(Boolean.FALSE);
				detalhes.add(detalhe);
			}
			mestre.setDetalhes((List<SolicitacaoRemessaDetalhe>) detalhes);
			MestreDetalhe<Mestre, Detalhe> md = new MestreDetalhe<Mestre, Detalhe>();
			md.setMestre(mestre);
			md.setDetalhes(detalhes);
			md.setExpandido(Boolean.FALSE);
			dados.add(md);
		}
		return PaginatorUtil.paginate(dados);
	}

	@Override
	public void aprovaSolicitacoes(Map<Mestre, List<Detalhe>> selecionados) {
		if (selecionados == null) {
			return;
		}
		// Only the map's values are read and the master key is unused, so lines are found by their
		// own ids.
		for (List<Detalhe> detalhes : selecionados.values()) {
			for (Detalhe detalhe : NullUtil.listNotNull(detalhes)) {
				// The line is reloaded so the checks below use the stored reserve and transfer,
				// not the screen's copies.
				SolicitacaoRemessaItem item = carregaItem(detalhe);
				// A line already transferred or already reserved is skipped without error, so
				// approving twice creates no second reserve.
				if (item.getTransferenciaEstoqueItem() != null || item.getReserva() != null) {
					continue;
				}
				// A null approved quantity counts as zero and, like a negative one, is refused:
				// null or -2 fails while 3 passes. Lines earlier in the loop have already been
				// processed when this happens.
				BigDecimal aprovada = NullUtil.bigDecimalNotNull(detalhe.getQuantidadeAprovada());
				if (aprovada.signum() <= 0) {
					throw new ValidationException("A quantidade aprovada do item " + item.getItem().getCodigo() + " deve ser maior que zero.");
				}
				ReservaEstoque reserva = new ReservaEstoque();
				// The reserve is of type SAIDA at the requested branch and holds the approved
				// quantity as a double, so 5 becomes 5.0. Its origin class and id point back to
				// this line.
				reserva.setFilial(item.getSolicitacaoRemessa().getFilialDestino());
				reserva.setItem(item.getItem());
				reserva.setRelacionamentoGrade(item.getGrade());
				reserva.setTipoReserva(TipoReserva.SAIDA);
				reserva.setTotalReservado(aprovada.doubleValue());
				reserva.setDataReserva(new Date());
				reserva.setClasseOrigem(SolicitacaoRemessaItem.class.getCanonicalName());
				reserva.setIdOrigem(item.getId());
				// The reserve is inserted before the line is updated, so the line is saved
				// pointing to a stored reserve.
				getReservaEstoqueDAO().inclui(reserva);
				item.setReserva(reserva);
				item.setQuantidadeAprovada(aprovada);
				item.setReprovado(Boolean.FALSE);
				getSolicitacaoRemessaItemDAO().altera(item);
			}
		}
	}

	@Override
	public void reprovarItensSolicitacoes(Map<Mestre, List<Detalhe>> selecionados) {
		if (selecionados == null) {
			return;
		}
		for (List<Detalhe> detalhes : selecionados.values()) {
			for (Detalhe detalhe : NullUtil.listNotNull(detalhes)) {
				SolicitacaoRemessaItem item = carregaItem(detalhe);
				// A transferred line cannot be refused. Any other line, reserved or not, loses its
				// reserve and is marked refused with zero approved.
				if (item.getTransferenciaEstoqueItem() != null) {
					throw new ValidationException("O item " + item.getItem().getCodigo() + " já foi transferido e não pode ser reprovado.");
				}
				removeReserva(item);
				item.setQuantidadeAprovada(BigDecimal.ZERO);
				item.setReprovado(Boolean.TRUE);
				getSolicitacaoRemessaItemDAO().altera(item);
			}
		}
	}

	@Override
	public void excluiReserva(Detalhe detalhe) {
		SolicitacaoRemessaItem item = carregaItem(detalhe);
		if (item.getTransferenciaEstoqueItem() != null) {
			throw new ValidationException("A transferência de estoque desse item já foi realizada para a filial, portanto o item não poderá ser removido.");
		}
		removeReserva(item);
		// This puts the line back to pending: unlike refusal, the approved quantity becomes null
		// and the refused flag false.
		item.setQuantidadeAprovada(null);
		item.setReprovado(Boolean.FALSE);
		getSolicitacaoRemessaItemDAO().altera(item);
	}

	private void removeReserva(SolicitacaoRemessaItem item) {
		// The link is cleared before the reserve is deleted, so the line is not left pointing to a
		// deleted row; the line itself is saved by the caller.
		ReservaEstoque reserva = item.getReserva();
		if (reserva != null) {
			item.setReserva(null);
			getReservaEstoqueDAO().exclui(reserva);
		}
	}

	private SolicitacaoRemessaItem carregaItem(SolicitacaoRemessaDetalhe detalhe) {
		// A null detail, a detail without an id, or an id that is not found all raise the same
		// validation error.
		SolicitacaoRemessaItem item = detalhe == null || detalhe.getId() == null ? null : getSolicitacaoRemessaItemDAO().buscaPelaChave(detalhe.getId());
		if (item == null) {
			throw new ValidationException("O item da solicitação não foi encontrado.");
		}
		return item;
	}

	@Override
	public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario) {
		// A null user has no access, and the BO is not asked.
		return usuario == null ? Boolean.FALSE : getUsuarioBO().getPossuiAcessoCentroDistribuicao(usuario);
	}

	/**
	 * Approving and refusing are done at a distribution centre, by a user with access to it: a manager,
	 * who enters every branch, or a user who has a centre among his branches.
	 */
	@Override
	public Boolean possuiAcessoAprovacaoReprovacao(Filial filial, Usuario usuario) {
		// A branch whose centre flag is null counts as not being a centre.
		if (filial == null || usuario == null || !NullUtil.booleanNotNull(filial.getCentroDeDistribuicao())) {
			return Boolean.FALSE;
		}
		// A manager passes without the BO being asked; otherwise a null answer counts as no
		// access.
		return NullUtil.booleanNotNull(usuario.getGerente()) || NullUtil.booleanNotNull(getPossuiAcessoCentroDistribuicao(usuario));
	}

	public SolicitacaoRemessaDAO<SolicitacaoRemessa> getSolicitacaoRemessaDAO() {
		// Each getter fails with ConfigurationException when its DAO or BO was not injected,
		// instead of failing later on a null pointer.
		if (solicitacaoRemessaDAO == null) {
			throw new ConfigurationException("SolicitacaoRemessaDAO não configurado.");
		}
		return solicitacaoRemessaDAO;
	}

	public void setSolicitacaoRemessaDAO(SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoRemessaDAO) {
		this.solicitacaoRemessaDAO = solicitacaoRemessaDAO;
	}

	public DAO<SolicitacaoRemessaItem, Long> getSolicitacaoRemessaItemDAO() {
		if (solicitacaoRemessaItemDAO == null) {
			throw new ConfigurationException("DAO dos itens de solicitação não configurado.");
		}
		return solicitacaoRemessaItemDAO;
	}

	public void setSolicitacaoRemessaItemDAO(DAO<SolicitacaoRemessaItem, Long> solicitacaoRemessaItemDAO) {
		this.solicitacaoRemessaItemDAO = solicitacaoRemessaItemDAO;
	}

	public ReservaEstoqueDAO getReservaEstoqueDAO() {
		if (reservaEstoqueDAO == null) {
			throw new ConfigurationException("ReservaEstoqueDAO não configurado.");
		}
		return reservaEstoqueDAO;
	}

	public void setReservaEstoqueDAO(ReservaEstoqueDAO reservaEstoqueDAO) {
		this.reservaEstoqueDAO = reservaEstoqueDAO;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("UsuarioBO não configurado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
