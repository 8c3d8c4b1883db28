/*
 * Builds HQL queries over sales documents of the mapped class. The class lists the faturado
 * documents of one cash opening and adds sales-query filters to the base paging query.
 * listaMovimentacoesAberturaCaixa writes its HQL by hand and runs it on the session. It adds a
 * per-class exclusion clause depending on whether the mapped class is Pedido or CupomFiscal.
 * montaFiltrosDadosOrdenadosParaPaginacao overrides the superclass hook that receives the shared
 * AtsHqlBuilder. It lets the superclass add its conditions first, then appends restrictions for
 * ConsultaVendasClienteFilter (split by TipoFoco) or ConsultaVendasProdutoFilter, using the
 * aliases pojo, item, venAdc and doc, which the surrounding query must define.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

/**
 * Generic over the concrete DoctoPedidoDevolucao subtype, so getPersistentClass decides both the
 * queried entity and which deletion flag applies in listaMovimentacoesAberturaCaixa.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao>
	extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo>  {

    /**
     * Returns the faturado documents of one cash opening whose operation counts as a sale, with
     * duplicate root entities collapsed.
     */
    @Override
    public List<Pojo> listaMovimentacoesAberturaCaixa(Long aberturaCaixaId) {
        
        // The entity name comes from getPersistentClass, so the same method queries Pedido,
        // CupomFiscal or any other subtype.
        StringBuilder hql = new StringBuilder();
		hql.append("SELECT ped FROM ")
        .append(getPersistentClass().getCanonicalName())
        .append(" ped \n");
		
		// Only operations flagged consideraVendas count, so movements under other OperacaoSaida
		// records are left out even when faturado.
		hql.append("WHERE ped.operacao.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true) \n")
		.append("  AND ped.aberturaCaixaId = :aberturaCaixaId \n")
		.append("  AND ped.faturado        = true             \n");
		
		// The comparison is on the exact class, so a subclass of Pedido or CupomFiscal gets
		// neither extra clause. Any other type is filtered only by operation, opening and
		// faturado.
		if (getPersistentClass() == Pedido.class) {
			hql.append(" AND ped.excluido = false \n");
		} else if (getPersistentClass() == CupomFiscal.class) {
			hql.append(" AND ped.cancelado = false \n");
		}
               
		// DistinctRootEntityResultTransformer removes repeated root entities in memory after the
		// query runs.
		Query query = getSessao()
				.createQuery(hql.toString())
				.setParameter("aberturaCaixaId", aberturaCaixaId)
                .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
		
		// The list is unchecked-cast to Pojo; its element type follows from the FROM entity chosen
		// above.
		List<Pojo> retorno = query.list();
		return retorno;
	}
    
    /**
     * Adds filter conditions to the builder for paged sales queries; any filter type other than
     * the two handled here leaves only the superclass conditions.
     */
    @Override
    protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
        // The superclass conditions are added before any of the ones below.
        super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
        // The instanceof test already fails on null, so the explicit null check does not change
        // the outcome.
        if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;
			
			// With focus PEDIDOS the root alias pojo is the document itself. With PRODUTOS, pojo
			// is an item-level row reached through pojo.pedido and the document alias doc.
			if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
								
				hqlBuilder.dentre("pojo.filial", filter.getFiliais());
						
				if (filter.getVendedor() != null) {
				
					// When the vendor is not required to be the principal one, a match on the
					// additional-vendor alias venAdc also qualifies; that alias must be joined in
					// the query.
					if (filter.getVendedorPrincipal()) {
						hqlBuilder.igualOpcional("pojo.vendedor", filter.getVendedor());
					} else {
						hqlBuilder.disjuncao().igualOpcional("pojo.vendedor", filter.getVendedor()).igualOpcional("venAdc.vendedor", filter.getVendedor());
					}						
				}
				
				// getPeriodoConsulta must be non-null here, since equals is called on it. Any
				// value other than EMISSAO or FATURAMENTO adds no date condition.
				if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					// Builds one numbered between-clause per period and joins them with or. For
					// two periods this yields "pojo.dataPedido between :dataInicial1 and
					// :dataFinal1 or pojo.dataPedido between :dataInicial2 and :dataFinal2", and
					// the map holds dataInicial1, dataFinal1, dataInicial2 and dataFinal2.
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						// The last period is recognised by count reaching the collection size, so
						// it is the only clause without a trailing or.
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.dataPedido between :dataInicial" + count + " and :dataFinal" + count;
						} else {
							sql += "pojo.dataPedido between :dataInicial" + count + " and :dataFinal" + count + " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count++;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				} else if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					// Same numbered or-chain as the EMISSAO case, but compared against the closing
					// date of the document's encerramento.
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial" + count + " and :dataFinal" + count;
						} else {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial" + count + " and :dataFinal" + count + " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count++;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				}

				if (filter.getTipoPedido() != null) {
					// PDV and CUPOM are told apart by the numeric tipoPedido values 55 and 56. NF
					// instead requires the document to belong to a DocumentoSaida that is not
					// cancelled.
					if (filter.getTipoPedido().equals(TipoPedido.PDV)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 55);

					} else if (filter.getTipoPedido().equals(TipoPedido.NF)) {

						hqlBuilder.adicionaHQL(
								" pojo.id in (select ped.id from DocumentoSaida docsad inner join docsad.pedidos ped where docsad.cancelada = false)",
								null);

					} else if (filter.getTipoPedido().equals(TipoPedido.CUPOM)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 56);

					}
				}

				if (filter.getTabelaPreco() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("tabelaPreco", filter.getTabelaPreco());
					hqlBuilder.adicionaHQL("pojo.id in (select pedido.id from Pedido pedido where pedido.tabelaPreco = :tabelaPreco)", mapa);
				}
				
				// item.dataEntrega refers to an item alias, so this condition needs the item join
				// in the query.
				if (filter.getDataEntregaPedido() != null) {
					hqlBuilder.igualOpcional("item.dataEntrega", filter.getDataEntregaPedido());
				}
				
				if (filter.getHoraInicial() != null && filter.getHoraFinal() != null) {
					Map<String, Object> mapa = new HashMap<>();
					// Times are turned into an hour-times-100-plus-minutes integer, so 14:35
					// becomes 1435. The HQL below computes the same encoding from the coupon
					// timestamp or the order conclusion timestamp, so both sides are compared on
					// one scale.
					mapa.put("horaInicial", (filter.getHoraInicial().getHours() * 100) + filter.getHoraInicial().getMinutes());
					mapa.put("horaFinal", (filter.getHoraFinal().getHours() * 100) + filter.getHoraFinal().getMinutes());

					hqlBuilder
							.adicionaHQL("(pojo.id in (select cupom.id from CupomFiscal cupom where "
									+ "extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom) "
									+ "between :horaInicial and :horaFinal) or pojo.id in (select pedido.id from Pedido pedido where "
									+ "extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) "
									+ "between :horaInicial and :horaFinal))", mapa);

				}
				
				if (filter.getOperadorCaixa() != null) {

					Map<String, Object> mapa = new HashMap<String, Object>();
					// Matches only the user on the most recent UsuarioPedidoDevolucao entry of the
					// document, found by the MAX of dataHora. Earlier users of the same document
					// do not match.
					mapa.put("operador", filter.getOperadorCaixa().getId());
					hqlBuilder.adicionaHQL(
							" exists ( \n" + "\tSELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd \n"
									+ "\tWHERE upd.pedido.id = pojo.id \n" + "\tAND upd.dataHora = \n"
									+ "\t\t(SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub WHERE sub.pedido.id = pojo.id) \n"
									+ "\tAND upd.usuario.id = :operador \n" + " ) ",
							mapa);

				}
														

				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa()).igualOpcional("pojo.pessoa.segmento", filter.getSegmento());
				
                // The filial ids are joined with commas into the in-list, e.g. ids 3 and 7 give
                // "in (3, 7)". Only the first period of getPeriodoFaturamento bounds the closing
                // date, so that collection must not be empty here.
                if (filter.isVendaRealizadaDentroDeAberturaDeCaixa()) {
                    Map<String, Object> mapa = new HashMap<>();
                    String filtroFiliais = "";
                    for (Filial fil : filter.getFiliais()) {
                        filtroFiliais += (filtroFiliais.length() > 0 ? ", " : "");
                        filtroFiliais += fil.getId();
                    }
                    mapa.put("dataDeInicio", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
                    mapa.put("dataDeFim",filter.getPeriodoFaturamento().iterator().next().getDataFinal());
                    hqlBuilder
                            .adicionaHQL("not exists ( \n"
                                    + "select abc.id\n"
                                    + "from AberturaCaixa abc\n"
                                    + "where abc.filial in (" + filtroFiliais + ")\n"
                                    + "and abc.dataAbertura <=  cast(pojo.dataHoraConclusao as date)\n"
                                    + "and abc.horaAbertura >= cast(pojo.dataHoraConclusao as time)\n"
                                    + "and abc.fechado = false\n"
                                    + ") \n"
                                    + "or exists ( \n"
                                    + "select fch.id\n"
                                    + "from FechamentoCaixa fch\n"
                                    + "inner join fch.aberturaCaixa abertura\n"
                                    + "where abertura.filial in (" + filtroFiliais + ")\n"
                                    + "and fch.dataFechamento >= pojo.dataHoraConclusao\n"
                                    + "and fch.dataFechamento between :dataDeInicio and :dataDeFim\n"
                                    + ")", mapa);
                }
                
                // getPdvExportadoParaEcf must be non-null. EXPORTADO keeps only Pedido rows with
                // importadoPeloEcf true, NAO_EXPORTADO excludes them, and any other value adds
                // nothing.
                if(filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.EXPORTADO)) {
                	hqlBuilder.adicionaHQL("exists (\n"
                            + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true)", null);
                }else if(filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.NAO_EXPORTADO)) {
                	hqlBuilder.adicionaHQL("not exists (\n"
                            + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true)", null);
                }

                // Keeps documents where some document with the same codigoPedido has a user action
                // recorded on a day other than its dataPedido.
                if (filter.isLancamentoEVendaDivergentes()) {
	                hqlBuilder.adicionaHQL(
	                        "exists (\n"
	                                + "select dct.id, dct.dataPedido, ac.id, cast (ac.dataHora as date)\n"
	                                + "from DoctoPedidoDevolucao dct inner join dct.acoesUsuarios ac\n"
	                                + "where dct.dataPedido != cast (ac.dataHora as date)\n"
	                                + "and ac.pedido.codigoPedido = pojo.codigoPedido)\n" , null);
				}                
                
                
                // The classification, client vendor, route, city and state filters each restrict
                // pojo.pessoa to Cliente rows with the matching attribute, so a person who is not
                // a Cliente never passes them.
                if (filter.getClassificacao() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("classificacao", filter.getClassificacao());

					hqlBuilder.adicionaHQL(
							"pojo.pessoa.id in(select cliente.id " + "from Cliente cliente "
									+ "where cliente.classificacaoCliente = :classificacao)",
							mapa);

				}

				if (filter.getVendedorCliente() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("vendedor", filter.getVendedorCliente());

					hqlBuilder.adicionaHQL(
							"pojo.pessoa.id in(select cliente.id " + "from Cliente cliente "
									+ "where cliente.vendedor = :vendedor)",
							mapa);

				}

				if (filter.getRota() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("rota", filter.getRota());

					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id "
							+ "from Cliente cliente "
							+ "where cliente.rota = :rota)", mapa);

				}

				if (filter.getCidade() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("cidade", filter.getCidade());

					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id "
							+ "from Cliente cliente "
							+ "where cliente.endereco.cidade = :cidade)", mapa);

				}

				if (filter.getEstado() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("estado", filter.getEstado());

					hqlBuilder.adicionaHQL(
							"pojo.pessoa.id in(select cliente.id " + "from Cliente cliente "
									+ "where cliente.endereco.cidade.estado = :estado)",
							mapa);

				}
				
				// Uses the item alias as well, so the item join must be present.
				if(filter.getItem() != null) {
					hqlBuilder.igualOpcional("item.item", filter.getItem());
				}
				

				Map<String, Object> mapa = new HashMap<>();
				mapa.put("dataPedidoInicial", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
				mapa.put("dataPedidoFinal", filter.getPeriodoFaturamento().iterator().next().getDataFinal());
                
                // Without a chosen operation, any operation with consideraVendas qualifies. With
                // one, only that operation's id is accepted, found through a subquery on
                // OperacaoSaida.
                if (filter.getOperacao() == null) {
                	hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
                } else {
                	Map<String, Object> map = new HashMap<String, Object>();
                    map.put("idOperacao", filter.getOperacao().getId());
                    hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = :idOperacao)", map);
                }
               
                
                // Only a true faturado flag narrows the query; false or null leaves both faturado
                // and unfaturado documents.
                if (NullUtil.booleanNotNull(filter.getFaturado())) {
                    hqlBuilder.igual("pojo.faturado", true);
                }
                				
				// The PedidoDevolucaoEstoque exclusion is skipped only when both isListaDevolucao
				// and isConsideraDataDevolucao come back true from NullUtil.booleanNotNull.
				if(!NullUtil.booleanNotNull(filter.isListaDevolucao()) || !NullUtil.booleanNotNull(filter.isConsideraDataDevolucao())) {
					hqlBuilder.adicionaHQL("not exists (select pedDev.id from PedidoDevolucaoEstoque pedDev where pedDev.id = pojo.id)", null);
				}

                //NÃO EXIBE CUPONS CANCELADOS
                hqlBuilder.adicionaHQL("(not exists (select cupom.id from CupomFiscal cupom where cupom.id = pojo.id and cupom.cancelado = true))", null);
                
                // Deleted Pedido rows are dropped; documents that are not Pedido rows always pass
                // this test.
                hqlBuilder.adicionaHQL("(not exists (select pedido.id from Pedido pedido where pedido.id = pojo.id and pedido.excluido = true))", null);
                
            } else if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
            	
				// In this focus the filial, date and person are read through pojo.pedido, while
				// the later conditions go through the document alias doc.
				hqlBuilder.dentre("pojo.pedido.filial", filter.getFiliais()).periodoOpcional("pojo.pedido.dataPedido", filter.getPeriodoVenda())
						.igualOpcional("pojo.pedido.pessoa", filter.getPessoa());
				
				if(filter.getItem() != null) {
					hqlBuilder.igualOpcional("pojo.item", filter.getItem());
					// The grade condition is added only when an item is chosen.
					hqlBuilder.igualOpcional("pojo.grade", filter.getRelacionamentoGrade());
				}
				
				
                // Drops orders with a non-zero imported cooECFImportado for the same person and
                // sale period, unless they are flagged excluido true. getPeriodoVenda must be
                // non-null, since its dates are read directly.
                Map<String, Object> mapa = new HashMap<>();
                mapa.put("pessoa", filter.getPessoa());
                mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
                mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
                hqlBuilder.adicionaHQL("doc.id not in (select ped.id from Pedido ped\n"
                        + "                 where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
                        + "                 and ped.pessoa = :pessoa and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n"
                        + "                 and (ped.excluido = false or ped.excluido is null))", mapa);

				hqlBuilder.adicionaHQL("doc.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
				
				// getFaturado is used directly as the test, so a true value is required for the
				// faturado restriction.
				if (filter.getFaturado()) {
					hqlBuilder.igual("doc.faturado", true);
				}
				
                //NÃO EXIBE CUPONS CANCELADOS
                hqlBuilder.adicionaHQL("(doc.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);

                // Excluding deleted Pedido rows by id makes the result skip them whatever other
                // filters matched.
                hqlBuilder.adicionaHQL("(doc.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
            }
            
        }else if (filtro != null && filtro instanceof ConsultaVendasProdutoFilter) {
			// Product queries filter on pojo as the document and on the item alias for the product
			// and grade.
			ConsultaVendasProdutoFilter filter = (ConsultaVendasProdutoFilter) filtro;
			hqlBuilder.dentre("pojo.filial", filter.getFiliais()).periodoOpcional("pojo.dataPedido", filter.getPeriodoVenda());
			
			if(filter.getItem() != null) {
				hqlBuilder.igualOpcional("item.item", filter.getItem());
				hqlBuilder.igualOpcional("item.grade", filter.getRelacionamentoGrade());
			}
			
			if (filter.getPessoa() != null) {
				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa());
			}
			
            Map<String, Object> mapa = new HashMap<>();
            mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
            mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
            // Same ECF-import exclusion as the PRODUTOS focus above, but for any person, since no
            // person parameter is bound here.
            hqlBuilder.adicionaHQL("pojo.id not in (select ped.id from Pedido ped\n"
                    + "                 where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
                    + "                 and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n"
                    + "                 and (ped.excluido = false or ped.excluido is null))", mapa);

			hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);

			
			// As in the client filter, only a true getFaturado adds the faturado condition.
			if (filter.getFaturado()) {
				hqlBuilder.igual("pojo.faturado", true);
			}
			
            //NÃO EXIBE CUPONS CANCELADOS
            hqlBuilder.adicionaHQL("(pojo.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);

            // Cancelled coupons and deleted orders are removed last, after all optional conditions
            // have been added.
            hqlBuilder.adicionaHQL("(pojo.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
		}
    }
}
