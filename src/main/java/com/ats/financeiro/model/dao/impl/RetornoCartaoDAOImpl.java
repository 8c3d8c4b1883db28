/*
 * Stores and looks up card-operator return records (RetornoCartao), so that lines read from
 * operator files (RetornoPagamentoCartaoV4) can be matched with rows already saved. Most lookups
 * identify a record by a composite key of operator, contract, authorization, document, RO,
 * installment, movement type and send date. String parts of the key pass through
 * NullUtil.stringNotNull, while enums and dates go in as given. REDECARD Flex payments are handled
 * apart: isFlexRede sends confirmation searches to a multi-row query, and buscaRetornoFlex matches
 * on tipoFlex. List queries share one ascending order through ordenaPelaOrdemPadrao.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.financeiro.model.dao.RetornoCartaoDAO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoFlex;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.FaixaValoresUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

@SuppressWarnings("unchecked")
public class RetornoCartaoDAOImpl<Pojo extends RetornoCartao> extends HibernateGenericDAO<Pojo, Long> implements RetornoCartaoDAO<Pojo> {

	private static final long serialVersionUID = -5359560006841914801L;

	/**
	 * These are ascending sort keys, applied in this order by ordenaPelaOrdemPadrao. Because
	 * numeroParcela follows every key that identifies a sale, the installments of one sale come
	 * out together, parcela 1 before parcela 2. tipoMovimento only breaks the remaining ties.
	 */
	private static final String[] ORDEM_PADRAO = {
		"ret.dataEnvio",
		"ret.operadora",
		"ret.numeroContrato",
		"ret.numeroAutorizacao",
		"ret.numeroDocumento",		
		"ret.numeroRO",
		"ret.numeroParcela",
		"ret.tipoMovimento",
	};
	
	@Override
	public Pojo buscaRetorno(RetornoPagamentoCartaoV4 rpc) {
		// The first attempt uses the exact key including numeroRO. setMaxResults(1) makes
		// uniqueResult return the first matching row instead of failing when the key is stored
		// more than once.
		Pojo retorno = (Pojo) criaCriterio()
		.add( new AtsCriterionFactory()
				.igual("operadora", rpc.getOperadora())
				.igual("numeroContrato", NullUtil.stringNotNull(rpc.getNumeroContrato()))
				.igual("numeroParcela", rpc.getNumeroParcela())
				.igual("numeroAutorizacao", NullUtil.stringNotNull(rpc.getNumeroAutorizacao()))
				.igual("numeroDocumento", NullUtil.stringNotNull(rpc.getNumeroDocumento()))
				.igual("tipoMovimento", rpc.getTipoMovimento())
				.igual("dataEnvio", rpc.getDataEnvio())
				.igual("numeroRO", NullUtil.stringNotNull(rpc.getNumeroRO())
				).criterio())
		.setMaxResults(1)
		.uniqueResult();
		
		/* Sem resultado na REDECARD (exceto Flex), busca também os retornos
		 * gravados sem RO.
		 */
		if(retorno == null && rpc.getOperadora() == TipoOperadoraCartao.REDECARD
				&& rpc.getTipoMovimento() != TipoMovimentoCartao.PAG_FLEX ){
			// This uses the same key as above, except that numeroRO must be empty rather than
			// equal to the file's RO.
			retorno = (Pojo) criaCriterio()
			.add(new AtsCriterionFactory()
					.igual("operadora", rpc.getOperadora())
					.igual("numeroContrato", NullUtil.stringNotNull(rpc.getNumeroContrato()))
					.igual("numeroParcela", rpc.getNumeroParcela())
					.igual("numeroAutorizacao", NullUtil.stringNotNull(rpc.getNumeroAutorizacao()))
					.igual("numeroDocumento",  NullUtil.stringNotNull(rpc.getNumeroDocumento()))
					.igual("tipoMovimento", rpc.getTipoMovimento())
					.igual("dataEnvio", rpc.getDataEnvio())
					.vazio("numeroRO")
					.criterio())
			.setMaxResults(1).uniqueResult();
		}
		// Null is returned when no lookup matches. For other operators and for Flex movements,
		// only the first query has run.
		return retorno;
	}
	
	@Override
	public Pojo buscaRetornoFlex(RetornoPagamentoCartaoV4 rpc, ConciliacaoCartaoAntecipacao con) {
		
		// This is the base key shared by both Flex cases. Authorization is added only for detail
		// rows, and the document number never takes part.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("operadora", rpc.getOperadora())
				.igual("numeroContrato", NullUtil.stringNotNull(rpc.getNumeroContrato()))
				.igual("numeroParcela", rpc.getNumeroParcela())
				.igual("tipoMovimento", rpc.getTipoMovimento())
				.igual("dataEnvio", rpc.getDataEnvio())
				.igual("numeroRO", NullUtil.stringNotNull(rpc.getNumeroRO()));
		
		// A DETALHE conciliation must also match its own authorization number and tipoFlex
		// DETALHE. Any other kind accepts rows whose tipoFlex is null or different from DETALHE,
		// so detail rows never satisfy a summary lookup.
		if (con.getTipoFlex() == TipoFlex.DETALHE)
			crit.igual("numeroAutorizacao",NullUtil.stringNotNull(con.getNumeroAutorizacao())).igual("tipoFlex",con.getTipoFlex());
		else
			crit.disjuncao().nulo("tipoFlex").diferente("tipoFlex", TipoFlex.DETALHE);
	
		Pojo retorno = (Pojo) criaCriterio().add(crit.criterio()).setMaxResults(1).uniqueResult();
		
		return retorno;
	}
	
	@Override
	public List<Pojo> listaConciliacoesAjuste(AjusteConciliacaoFilter filtro) {
		
		// The period sits in its own disjunction, so a record qualifies when either its send date
		// or its movement date falls in the period. The remaining filters all apply together, and
		// the value range passes through FaixaValoresUtil.currency before being compared with
		// valorBruto.
		Criteria crit = criaCriterio("ret")
						.add(
						new AtsCriterionFactory()
							.adicionaCriterio(
							new AtsCriterionFactory()
								.disjuncao()
								.periodoOpcional("ret.dataEnvio", filtro.getPeriodo())
								.periodoOpcional("ret.dataMovimento", filtro.getPeriodo())
								)
							.dentre("ret.operadora", filtro.getOperadoras())
							.igualOpcional("ret.numeroContrato", filtro.getContrato())
							.igualOpcional("ret.numeroAutorizacao", filtro.getCodigoAutorizacao())
							.faixaNumericaOpcional("ret.valorBruto", FaixaValoresUtil.currency(filtro.getFaixaValorBruto()))
							.criterio());
		
		// The criteria above uses the alias ret, which every entry in ORDEM_PADRAO expects.
		ordenaPelaOrdemPadrao(crit);
						
		List<Pojo> lista = crit.list();
		
		return lista;
		 
	}

	@Override
	public List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao filtro) {
		// Only the first result of the filter drives the search; any further results are not
		// consulted.
		ConciliacaoCartaoConfirmacao.ResultadoConciliacao res = CollectionUtil.primeiro(filtro.getResultados());
		return listaParcelas(res);
	}
	
	@Override
	public List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao res) {
		RetornoPagamentoCartaoV4 rpc = res.getRetorno();
		
		// This is the key from buscaRetorno without numeroParcela, so every installment of the
		// sale is returned in ORDEM_PADRAO order.
		Criteria crit = criaCriterio("ret")
				.add(new AtsCriterionFactory()
					.igual("ret.operadora", rpc.getOperadora())
					.igual("ret.numeroContrato", NullUtil.stringNotNull(rpc.getNumeroContrato()))
					.igual("ret.numeroRO", NullUtil.stringNotNull(rpc.getNumeroRO()))
					.igual("ret.numeroAutorizacao", NullUtil.stringNotNull(rpc.getNumeroAutorizacao()))
					.igual("ret.numeroDocumento", NullUtil.stringNotNull(rpc.getNumeroDocumento()))
					.igual("ret.tipoMovimento", rpc.getTipoMovimento())
					.igual("ret.dataEnvio", rpc.getDataEnvio())
					.criterio());
		ordenaPelaOrdemPadrao(crit);
		return crit.list();
	}
	
	@Override
	public List<Pojo> listaParcelas(Pojo pojo) {
		// This mirrors the overload above but reads the key from a stored record instead of a file
		// line.
		Criteria crit = criaCriterio("ret")
						.add(
						new AtsCriterionFactory()									
							.igual("ret.operadora", pojo.getOperadora())
							.igual("ret.numeroContrato", NullUtil.stringNotNull(pojo.getNumeroContrato()))
							.igual("ret.numeroRO", NullUtil.stringNotNull(pojo.getNumeroRO()))
							.igual("ret.numeroAutorizacao", NullUtil.stringNotNull(pojo.getNumeroAutorizacao()))
							.igual("ret.numeroDocumento", NullUtil.stringNotNull(pojo.getNumeroDocumento()))
							.igual("ret.tipoMovimento", pojo.getTipoMovimento())
							.igual("ret.dataEnvio", pojo.getDataEnvio())
							.criterio());
		ordenaPelaOrdemPadrao(crit);
		return crit.list();
	}

	/**
	 * Appends one ascending Order per ORDEM_PADRAO entry. The criteria must have been created with
	 * the alias ret, since every entry is prefixed with it.
	 */
	private void ordenaPelaOrdemPadrao(Criteria crit) {
		for (String campo : ORDEM_PADRAO) {
			crit.addOrder(Order.asc(campo));
		}
	}

	@Override
	public List<Pojo> listaReceberDuplicado(Pojo pojo) {
		//Esse metodo tem o animuito de encontrar aberturas de baixa duplicadas do mesmo documento.
		if (pojo.getDocumento() == null) return Collections.emptyList();
		
		// Returns every other record linked to the same documento, leaving out the one whose id
		// equals the given record's id. A record without documento gets an immutable empty list.
		return criaCriterio()
			.add(new AtsCriterionFactory()
					.igual("documento",pojo.getDocumento())
					.diferenteOpcional("id", pojo.getId()).criterio()
				).list();
	}

	@Override
	public List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentos) {
		// Null or empty input returns an immutable empty list without querying.
		if (NullUtil.isEmpty(documentos)) return Collections.emptyList();
		List<Pojo> retorno = new ArrayList<>(documentos.size());
		
		// Document ids are queried in slices of at most 100, so each IN list stays bounded. For
		// example, 250 documents run three queries of 100, 100 and 50 ids, and their results are
		// appended in that order.
		for (List<Long> ids : Iterables.partition(PersistentUtil.coletaIds(documentos), 100)) {
			List<Pojo> pagina = listaPorCriterio(Restrictions.in("documento.id", ids));
			retorno.addAll(pagina);
		}
		
		return retorno;
	}

	@Override
	public Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV4 antecipacao) {
		// Flex Rede anticipations are served only by the list variant; this single-result lookup
		// throws UnsupportedOperationException for them.
		if (isFlexRede(antecipacao))
			throw new UnsupportedOperationException("Para antecipações Flex, deve-se usar o listaConfirmacoesCorrespondentes()");
		else 
			return buscaConfirmacaoCorrespondenteGenerica(antecipacao);
	}

	@Override
	public List<Pojo> listaConfirmacoesCorrespondentes(RetornoPagamentoCartaoV4 antecipacao) {
		// For every other anticipation, the single generic match is wrapped in a fixed-size
		// one-element list. That list holds null when no confirmation matches.
		if (isFlexRede(antecipacao))
			return listaConfirmacoesCorrespondentesFlexRede(antecipacao);
		else 
			return Arrays.asList(buscaConfirmacaoCorrespondenteGenerica(antecipacao));
	}

	private List<Pojo> listaConfirmacoesCorrespondentesFlexRede(RetornoPagamentoCartaoV4 antecipacao) {
		// Matches CONFIRMACAO rows by operator, contract, RO, installment and send date only,
		// leaving authorization and document number out, and returns all matching rows.
		return criaCriterio()
				.add(new AtsCriterionFactory()
					.igual("operadora", antecipacao.getOperadora())
					.igual("tipoMovimento", TipoMovimentoCartao.CONFIRMACAO)
					.igual("numeroContrato",antecipacao.getNumeroContrato())
					.igual("numeroRO", antecipacao.getNumeroRO())
					.igual("numeroParcela", antecipacao.getNumeroParcela())
					.igual("dataEnvio",antecipacao.getDataEnvio())
					.criterio())
				.list();
	}

	private Pojo buscaConfirmacaoCorrespondenteGenerica(RetornoPagamentoCartaoV4 antecipacao) {
		// Matches the CONFIRMACAO row on the anticipation's full key, with the document number as
		// the only part filtered through igualOpcional. setMaxResults(1) returns the first row
		// when several match, or null when none do.
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory()
					.igual("operadora", antecipacao.getOperadora())
					.igual("tipoMovimento", TipoMovimentoCartao.CONFIRMACAO)
					.igual("numeroContrato",antecipacao.getNumeroContrato())
					.igual("dataEnvio",antecipacao.getDataEnvio())
					.igual("numeroAutorizacao",antecipacao.getNumeroAutorizacao())
					.igualOpcional("numeroDocumento", antecipacao.getNumeroDocumento())
					.igual("numeroRO", antecipacao.getNumeroRO())
					.igual("numeroParcela",antecipacao.getNumeroParcela())
					.criterio())
				.setMaxResults(1)
				.uniqueResult();
	}

	private boolean isFlexRede(RetornoPagamentoCartaoV4 antecipacao) {
		// True only for REDECARD combined with the PAG_FLEX movement type; every other combination
		// takes the generic path.
		if (antecipacao.getOperadora() == TipoOperadoraCartao.REDECARD && antecipacao.getTipoMovimento() == TipoMovimentoCartao.PAG_FLEX)
			return true;
		else
			return false;
	}

	@Override
	public List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux filtro) {
		// Loads every return belonging to one processed file. The documento is fetched in the same
		// join, so later reads of the document need no extra query per row.
		List<Pojo> pojos = criaCriterio()
				.setFetchMode("documento", FetchMode.JOIN)
				.add(new AtsCriterionFactory()
						.igual("arquivo.id", filtro.getArquivoId())
						.criterio()).list();
		
		List<DadoProcessamentoCreditoOperadora> dadosProcessamento = new ArrayList<>(pojos.size());
		
		for (Pojo pojo : pojos) {
			DadoProcessamentoCreditoOperadora dado = new DadoProcessamentoCreditoOperadora();
			dado.setRetorno(pojo);
			dadosProcessamento.add(dado);
		}
		
		// The order comes from the natural ordering of DadoProcessamentoCreditoOperadora, not from
		// the query, which sets none.
		Collections.sort(dadosProcessamento);
		return dadosProcessamento;
	}

	@Override
	public List<Pojo> listaConciliadosNaoPagosAteData(TipoOperadoraCartao operadora, Date dataFinal) {
		// Selects one operator's confirmations still in AGUARDANDO_VENCIMENTO whose movement date
		// is on or before dataFinal, that date included.
		return criaCriterio()
				.add(new AtsCriterionFactory()
					.igual("tipoMovimento", TipoMovimentoCartao.CONFIRMACAO)
					.igual("status", StatusRetornoCartao.AGUARDANDO_VENCIMENTO)
					.igual("operadora", operadora)
					.menorIgual("dataMovimento", dataFinal)
					.criterio())
				.list();
	}
}
