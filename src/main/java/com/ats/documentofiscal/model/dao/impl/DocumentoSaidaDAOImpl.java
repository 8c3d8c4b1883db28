/*
 * Hibernate data access for outbound fiscal documents (DocumentoSaida and its subclasses through
 * the Pojo parameter). It answers SPED and EFD-Contribuições extractions, lookups of notes linked
 * to orders, billing and fiscal-book data, PIS/COFINS consolidations, tax-retention reports,
 * commission and financial-origin mapping. Most methods either build a Criteria from
 * AtsCriterionFactory pieces, or build an HQL string whose WHERE text and named parameters come
 * from AtsHqlBuilder and are bound one by one after the query is created. Aggregation queries run
 * with FlushMode.MANUAL, so Hibernate does not flush pending session changes before they execute.
 * The class keeps no state of its own and shares only the session provided by
 * DocumentoFiscalDAOImpl.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.dao.DocumentoSaidaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocumentoFinanceiroNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.Transformers;

/**
 * Generic over the DocumentoSaida subtype, so every Criteria built on getPersistentClass() targets
 * the concrete entity, while the HQL strings name DocumentoSaida directly and so also match every
 * subtype.
 */
public class DocumentoSaidaDAOImpl<Pojo extends DocumentoSaida> extends DocumentoFiscalDAOImpl<Pojo> implements DocumentoSaidaDAO<Pojo>{

	private static final long serialVersionUID = -847758443134841451L;

	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "pojo")
				.createAlias("pojo.itens", "itNt", Criteria.INNER_JOIN)
				.createAlias("pojo.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
				.createAlias("pojo.operacao", "oper")
				.setProjection(ProjectionBuilder.builder()
						.property("pojo.filial", "filial")
						.property("pojo.pessoa", "pessoa")
						.property("pojo.numero", "numero")
						.property("pojo.dataEmissao", "dataEmissao")
						.property("pojo.serie", "serie")
						.property("pojo.modeloNotaFiscal", "modeloNotaFiscal")
						.property("pojo.especieNotaFiscal", "especieNotaFiscal")
						.property("pojo.observacaoLivrosFiscais", "observacaoLivrosFiscais")
						.property("pojo.pagamento", "pagamento")
						.property("pojo.valorNF", "valorNF")
						.property("pojo.observacao", "observacao")
						.property("pojo.numDocOrig", "numDocOrig")
						.property("pojo.transportador", "transportador")
						.property("pojo.notaFiscalEletronica", "notaFiscalEletronica")
						.property("pojo.pagamentosRetencoes", "pagamentosRetencoes")
						.property("pojo.documentoReferenciado", "documentoReferenciado")
						.build());
		// The service exclusion is checked per joined item row. A note that mixes goods and
		// services still matches through its non-service items. Only a note whose every item is a
		// Servico drops out.
		AtsCriterionFactory crits = new AtsCriterionFactory();
		crits.periodoOpcional("dataSaida", filtro.getPeriodo())
				.igual("filial", filtro.getFilial())
				.igual("oper.geraLivros", true)
				.naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
							.setProjection(Projections.property("serv.id"))
							.add(Property.forName("itNt.item.id").eqProperty("serv.id")));

		// The models are optional varargs. When none are passed, no model filter is added and
		// every model is returned.
		if (!NullUtil.isEmpty(modelos)) {
			crits.dentre("modeloNotaFiscal", modelos);
		}

		criteria.add(crits.criterio());
		// Because nfe comes from a left join, a note with no NFe has a null status. It passes only
		// through the notaManual branch of this disjunction.
		criteria.add(Restrictions.disjunction()
				.add(Restrictions.disjunction()
					.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
					.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
				.add(Restrictions.eq("pojo.notaManual", true)));

		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "pojo")
				.createAlias("pojo.itens", "itNt", Criteria.INNER_JOIN)
				.createAlias("pojo.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
				.createAlias("pojo.operacao", "oper")
				.setProjection(ProjectionBuilder.builder()
						.property("pojo.filial", "filial")
						.property("pojo.pessoa", "pessoa")
						.property("pojo.numero", "numero")
						.property("pojo.dataEmissao", "dataEmissao")
						.property("pojo.serie", "serie")
						.property("pojo.modeloNotaFiscal", "modeloNotaFiscal")
						.property("pojo.especieNotaFiscal", "especieNotaFiscal")
						.property("pojo.observacaoLivrosFiscais", "observacaoLivrosFiscais")
						.property("pojo.pagamento", "pagamento")
						.property("pojo.valorNF", "valorNF")
						.property("pojo.observacao", "observacao")
						.property("pojo.numDocOrig", "numDocOrig")
						.property("pojo.transportador", "transportador")
						.property("pojo.notaFiscalEletronica", "notaFiscalEletronica")
						.property("pojo.pagamentosRetencoes", "pagamentosRetencoes")
						.property("pojo.documentoReferenciado", "documentoReferenciado")
						.build());
		AtsCriterionFactory crits = new AtsCriterionFactory();
		crits.periodoOpcional("dataSaida", periodo)
				.igual("filial", filial)
				.igual("oper.geraSPEDContribuicoes", true)
				.diferente("serie", "D")
				.naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
							.setProjection(Projections.property("serv.id"))
							.add(Property.forName("itNt.item.id").eqProperty("serv.id")));

		if (!NullUtil.isEmpty(modelos)) {
			crits.dentre("modeloNotaFiscal", modelos);
		}

		criteria.add(crits.criterio());
		criteria.add(Restrictions.disjunction()
				.add(Restrictions.disjunction()
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
							.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
				.add(Restrictions.eq("pojo.notaManual", true)));

		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	@Override
	public Collection<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		if (NullUtil.isEmpty(pedidos)) {
			return Collections.emptyList();
		}
		// criaCriterio comes from the parent DAO. The inner join on pedidos means a note with no
		// linked order can never match.
		Criteria crit = criaCriterio("doc").createAlias("doc.pedidos", "ped");
		
		crit.add(montaCriterioNotasPedido(pedidos).criterio());
		
		return crit.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
	}

	@Override
	public Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		if (NullUtil.isEmpty(pedidos)) {
			return Collections.emptyList();
		}
		Criteria crit = criaCriterio("doc").createAlias("doc.pedidos", "ped").setProjection(ProjectionBuilder.builder()
				.groupProperty("doc.id", "notaId")
				.groupProperty("doc.numero", "numero")
				.groupProperty("doc.serie", "serie")
				.groupProperty("doc.modeloNotaFiscal", "modeloNotaFiscal")
				.groupProperty("doc.especieNotaFiscal", "especieNotaFiscal")
				.countDistinct("ped.id", "quantidadePedidos")
				.build()
		);
		
		crit.add(montaCriterioNotasPedido(pedidos).criterio());
		
		@SuppressWarnings("unchecked")
		List<DadoNotaPedido> lista = crit.setResultTransformer(new AliasToBeanResultTransformer(DadoNotaPedido.class)).list();
		return lista;
	}
	
	/**
	 * Builds the order and cancellation filter shared by listaNotasPedido and
	 * listaDadosNotasPedido. One order uses equality and several use IN. An empty list adds no
	 * order restriction, so callers must exclude that case first, as both callers do.
	 */
	private AtsCriterionFactory montaCriterioNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		AtsCriterionFactory crits = new AtsCriterionFactory();
		if (pedidos.size() == 1) {
			crits.igual("ped", pedidos.get(0));
		} else if (pedidos.size() > 1) {
			crits.dentre("ped", pedidos);
		}
		// A null cancelada counts as not cancelled, so documents saved before the flag existed or
		// left unset are still returned.
		crits.adicionaCriterio(new AtsCriterionFactory().disjuncao().nulo("doc.cancelada").igual("doc.cancelada", false));

		crits.adicionaCriterio(new AtsCriterionFactory().disjuncao().nulo("doc.cancelada").igual("doc.cancelada", false));
		return crits;
	}
	
	@Override
	public Collection<Pojo> listaNotasPedidoCancelamento(List<DoctoPedidoDevolucao> pedidos, Boolean cancelada, Boolean editavel) {
		Criteria crit = criaCriterio("doc").createAlias("doc.pedidos", "ped");
		
		AtsCriterionFactory crits = new AtsCriterionFactory();
		crits.igualOpcional("doc.cancelada", cancelada);
		
		if (pedidos.size() == 1) {
			crits.igual("ped", pedidos.get(0));
		} else if (pedidos.size() > 1) {
			crits.dentre("ped", pedidos);
		}
		
		crit.add(crits.criterio());
		
		// The NFe alias is created only when editability matters, so the unfiltered case does not
		// join the electronic-note table.
		if (editavel != null) {
			crit.createAlias("doc.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN);
			// naoCancelaveis() serves as the set of statuses treated as not editable. editavel
			// true keeps notes outside the set, or manual notes. editavel false keeps only notes
			// inside it.
			StatusInternoNFe[] statusNaoEditaveis = StatusInternoNFe.naoCancelaveis();
			if (editavel) {
				// In SQL a null status makes NOT IN unknown, so a note without an NFe passes the
				// editable branch only when notaManual is true.
				crit.add(Restrictions.disjunction()
						.add(Restrictions.not(Restrictions.in("nfe.statusInterno", statusNaoEditaveis)))
						.add(Restrictions.eq("doc.notaManual", true)));
			} else {
				crit.add(Restrictions.in("nfe.statusInterno", statusNaoEditaveis));
			}
		}
		
		return crit.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
	}

	@Override
	public Collection<Pojo> listaNotasIncomplPedidoCancelamento(Collection<DoctoPedidoDevolucao> pedidos, Boolean cancelada, Boolean editavel) {
		Criteria crit = criaCriterio("doc").createAlias("doc.pedidos", "ped", Criteria.INNER_JOIN)
				.createAlias("doc.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN);

		AtsCriterionFactory crits = new AtsCriterionFactory();
		// The collection is copied to a list only so the single-order case can read its first
		// element by index.
		List<DoctoPedidoDevolucao> listaDePedidos = new ArrayList<>(pedidos);
		if (pedidos.size() == 1) {
			crits.igual("ped", listaDePedidos.get(0));
		} else if (pedidos.size() > 1) {
			crits.dentre("ped", listaDePedidos);
		}

		// The order criterion is added separately to each branch of the OR, so it applies to both.
		// NOT (cancelada = true) is unknown in SQL when cancelada is null, so such rows are
		// excluded here, unlike the null-tolerant test in montaCriterioNotasPedido.
		Criterion notaSaidaSemNfe = Restrictions.conjunction()
				.add(crits.criterio())
				.add(Restrictions.isNull("doc.notaFiscalEletronica"))
				.add(Restrictions.not(Restrictions.eq("doc.cancelada", true)))
				.add(Restrictions.eq("doc.notaManual", false));

		Criterion nfeIncompleta = Restrictions.conjunction()
				.add(crits.criterio())
				.add(Restrictions.not(Restrictions.eq("doc.cancelada", true)))
				.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CRIADA))
				.add(Restrictions.eq("nfe.falhaComunicacao", true))
				.add(Restrictions.eq("doc.notaManual", false));

		crit.add(Restrictions.disjunction()
							.add(notaSaidaSemNfe)
							.add(nfeIncompleta));

		return crit.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
	}

	@Override
	public Collection<FormaPagamentoPedido> buscaFormasPagamento(Collection<FormaPagamentoPedido> formas) {
		if (NullUtil.isEmpty(formas)) {
			return Collections.emptyList();
		}
		return getSession().createCriteria(FormaPagamentoPedido.class)
				.add(Restrictions.in("id", PersistentUtil.coletaIds(formas)))
				.list();
	}

	@Override
	public Pojo listaNotasPedidoNaoCanceladas(DoctoPedidoDevolucao pedido) {
		Criteria crit = criaCriterio("doc").createAlias("doc.pedidos", "ped")
				.add(new AtsCriterionFactory().igual("ped", pedido).igual("doc.cancelada", false).criterio());
		
		crit.addOrder(Order.desc("doc.id"));
		return (Pojo) crit.setMaxResults(1).uniqueResult();
	}

	@Override
	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(DoctoPedidoDevolucao pedido) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT doc.id as id, 						")
				.append("		doc.numero as numero, 				")
				.append("		fre.valorTotalFrete as valorTotalFrete, 			")
				.append("		totNF.valorTotalNota as valorTotalNota, 			")
				.append("		op.consideraVendas as opConsideraVendas,			")
				.append("		enc.dataEncerramento as dataEncerramento			")
				.append("	FROM DocumentoSaida doc								")
				.append("	JOIN doc.pedidos ped								")
				.append("	JOIN doc.valorNF valNF								")
				.append("	JOIN valNF.totalNF totNF							")
				.append("	JOIN valNF.frete fre								")
				.append("	LEFT JOIN doc.encerramento enc						")
				.append("	LEFT JOIN doc.operacao op							");

		// AtsHqlBuilder produces both the WHERE text and a map of named parameters. Every entry is
		// bound below; a missing binding would make Hibernate refuse to run the query.
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("ped", pedido).igual("doc.cancelada", false);
		hql.append(" WHERE ").append(atsHql.toHQL());
		// Descending id order plus setMaxResults(1) makes uniqueResult return the most recent
		// note, even when the order has several.
		hql.append(" ORDER BY doc.id DESC");
		Query query = getSession().createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(DocumentoSaidaFatPedidoAuxiliar.class))
				.setMaxResults(1);
		for (String key : atsHql.getParams().keySet()) {
			query.setParameter(key, atsHql.getParams().get(key));
		}
		return (DocumentoSaidaFatPedidoAuxiliar) query.uniqueResult();
	}

	@Override
	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(Long pedidoId) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT doc.id as id, 						")
				.append("		doc.numero as numero, 				")
				.append("		fre.valorTotalFrete as valorTotalFrete, 			")
				.append("		totNF.valorTotalNota as valorTotalNota, 			")
				.append("		op.consideraVendas as opConsideraVendas,			")
				.append("		enc.dataEncerramento as dataEncerramento			")
				.append("	FROM DocumentoSaida doc								")
				.append("	JOIN doc.pedidos ped								")
				.append("	JOIN doc.valorNF valNF								")
				.append("	JOIN valNF.totalNF totNF							")
				.append("	JOIN valNF.frete fre								")
				.append("	LEFT JOIN doc.encerramento enc						")
				.append("	LEFT JOIN doc.operacao op							");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("ped.id", pedidoId).igual("doc.cancelada", false);
		hql.append(" WHERE ").append(atsHql.toHQL());
		hql.append(" ORDER BY doc.id DESC");
		Query query = getSession().createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(DocumentoSaidaFatPedidoAuxiliar.class))
				.setMaxResults(1);
		for (String key : atsHql.getParams().keySet()) {
			query.setParameter(key, atsHql.getParams().get(key));
		}
		return (DocumentoSaidaFatPedidoAuxiliar) query.uniqueResult();
	}
	
	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		StringBuilder hql = new StringBuilder()
				
				.append("SELECT pojo.id as id, pojo.numero as numeroOrigem FROM 						")
				.append(getPersistentClass().getCanonicalName()).append(" pojo 				")
				.append("	WHERE pojo.encerramento.id = (SELECT enc.id from Encerramento enc 			")
				.append("		inner join enc.formasPagamento formPag										")
				.append("		where formPag.id in(select pagRec.id from PagamentoPedidoReceber pagRec		")
				.append("					inner join pagRec.pagamento pag									")
				.append("					inner join pag.documentosOrigem docOrig 						")
				.append("					inner join docOrig.documentos doc								")
				.append("				where doc.id = :documento_id   		   )							")
				.append("   	or formPag.id in(select pagCart.id from PagamentoPedidoCartao pagCart		")
				.append("					inner join pagCart.financiamento fin							")
				.append("					inner join fin.pagamentoGerado pag 								")
				.append("					inner join pag.documentosOrigem docOrig 						")
				.append("					inner join docOrig.documentos doc								")
				.append("				where doc.id = :documento_id   		   )						")
				.append("   	or formPag.id in(select pagFin.id from PagamentoPedidoFinanciamento pagFin	")
				.append("					inner join pagFin.financiamento fin								")
				.append("					inner join fin.pagamentoGerado pag 								")
				.append("					inner join pag.documentosOrigem docOrig 						")
				.append("					inner join docOrig.documentos doc								")
				.append("				where doc.id = :documento_id   		   )						")
				.append("   	or formPag.id in(select pagConv.id from PagamentoPedidoConvenio pagConv		")
				.append("					inner join pagConv.convenio conv								")
				.append("					inner join conv.pagamentoGerado pag								")
				.append("					inner join pag.documentosOrigem docOrig 						")
				.append("					inner join docOrig.documentos doc								")
				.append("				where doc.id = :documento_id   		   )						")
				.append(")													            	   	   	   	   	");
		
		// The single named parameter documento_id appears in all four subqueries and is bound
		// once. setMaxResults(1) keeps only the first note when several share the matched closing.
		Query query = getSession().createQuery(hql.toString())
				.setParameter("documento_id", documento.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(OrigemDocLiquidacaoAuxiliar.class))
				.setMaxResults(1);
		
		return (OrigemDocLiquidacaoAuxiliar) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filter) {
		// Person, address, city, state, CST and CFOP are left joins, so a note or item lacking any
		// of them still appears, with null in pessoaUf, itemCfop or itemIsentoOutrasICMS.
		List<DocumentoSaidaLivrosAux> lista = criaCriterio("doc")
				.createAlias("doc.itens", "itn")
				.createAlias("doc.operacao", "opr")
				.createAlias("doc.valorNF" , "vnf")
				.createAlias("vnf.totalNF" , "tnf", Criteria.LEFT_JOIN)
				.createAlias("doc.pessoa", "pes", Criteria.LEFT_JOIN)
				.createAlias("doc.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
    			.createAlias("pes.endereco", "pend", Criteria.LEFT_JOIN)
    			.createAlias("pend.cidade", "pcid", Criteria.LEFT_JOIN)
    			.createAlias("pcid.estado", "puf", Criteria.LEFT_JOIN)
				.createAlias("itn.cst", "cst", Criteria.LEFT_JOIN)
				.createAlias("itn.cfop", "cfop", Criteria.LEFT_JOIN)
				.setProjection(
						ProjectionBuilder.builder()
						.property("doc.id", "notaId")
						.property("itn.id", "itemId")
						.property("doc.notaFiscalEletronica.id", "nfeId")
						.property("doc.cancelada", "notaCancelada")
						.property("doc.serie", "notaSerie")
						.property("doc.numero", "notaNumero")
						.property("doc.dataSaida", "notaDataSaida")
						.property("puf.uf", "pessoaUf")
						.property("opr.calcTotal", "notaOperacaoCalcTotal")
						.property("tnf.valorTotalItens", "notaValorTotalItens")
						.property("vnf.despesaAcessoria.valorForaNF", "notaValorForaNf")
						.property("vnf.despesaAcessoria.valorNaoTributado", "notaValorNaoTributado")
						.property("itn.totalRateado", "itemTotalItem")
						.property("itn.rateio.freteRateado", "itemFreteRateado")
						.property("itn.rateio.seguroRateado", "itemSeguroRateado")
						.property("itn.rateio.valorForaNfRateado", "itemValorForaNfRateado")
						.property("itn.rateio.despesaAcessoriaRateada", "itemDespesaAcessoriaRateada")
						.property("itn.descontoItem.descontoRateado", "itemDescontoRateado")
						.property("itn.ipi.valor", "itemIpiValor")
						.property("itn.st.valor", "itemStValor")
						.property("itn.pis.valor", "itemPisValor")
						.property("itn.cofins.valor", "itemCofinsValor")
						.property("itn.icm.baseValor", "itemIcmBaseValor")
						.property("itn.icm.aliquota", "itemIcmAliquota")
						.property("itn.icm.valor", "itemIcmValor")
						.property("itn.icm.valorIsento", "itemValorIsento")
						.property("itn.icm.valorOutras", "itemValorOutras")
						.property("cfop.cfop", "itemCfop")
						.property("cst.isentoOutrasICMS", "itemIsentoOutrasICMS")
						.build()
						)
				.add(new AtsCriterionFactory().igualOpcional("doc.filial", filter.getFilial())
						.periodoOpcional("doc.dataSaida", filter.getPeriodo())
						.criterio())
				.add(Restrictions.disjunction()
						.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
						.add(Restrictions.eq("doc.notaManual", true)))
				.setResultTransformer(new AliasToBeanResultTransformer(DocumentoSaidaLivrosAux.class))
				.list();

			return lista;
	}

	@Override
	public boolean isNotaRepetida(Pojo pojo) {
	    AtsCriterionFactory crit = new AtsCriterionFactory()
	    		.igual("filial", pojo.getFilial())
	    		.igual("serie", pojo.getSerie())
	    		.igual("numero", pojo.getNumero());
	    if (pojo.getId() != null) {
	    	crit.diferente("id", pojo.getId());
	    }
	    return verificaExistencia(crit.criterios());
	}

	@Override
	public Collection<Pojo> listaNotasServicoEFDContribuicao(ArquivoEFDContribuicaoFilter filtro, Filial filial) {
			Criteria criteria = getSession().createCriteria(getPersistentClass(), "pojo")
					.createAlias("pojo.itens", "itNt", Criteria.INNER_JOIN)
		    		.createAlias("pojo.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN)
		    		.createAlias("pojo.operacao", "oper")
		    		.setProjection(ProjectionBuilder.builder()
		    				.property("pojo.filial", "filial")
		    				.property("pojo.pessoa", "pessoa")
		    				.property("pojo.numero", "numero")
		    				.property("pojo.dataEmissao", "dataEmissao")
		    				.property("pojo.serie", "serie")
		    				.property("pojo.modeloNotaFiscal", "modeloNotaFiscal")
		    				.property("pojo.especieNotaFiscal", "especieNotaFiscal")
		    				.property("pojo.observacaoLivrosFiscais", "observacaoLivrosFiscais")
		    				.property("pojo.pagamento", "pagamento")
		    				.property("pojo.valorNF", "valorNF")
		    				.property("pojo.observacao", "observacao")
		    				.property("pojo.numDocOrig", "numDocOrig")
		    				.property("pojo.transportador", "transportador")
		    				.property("pojo.notaFiscalEletronica", "notaFiscalEletronica")
		    				.property("pojo.pagamentosRetencoes", "pagamentosRetencoes")
		    				.property("pojo.documentoReferenciado", "documentoReferenciado")
		    				.build());

			criteria.add(new AtsCriterionFactory()
								.periodoOpcional("dataEmissao", filtro.getPeriodo())
								.igual("filial", filial)
								.igual("oper.geraSPEDContribuicoes", true)
								.existe(DetachedCriteria.forClass(Servico.class, "serv")
										                 .setProjection(Projections.property("serv.id"))
										                 .add(Property.forName("itNt.item.id").eqProperty("serv.id")))
								.criterio());
			
			
			criteria.add(Restrictions.disjunction()
					.add(Restrictions.disjunction()
									.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
									.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
					.add(Restrictions.eq("pojo.notaManual", true)));

			return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	@Override
	public ResumoNotaConsumidorEFDContribuicao listaNotasConsumidorEFDContribuicao( Periodo periodo, Filial filial) {
		String hql = 
			"Select min(doc.dataSaida) as dataInicialDocumentos,						\n"
			+ "		max(doc.dataSaida) as dataFinalDocumentos,								\n"
			+ "		min(doc.numero) as numeroInicialDocumentos,								\n"
			+ "		max(doc.numero) as numeroFinalDocumentos,								\n"
			+ "       Sum(totalNF.valorTotalNota) as valorTotalDocumentos,					\n"
			+ "       Sum(case when doc.cancelada = true then totalNF.valorTotalNota			\n"
			+ "			else 0 end) as valorTotalDocumentosCancelados						\n"
			+ "from  DocumentoSaida doc														\n"
			+ "	inner join doc.valorNF vnf													\n"
			+ "	inner join vnf.totalNF totalNF												\n"
			+ "	inner join doc.operacao oper												\n"
			+ "where doc.dataSaida between :dataInicio and :dataFinal							\n"
			+ "		and oper.geraSPEDContribuicoes = true										\n"
			+ "		and doc.filial.id = :filialId												\n"
			+ "		and doc.serie = 'D'															\n";
		return (ResumoNotaConsumidorEFDContribuicao) getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setParameter("filialId", filial.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(ResumoNotaConsumidorEFDContribuicao.class))
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis(Filial filial, Periodo periodo) {
		String hql = "Select itNota.pis.cst as cst,															\n"
			+ "       item.codigo as codigoItem,															\n"
			+ "       Sum(itNota.totalRateado) as valorTotalItem,										\n"
			+ "       Sum(itNota.pis.baseValor) as valorBaseCalculo,									\n"
		    + "		itNota.pis.aliquota as aliquota,													\n"
			+ "		Sum(itNota.pis.valor) as valor,														\n"
			+ "		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal,			\n"
			+ "		classFis.codNatReceita as naturezaReceita											\n"
			+ "from DocumentoSaida doc																	\n"
			+ "		inner join doc.itens itNota															\n"
			+ "		inner join itNota.item item															\n"
			+ "		inner join item.classificacaoFiscal classFis										\n"
			+ "where doc.dataSaida between :dataInicio and :dataFinal									\n"
			+ "		and doc.filial.id = :filialId														\n"
			+ "		and doc.serie = 'D'																	\n"
			+ "		and doc.cancelada = false															\n"
			+ "group by itNota.pis.cst, item.codigo, classFis.codigoNcm, 								\n"
			+ "		  classFis.codigoNbs, classFis.codNatReceita, itNota.pis.aliquota						\n";
			return getSession().createQuery(hql)
					.setParameter("dataInicio", periodo.getDataInicio())
					.setParameter("dataFinal", periodo.getDataFinal())
					.setParameter("filialId", filial.getId())
					.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoNotaConsumidorPisCofins.class))
					.setFlushMode(FlushMode.MANUAL)
					.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins(Filial filial, Periodo periodo) {
		String hql = 
			"Select itNota.cofins.cst as cst,															\n"
			+ "       item.codigo as codigoItem,															\n"
			+ "       Sum(itNota.totalRateado) as valorTotalItem,										\n"
			+ "       Sum(itNota.cofins.baseValor) as valorBaseCalculo,									\n"
		    + "		itNota.cofins.aliquota as aliquota,													\n"
			+ "		Sum(itNota.cofins.valor) as valor,														\n"
			+ "		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal,			\n"
			+ "		classFis.codNatReceita as naturezaReceita											\n"
			+ "from DocumentoSaida doc																	\n"
			+ "		inner join doc.itens itNota															\n"
			+ "		inner join itNota.item item															\n"
			+ "		inner join item.classificacaoFiscal classFis										\n"
			+ "where doc.dataSaida between :dataInicio and :dataFinal									\n"
			+ "		and doc.filial.id = :filialId														\n"
			+ "		and doc.serie = 'D'																	\n"
			+ "		and doc.cancelada = false															\n"
			+ "group by itNota.cofins.cst, item.codigo, classFis.codigoNcm, 							\n"
			+ "		  classFis.codigoNbs, classFis.codNatReceita, itNota.cofins.aliquota					\n";
			return getSession().createQuery(hql)
					.setParameter("dataInicio", periodo.getDataInicio())
					.setParameter("dataFinal", periodo.getDataFinal())
					.setParameter("filialId", filial.getId())
					.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoNotaConsumidorPisCofins.class))
					.setFlushMode(FlushMode.MANUAL)
					.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoNotasSaidaEFDContribuicao(Filial filial, Periodo periodo) {
		String hql = 
			"Select Sum(itNota.totalRateado) as totalReceita,											\n"
			+ "		itNota.pis.cst as cstPis,															\n"
			+ "		Sum(itNota.pis.baseValor) as basePis,												\n"
			+ "		itNota.pis.aliquota as aliquotaPis,													\n"
			+ "		Sum(itNota.pis.valor) as valorPis,													\n"
			+ "		itNota.cofins.cst as cstCofins,														\n"
			+ "		Sum(itNota.cofins.baseValor) as baseCofins,											\n"
			+ "		itNota.cofins.aliquota as aliquotaCofins,											\n"
			+ "		Sum(itNota.cofins.valor) as valorCofins												\n"
			+ "from DocumentoSaida doc																	\n"
			+ "		inner join doc.operacao oper														\n"
			+ "		inner join doc.itens itNota															\n"
			+ "		inner join itNota.item item															\n"
			+ "		inner join doc.valorNF valNF														\n"
			+ "		inner join valNF.totalNF totNF														\n"
			+ "where doc.dataSaida between :dataInicio and :dataFinal									\n"
			+ "		and   doc.filial.id = :filialId														\n"
			+ "		and oper.geraSPEDContribuicoes = true												\n"
			+ "		and (doc.cancelada = false or doc.cancelada is null)								\n"
			+ "		and (itNota.pis.cst is not null and itNota.pis.cst <> '')							\n"
			+ "		and (itNota.cofins.cst is not null and itNota.cofins.cst <> '')						\n"
			+ "group by itNota.pis.cst, itNota.pis.aliquota, 											\n"
			+ "		  itNota.cofins.cst, itNota.cofins.aliquota											\n";
			return getSession().createQuery(hql)
					.setParameter("dataInicio", periodo.getDataInicio())
					.setParameter("dataFinal", periodo.getDataFinal())
					.setParameter("filialId", filial.getId())
					.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoSaidaEFDContribuicao.class))
					.setFlushMode(FlushMode.MANUAL)
					.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo) {
		// The filial ids are written straight into the IN list as comma-separated text; ids 3 and
		// 7 give "3, 7". A null list is read as empty through collectionNotNull.
		String idsFiliais = "";
		for (Filial fi : NullUtil.collectionNotNull(filiais)) {
			if (!NullUtil.isEmpty(idsFiliais)) {
				idsFiliais = new StringBuilder(idsFiliais).append(", ").append(fi.getId()).toString();
			}else {
				idsFiliais = new StringBuilder().append(fi.getId()).toString();
			}
		}
		if (NullUtil.isEmpty(idsFiliais)) {
			return Collections.emptyList();
		}
		String hql = new StringBuilder()
			.append("Select fi.id as idFilial,																\n")
			.append("		Sum(totNF.valorTotalNota) as valorTotalRecebido,								\n")
			.append("		itNota.pis.cst as cstPis,														\n")
			.append("		itNota.cofins.cst as cstCofins,													\n")
			.append("		doc.modeloNotaFiscal as modelo,													\n")
			.append("		count(doc.id) as quantidadeDocs,												\n")
			.append("		cfop.cfop as cfop,																\n")
			.append("		conta.codigo as codConta														\n")
			.append("from DocumentoSaida doc																\n")
			.append("		inner join doc.operacao oper													\n")
			.append("		left join oper.contaContabil conta												\n")
			.append("		inner join doc.itens itNota														\n")
			.append("		inner join doc.filial fi														\n")
			.append("		inner join itNota.item item														\n")
			.append("		inner join itNota.cfop cfop														\n")
			.append("		inner join doc.valorNF valNF													\n")
			.append("		inner join valNF.totalNF totNF													\n")
			.append("where doc.dataSaida between :dataInicio and :dataFinal									\n")
			.append("		and oper.geraSPEDContribuicoes = true											\n")
			.append("		and   doc.filial.id in (").append(idsFiliais).append(")						\n")
			.append("		and (doc.cancelada = false or doc.cancelada is null)							\n")
			.append("group by fi.id, doc.modeloNotaFiscal, 													\n")
			.append("		  itNota.pis.cst, itNota.cofins.cst, 											\n")
			.append("		  cfop.cfop,																	\n")
			.append("		  conta.codigo																	\n")
			.toString();

			return getSession().createQuery(hql)
					.setParameter("dataInicio", periodo.getDataInicio())
					.setParameter("dataFinal", periodo.getDataFinal())
					.setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoSaidaPorModeloEFDContribuicao.class))
					.setFlushMode(FlushMode.MANUAL)
					.list();
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select Sum(totNF.valorTotalNota) as valorTotalDocSaida							\n")
			.append("	from DocumentoSaida doc														\n")
			.append("		inner join doc.filial fi												\n")
			.append(" 		inner join doc.operacao oper											\n")
			.append("		inner join doc.valorNF valNF											\n")
			.append("		inner join valNF.totalNF totNF											\n")
			.append("	where doc.dataSaida between :dataInicio and :dataFinal						\n")
			.append("		and   doc.filial = :filial												\n")
			.append("		and (doc.cancelada = false or doc.cancelada is null)					\n")
			.append("		and oper.consideraVendas = true											\n");
		return NullUtil.bigDecimalNotNull((BigDecimal) getSession().createQuery(hql.toString())
												.setParameter("dataInicio", periodo.getDataInicio())
												.setParameter("dataFinal", periodo.getDataFinal())
												.setParameter("filial", filial)
												.setFlushMode(FlushMode.MANUAL)
												.uniqueResult());
	}
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date dataEmissao, Pessoa pessoa) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select doc																			\n")
					.append("	from DocumentoSaida doc													\n")
					.append("		inner join doc.filial filial										\n")
					.append("		inner join doc.pessoa pessoa										\n")
					.append("		inner join doc.notaFiscalEletronica nfe								\n")
					.append("		inner join doc.valorNF valNF										\n")
					.append("		left join valNF.pis pis												\n")
					.append("		left join valNF.cofins cofins										\n")
					.append("		left join valNF.csll csll											\n")
					.append("	where extract(month from doc.dataEmissao) = :mes							\n")
					.append("		and extract(year from doc.dataEmissao) = :ano							\n")
					.append("		and nfe.statusInterno = :statusNFe										\n")
					.append("		and filial = :filial												\n")
					.append("		and pessoa = :pessoa												\n")
					.append("		and doc.cancelada <> true											\n")
					.append("		and doc.pisCofinsCsllRetidoFonte <> true							\n") // Somente retem Pis, Cofins e CSLL o documento que já não teve o seu retido.
					.append("		and (pis.valor > 0 or cofins.valor > 0 or csll.valor > 0)			\n");

			return (Collection<Pojo>) getSession().createQuery(hql.toString())
					.setParameter("filial", filial)
					.setParameter("pessoa", pessoa)
					.setParameter("statusNFe", StatusInternoNFe.AUTORIZADA)
					.setParameter("mes", DateUtil.mes(dataEmissao))
					.setParameter("ano", DateUtil.ano(dataEmissao))
					.setFlushMode(FlushMode.MANUAL)
					.list();
	}

	@Override
	public BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select Sum(itNota.totalRateado) as valorTotalDocSaida,							\n")
			.append("	   Sum(case when it.id in													\n")
			.append("				(Select prod.id 													\n")
			.append("						from Produto prod 											\n")
			.append("						inner join prod.imposto imp									\n")
			.append("						left join imp.pis pis										\n")
			.append("						left join imp.cofins cofins									\n")
			.append("			where pis.usaST = true or cofins.usaST = true 							\n")
			.append("				and prod.id = it.id) 												\n")
			.append("			Then itNota.totalRateado												\n")
			.append("			Else 0 End ) as valorTotalMonofasico									\n")
			.append("	from DocumentoSaida doc															\n")
			.append("		inner join doc.itens itNota													\n")
			.append(" 		inner join itNota.item it													\n");

		// dentre, periodoOpcional and diferente produce the WHERE text. It is appended only when
		// non-empty, so the query stays valid when no restriction is produced.
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.dentre("doc.filial", filiais).periodoOpcional("doc.dataSaida", periodo)
		.diferente("doc.cancelada", true);

		if (!hqlBuilder.toHQL().isEmpty()) {
			hql.append(new StringBuilder(" WHERE ").append(hqlBuilder.toHQL()).toString());
		}

		Query query = getSession().createQuery(hql.toString());

		Map<String, Object> params = hqlBuilder.getParams();
		if (params != null) {
			for (Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		// Without aliases or a transformer, the two-column select comes back as Object[]: index 0
		// is the overall item total and index 1 is the monofasico total.
		Object[] totais = (Object[])query.setFlushMode(FlushMode.MANUAL).uniqueResult();
		return BigDecimalUtil.CEM.subtract(BigDecimalUtil.percentOf(NullUtil.bigDecimalNotNull((BigDecimal)totais[1]),
				NullUtil.bigDecimalNotNull((BigDecimal)totais[0])));
	}

	@SuppressWarnings("all")
	@Override
	public boolean isDevolucao(ItemNota itemNota) {
		return verificaExistencia(criaCriterio("doc")
				.createAlias("doc.itens", "itn")
				.createAlias("doc.pedidos", "ped")
				.add(new AtsCriterionFactory()
						.igual("itn", itemNota)
						.existeEquivalente(DigitacaoEmissaoNF.class, "dig", "ped",
								new AtsCriterionFactory().igual("dig.tipoNota", TipoNfSaidaDigitada.DEVOLUCAO_COMPRA))
						.criterio()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RelatorioRetencoesImpostos> listaDadosRelatorioRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("Select doc.dataEmissao, (doc.numero || '-' || doc.serie), doc.pessoa, 	")
				.append("totalNF.valorTotalSemRetencao, iss.aliquota, iss.valorRetido, irrf.valorRetido, ")
				.append("(Coalesce(pis.valorRetido,0) + Coalesce(cofins.valorRetido,0) + Coalesce(csll.valorRetido,0)) ")
				.append("From DocumentoSaida doc           ")
				.append("Join doc.notaFiscalEletronica nfe ")
				.append("Join doc.valorNF valorNF     	   ")
				.append("Join valorNF.totalNF totalNF 	   ")
				.append("Join valorNF.iss    iss      	   ")
				.append("Join valorNF.irrf   irrf     	   ")
				.append("Join valorNF.pis    pis      	   ")
				.append("Join valorNF.cofins cofins   	   ")
				.append("Join valorNF.csll   csll     	   ");
		// The filter is built once, and its text and parameters are reused: its text decides
		// whether the retention condition starts with WHERE or AND, and its parameters are bound
		// afterwards.
		AtsHqlBuilder filter = retornaFiltroConsultaRetencaoImpostos(filtro);

		if(!filter.toHQL().isEmpty()) {
			hql.append(new StringBuilder(" WHERE ").append(filter.toHQL()).toString()).append(" ");
		}

		// Because retornaFiltroConsultaRetencaoImpostos always adds restrictions, the AND branch
		// is the one normally taken. The WHERE branch keeps the query valid if the filter ever
		// produces no text.
		if (!filter.toHQL().isEmpty()) {
			hql.append(" and (Coalesce(iss.valorRetido, 0) <> 0 or Coalesce(irrf.valorRetido, 0) <> 0 or " 	+
					"\n Coalesce(pis.valorRetido, 0) <> 0 or Coalesce(cofins.valorRetido, 0) <> 0 or    " 	+
			"\n Coalesce(csll.valorRetido, 0) <> 0) 						                            ");
		} else {
			hql.append(" WHERE (Coalesce(iss.valorRetido, 0) <> 0 or Coalesce(irrf.valorRetido, 0) <> 0 or " 	+
					"\n Coalesce(pis.valorRetido, 0) <> 0 or Coalesce(cofins.valorRetido, 0) <> 0 or    " 		+
			"\n Coalesce(csll.valorRetido, 0) <> 0) 						                              ");
		}

		// ORDER BY must come after both WHERE parts, so sorting is appended only once the whole
		// condition is in place.
		montaOrdenacaoRelatorioRetencaoImpostos(hql, filtro);
		Query query = getSession().createQuery(hql.toString());
		preencheQuery(query, filter.getParams());

		return NullUtil.listNotNull(query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(final Object[] tuple, final String[] aliases) {
				final RelatorioRetencoesImpostos item = new RelatorioRetencoesImpostos();
				item.setDataEmissao((Date)tuple[0]);
				item.setNumeroNota(tuple[1].toString());
				item.setCliente((Pessoa)tuple[2]);
				item.setValorNF(BigDecimalUtil.percent((BigDecimal)tuple[3]));
				// The ISS rate is recomputed from the amounts instead of reading tuple[4]:
				// withheld ISS times 100 divided by the note value, rounded down. For example, 50
				// withheld on a 1000 note gives 5.
				item.setAliquotaISS(BigDecimalUtil.currency(BigDecimalUtil.currency((BigDecimal)tuple[5]).multiply(BigDecimalUtil.CEM).divide(item.getValorNF(), RoundingMode.FLOOR)));
				item.setTotalISSRetido(BigDecimalUtil.currency((BigDecimal)tuple[5]));
				item.setTotalIRRetido(BigDecimalUtil.currency((BigDecimal)tuple[6]));
				item.setTotalPisCofinsCSLLRetido(BigDecimalUtil.currency((BigDecimal)tuple[7]));
				return item;
			}
		}).list());
	}

	/**
	 * Turns the filter's sorted columns into "asc field" or "desc field" strings for montaOrderBy.
	 * The first pass counts columns that have an ordering, to size the array exactly. When no
	 * column is sorted, it falls back to emission date then note number.
	 */
	private void montaOrdenacaoRelatorioRetencaoImpostos(StringBuilder hql, RelatorioRetencoesImpostosFilter filtro){
		String[] ordemPadrao = new String[]{"asc doc.dataEmissao", "asc doc.numero"};
		String[] ordem = null;
		Map<String, String> campos = camposParaOrdenacaoRelatorioRetencaoImpostos();

		if(!NullUtil.isEmpty(filtro.getColunas())) {
			int tamanho = 0;
			for(SearchFilterColumn coluna : filtro.getColunas()) {
				if(coluna.getOrdenacao() != null) {
					tamanho++;
				}
			}

			ordem = new String[tamanho];
			int i = 0;
			for(SearchFilterColumn coluna : filtro.getColunas()) {
				if(coluna.getOrdenacao() != null) {
					// The direction is matched by enum constant name; an ordering of any other
					// name leaves its slot null.
					if(coluna.getOrdenacao().name().equals("ASCENDENTE")) {
						// The field comes from camposParaOrdenacaoRelatorioRetencaoImpostos. A
						// campo missing from that map yields the text "null" in the clause.
						ordem[i] = new StringBuilder("asc ").append(campos.get(coluna.getCampo())).toString();
					} else if (coluna.getOrdenacao().name().equals("DESCENDENTE")) {
						ordem[i] = new StringBuilder("desc ").append(campos.get(coluna.getCampo())).toString();
					}

					i++;
				}
			}
			montaOrderBy(hql, ordem);
			if (ordem.length == 0) {
				montaOrderByPadraoDadosParaPaginacao(hql, ordemPadrao, filtro);
			}
		} else {
			montaOrderByPadraoDadosParaPaginacao(hql, ordemPadrao, filtro);
		}
	}

	/**
	 * Maps report column names to HQL paths on the aliases of listaDadosRelatorioRetencaoImpostos;
	 * renaming an alias there requires the same change here.
	 */
	private Map<String, String> camposParaOrdenacaoRelatorioRetencaoImpostos(){
		Map<String, String> campos = new HashMap<String, String>();
		campos.put("dataEmissao", "doc.dataEmissao");
		campos.put("numeroNota", "doc.numero");
		campos.put("valorNF", "totalNF.valorTotalNota");
		campos.put("codigoCliente", "doc.pessoa.codigo");
		campos.put("nomeCliente", "doc.pessoa.nome");
		campos.put("aliquotaISS", "iss.aliquota");
		campos.put("totalISSRetido", "iss.valorRetido");
		campos.put("totalIRRetido", "irrf.valorRetido");
		// The combined PIS/COFINS/CSLL column has no single property path, so it maps to the
		// literal 8, which goes into the ORDER BY text as written.
		campos.put("totalPisCofinsCSLLRetido", "8");
		return campos;
	}

	/**
	 * Binds every named parameter in the map. A null query or null map is simply skipped.
	 */
	private void preencheQuery(Query query,Map<String, Object> params) {
		if (query != null && params != null) {
			for (Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}

	/**
	 * Collects the report's fixed and user restrictions: optional period on emission date, chosen
	 * filiais, PREFEITURA electronic notes and NF species.
	 */
	private AtsHqlBuilder retornaFiltroConsultaRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro){
		AtsHqlBuilder filter = new AtsHqlBuilder();
		filter.periodoOpcional("doc.dataEmissao", filtro.getPeriodo())
		.dentre("doc.filial", filtro.getFiliais())
		.igual("nfe.tipoNotaEletronica", TipoNotaEletronica.PREFEITURA)
		.igual("doc.especieNotaFiscal", EspecieNotaFiscal.NF);

		// Each disjuncao call opens an OR group. Here a null cancelada or false both count as not
		// cancelled.
		filter.disjuncao().nulo("doc.cancelada")
		.igual("doc.cancelada", false);

		filter.disjuncao().nulo("nfe.statusInterno")
		.igual("nfe.statusInterno", StatusInternoNFe.AUTORIZADA);
		return filter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro) {
		StringBuilder hqlDocto = new StringBuilder();
		hqlDocto.append("Select Distinct(Coalesce(classif.codigoNcm, classif.codigoNbs)) 	\n")
						.append("	from DocumentoSaida docS									\n")
						.append("		inner join docS.operacao oper							\n")
						.append("		inner join docS.itens itNt						 		\n")
						.append("		inner join itNt.item it							 		\n")
						.append("		inner join it.classificacaoFiscal classif		 		\n")
						.append("		inner join itNt.pis pis							 		\n")
						.append("		inner join itNt.cofins cofins					 		\n");

		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.dentre("docS.filial", filtro.getFiliais())
		.periodoOpcional("docS.dataSaida", filtro.getPeriodo())
		.vazio("classif.codNatReceita")
		.igual("docS.cancelada", false)
		.igual("oper.geraSPEDContribuicoes", true);

		// The WHERE keyword is added only when the builder produced text; its parameters are bound
		// afterwards in the same way.
		if (!hql.toHQL().isEmpty()) {
			hqlDocto.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		}

		Query query = getSession().createQuery(hqlDocto.toString());
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		String idsFiliais = "";
		for (Filial fi : NullUtil.collectionNotNull(filiais)) {
			if (!NullUtil.isEmpty(idsFiliais)) {
				idsFiliais = new StringBuilder(idsFiliais).append(", ").append(fi.getId()).toString();
			}else {
				idsFiliais = new StringBuilder().append(fi.getId()).toString();
			}
		}
		String hql = new StringBuilder()
			.append("Select itNota.totalRateado,														\n")
			.append("		itNota.pis.cst,																\n")
			.append("		itNota.pis.aliquota,														\n")
			.append("		itNota.cofins.cst,															\n")
			.append("		itNota.cofins.aliquota,														\n")
			.append("		classif.codNatReceita, 														\n")
			.append("		Coalesce(classif.codigoNcm, classif.codigoNbs)								\n")
			.append("from DocumentoSaida doc															\n")
			.append("		inner join doc.operacao oper												\n")
			.append("		inner join doc.itens itNota													\n")
			.append("		inner join itNota.item item													\n")
			.append("		inner join item.classificacaoFiscal classif									\n")
			.append("		inner join doc.valorNF valNF												\n")
			.append("		inner join valNF.totalNF totNF												\n")
			.append("where doc.dataSaida between :dataInicio and :dataFinal								\n")
			.append("		and doc.filial.id in (").append(idsFiliais).append(")						\n")
			.append("		and oper.geraSPEDContribuicoes = true										\n")
			.append("		and (doc.cancelada = false or doc.cancelada is null)						\n")
			.append("		and (itNota.pis.cst is not null and itNota.pis.cst <> '')					\n")
			.append("		and (itNota.cofins.cst is not null and itNota.cofins.cst <> '')				\n")
			.toString();
		return NullUtil.listNotNull(getSession().createQuery(hql)
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(final Object[] tuple, final String[] aliases) {
						ReceitasIsentasEFDContribuicaoAux item = new ReceitasIsentasEFDContribuicaoAux();

						item.setValorTotal(NullUtil.bigDecimalNotNull((BigDecimal)tuple[0]));
						item.setCstPis((String)tuple[1]);
						item.setAliquotaPis(NullUtil.bigDecimalNotNull((BigDecimal)tuple[2]));
						item.setCstCofins(tuple[3].toString());
						item.setAliquotaCofins(NullUtil.bigDecimalNotNull((BigDecimal)tuple[4]));
						item.setCodigoNaturezaReceita((String)tuple[5]);
						item.setClassificacaoFiscal((String)tuple[6]);

						return item;
					}
				})
				.setFlushMode(FlushMode.MANUAL)
				.list());
	}

	@Override
	public Collection<DadoNotaPessoa> buscaNotasPessoa(Pessoa pessoa) {
		StringBuilder sqlBuilder = new StringBuilder();

		sqlBuilder.append(" SELECT ds.id,						        				  ");
		sqlBuilder.append("		  nf.tipoNotaEletronica,							  ");
		sqlBuilder.append("		  ds.numero,										  ");
		sqlBuilder.append("		  ds.serie,							          			  ");
		sqlBuilder.append("		  ds.dataEmissao,                                     ");
		sqlBuilder.append("		  nf.status,	          							      ");
		sqlBuilder.append("		  pes.email,	          							  ");
		sqlBuilder.append("		  ds.observacao,	          						  ");
		sqlBuilder.append("		  nf.chaveAcesso,	       							  ");
		sqlBuilder.append("		  nf.motivoCancelamento								  ");
		sqlBuilder.append(" FROM DocumentoSaida ds 			            				  ");
		sqlBuilder.append("		INNER JOIN ds.pessoa pes				    			  ");
		sqlBuilder.append("		INNER JOIN ds.notaFiscalEletronica nf			      ");
		sqlBuilder.append(" WHERE pes.id = :pessoa		              				 	  ");

		Query query = getSession().createQuery(sqlBuilder.toString());

		// The parameter is the person's id, compared with pes.id, so the person must be non-null
		// with an assigned id.
		query.setParameter("pessoa", pessoa.getId());

		return query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = -6686946689715564560L;

			@Override
			public Object transformTuple(final Object[] tuple, final String[] aliases) {
				DadoNotaPessoa nota = new DadoNotaPessoa();

				// Null columns become defaults through the NullUtil helpers, so DadoNotaPessoa
				// fields other than tipoNF and emissao always receive a value.
				nota.setIdNota(NullUtil.longNotNull((Long) tuple[0]));
				nota.setTipoNF((TipoNotaEletronica) tuple[1]);
				nota.setNumero(NullUtil.stringNotNull(tuple[2]));
				nota.setSerie(NullUtil.stringNotNull(tuple[3]));
				nota.setEmissao((Date) tuple[4]);
				nota.setStatus(NullUtil.stringNotNull(tuple[5]));
				nota.setEmail(NullUtil.stringNotNull(tuple[6]));
				nota.setObservacao(NullUtil.stringNotNull(tuple[7]));
				nota.setChaveAcesso(NullUtil.stringNotNull(tuple[8]));
				nota.setMotivoCancelamento(NullUtil.stringNotNull(tuple[9]));
				// RPS is filled only for PREFEITURA notes, reusing the note number. Every other
				// type, or a null type, gets an empty string.
				nota.setRps(nota.getTipoNF() != null && nota.getTipoNF().equals(TipoNotaEletronica.PREFEITURA) ? nota.getNumero() : "");

				return nota;
			}
		}).list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<DocumentoSaida> buscaUltimasNotasServicoProdutoDuplicada(List<DoctoPedidoDevolucao> pedidos) {
		Criteria crit = criaCriterio("doc").createAlias("doc.pedidos", "ped").createAlias("doc.notaFiscalEletronica", "nfe");

		AtsCriterionFactory crits = new AtsCriterionFactory();
		if (pedidos.size() == 1) {
			crits.igual("ped", pedidos.get(0));
		} else if (pedidos.size() > 1) {
			crits.dentre("ped", pedidos);
		}

		Object[] statusDuplicada = {StatusInternoNFe.DUPLICADA, StatusInternoNFe.INUTILIZADA};
		crit.add(Restrictions.disjunction().add(Restrictions.eq("doc.cancelada", true))
										   .add(Restrictions.conjunction().add(Restrictions.in("nfe.statusInterno", statusDuplicada))));
		
		// "Newest" is the highest document id among the orders' notes. One subquery takes the
		// maximum over notes that have a non-service item, the other over notes that have a
		// service item, so a mixed note can be the newest of both.
		crit.add(Restrictions.disjunction()
				// Nota mais recente dos pedidos com item que não é serviço.
				.add(Subqueries.propertyIn("doc.id", DetachedCriteria.forClass(DocumentoSaida.class, "doc2")
						.createAlias("doc2.pedidos", "ped2")
						.createAlias("doc2.itens", "itNota2")
						.setProjection(Projections.max("doc2.id"))
						.add(new AtsCriterionFactory().dentre("ped2", pedidos).naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
								.setProjection(Projections.property("serv.id"))
								.add(Property.forName("itNota2.item.id").eqProperty("serv.id"))).criterio()))
			   )
				// Nota mais recente dos pedidos com item de serviço.
				.add(Subqueries.propertyIn("doc.id", DetachedCriteria.forClass(DocumentoSaida.class, "doc2")
						.createAlias("doc2.pedidos", "ped2")
						.createAlias("doc2.itens", "itNota2")
						.setProjection(Projections.max("doc2.id"))
						.add(new AtsCriterionFactory().dentre("ped2", pedidos).existe(DetachedCriteria.forClass(Servico.class, "serv")
								.setProjection(Projections.property("serv.id"))
								.add(Property.forName("itNota2.item.id").eqProperty("serv.id"))).criterio()))
							)
		);
		// This EXISTS subquery is not correlated with doc. It holds or fails for the whole order
		// set at once: either all qualifying notes are returned or none.
		crit.add(Subqueries.exists(DetachedCriteria.forClass(DocumentoSaida.class, "doc2")
			.createAlias("doc2.pedidos", "ped2")
			.createAlias("doc2.notaFiscalEletronica", "nfe2")
			.createAlias("doc2.itens", "itNota2")
			.setProjection(Projections.property("doc2.id"))
			.add(new AtsCriterionFactory().dentre("ped2", pedidos).dentre("nfe2.statusInterno", statusDuplicada).criterio())
			.add(Restrictions.disjunction()
					.add(Subqueries.propertyIn("doc2.id", DetachedCriteria.forClass(DocumentoSaida.class, "doc3")
							.createAlias("doc3.pedidos", "ped3")
							.createAlias("doc3.itens", "itNota3")
							.setProjection(Projections.max("doc3.id"))
							.add(new AtsCriterionFactory().dentre("ped3", pedidos).naoExiste(DetachedCriteria.forClass(Servico.class, "serv")
									.setProjection(Projections.property("serv.id"))
									.add(Property.forName("itNota3.item.id").eqProperty("serv.id"))).criterio()))
				   )
					.add(Subqueries.propertyIn("doc2.id", DetachedCriteria.forClass(DocumentoSaida.class, "doc3")
							.createAlias("doc3.pedidos", "ped3")
							.createAlias("doc3.itens", "itNota3")
							.setProjection(Projections.max("doc3.id"))
							.add(new AtsCriterionFactory().dentre("ped3", pedidos).existe(DetachedCriteria.forClass(Servico.class, "serv")
									.setProjection(Projections.property("serv.id"))
									.add(Property.forName("itNota3.item.id").eqProperty("serv.id"))).criterio()))
								)
			)));
		
		crit.add(crits.criterio());
		
		return crit.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT distinct(pojo) 									 					 	")
				.append(new StringBuilder("	FROM ").append(getPersistentClass().getCanonicalName()).toString())
				.append(" pojo ")

				.append("		inner join pojo.operacao op											 	")
				.append("		inner join pojo.encerramento enc 									 	")
				.append("		inner join enc.formasPagamento formPag								 	")
				.append("		inner join pojo.pedidos ped											 	")
				.append("	where (exists(select pagRec.id from PagamentoPedidoReceber pagRec			")
				.append("					inner join pagRec.pagamento pag								")
				.append("					inner join pag.documentosOrigem docOrig 					")
				.append("					inner join docOrig.documentos doc							")
				.append("					inner join doc.movimentoDocumento movDoc					")
				.append("				where pagRec.id = formPag.id    							")
				.append("					and movDoc.dataMovimentacao between :dataInicio and :dataFim")
				.append("					and movDoc.tipoMovimento in (:tiposMovimentos)    		   )")
				.append("   		or exists(select pagCart.id from PagamentoPedidoCartao pagCart	 	")
				.append("					inner join pagCart.financiamento fin					")
				.append("					inner join fin.pagamentoGerado pag 						 	")
				.append("					inner join pag.documentosOrigem docOrig 				 	")
				.append("					inner join docOrig.documentos doc						 	")
				.append("					inner join doc.movimentoDocumento movDoc					")
				.append("				where pagCart.id = formPag.id    							")
				.append("					and movDoc.dataMovimentacao between :dataInicio and :dataFim")
				.append("					and movDoc.tipoMovimento in (:tiposMovimentos)    		   )")
				.append("   		or exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin	")
				.append("					inner join pagFin.financiamento fin							")
				.append("					inner join fin.pagamentoGerado pag 							")
				.append("					inner join pag.documentosOrigem docOrig 					")
				.append("					inner join docOrig.documentos doc							")
				.append("					inner join doc.movimentoDocumento movDoc					")
				.append("				where pagFin.id = formPag.id    							")
				.append("					and movDoc.dataMovimentacao between :dataInicio and :dataFim")
				.append("					and movDoc.tipoMovimento in (:tiposMovimentos)    		   )")
				.append("   		or exists(select pagConv.id from PagamentoPedidoConvenio pagConv	")
				.append("					inner join pagConv.convenio conv							")
				.append("					inner join conv.pagamentoGerado pag							")
				.append("					inner join pag.documentosOrigem docOrig 					")
				.append("					inner join docOrig.documentos doc							")
				.append("					inner join doc.movimentoDocumento movDoc					")
				.append("				where pagConv.id = formPag.id    							")
				.append("					and movDoc.dataMovimentacao between :dataInicio and :dataFim")
				.append("					and movDoc.tipoMovimento in (:tiposMovimentos)    		   )")
				.append("	)																			")
				.append("	and op.consideraComissao = true											 	")
				.append("	and pojo.cancelada <> true												 	");

		// With a seller filter, CLIENTE compares the seller registered on the note's customer,
		// while any other choice compares the seller on the linked order. The :vendedor parameter
		// is bound below under the same condition, and the two checks must stay in step.
		if (filtro.getVendedor() != null) {
			if (filtro.getVendedorConsiderado() == VendedorConsideradoLiquidacao.CLIENTE) {
				hql.append(" and exists (select cli.id						").append("\n				")
				.append("from Cliente cli				  ").append("\n				")
				.append("	 where cli.id = pojo.pessoa.id	  ").append("\n				")
				.append("		and cli.vendedor = :vendedor)     ").append("\n				");
			} else {
				hql.append(" and ped.vendedor = :vendedor");
			}
		}

		// The period must be non-null because both of its dates are bound unconditionally.
		// Reversals are included among the movement types, so a reversed liquidation inside the
		// period also selects the note.
		Query query = getSession().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFim", filtro.getPeriodo().getDataFinal())
				.setParameterList("tiposMovimentos", new TipoMovimento[] 
						{TipoMovimento.LIQUIDACAO_TOTAL,
				TipoMovimento.LIQUIDACAO_PARCIAL,
				TipoMovimento.ESTORNO_LIQUIDACAO});

		if (filtro.getVendedor() != null) {
			query.setParameter("vendedor", filtro.getVendedor());
		}

		return query.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber) {
		Map<Long, Set<Long>> receberPorForma = idsReceberIdsPorIdsForma(idsReceber);

		List<OrigemDocumentoFinanceiroNota> formas = getSession().createQuery(
				  "select                                 \n"
				+ "    -doc.id as documentoId,            \n"
				+ "    pes.codigo as siglaOrigem,         \n"
				+ "    pes.codigo as codigoPessoa,		\n"
				+ "    pes.nome as nomePessoa,			\n"
				+ "    fpg.id as formaPagamentoNotaId,	\n"
				+ "    doc.numero as numeroNota, 			\n"
				+ "    doc.serie as serieNota				\n"
				+ "from DocumentoSaida doc				\n"
				+ "inner join doc.encerramento as enc	\n"
				+ "inner join enc.formasPagamento as fpg  \n"
				+ "inner join doc.pessoa pes				\n"
				+ "where 1 = 1 or fpg.id in (:idsFormas)	\n"
			)
			.setParameterList("idsFormas", receberPorForma.keySet())
			.setResultTransformer(Transformers.aliasToBean(OrigemDocumentoFinanceiroNota.class))
			.list();

		// Forms absent from the map are skipped. A form with one receivable reuses the row object
		// with documentoId set to that receivable. A form with several gets a copy per receivable:
		// form 10 linked to receivables 101 and 102 yields two origins with documentoId 101 and
		// 102.
		List<OrigemDocumentoFinanceiro> origens = new ArrayList<>();
		for (OrigemDocumentoFinanceiroNota o : formas) {
			// The sigla is fixed to "NF" here, replacing the person code that the query placed in
			// siglaOrigem.
			o.setSiglaOrigem("NF");

			Set<Long> idsReceberForma = receberPorForma.get(o.getFormaPagamentoNotaId());
			if (NullUtil.isEmpty(idsReceberForma)) {
				continue;
			}
			if (idsReceberForma.size() == 1) {
				o.setDocumentoId(idsReceberForma.iterator().next());
				origens.add(o);
			} else {
				for (Long receberId : idsReceberForma) {
					OrigemDocumentoFinanceiroNota copia = ClassUtil.copiaObjeto(o);
					copia.setDocumentoId(receberId);
					origens.add(copia);
				}
			}
		}
		return origens;
	}

	/**
	 * Retorna um Map associando o ID de cada forma de pagamento aos IDs dos recebíveis (Documento de crédito) ligados a ela.
	 */
	@SuppressWarnings("unchecked")
	private Map<Long, Set<Long>> idsReceberIdsPorIdsForma(List<Long> idsReceber) {
		// Runs four lookups, one per payment-form kind, and merges all results into the same map.
		// A form id is unique to its kind, and any receivable found for it is added to its set.
		Map<Long, Set<Long>> porForma = new HashMap<>();
		
		// Formas de receber
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, 
				  "select distinct fpg.id, rec.id         \n"
				+ "from PagamentoPedidoReceber fpg        \n"
				+ "inner join fpg.pagamento as pag        \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n"
			);

		// Formas de convênio
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber,
				  "select distinct fpg.id, rec.id         \n"
				+ "from PagamentoPedidoConvenio fpg       \n"
				+ "inner join fpg.convenio as cnv         \n"
				+ "inner join cnv.pagamentoGerado as pag  \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n"
			);

		// Formas de cartão e financiamento.
		MessageFormat formatoHqlFinanciamento = new MessageFormat(
				  "select distinct fpg.id, rec.id         \n"
				+ "from {0} fpg                           \n"
				+ "inner join fpg.financiamento as fin    \n"
				+ "inner join fin.pagamentoGerado as pag  \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n"
			);
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber,
                formatoHqlFinanciamento.format(
						new Object[] { "PagamentoPedidoCartao"})
		);
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber,
                formatoHqlFinanciamento.format(
						new Object[] { "PagamentoPedidoFinanciamento"})
		);
		
		return porForma;
	}

	/**
	 * Runs one form-to-receivable query restricted to the given receivable ids and adds each pair
	 * to the map, creating the set the first time a form appears. Ids are read through Number, so
	 * any numeric id type works, and the HashSet drops repeated receivables.
	 */
	private void preencheIdsReceberIdsPorIdsForma(Map<Long, Set<Long>> porForma, List<Long> idsReceber, String hql) {
		@SuppressWarnings("unchecked")
		List<Object[]> lista = getSession().createQuery(hql)
				.setParameterList("docIds", idsReceber)
				.list();
		for (Object[] r : lista) {
			long formaId = ((Number) r[0]).longValue();
			long receberId = ((Number) r[1]).longValue();

			Set<Long> ids = porForma.get(formaId);
			if (ids == null) {
				ids = new HashSet<>();
				porForma.put(formaId, ids);
			}
			ids.add(receberId);
		}
	}

	@Override
	public Date retornaDataEncerramentoDigitacao(Long idPedido) {
		StringBuilder hql = new StringBuilder()
			.append("Select enc.dataEncerramento ")
			.append("From DocumentoSaida doc ")
			.append("Join doc.encerramento enc ")
			.append("Join doc.notaFiscalEletronica nota ")
			.append("Join doc.pedidos ped ")
			.append(new StringBuilder("Where ped.id = ").append(idPedido).append(" ").toString())
			.append("And nota.codigoStatus = '100' ");

		Object obj = getSessao().createQuery(hql.toString())
					 .setMaxResults(1)
					 .setFlushMode(FlushMode.MANUAL)
					 .uniqueResult();
		return obj != null ? (Date) obj : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DevolucaoPorFornecedorAux> listaDevolucoesPorFornecedor(ConsultaDevolucaoPorFornecedorFilter filtro) {
		StringBuilder hql = new StringBuilder("select doc.id as idNota, forn as fornecedor, doc.numero as numeroNota, doc.dataEmissao as dataEmissao,")
				.append(" cast(tnf.valorTotalNota as double) as valorTotalNota, cast(tnf.valorTotalItens as double) as valorTotalDevolvido")
				.append(" from DocumentoSaida doc, Fornecedor forn join doc.valorNF vnf join vnf.totalNF tnf")
				.append(" where forn.id = doc.pessoa.id and doc.operacao.id in (select op.id from OperacaoSaida op where op.devolucaoCompra = true)")
				.append(" and coalesce(doc.cancelada, false) = false and doc.filial in (:filiais)")
				.append(" and doc.dataEmissao between :inicio and :fim");
		if (filtro.getFornecedor() != null) {
			hql.append(" and forn = :fornecedor");
		}
		hql.append(" order by doc.dataEmissao, doc.numero");
		Query query = getSessao().createQuery(hql.toString())
				.setParameterList("filiais", Arrays.asList(filtro.getFilial()))
				.setParameter("inicio", filtro.getPeriodoEmissao().getDataInicio())
				.setParameter("fim", filtro.getPeriodoEmissao().getDataFinal());
		if (filtro.getFornecedor() != null) {
			query.setParameter("fornecedor", filtro.getFornecedor());
		}
		return query.setResultTransformer(new AliasToBeanResultTransformer(DevolucaoPorFornecedorAux.class)).list();
	}
}
