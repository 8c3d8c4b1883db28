/*
 * Reads DoctoPedidoDevolucao records and related pricing data for reports through five separate
 * queries. The queries are a price-list query assembled as HQL text, a Criteria query for a
 * price-comparison report, a paged lookup of order codes by id, a sum of traded item prices for
 * one document, and a native SQL export of store movements. Only the price-list query needs the
 * logged-in branch, which it takes from the AcessoService injected through setAcessoService. That
 * setter must therefore run before buscaDadosListaPrecos, or the getter throws. The other methods
 * rely only on the session returned by getSessao.
 */
package com.ats.venda.model.dao.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecosAux;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.AgrupamentoListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.google.common.collect.Iterables;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic over the DoctoPedidoDevolucao subtype, with Long ids; getPersistentClass() and
 * criaCriterio() decide which entity the Criteria-based queries target.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {
  /**
   * Null until setAcessoService is called; read only through getAcessoService, which fails instead
   * of handing back null.
   */
  private AcessoService<Permissao> acessoService;

  /**
   * Builds the HQL in three stages: a fixed select with its joins, the optional filters, then an
   * ORDER BY chosen from agrupamento and ordenacao. Every placeholder appended here needs a
   * matching bind below.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<DadosListaPrecosAux> buscaDadosListaPrecos(ListaPrecoRelatorioFilter filtro) {
    StringBuilder hql = new StringBuilder();
    // Each fragment ends in tabs or spaces, so concatenating the next one never glues two keywords
    // together. DISTINCT collapses identical rows that the collection joins can repeat.
    hql.append("SELECT DISTINCT it.codigo AS codProduto, it.descricao AS descricao, uni.unidade AS unidade,\t \t\t  \t\t    ").
        append("\t\t\t\ttpi.preco AS preco, gru.codigo AS codGru, gru.nome AS nomeGru, sub.codigo AS codSubgrupo,       ").
        append("\t\t\t\tsub.nome AS nomeSub, comp.estoque AS estoque, tab.id AS tabelaId,\t\t\t\t\t   \t        ").
        append("\t\t\t\ttab.descricaoAbreviada AS tabelaPreco, loc.codigo AS codigoLoc,\t\t\t\t\t\t   \t\t    ").
        append("\t\t\t\tloc.descricao AS descricaoLoc, forn.id AS fornecedorId, forn.nome AS fornecedorNome,    \t\t").
        append("\t\t\t\tit.referencia AS referencia, it.referenciaFabricante AS referenciaFabri\t\t\t\t\t\t\t");

    // The INNER joins on unidade, fornecedorPrincipal, tabelaPreco and complementos drop items
    // lacking any of them. Grupo, subGrupo and the location chain are LEFT joins, so their columns
    // are just null when absent.
    hql.append("FROM TabelaPrecoItem tpi \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t    ").
        append("LEFT JOIN tpi.item it \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t           \t\t    ").
        append("INNER JOIN it.unidade.unidade uni\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("LEFT JOIN it.grupo gru \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t       \t\t\t").
        append("LEFT JOIN it.subGrupo sub \t\t\t\t\t\t\t\t\t\t\t\t                               \t\t\t").
        append("INNER JOIN it.fornecedorPrincipal forn \t\t\t\t\t\t\t\t\t\t                           \t\t\t");

    // This join is added only when the filter enables secondary suppliers.
    if (filtro.getUtilizaFornecedorSecundario()) {
      hql.append("LEFT JOIN it.relacionamentosFornecedores relForn\t\t\t   \t\t\t\t\t\t\t\t\t\t        ");
    }

    // the promotion condition is grouped so that it doesn't bypass the other filters
    hql.append("INNER JOIN tpi.tabelaPreco tab \t\t\t\t\t\t\t\t\t\t\t\t\t\t                   \t\t\t").
        append("LEFT JOIN it.localizacoes locPrincipal \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("INNER JOIN it.complementos comp \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("LEFT JOIN locPrincipal.localizacaoFilial locFilial\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("LEFT JOIN locFilial.localizacao loc              \t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("WHERE comp.filial.id = :filialLogada\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("AND tab.ativo = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t").
        append("AND (tab.promocao = false OR tab.promocao = null)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

    if (filtro != null) {
      if (filtro.getFornecedor() != null) {
        hql.append("AND forn.id = :fornecedor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      if (filtro.getLocalizacao() != null) {
        hql.append("AND loc.codigo = :localizacao\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      if (filtro.getGrupo() != null) {
        hql.append("AND gru.id = :grupo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      if (filtro.getSubGrupo() != null) {
        hql.append("AND sub.id = :subgrupo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  \t\t    ");
      }

      if (filtro.getFamilia() != null) {
        hql.append("AND it.familia.id = :familia\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      // SIM keeps only blocked items and NAO only unblocked ones; any other value adds nothing, so
      // both kinds appear. These are literals, so nothing is bound for them later.
      if (filtro.getListarBloqueados() != null) {
        if (filtro.getListarBloqueados().equals(SimNaoDefault.SIM)) {
          hql.append("AND it.bloqueado = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
        } else if (filtro.getListarBloqueados().equals(SimNaoDefault.NAO)) {
          hql.append("AND it.bloqueado = false\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
        }
      }
    }

    // Grouping only prefixes the sort keys with the select aliases for that grouping; no GROUP BY
    // is produced. Example: GRUPO_SUBGRUPO with CODIGO_PRODUTO yields ORDER BY codGru,
    // codSubgrupo, codProduto.
    if (filtro.getAgrupamento() != null) {
      String agrupamento = "";

      if (filtro.getAgrupamento().equals(AgrupamentoListaPreco.FORNECEDOR)) {
        agrupamento = "fornecedorId";
      } else if (filtro.getAgrupamento().equals((AgrupamentoListaPreco.GRUPO_SUBGRUPO))) {
        agrupamento = "codGru, codSubgrupo";
      } else if (filtro.getAgrupamento().equals((AgrupamentoListaPreco.LOCALIZACAO))) {
        agrupamento = "codigoLoc";
      }

      if (filtro.getOrdenacao() != null) {
        if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.ALFABETICA_PRODUTO)) {
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", descricao\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.CODIGO_PRODUTO)) {
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", codProduto\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA)) {
          // it.referencia is an entity path rather than a select alias, unlike the other sort
          // keys.
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", it.referencia\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA_FABRICANTE)) {
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", it.referenciaFabricante\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        }
      } else if (filtro.getOrdenacao() == null && !agrupamento.isEmpty()) {
        // A grouping with no ordering sorts by the grouping columns alone, e.g. ORDER BY codigoLoc
        // for LOCALIZACAO. The empty check keeps a grouping that matched none of the three
        // branches from emitting a bare ORDER BY.
        hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
      }
    } else if (filtro.getOrdenacao() != null) {
      if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.ALFABETICA_PRODUTO)) {
        hql.append("ORDER BY descricao\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.CODIGO_PRODUTO)) {
        hql.append("ORDER BY codProduto\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA)) {
        hql.append("ORDER BY it.referencia\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA_FABRICANTE)) {
        hql.append("ORDER BY it.referenciaFabricante\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      }
    }

    // Each setParameter below is guarded by the same test that appended its placeholder. Hibernate
    // rejects binding a name the query lacks and fails on an unbound one, so the two sets of
    // conditions must change together.
    Query qry = getSessao().createQuery(hql.toString());

    // Restricts complementos, and so the estoque column, to the logged-in branch. Throws
    // ConfigurationException when no AcessoService was injected.
    Filial filialLogada = getAcessoService().getFilial();
    qry.setParameter("filialLogada", filialLogada.getId());

    if (filtro.getFornecedor() != null) {
      qry.setParameter("fornecedor", filtro.getFornecedor().getId());
    }

    if (filtro.getLocalizacao() != null) {
      // Localization is matched by its codigo, unlike the other filters, which match by id.
      qry.setParameter("localizacao", filtro.getLocalizacao().getCodigo());
    }

    if (filtro.getGrupo() != null) {
      qry.setParameter("grupo", filtro.getGrupo().getId());
    }

    if (filtro.getSubGrupo() != null) {
      qry.setParameter("subgrupo", filtro.getSubGrupo().getId());
    }

    if (filtro.getFamilia() != null) {
      qry.setParameter("familia", filtro.getFamilia().getId());
    }

    // Sets each aliased column on a new DadosListaPrecosAux through the property of the same name.
    // Renaming an alias above means renaming the bean property too.
    qry.setResultTransformer(new AliasToBeanResultTransformer(DadosListaPrecosAux.class));

    List<DadosListaPrecosAux> itens = qry.list();
    return itens;
  }

  /**
   * Returns one Object[] per document in projection order: id, vendedor, dataPedido, codigoPedido,
   * pessoa, tabelaPreco, totalPedido, descontoValor, frete. Callers index into it, so reordering
   * the projection breaks them. Rows are sorted by seller name, then order date.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filtro) {
    // createAlias uses an inner join by default, so documents without a vendedor or an
    // encerramento never appear, whichever period type is chosen.
    Criteria crit = getSessao().createCriteria(getPersistentClass())
        .createAlias("vendedor", "vendedor").createAlias("encerramento", "encerramento")
        .setProjection(Projections.projectionList().add(Projections.property("id")).add(Projections.property("vendedor")).
            add(Projections.property("dataPedido")).add(Projections.property("codigoPedido")).add(Projections.property("pessoa")).
            add(Projections.property("tabelaPreco")).add(Projections.property("totalPedido")).add(Projections.property("descontoValor")).
            add(Projections.property("frete"))).addOrder(Order.asc("vendedor.nome")).addOrder(Order.asc("dataPedido"));

    // The factory accumulates restrictions, and criterio() later combines them into the single
    // criterion added to crit.
    AtsCriterionFactory filtragem = new AtsCriterionFactory()
        .igualOpcional("vendedor", filtro.getVendedor())
        .dentre("filial", filtro.getFiliais())
        .igualOpcional("dataEntrega", filtro.getDataEntregaPedido());

    // The period type picks which date the range applies to: dataPedido for EMISSAO, the closing
    // date for FATURAMENTO. periodoFaturamento must be non-null whenever a type is set.
    if (filtro.getPeriodoConsulta() != null) {
      if (filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
        filtragem.entreOpcional("dataPedido", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());
      } else if (filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
        filtragem.entreOpcional("encerramento.dataEncerramento", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());
      }
    }

    // getStatus and getTipoPedido are called without null checks, so both must be set. Statuses
    // other than these two add no restriction.
    if (filtro.getStatus().equals(StatusPedido.FATURADO)) {
      filtragem.igual("faturado", true);
    } else if (filtro.getStatus().equals(StatusPedido.NAO_FATURADO)) {
      filtragem.diferente("faturado", true);
    }

    // Each TipoPedido maps to a fixed stored tipoPedido code. Any other value leaves the type
    // unrestricted.
    if (filtro.getTipoPedido().equals(TipoPedido.PDV)) {
      filtragem.igual("tipoPedido", 55);
    } else if (filtro.getTipoPedido().equals(TipoPedido.NF)) {
      filtragem.igual("tipoPedido", 51);
    } else if (filtro.getTipoPedido().equals(TipoPedido.CUPOM)) {
      filtragem.igual("tipoPedido", 56);
    }

    crit.add(filtragem.criterio());

    return crit.list();
  }

  /**
   * Maps id to codigoPedido for the given ids. Ids with no matching row are absent from the map,
   * and repeated ids yield a single entry.
   */
  @Override
  public Map<Long, Integer> buscaCodigosPedidos(Iterable<Long> idsPedidos) {
    // Empty input returns an immutable empty map without touching the session. The non-empty path
    // returns a mutable HashMap.
    if (NullUtil.isEmpty(idsPedidos)) {
      return Collections.emptyMap();
    }
    Map<Long, Integer> codigosPedidos = new HashMap<>();
    // Queries in pages of 1000 ids to keep each IN list bounded. For example, 2500 ids run three
    // queries of 1000, 1000 and 500, merged into one map.
    for (List<Long> idsPagina : Iterables.partition(idsPedidos, 1000)) {
      // Grouping on id and codigoPedido gives one pair per document, read back as ChaveValor whose
      // chave becomes the map key.
      List<ChaveValor<Long, Integer>> idsCodigos = criaCriterio()
          .setProjection(ProjectionBuilder.builder()
              .groupProperty("id")
              .groupProperty("codigoPedido")
              .build())
          .add(Restrictions.in("id", idsPagina))
          .setResultTransformer(DAOUtil.transformaEmChaveValor())
          .list();
      for (ChaveValor<Long, Integer> idCodigo : idsCodigos) {
        codigosPedidos.put(idCodigo.getChave(), idCodigo.getValor());
      }
    }
    return codigosPedidos;
  }

  /**
   * Sums the preco of every ItemTrocado whose troca was closed by the encerramento of the given
   * document.
   */
  @Override
  public Double buscaValorReferenteTrocaPedido(Long idPedido) {
    StringBuilder hql = new StringBuilder();
    hql.append("SELECT SUM(itTrocado.preco)\t\t\t\n")
        .append("FROM ItemTrocado itTrocado\t\t\t\n")
        .append("INNER JOIN itTrocado.troca troca\t\n")
        .append("INNER JOIN troca.encerramento enc\t\n")
        .append("INNER JOIN enc.documento doc\t\t\n")
        .append("WHERE doc.id = :idPedido\t\t\t\n");

    Query query = getSessao().createQuery(hql.toString()).setParameter("idPedido", idPedido);

    // SUM over no matching rows gives null, which is returned as is instead of being cast.
    if (query.uniqueResult() == null) {
      return null;
    }

    // The cast requires the summed preco to come back as a Double.
    return (Double) query.uniqueResult();
  }

  /**
   * Fails with ConfigurationException, so a missing injection surfaces at the first query that
   * needs the branch.
   */
  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
    }
    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  /**
   * Native SQL over physical table names rather than mapped entities, with no WHERE clause, so
   * every document is exported, deleted ones included with pedidoexcluido set.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<MovimentacoesLojaExportacao> listaMovimentacoesLoja() {
    // The LEFT JOIN on pedidoitem makes one row per item, and a document with no items still
    // appears once with null item columns. complementoproduto matches on both product and grade,
    // so precocustoatual is the cost of that grade. DISTINCT drops exact duplicates that the other
    // joins repeat.
    StringBuilder sql = new StringBuilder();

    // pessoa is joined three times under separate aliases for client, seller and branch, so
    // codigofilial and nomefilial come from pessoa. City and state follow the client's endereco.
    sql.append("SELECT distinct fil.codigo AS codigofilial, fil.nome AS nomefilial, \n")
        .append("\tdpd.codigopedido, dpd.tipopedido, cf.tipocupom, dpd.datapedido, enc.dataencerramento, cf.cancelado AS cupomcancelado, dpd.faturado, ped.cooecfimportado, \n")
        .append("\top.descricao AS descricaooperacao, ops.consideravendas, ped.excluido AS pedidoexcluido, \n")
        .append("\tcli.nome AS cliente, est.nome as estado, cid.nome as cidade, vend.nome AS vendedor, \n")
        .append("\titm.descricao AS itemdescricao, itm.referencia, un.unidade, pi.quantidade, pi.preco, pi.descontovalor, pi.descontoperc, pi.descontosobretotalitem, pi.totalitem, pi.totalitemrateado, cp.precocusto AS precocustoatual, \n")
        .append("\trelgrad.descricao AS grade, gru.nome AS grupo, subgru.nome AS subgrupo, fam.nome AS familia, fab.nome AS fabricante, marc.nome AS marca \n")

        .append("FROM doctopedidodevolucao dpd \n")
        .append("LEFT JOIN pedido ped ON ped.id = dpd.id \n")
        .append("LEFT JOIN cupomfiscal cf ON cf.id = dpd.id \n")
        .append("LEFT JOIN operacaosaida ops ON ops.id = dpd.operacao_id \n")
        .append("LEFT JOIN operacao op ON op.id = ops.id \n")
        .append("LEFT JOIN pedidoitem pi ON pi.pedido_id = dpd.id \n")
        .append("LEFT JOIN relacionamentograde relgrad ON relgrad.id = pi.grade_id \n")
        .append("LEFT JOIN unidade un ON un.id = pi.unidade_id \n")
        .append("LEFT JOIN item itm ON itm.id = pi.item_id \n")
        .append("LEFT JOIN grupo gru ON gru.id = itm.grupo_id \n")
        .append("LEFT JOIN subgrupo subgru ON subgru.id = itm.subgrupo_id \n")
        .append("LEFT JOIN familia fam ON fam.id = itm.familia_id \n")
        .append("LEFT JOIN produto prod ON prod.id = itm.id \n")
        .append("LEFT JOIN fabricante fab ON fab.id = prod.fabricante_id \n")
        .append("LEFT JOIN marca marc ON marc.id = prod.marca_id \n")
        .append("LEFT JOIN itemnota itmn ON itmn.id = itm.id \n")
        .append("LEFT JOIN encerramento enc ON enc.id = dpd.encerramento_id \n")
        .append("LEFT JOIN pessoa cli ON cli.id = dpd.pessoa_id \n")
        .append("LEFT JOIN pessoa vend ON vend.id = dpd.vendedor_id \n")
        .append("LEFT JOIN pessoa fil ON fil.id = dpd.filial_id \n")
        .append("LEFT JOIN endereco ende ON ende.id = cli.endereco_id \n")
        .append("LEFT JOIN cidade cid on cid.id = ende.cidade_id \n")
        .append("LEFT JOIN estado est on est.id = cid.estado_id \n")
        .append("LEFT JOIN documentofiscal docf ON docf.id = itmn.nota_id \n")
        .append("LEFT JOIN complementoproduto cp ON cp.produto_id = prod.id AND cp.relacionamentograde_id = relgrad.id \n")
        .append("ORDER BY dpd.codigopedido");

    // createSQLQuery without scalar mappings returns each row as an Object[] in select-column
    // order.
    List<Object[]> retornoQuery = getSessao().createSQLQuery(sql.toString()).list();

    // The select's column order fixes each value's index in the rows passed on here.
    return tupleMovimentacoesLoja(NullUtil.listNotNull(retornoQuery));
  }
}
