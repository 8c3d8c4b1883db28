/*
 * Builds and runs Hibernate queries over own-issued entry documents (DocumentoProprioEntrada) and
 * over the item complements that link their items back to sale orders or outbound invoices. Two
 * paging hooks inherited from DocumentoEntradaDAOImpl work as a pair:
 * montaClausulaFromListaOrdenada declares the aliases pedido and nota, and
 * montaFiltrosDadosOrdenadosParaPaginacao writes conditions against them. Most list methods append
 * a fixed HQL head with a WHERE tail from AtsHqlBuilder, then copy the builder's named parameters
 * onto the Query before listing. The native SQL methods sum or look up returned quantities while
 * skipping notes whose codigostatus is in a fixed exclusion list. Every query runs on the session
 * returned by getSessao().
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.dao.DocumentoProprioEntradaDAO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.DocumentoProprioEntradaFilter;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;

public class DocumentoProprioEntradaDAOImpl<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaDAOImpl<Pojo> implements DocumentoProprioEntradaDAO<Pojo>{

	private static final long serialVersionUID = 339241818299131887L;

	/**
	 * Adds paging conditions when filtro is a DocumentoProprioEntradaFilter; any other filter type
	 * adds nothing here, and super is not called. The conditions reference the aliases pojo,
	 * pedido and nota, so they are valid only with the FROM clause built by
	 * montaClausulaFromListaOrdenada for the same filter type.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {

		if (filtro != null && filtro instanceof DocumentoProprioEntradaFilter) {

			DocumentoProprioEntradaFilter filter = (DocumentoProprioEntradaFilter) filtro;

			// Emission period and pessoa are applied through the optional builder calls, and the
			// invoice number goes through semelhante, all chained on the same builder.
			hqlBuilder.periodoOpcional("pojo.dataEmissao", filter.getPeriodoEmissao()).igualOpcional("pojo.pessoa", filter.getPessoa()).semelhante("pojo.numero", filter.getNumeroNF());

			if (filter.getFiliais() != null && filter.getFiliais().length > 0)
				hqlBuilder.dentre("pojo.filial", filter.getFiliais());

			// A non-numeric document number is matched only against the note number.
			if (!NullUtil.isEmpty(filter.getNumDocOrig())) {
				Map<String, Object> mapa = new HashMap<>();
				// The same input is bound twice: as an Integer for the order code and the cupom
				// ccf, and as a String for the note number. For example, "123" becomes docOrigem
				// 123 and numDocOrigem "123".
				Integer docOrigem = converteNumeroDocOrigem(filter.getNumDocOrig());
				if (docOrigem != null)
					mapa.put("docOrigem", docOrigem);
				mapa.put("numDocOrigem", filter.getNumDocOrig());
				// Matches a document whose items come from an order with that code, from a note
				// with that number, or from an order that is also a CupomFiscal with that ccf. The
				// aliases come from left joins, so items without a complement have null pedido and
				// nota.
				hqlBuilder.adicionaHQL(docOrigem == null ? " nota.numero = :numDocOrigem" : " pedido.codigoPedido = :docOrigem or "
						+ "						   nota.numero = :numDocOrigem or "
						+ "							   pedido.id in (select cupom.id from CupomFiscal cupom"
						+ "		   						where cupom.ccf = :docOrigem"
						+ "					 )", mapa);
			}
		}
	}
	
	private static Integer converteNumeroDocOrigem(String numero) {
		try {
			return Integer.valueOf(numero);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * For DocumentoProprioEntradaFilter this writes a FROM clause that joins items, filial and the
	 * origin chain, ignoring ordem. Other filters fall back to the parent clause.
	 */
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		
		if (filtro != null && filtro instanceof DocumentoProprioEntradaFilter) {
			// distinct(pojo) is needed because the join over pojo.itens yields one row per item.
			// The left joins keep documents whose items have no complement, order or origin note.
			hql.append("select distinct(pojo)"
					+ " from DocumentoProprioEntrada pojo      "
					+ " 	join pojo.itens item 						   	   "
					+ " 	join pojo.filial filial					     "
					+ "     left join item.complemento comp  			   "
					+ "     left join comp.pedidoItemOrigem	pedidoItem	   "
					+ " 	left join pedidoItem.pedido pedido			   "
					+ " 	left join comp.itemNotaOrigem itemNota		   "
					+ " 	left join itemNota.nota nota				   ");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
		
	}

	/**
	 * Returns the complements of items on invoiced own entry documents whose entry operation has
	 * devolucaoVendas = true, filtered by attributes of the originating order. Every value is
	 * written into the HQL text, so the Query gets no parameters.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro) {
		StringBuilder hql = new StringBuilder();
		String data = "yyyy-MM-dd";
		// Dates are written as quoted yyyy-MM-dd literals inside between clauses.
		SimpleDateFormat formatoData = new SimpleDateFormat(data);

		// filtro.getFiliais() is iterated with no null check, so the caller must supply it.
		Collection<Long> filiais = new ArrayList<Long>();
		for (Filial filial : filtro.getFiliais()) {
			filiais.add(filial.getId());
		}

		hql.append("Select comp from ComplementoItemNota comp       "
				+ " 						  								  left join comp.pedidoItemOrigem itemOrigem	 "
				+ " 		 												  left join comp.itemNota itNota						 "
				+ " 		 												  left join itNota.nota docFiscal							 "
				+ " 														  left join itemOrigem.pedido ped 					"
				+ " 														where docFiscal.id in (Select docProprio.id 									 "
				+ " 																						  from DocumentoProprioEntrada docProprio				     "
				+ " 																						  where docProprio.faturado = true and docFiscal.id = docProprio.id) 		");

		// List.toString gives "[1, 2]", and the regex strips the brackets, leaving "1, 2" for the
		// in-list.
		hql.append("and docFiscal.filial in (" + filiais.toString().replaceAll("\\[|\\]", "") + ")");

		// Each period becomes a between clause. The counter leaves out the trailing "or" on the
		// last one, so two periods give " and ( (A) or (B) ) ".
		if (filtro.getPeriodoFaturamento() != null) {
			int count = 1;
			hql.append(" and (");
			for (Periodo periodo : filtro.getPeriodoFaturamento()) {
				if (count == filtro.getPeriodoFaturamento().size()) {
					hql.append(" (docFiscal.dataEmissao between '" + formatoData.format(periodo.getDataInicio()) + "' and '" + formatoData.format(periodo.getDataFinal()) + "') 	"
							+ "						");
				} else {
					hql.append(" (docFiscal.dataEmissao between '" + formatoData.format(periodo.getDataInicio()) + "' and '" + formatoData.format(periodo.getDataFinal()) + "') or "
							+ "						");
				}
				count++;
			}
			hql.append(") ");
		}

		// PDV maps to tipoPedido 55, and NF to orders attached to a non-cancelled DocumentoSaida.
		// Any other non-null value maps to 56.
		if (filtro.getTipoPedido() != null) {
			if (filtro.getTipoPedido().equals(TipoPedido.PDV)) {
				hql.append(" and ped.tipoPedido = 55 ");
			} else if (filtro.getTipoPedido().equals(TipoPedido.NF)) {
				hql.append(" and ped.id in (select pedidos.id "
						+ "								from DocumentoSaida docsad inner join docsad.pedidos pedidos 	"
						+ " 				where docsad.cancelada = false) 								"
						+ "								");
			} else {
				hql.append(" and ped.tipoPedido = 56 ");
			}
		}
		if (filtro.getVendedor() != null) {
			hql.append(" and ped.vendedor = " + filtro.getVendedor().getId() + " ");
		}
		if (filtro.getDataEntregaPedido() != null) {
			hql.append(" and itemOrigem.dataEntrega = '" + formatoData.format(filtro.getDataEntregaPedido()) + "' ");
		}
		// Both bounds are needed. Each time is turned into an hhmm integer (14:35 becomes 1435)
		// and compared with hour*100+minute of the cupom time or of the order's conclusion time. A
		// match on either one is enough.
		if (filtro.getHoraInicial() != null && filtro.getHoraFinal() != null) {
			hql.append(" and (ped.id in (select cupom.id "
					+ " 			  from CupomFiscal cupom "
					+ "                 where extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom) "
					+ "                 between '" + (filtro.getHoraInicial().getHours() * 100 + filtro.getHoraInicial().getMinutes()) + "' 			"
					+ "             and '" + (filtro.getHoraFinal().getHours() * 100 + filtro.getHoraFinal().getMinutes()) + "') 				"
					//somar a query para trazer o pedido
					+ "             or ped.id in (select pedido.id 																		"
					+ "						      from Pedido pedido 																	"
					+ "                 			where extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) 	"
					+ "                 			between '" + (filtro.getHoraInicial().getHours() * 100 + filtro.getHoraInicial().getMinutes()) + "' 			"
					+ "             and '" + (filtro.getHoraFinal().getHours() * 100 + filtro.getHoraFinal().getMinutes()) + "'))"
					+ " 			");
		}
		if (filtro.getOperacao() != null) {
			hql.append(" and ped.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = " + filtro.getOperacao().getId() + ") ");
		}
		if (filtro.getPessoa() != null) {
			hql.append(" and ped.pessoa = " + filtro.getPessoa().getId() + " ");
		}
		
		if (filtro.getSegmento() != null) {
			hql.append(" and ped.pessoa.segmento.id = " + filtro.getSegmento().getId() + " ");
		}
		
		if(filtro.getClassificacao() != null){
			hql.append(" and ped.pessoa.id in (select cliente.id "
			+ "         		from Cliente cliente where cliente.classificacaoCliente = " + filtro.getClassificacao().getId() + ")");
		}
		
		if (filtro.getRota() != null) {
			hql.append(" and ped.pessoa.id in(select cliente.id from Cliente cliente where cliente.rota = " + filtro.getRota().getId() + ")");
		}
		if (filtro.getCidade() != null) {
			hql.append(" and ped.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade = " + filtro.getCidade().getId() + ")");
		}
		if (filtro.getEstado() != null) {
			hql.append(" and ped.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade.estado = " + filtro.getEstado().getId() + ")");
		}
		if (filtro.getItem() != null) {
			hql.append(" and itemOrigem.item = " + filtro.getItem().getId() + " ");
		}

		// This condition is always added: the document's entry operation must be flagged
		// devolucaoVendas.
		hql.append(" and docFiscal.id in (select docEntrada.id "
				+ "		from DocumentoEntrada docEntrada 																	"
				+ "					where  docEntrada.operacao.id in (select ope.id 											"
				+ "									from OperacaoEntrada ope 												"
				+ "													where ope.devolucaoVendas = true))													");

		Query query = getSessao().createQuery(hql.toString());

		return query.list();
	}

	/**
	 * Returns complements whose origin item belongs to an outbound DocumentoSaida linked to any of
	 * the given order ids, limited to invoiced own entry documents.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(List<Long> vendasIds) {
		// The ids are written inline with the brackets stripped, so [5, 9] becomes "5, 9". An
		// empty list produces "in ()".
		String vendasId = vendasIds.toString();

		StringBuilder hql = new StringBuilder();

		hql.append("Select comp from ComplementoItemNota comp       " + 
				   " 						 						   inner join comp.itemNota itNota							" + 
				   "															   inner join itNota.nota docFiscal				" + 
				   "															   inner join comp.itemNotaOrigem itDevolvido	" + 
				   " 														   inner join itDevolvido.nota notaDevolvida	" + 
				   " 													               where notaDevolvida.id in (Select docSaida.id 	" +
				   " 																                                      from DocumentoSaida docSaida 		" +
				   " 															                                      inner join docSaida.pedidos ped 	" +
				   "																  										  " + 
						"															where notaDevolvida.id = docSaida.id			" + 
				   "																			and ped.id in ("+ vendasId.replaceAll("\\[|\\]", "") +") ) " +
				   "																	and docFiscal.id in (Select docProprio.id 									" +
						   								  "																						  from DocumentoProprioEntrada docProprio				    " +
						   								  "																						  where docProprio.faturado = true and docFiscal.id = docProprio.id) 		");

		Query query = getSessao().createQuery(hql.toString());
		return query.list();
	}

	/**
	 * This parameterized version joins each complement to its origin note and that note's orders
	 * (alias doc), and to the additional sellers through a left join (venAdc). It keeps invoiced
	 * own entry documents whose cancelada is false or null, then appends "and " plus the builder's
	 * condition tail.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(ConsultaVendasClienteFilter filtro) {
		StringBuilder hql = new StringBuilder();

		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();

		hql.append(" Select comp from ComplementoItemNota comp" + "							" + "	inner join comp.itemNota itNota									" + "								" + "	inner join itNota.nota docFiscal								" + "								" + "	inner join comp.itemNotaOrigem itNotaOrigem						" + "								" + "	inner join itNotaOrigem.nota docSaida							" + "								" + "	inner join docSaida.pedidos doc									" + "								" + "   left join doc.vendedoresAdicionais venAdc						" + "							where comp.itemNotaOrigem is not null							" + "								" + "	and docFiscal.id in (Select docProprio.id						" + "							         " + 
				              
				 			"	 		 							  from DocumentoProprioEntrada docProprio	" + 
							"	               					     where docProprio.faturado = true		   	                      	      " + 
							"	                 					     and (docProprio.cancelada = false or docProprio.cancelada is null)						" + 
							"	                  					      and docFiscal.id = docProprio.id)		");

		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0)
			hqlBuilder.dentre("docFiscal.filial", filtro.getFiliais());

		// Sub quary quando a busca é por período. Pois o período é uma coleção.
		AtsHqlBuilder hqlBuilderPeriodo = new AtsHqlBuilder();

		// getPeriodoFaturamento() is iterated without a null check, unlike listaDevolucoesPedido,
		// so it must be non-null here.
		for (Periodo periodo : filtro.getPeriodoFaturamento()) {
			hqlBuilderPeriodo.entreOpcional("docFiscal.dataEmissao", periodo.getDataInicio(), periodo.getDataFinal());
		}

		// Adiciona o sub quary
		hqlBuilder.disjuncao().adicionaCriterio(hqlBuilderPeriodo);
		
		// Keeps documents whose order has a DoctoPedidoDevolucao with a user action whose date
		// differs from the order date, matched through codigoPedido.
		if (NullUtil.booleanNotNull(filtro.isLancamentoEVendaDivergentes())) {
			hqlBuilder.adicionaHQL("exists (\n" + "select dct.id, dct.dataPedido, ac.id, cast (ac.dataHora as date)\n" + "from DoctoPedidoDevolucao dct inner join dct.acoesUsuarios ac\n"
					+ "where dct.dataPedido != cast (ac.dataHora as date)\n" + "and ac.pedido.codigoPedido = doc.codigoPedido)\n", null);
		}

		// getPdvExportadoParaEcf() is dereferenced directly and must be non-null. EXPORTADO
		// requires the order to be flagged importadoPeloEcf, NAO_EXPORTADO requires it not to be,
		// and any other value adds nothing.
		if (filtro.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.EXPORTADO)) {
			hqlBuilder.adicionaHQL("exists (select ped.id from Pedido ped where ped.id = doc.id and ped.importadoPeloEcf = true)", null);
		} else if (filtro.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.NAO_EXPORTADO)) {
			hqlBuilder.adicionaHQL("not exists (select ped.id from Pedido ped where ped.id = doc.id and ped.importadoPeloEcf = true)", null);
		}

		// Here only CUPOM maps to 56, so any other value adds no condition. listaDevolucoesPedido
		// differs, mapping every non-PDV, non-NF value to 56.
		if (filtro.getTipoPedido() != null) {
			if (filtro.getTipoPedido().equals(TipoPedido.PDV)) {
				hqlBuilder.igualOpcional("doc.tipoPedido", 55);
			} else if (filtro.getTipoPedido().equals(TipoPedido.NF)) {
				hqlBuilder.adicionaHQL(" doc.id in (select ped.id from DocumentoSaida docsad inner join docsad.pedidos ped where docsad.cancelada = false)", null);
			} else if (filtro.getTipoPedido().equals(TipoPedido.CUPOM)) {
				hqlBuilder.igualOpcional("doc.tipoPedido", 56);
			}
		}

		if (filtro.getTabelaPreco() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("tabelaPreco", filtro.getTabelaPreco());
			hqlBuilder.adicionaHQL("doc.id in (select pedido.id from Pedido pedido where pedido.tabelaPreco = :tabelaPreco)", mapa);
		}

		if (filtro.getVendedor() != null) {
			// getVendedorPrincipal() is unboxed and must be non-null. When true, only the order's
			// main seller counts; when false, a match on either the main seller or an additional
			// seller is enough.
			if (filtro.getVendedorPrincipal()) {
				hqlBuilder.igualOpcional("doc.vendedor", filtro.getVendedor());
			} else {
				hqlBuilder.disjuncao().igualOpcional("doc.vendedor", filtro.getVendedor()).igualOpcional("venAdc.vendedor", filtro.getVendedor());
			}
		}

		if (filtro.getDataEntregaPedido() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("dataEntrega", filtro.getDataEntregaPedido());
			hqlBuilder.adicionaHQL("doc.id in (select item.pedido.id from PedidoItem item where item.dataEntrega = :dataEntrega)", mapa);
		}

		// Bound as parameters this time: 08:05 becomes 805 and 18:30 becomes 1830.
		if (filtro.getHoraInicial() != null && filtro.getHoraFinal() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("horaInicial", filtro.getHoraInicial().getHours() * 100 + filtro.getHoraInicial().getMinutes());
			mapa.put("horaFinal", filtro.getHoraFinal().getHours() * 100 + filtro.getHoraFinal().getMinutes());
			hqlBuilder.adicionaHQL("(doc.id in (select cupom.id "
					+ " 									  from CupomFiscal cupom  	"
					+ "												 where extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom)  	"
					+ "												 between :horaInicial 				"
					+ "									and :horaFinal) 									"
					// somar a query para trazer o pedido
					+ "									or doc.id in (select pedido.id 											"
					+ "													  from Pedido pedido 								"
					+ "														where extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) "
					+ "														between :horaInicial 			"
					+ "									and :horaFinal))						", mapa);
		}

		// Compares the operator with the user on the UsuarioPedidoDevolucao row that has the
		// latest dataHora for the order. If several rows share that latest time, a match on any of
		// them is enough.
		if(filtro.getOperadorCaixa() != null){
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("operador", filtro.getOperadorCaixa().getId());
			
			hqlBuilder.adicionaHQL(" exists ( \n" + 
					"	SELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd \n" + 
					"	WHERE upd.pedido.id = doc.id \n" + 
					"	AND upd.dataHora = \n" + 
					"		(SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub WHERE sub.pedido.id = doc.id) \n" + 
					"	AND upd.usuario.id = :operador \n" + 
					" ) ", mapa);
		}
		
		if (filtro.getOperacao() != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("idOperacao", filtro.getOperacao().getId());
			hqlBuilder.adicionaHQL("doc.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = :idOperacao)", map);
		}

		hqlBuilder.igualOpcional("docFiscal.pessoa", filtro.getPessoa()).igualOpcional("docFiscal.pessoa.segmento", filtro.getSegmento());

		if (filtro.getClassificacao() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("classificacao", filtro.getClassificacao());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.classificacaoCliente = :classificacao)", mapa);
		}

		if (filtro.getVendedorCliente() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("vendedor", filtro.getVendedorCliente());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.vendedor = :vendedor)", mapa);
		}

		if (filtro.getRota() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("rota", filtro.getRota());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.rota = :rota)", mapa);
		}

		if (filtro.getCidade() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("cidade", filtro.getCidade());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade = :cidade)", mapa);
		}

		if (filtro.getEstado() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("estado", filtro.getEstado());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade.estado = :estado)", mapa);
		}

		if (filtro.getItem() != null) {
			hqlBuilder.igualOpcional("itNota.item", filtro.getItem());
		}

		// The builder's conditions follow the fixed WHERE clause, so the HQL head must keep ending
		// in a complete condition.
		hql.append("and " + hqlBuilder.toHQL());

		Query query = getSessao().createQuery(hql.toString());
		// Copies every named parameter the builder gathered, including the maps passed to
		// adicionaHQL. A parameter that appears in the HQL but is missing here makes the query
		// fail when it executes.
		for (String key : hqlBuilder.getParams().keySet()) {
			query.setParameter(key, hqlBuilder.getParams().get(key));
		}

		return query.list();
	}
	
	/**
	 * Returns items of invoiced, non-cancelled own entry documents whose operation is a sales
	 * return and that carry no complement. These are returns with no link to an origin order or
	 * note, so the query selects ItemNota instead of complements.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ItemNota> listaDevolucaoNotaSemVinculo(ConsultaVendasClienteFilter filtro) {
		StringBuilder hql = new StringBuilder();

		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();

		hql.append(" Select itemNota from ItemNota     itemNota"
				+ " 	   		    		     				"
				+ "	   inner join itemNota.nota       docFiscal								"
				+ "	   inner join docFiscal.operacao  operacao 								"
				+ "    where docFiscal.id in (Select docProprio.id     						    	"
				+ "			 				       from DocumentoProprioEntrada docProprio		"
				+ "			 				           where docProprio.faturado = true and docFiscal.id = docProprio.id 	"
				+ "			 				             and (docProprio.cancelada = false or docProprio.cancelada is null)) 	");
		
		// Whether an item has a complement is what separates this query from listaDevolucoesNota:
		// there an origin is required, here its absence is.
		hqlBuilder.nulo("itemNota.complemento");
		hqlBuilder.igual("operacao.devolucaoVendas", Boolean.TRUE);
		
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0){
			hqlBuilder.dentre("docFiscal.filial", filtro.getFiliais());
		}
		
		AtsHqlBuilder hqlBuilderPeriodo = new AtsHqlBuilder();
		// As in listaDevolucoesNota, the period list must be non-null, and each period is added to
		// a separate builder that is then attached through disjuncao().
		for (Periodo periodo : filtro.getPeriodoFaturamento()) {
			hqlBuilderPeriodo.entreOpcional("docFiscal.dataEmissao", periodo.getDataInicio(), periodo.getDataFinal());
		}
		
		hqlBuilder.disjuncao().adicionaCriterio(hqlBuilderPeriodo);
		
		if (filtro.getOperacao() != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("idOperacao", filtro.getOperacao().getId());
			hqlBuilder.adicionaHQL("docFiscal.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = :idOperacao)", map);
		}
		
		hqlBuilder.igualOpcional("docFiscal.pessoa", filtro.getPessoa()).igualOpcional("docFiscal.pessoa.segmento", filtro.getSegmento());

		if (filtro.getClassificacao() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("classificacao", filtro.getClassificacao());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.classificacaoCliente = :classificacao)", mapa);
		}

		if (filtro.getVendedorCliente() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("vendedor", filtro.getVendedorCliente());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.vendedor = :vendedor)", mapa);
		}

		if (filtro.getRota() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("rota", filtro.getRota());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.rota = :rota)", mapa);
		}

		if (filtro.getCidade() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("cidade", filtro.getCidade());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade = :cidade)", mapa);
		}

		if (filtro.getEstado() != null) {
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("estado", filtro.getEstado());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade.estado = :estado)", mapa);
		}

		if (filtro.getItem() != null) {
			hqlBuilder.igualOpcional("itemNota.item", filtro.getItem());
		}
		
		hql.append("and " + hqlBuilder.toHQL());

		Query query = getSessao().createQuery(hql.toString());
		for (String key : hqlBuilder.getParams().keySet()) {
			query.setParameter(key, hqlBuilder.getParams().get(key));
		}
		
		return query.list();
	}

	/**
	 * Lists own entry documents that have an NFe (inner join), whose entry date lies between the
	 * period bounds inclusive, whose operation is flagged geraSPEDContribuicoes, and that belong
	 * to the given branch. Both arguments are dereferenced, so neither may be null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filial, Periodo periodo) {
		StringBuilder hql = new StringBuilder();
				
		hql.append("Select pojo from DocumentoProprioEntrada pojo      "
				 + "				  						  inner join pojo.notaFiscalEletronica nfe		 "
				 + "				  						  inner join pojo.operacao oper					 "
				 + " 									where pojo.dataEntrada between :dataInicio and :dataFinal"
				 + " 									and oper.geraSPEDContribuicoes = true					"
				 + "									and pojo.filial.id = :idFilial 		 					"
				 + "								 									");
		
		Query query = getSessao().createQuery(hql.toString());
		query.setParameter("dataInicio", periodo.getDataInicio());
		query.setParameter("dataFinal", periodo.getDataFinal());
		query.setParameter("idFilial", filial.getId());
		
		return query.list();
	}

	/**
	 * Uses the Criteria API instead of HQL. It inner-joins operacao and notaFiscalEletronica,
	 * requires the branch and geraLivros, and adds through disjuncao() the NFe-status-not-CRIADA
	 * and notaManual conditions. The period is optional.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		Criteria criteria = criaCriterio().createAlias("operacao","oper",Criteria.INNER_JOIN).createAlias("notaFiscalEletronica","nfe",Criteria.INNER_JOIN);
		AtsCriterionFactory crits = new AtsCriterionFactory().igual("filial",filtro.getFilial()).igual("oper.geraLivros",true);
		crits.disjuncao().diferente("nfe.statusInterno",StatusInternoNFe.CRIADA).igual("notaManual",true);
		crits.periodoOpcional("dataEntrada", filtro.getPeriodo());
		
		// An empty or null modelos array leaves the note model unrestricted.
		if(!NullUtil.isEmpty(modelos))
			crits.dentre("modeloNotaFiscal",modelos);
		
		crits.preenche(criteria);
		// DISTINCT_ROOT_ENTITY collapses repeated root documents produced by the joins.
		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	/**
	 * Returns return complements whose entry operation has consideraComissao = true. Each is
	 * traced through the returned note to the origin orders and their encerramento. The inner
	 * joins drop complements that lack any link in that chain.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT comp FROM ComplementoItemNotaDocProprio comp			")
				.append("   JOIN comp.itemNota itNota                                   ")
				.append("   JOIN itNota.nota nota                                       ")
				.append("   JOIN nota.operacao op                                       ")
				.append("   JOIN comp.itemNotaOrigem itNotaDev                          ")
				.append("   JOIN itNotaDev.nota notaDev                                 ")
				.append("   JOIN notaDev.pedidos pedOrigem                              ")
				.append("   JOIN pedOrigem.encerramento encOrigem                       ")
				.append(" WHERE EXISTS(SELECT dp.id FROM DocumentoProprioEntrada dp 	");
		// The flag is unboxed and must be non-null. When it is true, a document counts whether or
		// not it is invoiced; otherwise faturado must be true.
		if(filtro.getConsiderarComissaoPorMetaAtingida()){
			hql.append("WHERE  dp.id = nota.id) \n");
		} else {
			hql.append("WHERE dp.faturado = true AND dp.id = nota.id) \n");
		}
		hql
		.append("\tAND EXISTS (SELECT ops.id FROM OperacaoEntrada ops WHERE    ")
		.append("\t\tops.consideraComissao = true AND ops.id = op.id)\t\t");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		
		if(filtro.getVendedor() != null){
			// CLIENTE matches the seller registered on the order's client, and DOCUMENTO matches
			// the seller on the order itself. Any other value throws ValidationException, and a
			// null value throws NullPointerException from the switch.
			switch (filtro.getVendedorConsiderado()) {
				case CLIENTE:
					Map<String, Object> parans = new HashMap<>();
					parans.put("pVendedor", filtro.getVendedor());
					atsHql.adicionaHQL("EXISTS (SELECT cli.id FROM Cliente cli WHERE cli.id = pedOrigem.pessoa.id and cli.vendedor = :pVendedor)", parans);
					break;
				case DOCUMENTO:
					atsHql.igual("pedOrigem.vendedor", filtro.getVendedor());
					break;
				default:
					throw new ValidationException("Local para considerar vendedor inválido.");
			}
		}
		
		// This switch always runs, so getTipoData() must be set even when no period is given.
		// DATA_PEDIDO filters on the order date, DATA_FATURAMENTO on the closing date.
		switch (filtro.getTipoData()) {
			case DATA_PEDIDO:
				atsHql.periodoOpcional("pedOrigem.dataPedido", filtro.getPeriodo());
				break;
			case DATA_FATURAMENTO:
				atsHql.periodoOpcional("encOrigem.dataEncerramento", filtro.getPeriodo());
				break;
			default:
				throw new ValidationException("Tipo de período inválido.");
		}
		
		// Appended only when something was added, because periodoOpcional can contribute nothing
		// when there is no vendor and no period.
		if(!atsHql.toHQL().isEmpty())
			hql.append(" AND ").append(atsHql.toHQL());
		
		Query query = getSessao().createQuery(hql.toString());
		
		for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}
		return query.list();
	}

	/**
	 * Lists own entry documents, optionally filtered by branch and entry period, sorted by entry
	 * date then number. With neither filter set, no WHERE is written and every document is
	 * returned.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaDocumentosProprioEntrada(RelatorioLivroFiscalFilter filter) {
		
		StringBuilder hqlDocto = new StringBuilder();
		hqlDocto.append("SELECT doc FROM DocumentoProprioEntrada doc ");
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		
		hql.igualOpcional("doc.filial", filter.getFilial());
		hql.periodoOpcional("doc.dataEntrada", filter.getPeriodo());
		
		if (!hql.toHQL().isEmpty()) {
			hqlDocto.append(" WHERE ").append(hql.toHQL());
		}
		
		hqlDocto.append(" ORDER BY doc.dataEntrada, doc.numero ");
		
		Query query = getSessao().createQuery(hqlDocto.toString());
		
		Map<String, Object> params = hql.getParams();
		
		// Guards against a builder that returns no parameter map.
		if (params != null) {
			for (final Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		return query.list();
	}
	
	/**
	 * Native SQL that adds up the quantities already returned against one outbound note item. It
	 * follows each return item's complement to its itemNotaOrigem_id and excludes notes whose
	 * codigostatus is in the fixed list.
	 */
	@Override
	public Double buscaQuantidadeItensDevolvidos(Long idItemNota) {
		StringBuilder sql = new StringBuilder()
 			.append("SELECT SUM(item.quantidade)									")
 			.append("FROM ItemNota item												")
 			.append("INNER JOIN ComplementoItemNota comp on comp.id = item.complemento_id	")
 			.append("INNER JOIN DocumentoFiscal doc on doc.id = item.nota_id		")
 			.append("INNER JOIN NotaFiscalEletronica nota on nota.id = doc.notafiscaleletronica_id	")
 			.append("WHERE comp.itemNotaOrigem_id = :idItemNota						")
 			.append("AND nota.codigostatus not in ('135', '101', '155', 'E79', 'CAN','217')				");
 		
 		Query query = getSessao().createSQLQuery(sql.toString()).setParameter("idItemNota", idItemNota);
		// SUM gives NULL when no row matches, and bigDecimalNotNull handles that case before the
		// conversion to double.
		return NullUtil.bigDecimalNotNull((BigDecimal) query.uniqueResult()).doubleValue();
	}
	
	/**
	 * Same sum as buscaQuantidadeItensDevolvidos, but keyed by the origin order item
	 * (pedidoItemOrigem_id), so it covers returns of orders rather than notes.
	 */
	@Override
	public Double buscaQuantidadeItensDevolvidosECF(Long idItemPedido) {
 		StringBuilder sql = new StringBuilder()
 			.append("SELECT SUM(item.quantidade)									")
 			.append("FROM ItemNota item												")
 			.append("INNER JOIN ComplementoItemNota comp on comp.id = item.complemento_id	")
 			.append("INNER JOIN DocumentoFiscal doc on doc.id = item.nota_id		")
 			.append("INNER JOIN NotaFiscalEletronica nota on nota.id = doc.notafiscaleletronica_id	")
 			.append("WHERE comp.pedidoItemOrigem_id = :idItemPedido					")
 			.append("AND nota.codigostatus not in ('135', '101', '155', 'E79', 'CAN','217')			 	");
 		
		Query query = getSessao().createSQLQuery(sql.toString()).setParameter("idItemPedido", idItemPedido);
		return  NullUtil.bigDecimalNotNull((BigDecimal) query.uniqueResult()).doubleValue();
	}
	
	/**
	 * Native SQL that finds the id of a return document whose item complements point at any item
	 * of the NFe idNota, with the same status exclusions as the quantity sums. If no row matches,
	 * it returns null.
	 */
	@Override
	public Long buscaDevolucoesNota(Long idNota) {
     		StringBuilder sql = new StringBuilder()
 			.append("SELECT DISTINCT doc.id																	")
 			.append("FROM ItemNota item																")
 			.append("INNER JOIN ComplementoItemNota comp on comp.id = item.complemento_id			")
 			.append("INNER JOIN DocumentoFiscal doc on doc.id = item.nota_id						")
 			.append("INNER JOIN NotaFiscalEletronica nota on nota.id = doc.notafiscaleletronica_id	")
 			.append("WHERE comp.itemnotaorigem_id in 												")
 			.append("		(SELECT item.id															")
 			.append("		 FROM NotaFiscalEletronica nota											")
 			.append("		 INNER JOIN DocumentoFiscal doc on doc.notafiscaleletronica_id = nota.id	")
 			.append("		 INNER JOIN ItemNota item on item.nota_id = doc.id						")
 			.append("		 WHERE nota.id = :idNota)												")
 			.append("AND nota.codigostatus not in ('135', '101', '155', 'E79', 'CAN','217')					 	");
     		
 		Query query = getSessao().createSQLQuery(sql.toString()).setParameter("idNota", idNota);
 		// The native query yields the id as a BigInteger, which is converted to Long.
 		return (((BigInteger) query.uniqueResult()) == null ? null : Long.valueOf(((BigInteger) query.uniqueResult()).longValue()));
	}

	/**
	 * Returns the pessoa id of the note that owns the complement's origin item, or null when the
	 * complement or its origin item is null.
	 */
	@Override
	public Long getIdPessoaNotaOrigem(ComplementoItemNotaDocProprio complemento) {
		if (complemento != null && complemento.getItemNotaOrigem() != null) {
			// FlushMode.MANUAL stops Hibernate from flushing pending session changes before this
			// read.
			return (Long) getSessao().createQuery("select distinct ino.nota.pessoa.id from ItemNota ino where ino.id = :itemNotaId").setLong("itemNotaId", complemento.getItemNotaOrigem().getId()).setFlushMode(FlushMode.MANUAL).uniqueResult();
		}
		return null;
	}
}
