/*
 * Runs Hibernate queries over sales orders for reports and lookups: item totals from
 * PedidoDevolucaoEstoque, exchange totals, payment forms and per-order item quantities, plus
 * checks on the DocumentoSaida records linked to an order. Every method works on the session from
 * getSessao() and returns results without keeping state between calls. Some queries are built as
 * HQL strings and others as Criteria through AtsCriterionFactory. filtragemVendaAcumulada holds
 * the filial, period and consideraVendas filter that totalTrocas embeds in its subquery.
 * campoLiberacao maps a MotivoLiberacao to the association property used by both liberation
 * lookups.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements
		DoctoPedidoDevolucaoDAO<Pojo> {

	// Tabelas que mapeiam o ordinal das enumerações para os casos dos switches
	private static int[] $SWITCH_TABLE$com$ats$framework$util$enumeration$MotivoLiberacao;
	private static int[] $SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido;

	@SuppressWarnings("unchecked")
	@Override
	public List<BigDecimal> vendasDevolucao(VendaAcumuladaFilter filtro) {

		StringBuilder hql = new StringBuilder();
		hql.append("SELECT pIt.totalItemRateado										")
			.append("FROM PedidoDevolucaoEstoque pedDevEstoque							")

			.append("   LEFT JOIN pedDevEstoque.encerramento enc						")
			.append("	INNER JOIN pedDevEstoque.itens pIt								")
			.append("	INNER JOIN pIt.item item										")
			.append("	LEFT JOIN item.grupo grupo									")
			.append("	LEFT JOIN item.subGrupo subGrupo								")
			.append("	LEFT JOIN item.familia familia								")
			// Apenas operações que consideram vendas
			.append("WHERE pedDevEstoque.operacao in (									")
			.append("	SELECT op FROM OperacaoSaida op								")
			.append("		WHERE op.consideraVendas = true								")
			.append("			AND op.id = pedDevEstoque.operacao.id						")
			.append("		)															")
			.append(" AND COALESCE(pedDevEstoque.excluido, false) = false 					");
		// A null period type falls into the else branch, so it filters by closing date like
		// DATA_FATURAMENTO. An order with no encerramento (left join) then has a null date and
		// fails both comparisons.
		if ((filtro.getTipoPeriodoVenda() != null) && (filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO)) {
			hql.append(" AND pedDevEstoque.dataPedido >= :dataInicio AND pedDevEstoque.dataPedido <= :dataFinal	");
		} else {
			hql.append(" AND enc.dataEncerramento >= :dataInicio AND enc.dataEncerramento <= :dataFinal			");
		}
		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			Collection<Long> filiais = new ArrayList<Long>();
			for (Filial filial : filtro.getFiliais()) {
				filiais.add(filial.getId());
			}
			// The ids are written into the HQL text rather than bound. For ids 3 and 7 the list
			// prints "[3, 7]", and stripping the brackets gives "in (3, 7)".
			hql.append(" AND pedDevEstoque.filial in (" + filiais.toString().replaceAll("\\[|\\]", "") + ")");
		}
		if (!NullUtil.isEmpty(filtro.getGrupos())) {
			hql.append(" AND grupo.codigo in (:grupos)");
		}
		if (!NullUtil.isEmpty(filtro.getSubGrupos())) {
			hql.append(" AND subGrupo.codigo in (:subGrupos)");
		}
		if (!NullUtil.isEmpty(filtro.getFamilias())) {
			hql.append(" AND familia.codigo in (:familias)");
		}
		// Any status other than FATURADO or NAO_FATURADO adds no faturado condition. A null
		// faturado counts as false through COALESCE.
		if (filtro.getStatus() != null) {
			if (filtro.getStatus().equals(StatusPedido.FATURADO)) {
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = true 										");
			} else if (filtro.getStatus().equals(StatusPedido.NAO_FATURADO)) {
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = false										");
			}
		}
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		// These checks repeat the ones that appended the clauses. Each named parameter must be
		// bound exactly when its clause exists, or Hibernate fails on an unbound or unknown
		// parameter.
		if (!NullUtil.isEmpty(filtro.getGrupos())) {
			query.setParameterList("grupos", filtro.getGrupos());
		}
		if (!NullUtil.isEmpty(filtro.getSubGrupos())) {
			query.setParameterList("subGrupos", filtro.getSubGrupos());
		}
		if (!NullUtil.isEmpty(filtro.getFamilias())) {
			query.setParameterList("familias", filtro.getFamilias());
		}
		query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				// Assumes the database returns totalItemRateado as a Double. It is rounded to 2
				// decimals before it reaches the list.
				return BigDecimalUtil.currency(((Double) tuple[0]), 2);
			}
		});
		return query.list();
	}

	@Override
	public Double totalTrocas(VendaAcumuladaFilter filtro) {
		Criteria criteria = getSessao().createCriteria(ItemTrocado.class, "itr")
				.createAlias("itr.item", "item")
				.createAlias("item.grupo", "grupo", Criteria.LEFT_JOIN)
				.createAlias("item.subGrupo", "subGrupo", Criteria.LEFT_JOIN)
				.createAlias("item.familia", "familia", Criteria.LEFT_JOIN)
				.createAlias("itr.troca", "tro")
				.setProjection(Projections.sum("itr.totalItem"));
		criteria.add(new AtsCriterionFactory()
				.dentre("grupo.codigo", filtro.getGrupos())
				.dentre("subGrupo.codigo", filtro.getSubGrupos())
				.dentre("familia.codigo", filtro.getFamilias())
				.criterio());
		// Correlated EXISTS: an exchange counts only when some order passing
		// filtragemVendaAcumulada has the same encerramento as the exchange (tro.encerramento.id =
		// enc.id).
		criteria.add(
				Subqueries.exists(
						DetachedCriteria.forClass(getPersistentClass(), "ped")
								.createAlias("ped.encerramento", "enc", Criteria.LEFT_JOIN)
								.add(filtragemVendaAcumulada(filtro))
								.setProjection(Projections.property("ped.id"))
								.add(Property.forName("tro.encerramento.id").eqProperty("enc.id"))));

		return (Double) criteria.uniqueResult();
	}

	/**
	 * Callers must have aliases "ped" for the order and "enc" for its encerramento, since the
	 * criterion refers to them. The date choice matches vendasDevolucao: the closing date by
	 * default, and ped.dataPedido for any other non-null period type.
	 */
	protected Criterion filtragemVendaAcumulada(VendaAcumuladaFilter filtro) {
		String dataPorPeriodo = "enc.dataEncerramento";
		if (filtro.getTipoPeriodoVenda() != null && filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO) {
			dataPorPeriodo = "ped.dataPedido";
		}
		return new AtsCriterionFactory()
				.dentre("ped.filial", filtro.getFiliais())
				.periodoOpcional(dataPorPeriodo, filtro.getPeriodo())
				.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", new AtsCriterionFactory().igual("ops.consideraVendas", true))
				.criterio();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FormaPagamentoPedido> formasPagamento(DreFilter filtro) {
		return criaCriterio("ped")
				.createAlias("ped.encerramento", "enc")
				.createAlias("enc.formasPagamento", "frp")
				.setProjection(Projections.groupProperty("frp.id"))
				.add(new AtsCriterionFactory()
						.dentre("ped.filial", filtro.getFiliais())
						.periodoOpcional(filtro.getRegime() == Regime.CAIXA ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
						.igual("ped.faturado", true)
						.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", new AtsCriterionFactory().igual("ops.consideraVendas", true))
						.criterio())
						.setResultTransformer(DAOUtil.entityFromId(getSessao(), FormaPagamentoPedido.class)).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal) {
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT item.codigo as codigoItem,			");
		hqlString.append("		 grade.id as idRelacionamentoGrade,	");
		hqlString.append("		 SUM(pedI.quantidade) as quantidade 	");
		hqlString.append("	FROM PedidoItem as pedI 								");
		hqlString.append("	JOIN pedI.item item 									");
		hqlString.append("	JOIN pedI.grade grade 									");
		hqlString.append("	JOIN pedI.pedido pedido 								");
		hqlString.append("WHERE pedido.dataPedido BETWEEN :dataInicio AND :dataFim ");
		// Grouping also by codigoPedido, which is not selected, gives one row per item, grade and
		// order. The same item and grade can therefore repeat, ordered by descending quantity
		// within each pair.
		hqlString.append("	GROUP BY item.codigo, grade.id, pedido.codigoPedido ");
		hqlString.append("	ORDER BY item.codigo, grade.id, SUM(quantidade) DESC");

		Query query = getSessao().createQuery(hqlString.toString())
				.setParameter("dataInicio", dataInicial)
				.setParameter("dataFim", dataFinal)
				.setResultTransformer(new AliasToBeanResultTransformer(QuantidadeItemDoctoAuxiliar.class));

		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorLiberacao(Liberacao liberacao) {
		// The motive comes from the liberation's requested liberacao, so it picks which
		// association of the order is matched against the given Liberacao.
		MotivoLiberacao motivo = liberacao.getLiberacaoSolicitada().getMotivo();
		String campoLiberacao = campoLiberacao(motivo);

		Pojo doctoVenda = (Pojo) criaCriterio("pojo")
				.createAlias("pojo." + campoLiberacao, "lib")
				.add(new AtsCriterionFactory().igual("lib", liberacao).criterio())
				.setMaxResults(1)
				.uniqueResult();
		return doctoVenda;
	}

	@Override
	public Liberacao buscaLiberacao(Pojo pojo, MotivoLiberacao motivo) {
		// Returns the Liberacao held in the association picked by the motive. The inner alias join
		// means an order with that association empty yields null.
		String campoLiberacao = campoLiberacao(motivo);

		return (Liberacao) criaCriterio("pojo")
				.createAlias("pojo." + campoLiberacao, "lib")
				.add(new AtsCriterionFactory().igual("pojo", pojo).criterio())
				.setProjection(Projections.property("pojo." + campoLiberacao))
				.setFlushMode(FlushMode.MANUAL)
				.setMaxResults(1)
				.uniqueResult();
	}

	/**
	 * Motives whose table entry is not 2, 3, 7, 11 or 12 throw InvalidParameterException, so every
	 * caller fails for unsupported motives.
	 */
	private String campoLiberacao(MotivoLiberacao motivo) {
		String campoLiberacao;
		// Os casos seguem a tabela de mapeamento do ordinal do motivo
		switch ($SWITCH_TABLE$com$ats$framework$util$enumeration$MotivoLiberacao()[motivo.ordinal()]) {
		case 2:
			campoLiberacao = "liberacaoRentabilidade";
			break;
		case 3:
			campoLiberacao = "liberacao";
			break;
		case 7:
			campoLiberacao = "liberacaoPagChequeReceber";
			break;
		case 11:
			campoLiberacao = "liberacaoParcelas";
			break;
		case 12:
			campoLiberacao = "liberacaoDesconto";
			break;
		default:
			throw new InvalidParameterException("Motivo de liberação não suportado: " + motivo);
		}
		return campoLiberacao;
	}

	@Override
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido) {
		// Passes a null type, which skips the switch and leaves tipoPedido null for igualOpcional.
		return buscaPeloCodigo(codigoPedido, (TipoPedido) null);
	}

	@Override
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido, TipoPedido tipo) {
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "doc");
		Integer tipoPedido = null;
		if (tipo != null) {
			// Os casos seguem a tabela de mapeamento do ordinal do tipo de pedido
			switch ($SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido()[tipo.ordinal()]) {
			case 1:
				tipoPedido = 51;
				break;
			case 2:
				tipoPedido = 55;
				break;
			case 3:
				tipoPedido = 56;
				break;
			case 4:
				tipoPedido = 65;
				break;
			default:
				throw new ValidationException("Tipo de pedido desconhecido.");
			}
		}
		new AtsCriterionFactory()
					.igual("doc.codigoPedido", codigoPedido)
					.igualOpcional("doc.tipoPedido", tipoPedido)
				.preenche(criteria);
		return ((DoctoPedidoDevolucao) criteria.uniqueResult());
	}

	@Override
	public boolean possuiNota(Pojo pojo) {
		Query query = getSessao().createQuery(
			"select doc.id \n" +
			"from DocumentoSaida doc \n" +
			"inner join doc.pedidos ped \n" +
			"left join doc.notaFiscalEletronica nfe \n" +
			"where ped.id = :pedido_id \n"
		);
		query.setParameter("pedido_id", pojo.getId());
		return !query.setMaxResults(1).list().isEmpty();
	}

	@Override
	public boolean possuiNotaNaoCancelada(List<Pojo> pojos) {
		Query query = null;
		if(pojos.size() == 1){
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id = :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false)"
				);
			query.setParameter("pedido_id", pojos.get(0).getId());
		}else{
			List<Long> listaId = new ArrayList<>();
			if(!NullUtil.isEmpty(pojos)){
				for(Pojo pojo : pojos){
					listaId.add(pojo.getId());
				}
			}
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id in :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false)"
				);
			query.setParameterList("pedido_id", listaId);
		}
		return !query.setMaxResults(1).list().isEmpty();
	}

	@Override
	public boolean possuiNotaNaoCanceladaNaoDenegada(List<Pojo> pojos) {
		Query query = null;
		if(pojos.size() == 1){
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id = :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false) " +
					"and (nfe.statusInterno is null or nfe.statusInterno != 'DENEGADA') "
				);
			query.setParameter("pedido_id", pojos.get(0).getId());
		}else{
			List<Long> listaId = new ArrayList<>();
			if(!NullUtil.isEmpty(pojos)){
				for(Pojo pojo : pojos){
					listaId.add(pojo.getId());
				}
			}
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id in :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false) " +
					"and (nfe.statusInterno is null or nfe.statusInterno != 'DENEGADA') "
				);
			query.setParameterList("pedido_id", listaId);
		}
		return !query.setMaxResults(1).list().isEmpty();
	}

	@Override
	public boolean possuiNotaFechada(Pojo pojo) {
		// Runs the full listaNotasFechadas query and only tests whether the result is empty.
		return !NullUtil.isEmpty(listaNotasFechadas(pojo));
	}

	@Override
	public boolean possuiNFesFechada(Pojo pojo) {
		return !NullUtil.isEmpty(listaNFesFechadas(pojo));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNotasFechadas(Pojo pojo) {
		Query query = getSessao().createQuery(
				"select doc \n" +
				"from DocumentoSaida doc \n" +
				"inner join doc.pedidos ped \n" +
				"left join doc.notaFiscalEletronica nfe \n" +
				"where ped.id = :pedido_id \n" +
				"and (   (doc.serie = 'D')\n" +
				"     or (nfe.statusInterno is not null and nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO') )\n" +
				"    )\n" +
				"and (doc.cancelada is null or doc.cancelada = false)\n" +
				"order by doc.id\n"
			);
		query.setParameter("pedido_id", pojo.getId());
		List<DocumentoSaida> docs = query.list();

		return docs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNFesFechadas(Pojo pojo) {
		Query query = getSessao().createQuery(
				"select doc \n" +
				"from DocumentoSaida doc \n" +
				"inner join doc.pedidos ped \n" +
				"inner join doc.notaFiscalEletronica nfe \n" +
				"where ped.id = :pedido_id \n" +
				"and (   doc.serie = 'D'\n" +
				"     or nfe.statusInterno is null\n" +
				"     or nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO')\n" +
				"     or nfe.statusInterno in (" + regraIn(StatusInternoNFe.editaveis()) + ")\n" +
				"    )\n" +
				"and (doc.cancelada is null or doc.cancelada = false)\n" +
				"order by doc.id\n"
			);
		query.setParameter("pedido_id", pojo.getId());
		List<DocumentoSaida> docs = query.list();
		return docs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pojo) {
		StatusInternoNFe[] editaveis = StatusInternoNFe.editaveis();
		Query query = getSessao().createQuery(
				"select doc \n" +
				"from DocumentoSaida doc \n" +
				"inner join doc.pedidos ped \n" +
				"left join doc.notaFiscalEletronica nfe \n" +
				"where ped.id = :pedido_id \n" +
				"and (   doc.serie = 'D'\n" +
				"     or nfe.statusInterno is null\n" +
				"     or nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO')\n" +
				"     or nfe.statusInterno in (" + regraIn(editaveis) + ")\n" +
				"    )\n" +
				"and (doc.cancelada is null or doc.cancelada = false)\n" +
				"order by doc.id\n"
			);
		query.setParameter("pedido_id", pojo.getId());
		List<DocumentoSaida> docs = query.list();
		return docs;
	}

	@Override
	public Pojo buscaPedido(Integer codigoPedido, Integer tipoPedido, Filial filial) {
		Criteria criteria =  criaCriterio("pedido")
				.add(Restrictions.isNotNull("id"))
				.add(Restrictions.eq("codigoPedido", codigoPedido))
				.add(Restrictions.eq("tipoPedido", tipoPedido))
				.add(Restrictions.eq("filial", filial));
		return (Pojo) criteria.uniqueResult();
	}

	/**
	 * Quotes each enum name and joins them with commas so they can be inlined in an HQL IN list.
	 * For AUTORIZADA and EM_PROCESSAMENTO it gives "'AUTORIZADA','EM_PROCESSAMENTO'".
	 */
	private String regraIn(StatusInternoNFe... status) {
		return StringUtil.join(status, ",", new Descritor<StatusInternoNFe>() {
			@Override
			public String descreve(StatusInternoNFe t) {
				return "'" + t.name() + "'";
			}
		});
	}

}
