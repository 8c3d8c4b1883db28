/*
 * Reception at the requesting branch of the goods dispatched to it: lists the dispatches with
 * their lines, and receiving them confirms their transfers at the destination (the stock enters
 * the branch) and records the reception.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.dao.DespachoMercadoriaDAO;
import com.ats.estoque.model.dao.RecepcaoMercadoriaDAO;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.facade.RecepcaoMercadoriaFacade;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * listaDados reads the reception rows from the DAO. realizaRecepcaoMercadoria checks the
 * dispatches, confirms their transfers and saves one reception. The two flag methods read
 * per-branch parameters. All six collaborators are set through setters, and each getter throws
 * ConfigurationException while its field is unset.
 */
public class RecepcaoMercadoriaFacadeImpl<Mestre extends RecepcaoMercadoriaMestre, Detalhe extends RecepcaoMercadoriaDetalhe, Filtro> implements RecepcaoMercadoriaFacade<Mestre, Detalhe, Filtro>, Serializable {

	private static final long serialVersionUID = 157903351826226096L;

	private RecepcaoMercadoriaDAO<RecepcaoMercadoria> recepcaoMercadoriaDAO;

	private DespachoMercadoriaDAO<DespachoMercadoria> despachoMercadoriaDAO;

	private SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoRemessaDAO;

	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;

	private AcessoService<Permissao> acessoService;

	private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO;

	@Override
	@SuppressWarnings("unchecked")
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
		List<MestreDetalhe<Mestre, Detalhe>> dados = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
		// The filter is cast to RecepcaoMercadoriaFilter for the DAO, so any other runtime type
		// fails with ClassCastException; a null result is treated as an empty list.
		for (RecepcaoMercadoriaMestre mestre : NullUtil.listNotNull(getRecepcaoMercadoriaDAO().listaDados((RecepcaoMercadoriaFilter) filtro))) {
			MestreDetalhe<Mestre, Detalhe> md = new MestreDetalhe<Mestre, Detalhe>();
			// These casts are unchecked: a row or detail of another class fails only where the
			// caller uses it as Mestre or Detalhe.
			md.setMestre((Mestre) mestre);
			// The details are copied into a new list, so adding or removing rows in the view
			// leaves the master's own detail list untouched.
			md.setDetalhes(new ArrayList<Detalhe>((List<Detalhe>) (List<?>) NullUtil.listNotNull(mestre.getDetalhes())));
			md.setExpandido(Boolean.FALSE);
			dados.add(md);
		}
		return PaginatorUtil.paginate(dados);
	}

	@Override
	public void realizaRecepcaoMercadoria(List<Long> idsDespacho) {
		// A null or empty id list is rejected before anything is read or changed.
		if (NullUtil.isEmpty(idsDespacho)) {
			throw new ValidationException("Selecione ao menos um despacho para realizar a recepção de mercadoria.");
		}
		// The filial of the logged-in session decides which transfers are confirmed below; when it
		// is null, transfers to any destination qualify.
		Filial filial = getAcessoService().getFilial();
		List<DespachoMercadoria> despachos = new ArrayList<DespachoMercadoria>();
		// Each dispatch is loaded, checked and has its transfers confirmed before the next id is
		// read. If a later id is missing or already received, the earlier dispatches have already
		// gone through confirmarDestino, and no reception is included.
		for (Long id : idsDespacho) {
			DespachoMercadoria despacho = getDespachoMercadoriaDAO().buscaPelaChave(id);
			if (despacho == null) {
				throw new ValidationException("O despacho informado não foi encontrado.");
			}
			if (getSolicitacaoRemessaDAO().despachoRecebido(despacho)) {
				throw new ValidationException("O despacho " + despacho.getCodigo() + " já foi recebido.");
			}
			for (TransferenciaEstoque transferencia : NullUtil.collectionNotNull(despacho.getTransferencias())) {
				// Only transfers still at CONFIRMADA_ORIGEM and bound for this branch are
				// confirmed at the destination. A transfer to another branch is left untouched,
				// yet its dispatch still joins the reception.
				if (transferencia.getStatusTransferencia() == StatusTransferencia.CONFIRMADA_ORIGEM
						&& (filial == null || filial.equals(transferencia.getFilialDestino()))) {
					getTransferenciaEstoqueBO().confirmarDestino(transferencia);
				}
			}
			despachos.add(despacho);
		}
		// One reception record covers all the dispatches. It holds the session's branch and user
		// and the current time, and it is marked as saved without divergence.
		RecepcaoMercadoria recepcao = new RecepcaoMercadoria();
		recepcao.setFilial(filial);
		recepcao.setUsuario(getAcessoService().getUsuario());
		recepcao.setDataHoraRecepcao(new Date());
		recepcao.setGravadoComDivergencia(Boolean.FALSE);
		recepcao.setDespachos(despachos);
		getRecepcaoMercadoriaDAO().inclui(recepcao);
	}

	@Override
	public Boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial) {
		// A null answer from the parameter BO is turned into a non-null Boolean by
		// NullUtil.booleanNotNull, and the next method does the same.
		return NullUtil.booleanNotNull(getParametroPorFilialVerticalEletromoveisBO().usaConferenciaCegaRecepcaoMercadoria(filial));
	}

	@Override
	public Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filial) {
		return NullUtil.booleanNotNull(getParametroPorFilialVerticalEletromoveisBO().exibeDivergenciaConferenciaCegaRecepcaoMercadoria(filial));
	}

	public RecepcaoMercadoriaDAO<RecepcaoMercadoria> getRecepcaoMercadoriaDAO() {
		if (recepcaoMercadoriaDAO == null) {
			throw new ConfigurationException("RecepcaoMercadoriaDAO não configurado.");
		}
		return recepcaoMercadoriaDAO;
	}

	public void setRecepcaoMercadoriaDAO(RecepcaoMercadoriaDAO<RecepcaoMercadoria> recepcaoMercadoriaDAO) {
		this.recepcaoMercadoriaDAO = recepcaoMercadoriaDAO;
	}

	public DespachoMercadoriaDAO<DespachoMercadoria> getDespachoMercadoriaDAO() {
		if (despachoMercadoriaDAO == null) {
			throw new ConfigurationException("DespachoMercadoriaDAO não configurado.");
		}
		return despachoMercadoriaDAO;
	}

	public void setDespachoMercadoriaDAO(DespachoMercadoriaDAO<DespachoMercadoria> despachoMercadoriaDAO) {
		this.despachoMercadoriaDAO = despachoMercadoriaDAO;
	}

	public SolicitacaoRemessaDAO<SolicitacaoRemessa> getSolicitacaoRemessaDAO() {
		if (solicitacaoRemessaDAO == null) {
			throw new ConfigurationException("SolicitacaoRemessaDAO não configurado.");
		}
		return solicitacaoRemessaDAO;
	}

	public void setSolicitacaoRemessaDAO(SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoRemessaDAO) {
		this.solicitacaoRemessaDAO = solicitacaoRemessaDAO;
	}

	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		if (transferenciaEstoqueBO == null) {
			throw new ConfigurationException("TransferenciaEstoqueBO não configurado.");
		}
		return transferenciaEstoqueBO;
	}

	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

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
