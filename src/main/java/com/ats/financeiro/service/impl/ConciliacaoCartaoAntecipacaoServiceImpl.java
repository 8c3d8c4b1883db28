/*
 * Reconciles card-prepayment return records against saved card records and, once saved, settles
 * them financially. processa wraps each incoming record, attaches the saved record and the
 * matching confirmation(s), flattens composite entries into the list, attaches bank accounts and
 * then derives each status, so every later step sees what the earlier ones filled in. aposGravacao
 * settles the saved prepayments only when the set has no pending issues. antesEstorno and
 * aposEstorno must run as a pair on the same context: the first stores the prepaid cards under
 * CHAVE_CONTEXTO_ESTORNO before deleting the settlement, and the second reads them back to reset
 * their reconciliation status.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.financeiro.model.bo.LiquidacaoAntecipacaoCartaoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.ConciliacaoCartaoAntecipacaoService;
import com.ats.financeiro.service.EstornoDocumentoListener;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConciliacaoCartaoAntecipacaoServiceImpl implements ConciliacaoCartaoAntecipacaoService, EstornoDocumentoListener{
	private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoAntecipacaoServiceImpl.class);
	/**
	 * Context key built from this class's name, shared only between antesEstorno and aposEstorno.
	 */
	private static final String CHAVE_CONTEXTO_ESTORNO = ConciliacaoCartaoAntecipacaoServiceImpl.class.getName()+"--estorno";

	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> liquidacaoAntecipacaoCartaoBO;

	@Override
	public List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV4[] dados, ContextoConciliacaoCartao contexto){
		List<ConciliacaoCartaoAntecipacao> lista = processaRetorno(dados);
		preencheAntecipacoesSalvas(lista);
		preencheConfirmacoesRelacionadas(lista);
		// Flattening happens before bank accounts and statuses are filled so that detail entries
		// get them too.
		lista = planificaLista(lista);
		preencheContasBancariasRelacionadas(lista);
		preencheStatus(lista);
		// Raw cast only to return the subtype list under the interface's element type; the list
		// itself is not copied.
		return (List)lista;
	}

	@Override
	public void atualizaStatus(Iterable<ConciliacaoCartaoAntecipacao> conciliacoes) {
		for (ConciliacaoCartaoAntecipacao conc : conciliacoes) {
			conc.setStatus(StatusRetornoCartao.PENDENTE);
		}
		preencheStatus(conciliacoes);
	}

	/**
	 * Runs in two passes: simple entries, including details, get their status first, then
	 * composites derive theirs from their details. This works because planificaLista places
	 * details in the same list, so their statuses are set before the second loop reads them.
	 */
	private void preencheStatus(Iterable<ConciliacaoCartaoAntecipacao> lista){
		List<ConciliacaoCartaoAntecipacao> compostas = new ArrayList<>();
		for (ConciliacaoCartaoAntecipacao antecipacao : lista) {
			antecipacao.setStatus(StatusRetornoCartao.PENDENTE);
			if(antecipacao.isComposta()){
				compostas.add(antecipacao);
				continue;
			}
			if(antecipacao.getContaBancaria() == null){
				// With no bank account found, a missing bank/agency/account in the record itself
				// only adds a status, while a present but unregistered one also records an error
				// message naming it.
				ConciliacaoCartaoUtil.BancoAgenciaConta bac = ConciliacaoCartaoUtil.bancoAgenciaConta(antecipacao.getRetorno());
				if(bac == null){
					antecipacao.addStatus(StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA);
				} else {
					antecipacao.setStatus(StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA);
					antecipacao.getMensagens().adicionarErro(ConciliacaoCartaoUtil.mensagemBancoNaoEncontrado(bac));
				}
			} else if(antecipacao.getConfirmacao() == null){
				antecipacao.addStatus(StatusRetornoCartao.CONFIRMACAO_NAO_ENCONTRADA);
			} else if(isFinalizada(antecipacao)){
				antecipacao.addStatus(antecipacao.getAntecipacao().getStatus());
			} else {
				StatusRetornoCartao statusConfirmacao = antecipacao.getConfirmacao().getStatus();
				if(statusConfirmacao == null){
					antecipacao.addStatus(StatusRetornoCartao.ERRO_PROCESSAMENTO);
				} else if(statusConfirmacao.isAntecipavel()){
					DocumentoReceber documento = antecipacao.getConfirmacao().getDocumento();
					if(documento == null) {
						antecipacao.setStatus(StatusRetornoCartao.RECEBER_NAO_ENCONTRADO);
					} else if(!DocumentoUtil.documentoAberto(documento)){
						antecipacao.setStatus(StatusRetornoCartao.RECEBER_NAO_ABERTO);
					} else {
						antecipacao.setStatus(StatusRetornoCartao.PRONTO_PARA_ANTECIPAR);
					}
				} else {
					antecipacao.addStatus(statusConfirmacao);
				}
			}
		}
		// The first detail with a status replaces the composite's PENDENTE; later details replace
		// it only when their status is not prepayable, so the last non-prepayable detail wins.
		// Details with null status are skipped.
		for (ConciliacaoCartaoAntecipacao composta : compostas) {
			for (ConciliacaoCartaoAntecipacao detalhe : composta.getDetalhes()) {
				if(detalhe.getStatus()==null){
					continue;
				}
				if(composta.getStatus() == null || composta.getStatus() == StatusRetornoCartao.PENDENTE){
					composta.setStatus(detalhe.getStatus());
				} else if(!detalhe.getStatus().isAntecipavel()){
					composta.setStatus(detalhe.getStatus());
				}
			}
		}
	}

	private boolean isFinalizada(ConciliacaoCartaoAntecipacao antecipacao) {
		if(antecipacao.getAntecipacao() != null &&
		   antecipacao.getAntecipacao().getStatus() != null &&
		   antecipacao.getAntecipacao().getStatus().isFinalizado()){
			return true;
		}
		return false;
	}

	private void preencheAntecipacoesSalvas(List<ConciliacaoCartaoAntecipacao> lista){
		for (ConciliacaoCartaoAntecipacao conc : lista) {
			RetornoCartao antecipacao = getRetornoCartaoBO().buscaRetorno(conc.getRetorno());
			conc.setAntecipacao(antecipacao);
		}
	}

	private void preencheContasBancariasRelacionadas(List<ConciliacaoCartaoAntecipacao> lista){
		for (ConciliacaoCartaoAntecipacao conc : lista) {
			conc.setContaBancaria(getRetornoCartaoBO().buscaBancoCorrespondente(conc.getRetorno()));
		}
	}

	/**
	 * Chooses per entry: PAG_FLEX records may match several confirmations, the others exactly one.
	 */
	private void preencheConfirmacoesRelacionadas(List<ConciliacaoCartaoAntecipacao> lista){
		for (ConciliacaoCartaoAntecipacao antecipacao : lista) {
			if(isAntecipacaoFlexRede(antecipacao)){
				preencheConfirmacoesRelacionadasFlexRede(antecipacao);
			} else {
				preencheConfirmacoesRelacionadasGenerico(antecipacao);
			}
		}
	}

	private void preencheConfirmacoesRelacionadasFlexRede(ConciliacaoCartaoAntecipacao antecipacao){
		if(antecipacao.getRetorno() == null){
			return;
		}
		List<RetornoCartao> confirmacoes = getRetornoCartaoBO().listaConfirmacoesCorrespondentes(antecipacao.getRetorno());
		// Zero or one confirmation keeps the entry simple with no details; two or more clear the
		// single confirmation and make the entry composite, for example three confirmations give
		// three details.
		if(confirmacoes.size() <= 1){
			antecipacao.setConfirmacao(CollectionUtil.primeiro(confirmacoes));
			antecipacao.setDetalhes(null);
		} else {
			antecipacao.setConfirmacao(null);
			antecipacao.setDetalhes(preencheConfirmacoesDetalhe(antecipacao, confirmacoes));
		}
	}

	private List<ConciliacaoCartaoAntecipacao> preencheConfirmacoesDetalhe(ConciliacaoCartaoAntecipacao antecipacao, List<RetornoCartao> confirmacoes){
		List<ConciliacaoCartaoAntecipacao> detalhes = new ArrayList<>(confirmacoes.size());
		RetornoPagamentoCartaoV4 retPrincipal = antecipacao.getRetorno();
		// One rate is computed from the principal record's fee and gross value and reused for
		// every detail's net value.
		BigDecimal percAntecipacao = BigDecimalUtil.percentOf(retPrincipal.getTaxaComissao(), retPrincipal.getValorBruto());
		for (RetornoCartao confirmacao : confirmacoes) {
			ConciliacaoCartaoAntecipacao detalhe = new ConciliacaoCartaoAntecipacao();
			// Each detail starts from ClassUtil.copiaObjeto of the principal record and then takes
			// the confirmation's authorization and gross value.
			RetornoPagamentoCartaoV4 retDetalhe = ClassUtil.copiaObjeto(retPrincipal);
			retDetalhe.setNumeroAutorizacao(confirmacao.getNumeroAutorizacao());
			retDetalhe.setValorBruto(confirmacao.getValorBruto());
			retDetalhe.setValorLiquido(BigDecimalUtil.discountPercent(confirmacao.getValorBruto(), percAntecipacao));
			// The detail's fee is its gross minus the net computed on the line above.
			retDetalhe.setTaxaComissao(retDetalhe.getValorBruto().subtract(retDetalhe.getValorLiquido()));
			detalhe.setTipoMovimento(antecipacao.getTipoMovimento());
			detalhe.setRetorno(retDetalhe);
			detalhe.setConfirmacao(confirmacao);
			detalhe.setEhDetalhe(true);
			detalhes.add(detalhe);
		}
		return detalhes;
	}

	private void preencheConfirmacoesRelacionadasGenerico(ConciliacaoCartaoAntecipacao antecipacao) {
		RetornoCartao confirmacao = getRetornoCartaoBO().buscaConfirmacaoCorrespondente(antecipacao.getRetorno());
		antecipacao.setConfirmacao(confirmacao);
	}

	/**
	 * Each composite is followed directly by its details, so two composites with three details
	 * each give eight entries.
	 */
	private List<ConciliacaoCartaoAntecipacao> planificaLista(List<ConciliacaoCartaoAntecipacao> lista){
		List<ConciliacaoCartaoAntecipacao> planificada = new ArrayList<>(lista.size());
		for (ConciliacaoCartaoAntecipacao antecipacao : lista) {
			planificada.add(antecipacao);
			if(antecipacao.isComposta()){
				planificada.addAll(antecipacao.getDetalhes());
			}
		}
		return planificada;
	}

	private List<ConciliacaoCartaoAntecipacao> processaRetorno(RetornoPagamentoCartaoV4[] dados){
		List<ConciliacaoCartaoAntecipacao> lista = new ArrayList<>(dados.length);
		for (RetornoPagamentoCartaoV4 dado : dados) {
			ConciliacaoCartaoAntecipacao antecipacao = new ConciliacaoCartaoAntecipacao();
			antecipacao.setOperadora(dado.getOperadora());
			antecipacao.setTipoMovimento(dado.getTipoMovimento());
			antecipacao.setRetorno(dado);
			lista.add(antecipacao);
		}
		return lista;
	}

	@Override
	public void antesGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto) {
	}

	@Override
	public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto) {
		// Only prepayment entries are considered; other reconciliation types in the same iterable
		// are ignored.
		Iterable<ConciliacaoCartaoAntecipacao> antecipacoes = somenteAntecipacoes(conciliacoes);
		// The pending check runs before the empty check; an empty set passes it because both
		// helper paths return false for no entries.
		if(possuiPendenciasAntecipacao(antecipacoes)){
			contexto.alerta("Uma ou mais das antecipações possui pendências.\nAs antecipações foram gravadas em banco, mas não liquidadas.");
			return;
		}
		if(NullUtil.isEmpty(antecipacoes)){
			logger.info("Nenhuma antecipação a conciliar.");
			return;
		}
		logger.info("Pronto para liquidar as conciliações de antecipacao.");
		List<LiquidacaoAntecipacaoCartao> liquidacoes = getLiquidacaoAntecipacaoCartaoBO().montaLiquidacoes(antecipacoes);
		logger.debug("{} liquidações montadas. Pronto para liquidar o financeiro.", liquidacoes.size());
		for (LiquidacaoAntecipacaoCartao liquidacao : liquidacoes) {
			// After each settlement, every prepaid card and its corresponding confirmation, when
			// present, are marked finished-prepaid and persisted one by one.
			getLiquidacaoAntecipacaoCartaoBO().liquida(liquidacao);
			for (RetornoCartao antecipacao : liquidacao.getCartoesAntecipados()) {
				antecipacao.setStatus(StatusRetornoCartao.FINALIZADO_ANTECIPADO);
				getRetornoCartaoBO().altera(antecipacao);
				if(antecipacao.getConfirmacaoCorrespondente() != null){
					antecipacao.getConfirmacaoCorrespondente().setStatus(StatusRetornoCartao.FINALIZADO_ANTECIPADO);
					getRetornoCartaoBO().altera(antecipacao.getConfirmacaoCorrespondente());
				}
			}
		}
	}

	private Iterable<ConciliacaoCartaoAntecipacao> somenteAntecipacoes(Iterable<ConciliacaoCartao> conciliacoes) {
		return Iterables.filter(conciliacoes, ConciliacaoCartaoAntecipacao.class);
	}

	/**
	 * One PAG_FLEX entry switches the whole set to the lenient Flex rule.
	 */
	private boolean possuiPendenciasAntecipacao(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes){
		return isAntecipacaoFlexRede(antecipacoes)
				? possuiPendenciasAntecipacaoFlexRede(antecipacoes)
				: possuiPendenciasAntecipacaoNormal(antecipacoes);
	}

	/**
	 * Returns true as soon as an entry with problems has a status that is not a prepayable alert;
	 * for example [no problems, prepayable alert] is not pending, while [no problems, other error]
	 * is. Entries with problems must carry a non-null status here.
	 */
	private boolean possuiPendenciasAntecipacaoNormal(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes){
		boolean possuiAntecipacaoSemProblemas = false;
		boolean possuiAlertaAntecipavel = false;
		for (ConciliacaoCartaoAntecipacao antecipacao : antecipacoes) {
			if(antecipacao.isSemProblemas()){
				possuiAntecipacaoSemProblemas = true;
				continue;
			}
			if(!antecipacao.getStatus().isAlertaAntecipavel()){
				return true;
			}
			possuiAlertaAntecipavel = true;
		}
		//se possui um alerta antecipável e nenhuma antecipação a ser antecipada, o alerta será avisado, mas nada será antecipado.
		if(possuiAlertaAntecipavel && !possuiAntecipacaoSemProblemas){
			return true;
		}
		return false;
	}

	private boolean isAntecipacaoFlexRede(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes){
		//bastando uma antecipação ser do flex rede, ele trata o conjunto de antecipações como do flex rede
		for (ConciliacaoCartaoAntecipacao antecipacao : antecipacoes) {
			if(isAntecipacaoFlexRede(antecipacao)){
				return true;
			}
		}
		return false;
	}

	private boolean isAntecipacaoFlexRede(ConciliacaoCartaoAntecipacao antecipacao){
		if(antecipacao.getRetorno() != null && antecipacao.getRetorno().getTipoMovimento() == TipoMovimentoCartao.PAG_FLEX){
			return true;
		}
		return false;
	}

	/**
	 * Under the Flex rule a single entry without problems clears the set, so [no problems, error]
	 * is not pending here though it would be under the normal rule.
	 */
	private boolean possuiPendenciasAntecipacaoFlexRede(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes){
		if(NullUtil.isEmpty(antecipacoes)) {
			return false;
		}
		//basta uma antecipação sem problemas para o conjunto não ter pendências
		for (ConciliacaoCartaoAntecipacao antecipacao : antecipacoes) {
			if(antecipacao.isSemProblemas()){
				return false;
			}
		}
		return true;
	}

	@Override
	public void antesEstorno(LiquidacaoDocumento liquidacao, Contexto contexto) {
		// Only document settlements tied to a card prepayment are handled; others leave the
		// context untouched.
		LiquidacaoAntecipacaoCartao liquidacaoAntecipacao = getLiquidacaoAntecipacaoCartaoBO().pelaLiquidacaoDocumento(liquidacao);
		if(liquidacaoAntecipacao!=null){
			logger.info("Cancelando a liquidação de {}", liquidacaoAntecipacao);
			// The prepaid cards are copied into a new list before exclui so aposEstorno still has
			// them after the settlement is deleted.
			contexto.getAtributosLocais().put(CHAVE_CONTEXTO_ESTORNO, new ArrayList<>(liquidacaoAntecipacao.getCartoesAntecipados()));
			getLiquidacaoAntecipacaoCartaoBO().exclui(liquidacaoAntecipacao);
		}
	}

	@Override
	public void aposEstorno(LiquidacaoDocumento liquidacao, Contexto contexto) {
		// Reads what antesEstorno stored; without that call on the same context the list is absent
		// and nothing is done.
		List<RetornoCartao> cartoesAntecipados = (List<RetornoCartao>)contexto.getAtributosLocais().get(CHAVE_CONTEXTO_ESTORNO);
		if(NullUtil.isEmpty(cartoesAntecipados)){
			return;
		}
		List<RetornoCartao> cartoesConfirmados = new ArrayList<>(cartoesAntecipados.size());
		for (RetornoCartao antecipado : cartoesAntecipados) {
			// Corresponding confirmations are unwrapped with PersistentUtil.deproxy and null ones
			// skipped, then passed together with the prepaid cards for the status update.
			RetornoCartao confirmado = PersistentUtil.deproxy(antecipado.getConfirmacaoCorrespondente(), RetornoCartao.class);
			if(confirmado != null){
				cartoesConfirmados.add(confirmado);
			}
		}
		getRetornoCartaoBO().atualizaStatusConciliado(Iterables.concat(cartoesConfirmados, cartoesAntecipados));
	}

	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if (retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retorno de cartão não foi informado.");
		}
		return retornoCartaoBO;
	}
	@Resource(name = "retornoCartaoBO")
	public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}
	/**
	 * Same guard as getRetornoCartaoBO, for the settlement BO.
	 */
	public LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> getLiquidacaoAntecipacaoCartaoBO() {
		if (liquidacaoAntecipacaoCartaoBO == null) {
			throw new ConfigurationException("BO de antecipação de cartão não informado.");
		}
		return liquidacaoAntecipacaoCartaoBO;
	}

	@Resource(name = "liquidacaoAntecipacaoCartaoBO")
	public void setLiquidacaoAntecipacaoCartaoBO(LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> liquidacaoAntecipacaoCartaoBO) {
		this.liquidacaoAntecipacaoCartaoBO = liquidacaoAntecipacaoCartaoBO;
	}
}
