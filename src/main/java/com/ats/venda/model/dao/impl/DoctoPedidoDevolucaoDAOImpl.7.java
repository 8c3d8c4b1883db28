/*
 * Reads return-order documents (DoctoPedidoDevolucao) for sales reports. buscaDadosVendasPorPessoa
 * runs one HQL query joining a person's orders to their items, payment forms and fiscal documents,
 * then folds the flat rows into one DadoVendaPessoa per order code, each with its item list.
 * buscaDadosFormaPagamentoVenda loads the payment forms of an encerramento, whose id the first
 * method stores on each order. buscaDadosConsultaFaturamentoProdutoFilial builds native SQL from
 * an optional filter, groups invoiced item rows by product and lets helper methods fill price and
 * grade data. All queries run on the session that HibernateExcluidoDAO supplies.
 */
package com.ats.venda.model.dao.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.hibernate.Query;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {


	@Override
	public Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa pessoa) {

		// This empty list is only a default, since the assignment after the query always replaces
		// it.
		List<Object[]> retornoQuery = new ArrayList<Object[]>();
		StringBuilder sql = new StringBuilder();

		// Tuple positions used below: 0 filial code, 1 closing date or else order date, 2 order
		// code, 3 type, 4 total, 5 encerramento id, 6 observation, 7 to 15 item fields, 16
		// faturado, 17 cancelado, 18 devolvido, 19 order id, 20 filial id, 21 to 24 coupon data,
		// 25 has payment forms, 26 to 29 exit document, 30 returned total, 31 returned order code,
		// 32 CFe flag. Adding or reordering a column shifts every index read in the loop.
		sql.append("SELECT f.codigoFilial, COALESCE(en.dataEncerramento, d.dataPedido), d.codigoPedido,				");
		sql.append("	d.tipoPedido, d.totalPedido, en.id, ob.observacao, it.codigo, it.descricao, un.unidade, 	");
		sql.append("	CASE COALESCE(it.usaGrade, false) WHEN true THEN gra.descricao ELSE '' END,					");
		sql.append("	pedIt.quantidade, pedIt.preco, pedIt.descontoValor, pedIt.totalItem,						");
		sql.append(" 	CASE COALESCE(it.usaSerial, false) WHEN true THEN ser.serial ELSE '' END,					");
		sql.append("	COALESCE(d.faturado, false),																");
		sql.append("	(SELECT COALESCE(c.cancelado, false) FROM CupomFiscal c WHERE c.id = d.id),					");
		// The devolvido flag is true only when a complement item links an item of a faturado own
		// entry document back to an item of an exit document that belongs to this order.
		sql.append("	(SELECT CASE WHEN MAX(comp.id) is null THEN false ELSE true END 							");
		sql.append(" 	 FROM ComplementoItemNota comp																");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id 												");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped							");
		sql.append(" 						 		WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 		");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id 													");
		sql.append("			 	  		 FROM DocumentoProprioEntrada docProprio								");
		sql.append("			      		 WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.id,																						");
		sql.append("	f.id,																						");
		sql.append("	(SELECT c.coo FROM CupomFiscal c WHERE c.id = d.id),										");
		sql.append("	(SELECT c.numeroDAV FROM CupomFiscal c WHERE c.id = d.id),									");
		sql.append("	(SELECT c.numeroPreVenda FROM CupomFiscal c WHERE c.id = d.id),								");
		sql.append("	(SELECT c.impressora.id FROM CupomFiscal c WHERE c.id = d.id),								");
		// This is true when the left join to the encerramento's payment forms found at least one
		// row.
		sql.append("	CASE WHEN for.id is null THEN false ELSE true END,											");
		// The next four subqueries each take MAX separately over the order's non-cancelled exit
		// documents. When an order has several such documents, the id, date, number and total can
		// come from different documents.
		sql.append("	(SELECT MAX(doc.id) FROM DocumentoSaida doc													");
		sql.append("			INNER JOIN doc.pedidos ped 															");
		sql.append("			WHERE ped.id = d.id AND doc.cancelada = false),										");
		sql.append("	(SELECT MAX(doc.dataSaida) FROM DocumentoSaida doc											");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			WHERE ped.id = d.id AND doc.cancelada = false),										");
		sql.append("	(SELECT MAX(doc.numero) FROM DocumentoSaida doc												");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			WHERE ped.id = d.id AND doc.cancelada = false),										");
		sql.append("	(SELECT MAX(tnf.valorTotalNota) FROM DocumentoSaida doc										");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			INNER JOIN doc.valorNF vnf															");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append(" 		WHERE ped.id = d.id AND doc.cancelada = false),										");
		// This subquery uses the same return link as the devolvido flag, but yields the highest
		// note total. The loop reads it only when devolvido is true.
		sql.append("	(SELECT MAX(tnf.valorTotalNota) FROM ComplementoItemNota comp								");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("			INNER JOIN docFiscal.valorNF vnf													");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id 												");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped							");
		sql.append(" 						 		WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 		");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id 													");
		sql.append("			 	  		 FROM DocumentoProprioEntrada docProprio								");
		sql.append("			      		 WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.codPedidoDevolvido,																		");
		sql.append("	(SELECT CASE WHEN COUNT(c.id) > 0 THEN true ELSE false END FROM CupomFiscalEletronico c WHERE c.id = d.id)  ");
		sql.append("FROM DoctoPedidoDevolucao d																		");
		sql.append(" 		INNER JOIN d.pessoa p																	");
		sql.append(" 		INNER JOIN d.filial f																	");
		sql.append(" 		INNER JOIN d.operacao op																");
		sql.append(" 		LEFT JOIN d.observacao ob																");
		sql.append(" 		LEFT JOIN d.encerramento en																");
		sql.append(" 		LEFT JOIN en.formasPagamento for														");
		sql.append(" 		INNER JOIN d.itens pedIt																");
		sql.append(" 		INNER JOIN pedIt.item it																");
		sql.append(" 		INNER JOIN pedIt.unidade un																");
		sql.append(" 		LEFT JOIN pedIt.grade gra																");
		sql.append(" 		LEFT JOIN pedIt.seriaisPedido ser														");
		sql.append("WHERE p.id = :idPessoa																			");
		// Only orders whose operation is an OperacaoSaida flagged consideraVendas are kept.
		sql.append("AND op.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true)			");
		// A null excluido counts as not deleted.
		sql.append("AND (d.excluido is null or d.excluido = false)												  	");
		sql.append("ORDER BY COALESCE(en.dataEncerramento, d.dataPedido) desc, d.codigoPedido asc					");

		retornoQuery = this.getSessao().createQuery(sql.toString()).setParameter("idPessoa", pessoa.getId()).list();

		// Rows are grouped by order code. Because a HashMap loses the query's ORDER BY, the result
		// is sorted again before it is returned.
		Map<Integer, DadoVendaPessoa> mapRetorno = new HashMap<Integer, DadoVendaPessoa>();

		for (Object[] tuple: NullUtil.listNotNull(retornoQuery)) {

			Integer codigoPedido = NullUtil.integerNotNull((Integer) tuple[2]);
			DadoVendaPessoa dado = mapRetorno.get(codigoPedido);

			// Header fields are taken only from the first row seen for each order code. Later rows
			// for the same code only add items.
			if (dado == null) {

				dado = new DadoVendaPessoa();
				dado.setFilial(NullUtil.stringNotNull(tuple[0]));
				dado.setDataPedido((Date) tuple[1]);
				dado.setNumeroPedido(NullUtil.stringNotNull(codigoPedido));
				dado.setTipoPedidoDB(NullUtil.integerNotNull((Integer) tuple[3]));
				dado.setFaturado(NullUtil.booleanNotNull((Boolean) tuple[16]));
				dado.setCancelado(NullUtil.booleanNotNull((Boolean) tuple[17]));
				dado.setDevolvido(NullUtil.booleanNotNull((Boolean) tuple[18]));
				dado.setValorPedido(NullUtil.doubleNotNull((Double) tuple[4]));
				dado.setIdEncerramento(NullUtil.longNotNull((Long) tuple[5]));
				dado.setPossuiFormas(NullUtil.booleanNotNull((Boolean) tuple[25]));
				// For example, codPedidoDevolvido 120 gives "PEDIDO DE DEVOLUÇÃO REFERENTE AO
				// PEDIDO Nº 120 ". When the code is 0 or null, the stored observation text is used
				// instead.
				dado.setObservacao(NullUtil.integerNotNull((Integer) tuple[31]) > 0 ? "PEDIDO DE DEVOLUÇÃO REFERENTE AO PEDIDO Nº " + ((Integer) tuple[31]).toString() + " " : new StringBuilder().append(NullUtil.stringNotNull(tuple[6])).toString());
				// The returned note total counts only when the devolvido flag was set. Otherwise
				// it is 0.0.
				dado.setTotalDevolvido(dado.getDevolvido() ? NullUtil.bigDecimalNotNull((BigDecimal) tuple[30]).doubleValue() : 0.0);
				dado.setItens(new ArrayList<DadoItemVendaPessoa>());
				dado.setIdPedido(NullUtil.longNotNull((Long) tuple[19]));
				dado.setIdFilial(NullUtil.longNotNull((Long) tuple[20]));
				dado.setIdImpressora(NullUtil.longNotNull((Long) tuple[24]));
				dado.setCoo(NullUtil.integerNotNull((Integer) tuple[21]));
				dado.setNumeroDAV(NullUtil.stringNotNull(tuple[22]));
				dado.setNumeroPreVenda(NullUtil.stringNotNull(tuple[23]));
				dado.setIdNota(NullUtil.longNotNull((Long) tuple[26]));
				dado.setDataNota((Date) tuple[27]);
				dado.setNumeroNota(NullUtil.stringNotNull(tuple[28]));
				dado.setValorNota(NullUtil.bigDecimalNotNull((BigDecimal) tuple[29]).doubleValue());
				dado.setCodPedidoDevolvido(NullUtil.integerNotNull((Integer) tuple[31]));
				dado.setCfe(NullUtil.booleanNotNull((Boolean) tuple[32]));

				mapRetorno.put(codigoPedido, dado);

			}

			// Every row, including rows repeated by the payment form and serial joins, adds one
			// DadoItemVendaPessoa to its order.
			DadoItemVendaPessoa itemVenda = new DadoItemVendaPessoa();
			itemVenda.setCodigo(NullUtil.stringNotNull(tuple[7]));
			itemVenda.setDescricao(NullUtil.stringNotNull(tuple[8]));
			itemVenda.setUnidade(NullUtil.stringNotNull(tuple[9]));
			itemVenda.setGrade(NullUtil.stringNotNull(tuple[10]));
			itemVenda.setQuantidade(NullUtil.doubleNotNull((Double) tuple[11]));
			itemVenda.setValorUnitario(NullUtil.doubleNotNull((Double) tuple[12]));
			itemVenda.setDesconto(NullUtil.doubleNotNull((Double) tuple[13]));
			itemVenda.setTotalItem(NullUtil.doubleNotNull((Double) tuple[14]));
			itemVenda.setSerie(NullUtil.stringNotNull(tuple[15]));
			dado.getItens().add(itemVenda);

		}

		// The grouped orders are sorted by DadoVendaPessoa's natural ordering, reversed. The order
		// of the query does not affect the result.
		return Ordering.natural().reverse().sortedCopy(mapRetorno.values());

	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long idEncerramento) {

		// This matches FormaPagamentoPedido rows whose encerramento.id equals the argument, for
		// example the idEncerramento stored by buscaDadosVendasPorPessoa.
		return this.getSessao().createCriteria(FormaPagamentoPedido.class, "forma").add(new AtsCriterionFactory().igual("encerramento.id", idEncerramento).criterio()).list();

	}

	@SuppressWarnings("unchecked")
	@Override
    public Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filtro) {

    	StringBuilder sqlBuilder = new StringBuilder();
    	StringBuilder sqlFiltro = new StringBuilder();

    	// This is native SQL, so table and column names are used, not entity paths. The loop reads
    	// the product id at 0, code at 1, description at 2, uses-grade at 7 and grade id at 8. The
    	// two helper calls must keep those positions fixed.
    	sqlBuilder.append(" SELECT it.id,			 	 										    ");
    	sqlBuilder.append("       it.codigo,													    ");
    	sqlBuilder.append("       it.descricao,													    ");
    	// retornaSqlTipoPreco appends the price column or columns according to the filter.
    	retornaSqlTipoPreco(sqlBuilder, filtro);
    	sqlBuilder.append("       g.descricao,													    ");
    	sqlBuilder.append("       pedIt.quantidadeConvertida,									    ");
    	sqlBuilder.append("       f.codigoFilial,												    ");
    	// subQueryProdutoUsaGrade appends the column that the loop reads as uses-grade.
    	subQueryProdutoUsaGrade(sqlBuilder);
    	sqlBuilder.append("       pedIt.grade_id												    ");
    	sqlBuilder.append(" FROM PedidoItem pedIt		  									    ");
    	sqlBuilder.append("		INNER JOIN Item it on it.id = pedIt.item_id				        ");
    	sqlBuilder.append("		INNER JOIN RelacionamentoGrade g on g.id = pedIt.grade_id	    ");
    	sqlBuilder.append("		INNER JOIN DoctoPedidoDevolucao doc on doc.id = pedIt.pedido_id ");
    	sqlBuilder.append("		INNER JOIN Filial f on f.id = doc.filial_id						");
    	sqlBuilder.append("		INNER JOIN OperacaoSaida op on op.id = doc.operacao_id			");

    	// With a null filter, no filter clauses are built and only the fixed conditions below
    	// apply.
    	if (filtro != null) {
    		if (!NullUtil.isEmpty(filtro.getFiliais())) {

    			StringBuilder filtroFiliais = new StringBuilder();
    			// For filiais with ids 3 and 7, this builds " f.id = 3 Or f.id = 7 Or" before the
    			// trailing operator is cut off and the whole is wrapped in parentheses.
    			for(Filial fil : filtro.getFiliais()) {
    				filtroFiliais.append(" f.id = ").append( fil.getId()).append(" Or");
    			}
    			// drops the trailing " Or"
    			if(!NullUtil.isEmpty(filtroFiliais.toString())) {
    				sqlFiltro.append(" (").append( StringUtil.limitaTamanho( filtroFiliais.toString() , filtroFiliais.length() -2  ) ).append(") ");
    			}
    		}

    		if (filtro.getProduto() != null) {
    			sqlFiltro.append(" And it.id = ").append(filtro.getProduto().getId());
    		}
    		if (filtro.getPeriodo() != null) {
    			// The names :dtIni and :dtFim must match the parameters bound after the query is
    			// created.
    			sqlFiltro.append(" And doc.dataPedido Between :dtIni And :dtFim ");
    		}
    		if (filtro.getGrupo() != null) {
    			sqlFiltro.append(" And it.grupo_id = ").append(filtro.getGrupo().getId());
    		}
    		if (filtro.getSubGrupo() != null) {
    			sqlFiltro.append(" And it.subgrupo_id = ").append(filtro.getSubGrupo().getId());
    		}
    		if (filtro.getFornecedor() != null) {
    			sqlFiltro.append(" And it.fornecedorprincipal_id = ").append(filtro.getFornecedor().getId());
    		}
    	}

    	if (!NullUtil.isEmpty(sqlFiltro.toString())) {
    		sqlBuilder.append(new StringBuilder(" WHERE "  ).append(sqlFiltro.toString()).toString());
    	}
    	// These fixed conditions keep only faturado documents of the listed tipoPedido codes whose
    	// operation counts as sales. The rows come out ordered by item code.
    	sqlBuilder.append(" AND Coalesce(doc.faturado, false) = true 		  ")
    	.append(" AND (doc.tipoPedido = 55 OR doc.tipoPedido = 51 OR doc.tipoPedido = 56 OR doc.tipoPedido = 65 OR doc.tipoPedido = 66) ")
    	.append(" AND Coalesce(op.consideraVendas, false) = true   ")
    	.append(" ORDER BY it.codigo								");

    	Query query = this.getSessao().createSQLQuery(sqlBuilder.toString());
    	// the period parameters only exist in the query when a period was given
    	if (filtro != null && filtro.getPeriodo() != null) {
    		query.setParameter("dtIni", filtro.getPeriodo().getDataInicio()).setParameter("dtFim", filtro.getPeriodo().getDataFinal());
    	}

    	List<Object[]> retornoQuery =  NullUtil.listNotNull(query.list());
    	// The LinkedHashMap keeps the ORDER BY it.codigo order of each product's first row.
    	Map<BigInteger, FaturamentoProdutoFilialAux> mapRetorno = new LinkedHashMap<BigInteger, FaturamentoProdutoFilialAux>();
    	Set<Long> gradesUtilizadas = new HashSet<Long>();

    	for (Object[] obj : retornoQuery) {

    		// Native queries return bigint ids as BigInteger, so the product id is used as the map
    		// key in that type.
    		final BigInteger produtoId     = getBigInteger(obj, 0);
    		final boolean    isUsaGrade    = getBoolean(obj, 7);
    		final Long       gradeId       = getBigInteger(obj, 8).longValue();
    		FaturamentoProdutoFilialAux aux = mapRetorno.get(produtoId);

    		if (aux == null) {
    			aux = criaFaturamentoProdutoFilialAux();
    			aux.setIdProduto(produtoId.longValue());
    			aux.setCodigo(getString(obj, 1));
    			aux.setDescricao(getString(obj, 2));
    			aux.setUsaGrade(isUsaGrade);
    		}

    		// preencheDadosGrade adds this row's grade data to the product's aggregate, so a
    		// product with several grades or filiais builds up across rows.
    		preencheDadosGrade(aux, obj, filtro);
    		// Grade ids are collected in a set, so each one is looked up once when the
    		// descriptions are filled in afterwards.
    		gradesUtilizadas.add(gradeId);
    		mapRetorno.put(produtoId, aux);

    	}

    	// Descriptions are only looked up when at least one row was returned.
    	if (!NullUtil.isEmpty(gradesUtilizadas) && NullUtil.setNotNull(gradesUtilizadas).size() > 0) {
    		preencheDescricaoGrade(mapRetorno.values(), gradesUtilizadas);
    	}

    	return NullUtil.collectionNotNull(mapRetorno.values());

    }

}
