/*
 * Builds the order-management view: listaDados loads representation orders through
 * PedidoRepresentacaoBO, narrows them in memory by delivery, billing and completion state, then
 * turns each order into a two-level master/detail tree and paginates it. Each in-memory filter
 * walks every item and its components, setting one flag for lines that meet a condition and one
 * for lines that don't, and chooses by the combination. processaDados then maps each surviving
 * order to a PedidoMestreAux master whose details are items, each holding its components as
 * sub-details. Both BO references are injected through setters; PedidoBO is consulted only by the
 * NFS-e completion check.
 */
package com.ats.representacao.model.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.representacao.model.bo.PedidoRepresentacaoBO;
import com.ats.representacao.model.facade.GestaoPedidoConsultaFacade;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.auxiliar.PedidoItemComponenteAux;
import com.ats.representacao.model.pojo.auxiliar.PedidoMestreAux;
import com.ats.representacao.model.pojo.enumeration.FaturamentoGestaoPedido;
import com.ats.representacao.model.pojo.enumeration.FaturamentoLancamentoPedido;
import com.ats.representacao.model.pojo.enumeration.FinalizadoGestaoPedido;
import com.ats.representacao.model.pojo.enumeration.SituacaoLancamentoPedido;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GestaoPedidoConsultaFacadeImpl<Mestre extends PedidoMestreAux, Detalhe extends MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>, Filtro extends GestaoPedidoFilter>
  implements GestaoPedidoConsultaFacade<Mestre, Detalhe, Filtro> {

  /**
   * Required source of orders; its getter fails fast with ConfigurationException when it was never
   * set.
   */
  private PedidoRepresentacaoBO<PedidoRepresentacao> pedidoRepresentacaoBO;
  /**
   * Used only by isNotaFiscal to look for non-cancelled notes; its getter performs no check.
   */
  private PedidoBO<Pedido> pedidoBO;

  /**
   * Filtering runs before mapping, so discarded orders are never converted; every order the BO
   * returns for the filter is still loaded before pagination.
   */
  @Override
  public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
    List<MestreDetalhe<Mestre, Detalhe>> listaMestres = new ArrayList<>();

    List<PedidoRepresentacao> pedidos = this.getPedidoRepresentacaoBO().listaDadosGestaoPedido(filtro);

    this.processaDados(listaMestres, this.filtraDadosPorSituacao(pedidos, filtro));

    return PaginatorUtil.paginate(listaMestres);
  }

  /**
   * Applies the situation, billing and completion criteria as a chain. Each present criterion
   * filters the output of the previous present one, and only the first present criterion reads the
   * original list, so the criteria combine as AND. Example: with situacao null, faturamento TOTAL
   * and finalizado PDV_GERADO, billing filters dados, then completion filters that result.
   */
  public List<PedidoRepresentacao> filtraDadosPorSituacao(List<PedidoRepresentacao> dados, Filtro filtro) {

    // With no criterion the input list itself is returned, not a copy, and orders without items
    // stay in; the situation and completion filters would drop them.
    if (filtro.getSituacao() == null &&
      filtro.getFaturamento() == null &&
      filtro.getFinalizado() == null)
      return dados;

    List<PedidoRepresentacao> tempList = new ArrayList<>();

    if (filtro.getSituacao() != null)
      tempList.addAll(this.filtraPorSituacao(dados, filtro));

    if (filtro.getFaturamento() != null) {
      // Replacing tempList with the filtered copy, rather than appending to it, is what makes this
      // criterion narrow the situation result.
      if (filtro.getSituacao() != null) {
        List<PedidoRepresentacao> list = this.filtraPorTipoFaturamento(tempList, filtro);
        tempList = new ArrayList<>();
        tempList.addAll(list);
      } else
        tempList.addAll(this.filtraPorTipoFaturamento(dados, filtro));
    }

    if (filtro.getFinalizado() != null) {
      // Either earlier criterion means tempList already holds the narrowed list, so it is filtered
      // again instead of reading dados.
      if (filtro.getSituacao() != null || filtro.getFaturamento() != null) {
        List<PedidoRepresentacao> list = this.filtraPorTipoFinalizado(tempList, filtro);
        tempList = new ArrayList<>();
        tempList.addAll(list);
      } else
        tempList.addAll(this.filtraPorTipoFinalizado(dados, filtro));
    }

    return tempList;
  }

  /**
   * Classifies each order by delivery; items and components alike count as delivered when
   * entregueDia is set. Both kinds present gives ENTREGA_PARCIAL, only delivered gives ENTREGUE,
   * only undelivered gives EM_ABERTO. An order with no items sets neither flag and matches no
   * situation. Example: one delivered item with one undelivered component is partial.
   */
  public List<PedidoRepresentacao> filtraPorSituacao(List<PedidoRepresentacao> dados, Filtro filtro) {

    List<PedidoRepresentacao> tempList = new ArrayList<>();

    for (PedidoRepresentacao ped : NullUtil.listNotNull(dados)) {
      boolean isNaoEntregue = false;
      boolean isEntregue = false;

      for (ItemPedidoRepresentacao item : NullUtil.listNotNull(ped.getItens())) {
        if (item.getEntregueDia() != null)
          isEntregue = true;
        else
          isNaoEntregue = true;

        // Components are counted independently of their parent item, so a delivered item does not
        // hide an undelivered component.
        for (ItemComponente itemComp : NullUtil.listNotNull(item.getComponente())) {
          if (itemComp.getEntregueDia() != null)
            isEntregue = true;
          else
            isNaoEntregue = true;
        }
      }

      if (isNaoEntregue && isEntregue && filtro.getSituacao()
        .equals(SituacaoLancamentoPedido.ENTREGA_PARCIAL))
        tempList.add(ped);
      else if (isEntregue && !isNaoEntregue &&
        filtro.getSituacao().equals(SituacaoLancamentoPedido.ENTREGUE))
        tempList.add(ped);
      else if (isNaoEntregue && !isEntregue &&
        filtro.getSituacao().equals(SituacaoLancamentoPedido.EM_ABERTO))
        tempList.add(ped);
    }

    return tempList;
  }

  public List<PedidoRepresentacao> filtraPorTipoFaturamento(List<PedidoRepresentacao> dados, Filtro filtro) {
    List<PedidoRepresentacao> tempList = new ArrayList<>();

    for (PedidoRepresentacao ped : NullUtil.listNotNull(dados)) {

      boolean isFaturado = false;
      boolean isNotFaturado = false;

      for (ItemPedidoRepresentacao item : NullUtil.listNotNull(ped.getItens())) {
        if (item.getEntregueDia() != null && NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))
          isFaturado = true;
        else
          isNotFaturado = true;

        for (ItemComponente itemComp : NullUtil.listNotNull(item.getComponente())) {

          if (itemComp.getEntregueDia() != null && NullUtil.booleanNotNull(itemComp.getAutorizacaoFaturamento()))
            isFaturado = true;
          else
            isNotFaturado = true;
        }
      }

      if (filtro.getFaturamento().equals(FaturamentoGestaoPedido.TODOS))
        tempList.add(ped);
      else if (isFaturado && isNotFaturado && filtro.getFaturamento().equals(FaturamentoGestaoPedido.PARCIAL))
        tempList.add(ped);
      else if (isFaturado && !isNotFaturado && filtro.getFaturamento().equals(FaturamentoGestaoPedido.TOTAL))
        tempList.add(ped);
      else if (isNotFaturado && !isFaturado && filtro.getFaturamento().equals(FaturamentoGestaoPedido.PENDENTE))
        tempList.add(ped);
    }
    return tempList;
  }

  /**
   * Classifies orders by whether their lines already have a PDV order (getPdv non-null).
   * PARCIALMENTE_FINALIZADO needs lines with and without one, PDV_GERADO and NFSE_EMITIDA need
   * every line to have one, NAO_FINALIZADO needs none. Orders without items match nothing.
   */
  public List<PedidoRepresentacao> filtraPorTipoFinalizado(List<PedidoRepresentacao> dados, Filtro filtro) {
    List<PedidoRepresentacao> tempList = new ArrayList<>();

    for (PedidoRepresentacao ped : NullUtil.listNotNull(dados)) {

      boolean isPdv = false;
      boolean isNotPdv = false;
      // Stays true only while every line that has a PDV also has a valid invoice; once false, no
      // further PedidoBO call is made.
      boolean isTodosNotas = true;

      for (ItemPedidoRepresentacao item : NullUtil.listNotNull(ped.getItens())) {
        if (item.getPdv() != null) {
          isPdv = true;
          isTodosNotas = isTodosNotas && isNotaFiscal(item.getPdv());
        } else
          isNotPdv = true;

        for (ItemComponente itemComp : NullUtil.listNotNull(item.getComponente())) {
          if (itemComp.getPdv() != null) {
            isPdv = true;
            isTodosNotas = isTodosNotas && isNotaFiscal(itemComp.getPdv());
          } else
            isNotPdv = true;
        }
      }

      // NFSE_EMITIDA has the same line condition as PDV_GERADO plus the isTodosNotas check; the
      // two branches test different filter values, so their order does not change the outcome.
      if (isPdv && isNotPdv && filtro.getFinalizado().equals(FinalizadoGestaoPedido.PARCIALMENTE_FINALIZADO))
        tempList.add(ped);
      else if (isPdv && !isNotPdv && filtro.getFinalizado().equals(FinalizadoGestaoPedido.PDV_GERADO))
        tempList.add(ped);
      else if (isNotPdv && !isPdv && filtro.getFinalizado().equals(FinalizadoGestaoPedido.NAO_FINALIZADO))
        tempList.add(ped);
      else if (isPdv && !isNotPdv && filtro.getFinalizado().equals(FinalizadoGestaoPedido.NFSE_EMITIDA)
        && isTodosNotas)
        tempList.add(ped);
    }
    return tempList;
  }

  /**
   * Wraps the single PDV order in a list for possuiNotaNaoCancelada and returns that answer;
   * pedidoBO must have been set, since its getter does not check.
   */
  public Boolean isNotaFiscal(Pedido pedido) {
    Boolean isNotasGeradas = false;
    if (this.getPedidoBO().possuiNotaNaoCancelada(CollectionUtil.listOf(pedido))) {
      isNotasGeradas = true;
    }
    return isNotasGeradas;
  }

  /**
   * Appends one MestreDetalhe per order to the caller's list, keeping input order. Every node
   * starts collapsed; an item node is marked expanded once it has at least one component. Item and
   * component rows both receive the order-level node as their mestre, not the item node.
   */
  public void processaDados(List<MestreDetalhe<Mestre, Detalhe>> mestreDetalhe, List<PedidoRepresentacao> dados) {
    for (PedidoRepresentacao pedido : NullUtil.listNotNull(dados)) {

      MestreDetalhe<Mestre, Detalhe> mestre = new MestreDetalhe<>();

      // The order's proposta, moeda, status and servicoNFSE pass through PersistentUtil.deproxy
      // and are written back before processaMestrePedido runs, so the master row copies the
      // returned proposta and moeda objects.
      pedido.setProposta(PersistentUtil.deproxy(pedido.getProposta(), Proposta.class));
      pedido.setMoeda(PersistentUtil.deproxy(pedido.getMoeda(), Moeda.class));
      pedido.setStatus(PersistentUtil.deproxy(pedido.getStatus(), StatusPedido.class));
      pedido.setServicoNFSE(PersistentUtil.deproxy(pedido.getServicoNFSE(), Servico.class));

      mestre.setMestre((Mestre) this.processaMestrePedido(pedido));
      mestre.setExpandido(false);
      mestre.setDetalhes(new ArrayList<>());

      if (!NullUtil.isEmpty(pedido.getItens()))
        for (ItemPedidoRepresentacao item : pedido.getItens()) {
          // A plain MestreDetalhe is cast to Detalhe; the cast is unchecked, and the object is
          // always exactly MestreDetalhe whatever Detalhe is bound to.
          Detalhe detalhe = (Detalhe) new MestreDetalhe();
          detalhe.setMestre(this.processaItemEComponente(item, mestre));
          detalhe.setExpandido(false);

          // Items without components keep a null detail list, while every order node gets an empty
          // list.
          if (!NullUtil.isEmpty(item.getComponente())) {
            detalhe.setDetalhes(new ArrayList<>());

            for (ItemComponente comp : item.getComponente()) {
              detalhe.getDetalhes().add(this.processaItemEComponente(comp, mestre));
              detalhe.setExpandido(true);
            }
          }

          mestre.getDetalhes().add(detalhe);
        }

      mestreDetalhe.add(mestre);
    }
  }

  /**
   * Copies header fields into the master row. When the calculated margin/commission total is
   * present, the informed total goes to MargemComissaoInf and the difference is informed minus
   * calculated: informed 120 and calculated 100 give 20. Without a calculated total, the informed
   * total is shown as the calculated one and both the informed value and the difference are zero.
   */
  public PedidoMestreAux processaMestrePedido(PedidoRepresentacao pedido) {
    PedidoMestreAux ped = new PedidoMestreAux();
    ped.setId(pedido.getId());
    ped.setCodigoPedido(pedido.getCodigo());
    ped.setCliente(pedido.getClienteFinal());
    ped.setData(pedido.getData());

    if (pedido.getValorTotalMargemComissaoCalc() != null) {
      ped.setMargemComissaoCalc(pedido.getValorTotalMargemComissaoCalc());
      ped.setMargemComissaoInf(pedido.getValorTotalMargemComissao());
      ped.setDiferenca(pedido.getValorTotalMargemComissao().subtract(pedido.getValorTotalMargemComissaoCalc()));
    } else {
      ped.setMargemComissaoCalc(pedido.getValorTotalMargemComissao());
      ped.setMargemComissaoInf(BigDecimal.ZERO);
      ped.setDiferenca(BigDecimal.ZERO);
    }

    ped.setProposta(pedido.getProposta());
    ped.setTotalPedido(pedido.getValorTotalPedido());

    ped.setAutorizaFaturamento(getAutorizacao(pedido));

    ped.setStatusAutorizaFaturamento(getStatusAutorizacao(pedido));

    // Row actions start unselected on every load.
    ped.setAlterar(false);
    ped.setFaturar(false);
    ped.setMoeda(pedido.getMoeda());

    return ped;
  }

  /**
   * Unlike filtraPorTipoFaturamento, this ignores delivery and reads only the authorization flag,
   * with null counting as not authorized. Authorized and unauthorized lines together give PARCIAL,
   * only authorized gives COMPLETO, only unauthorized gives PENDENTE; an order without items
   * returns null.
   */
  public FaturamentoLancamentoPedido getStatusAutorizacao(PedidoRepresentacao pedido) {
    boolean isFaturado = false;
    boolean isNotFaturado = false;

    for (ItemPedidoRepresentacao item : NullUtil.listNotNull(pedido.getItens())) {
      if (item.getAutorizacaoFaturamento() != null && item.getAutorizacaoFaturamento())
        isFaturado = true;
      else
        isNotFaturado = true;

      if (!NullUtil.isEmpty(item.getComponente()))
        for (ItemComponente comp : item.getComponente()) {
          if (comp.getAutorizacaoFaturamento() != null && comp.getAutorizacaoFaturamento())
            isFaturado = true;
          else
            isNotFaturado = true;
        }
    }

    if (isFaturado && isNotFaturado)
      return FaturamentoLancamentoPedido.PARCIAL;
    else if (isFaturado)
      return FaturamentoLancamentoPedido.COMPLETO;
    else if (isNotFaturado)
      return FaturamentoLancamentoPedido.PENDENTE;

    return null;
  }

  /**
   * The flag is reassigned on every item, so the result is the authorization of the last item
   * only. Components are not consulted, and an empty or null item list yields false.
   */
  public Boolean getAutorizacao(PedidoRepresentacao pedido) {
    boolean isFaturado = false;

    for (ItemPedidoRepresentacao item : NullUtil.listNotNull(pedido.getItens())) {
      if (Boolean.TRUE.equals(item.getAutorizacaoFaturamento()))
        isFaturado = true;
      else
        isFaturado = false;
    }

    return isFaturado;
  }

  /**
   * Maps an ItemPedidoRepresentacao or an ItemComponente to the same row type with identical field
   * mapping; any other object gives an empty row. getItem() and getQuantidade() must be non-null,
   * or a NullPointerException is thrown; an empty commission or margin percentage reads as 0. Margin totals follow the same calculated/informed rule as the order header.
   */
  public PedidoItemComponenteAux processaItemEComponente(Object item, Object mestre) {
    PedidoItemComponenteAux itemAux = new PedidoItemComponenteAux();

    if (item instanceof ItemPedidoRepresentacao) {
      itemAux.setItem(((ItemPedidoRepresentacao) item).getItem());

      itemAux.setReferencia(((ItemPedidoRepresentacao) item).getItem().getReferencia());
      itemAux.setUnidade(((ItemPedidoRepresentacao) item).getUnidade());
      itemAux.setValorUnitario(((ItemPedidoRepresentacao) item).getValorUnitario());

      // Quantity and the percentages go through doubleValue() into new BigDecimal(double), so they
      // carry the double's exact binary expansion rather than the source scale.
      itemAux.setQuantidade(new BigDecimal(((ItemPedidoRepresentacao) item).getQuantidade().doubleValue()));
      itemAux.setTotalItem(((ItemPedidoRepresentacao) item).getTotalItem());
      if (((ItemPedidoRepresentacao) item).getValorMargemComissaoCalc() != null) {
        itemAux.setTotalMargemComissaoCalc(((ItemPedidoRepresentacao) item).getValorMargemComissaoCalc());
        itemAux.setTotalMargemComissaoInf(((ItemPedidoRepresentacao) item).getValorMargemComissao());
      } else {
        itemAux.setTotalMargemComissaoCalc(((ItemPedidoRepresentacao) item).getValorMargemComissao());
        itemAux.setTotalMargemComissaoInf(BigDecimal.ZERO);
      }

      itemAux.setPercentualComissao(new BigDecimal(NullUtil.doubleNotNull(((ItemPedidoRepresentacao) item).getPercentualComissao())));
      itemAux.setPercentualMargem(new BigDecimal(NullUtil.doubleNotNull(((ItemPedidoRepresentacao) item).getPercentualMargem())));

      itemAux.setAutorizaFaturamento(((ItemPedidoRepresentacao) item).getAutorizacaoFaturamento());

      itemAux.setDataEntrega(((ItemPedidoRepresentacao) item).getDataEntrega());
      itemAux.setEntregueDia(((ItemPedidoRepresentacao) item).getEntregueDia());
      itemAux.setPdv(((ItemPedidoRepresentacao) item).getPdv());
      itemAux.setPagamento(((ItemPedidoRepresentacao) item).getPagamento());

      itemAux.setId(((ItemPedidoRepresentacao) item).getId());
      itemAux.setMestre((MestreDetalhe) mestre);
    } else if (item instanceof ItemComponente) {
      itemAux.setItem(((ItemComponente) item).getItem());

      itemAux.setReferencia(((ItemComponente) item).getItem().getReferencia());
      itemAux.setUnidade(((ItemComponente) item).getUnidade());
      itemAux.setValorUnitario(((ItemComponente) item).getValorUnitario());

      itemAux.setQuantidade(new BigDecimal(((ItemComponente) item).getQuantidade().doubleValue()));
      itemAux.setTotalItem(((ItemComponente) item).getTotalItem());
      if (((ItemComponente) item).getValorMargemComissaoCalc() != null) {
        itemAux.setTotalMargemComissaoCalc(((ItemComponente) item).getValorMargemComissaoCalc());
        itemAux.setTotalMargemComissaoInf(((ItemComponente) item).getValorMargemComissao());
      } else {
        itemAux.setTotalMargemComissaoCalc(((ItemComponente) item).getValorMargemComissao());
        itemAux.setTotalMargemComissaoInf(BigDecimal.ZERO);
      }

      itemAux.setPercentualComissao(new BigDecimal(NullUtil.doubleNotNull(((ItemComponente) item).getPercentualComissao())));
      itemAux.setPercentualMargem(new BigDecimal(NullUtil.doubleNotNull(((ItemComponente) item).getPercentualMargem())));

      itemAux.setAutorizaFaturamento(((ItemComponente) item).getAutorizacaoFaturamento());

      itemAux.setDataEntrega(((ItemComponente) item).getDataEntrega());
      itemAux.setEntregueDia(((ItemComponente) item).getEntregueDia());
      itemAux.setPdv(((ItemComponente) item).getPdv());
      itemAux.setPagamento(((ItemComponente) item).getPagamento());

      itemAux.setId(((ItemComponente) item).getId());
      itemAux.setMestre((MestreDetalhe) mestre);
    }

    return itemAux;
  }

  /**
   * Throws ConfigurationException instead of returning null, so listaDados stops with a clear
   * message when the BO was not injected.
   */
  public PedidoRepresentacaoBO<PedidoRepresentacao> getPedidoRepresentacaoBO() {
    if (pedidoRepresentacaoBO == null)
      throw new ConfigurationException("O BO de PedidoRepresentacao não foi configurado.");
    return pedidoRepresentacaoBO;
  }

  /**
   * Injection point; it must be called before listaDados.
   */
  public void setPedidoRepresentacaoBO(PedidoRepresentacaoBO<PedidoRepresentacao> pedidoRepresentacaoBO) {
    this.pedidoRepresentacaoBO = pedidoRepresentacaoBO;
  }

  /**
   * Returns the field as is, with no configuration check.
   */
  public PedidoBO<Pedido> getPedidoBO() {
    return pedidoBO;
  }

  /**
   * Needed only when the completion filter reaches isNotaFiscal.
   */
  public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
    this.pedidoBO = pedidoBO;
  }
}
