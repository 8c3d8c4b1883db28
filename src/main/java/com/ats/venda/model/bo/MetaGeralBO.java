/*
 * Declares operations for a Pojo bounded by MetaGeral, adding to BO and MetaGeralAuxService a
 * mapping from EstabelecerMeta to PeriodoMetaGeral, filtered listings of VendasParaMetasAux and
 * lookups of MetaGeralItem.
 */
package com.ats.venda.model.bo;

import com.ats.basico.model.service.MetaGeralAuxService;
import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.math.BigDecimal;
import java.util.List;

public interface MetaGeralBO<Pojo extends MetaGeral> extends BO<Pojo>, MetaGeralAuxService {

    PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta estabelecimento);

    List<VendasParaMetasAux> listaVendasRepresentacaoPorTipo(ConsultaMetasFilter filtro);

    List<MetaGeralItem> listaTodasMetasItem();

    /**
     * Both methods share the signature Long plus BigDecimal returning BigDecimal, so swapping one
     * for the other still compiles and only the chosen method name separates the two results.
     */
    BigDecimal porcentagemComissaoVendedorMetaPedidos(Long codigoMetaItem, BigDecimal valorPedido);

    BigDecimal porcentagemComissaoVendedorMetaFaturado(Long codigoMetaItem, BigDecimal valorPedido);

}
