/*
 * Popup contract for an order's rentability view. It carries the order, the rentability parameters
 * and an access service, a list of RentabilidadeItem rows with a sortable-table helper and a table
 * configuration facade, and chart data. The chart types are nested classes of
 * RentabilidadePopupVendaHelperImpl, so this interface depends on that implementation to compile.
 */
package com.ats.venda.view.helper;

import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.view.helper.impl.RentabilidadePopupVendaHelperImpl.GraficoRentabilidade;
import com.ats.venda.view.helper.impl.RentabilidadePopupVendaHelperImpl.GraficoRentabilidadeVenda;

import java.util.List;

public interface RentabilidadePopupVendaHelper extends PopupHelper {
    
    public TabelaOrdenavelHelper<RentabilidadeItem> getTabelaOrdenavelHelper(); 

    List<RentabilidadeItem> getDados();

    void setDados(List<RentabilidadeItem> dados);

    /**
     * This method and retornaCorRetabilidade both return Strings for presentation: a CSS class
     * name and a color.
     */
    String getClasseCssRentabilidade();

    ConfiguracaoTabelaFacade getFachadaConfiguracao();

    void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao);

    String getNomeView();

    void setNomeView(String nomeView);

    Pedido getPojo();

    void setPojo(Pedido pojo);

    ParametroRentabilidade getParametroRentabilidade();

    void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade);

    AcessoService<Permissao> getAcessoService();

    void setAcessoService(AcessoService<Permissao> acessoService);

    /**
     * General chart data is a list of GraficoRentabilidade, while the sale chart is a single
     * GraficoRentabilidadeVenda.
     */
    List<GraficoRentabilidade> getDadosGraficos();

    void setDadosGraficos(List<GraficoRentabilidade> dadosGraficos);

    GraficoRentabilidadeVenda getDadosGraficosVendas();

    void setDadosGraficosVendas(GraficoRentabilidadeVenda dadosGraficosVendas);

    String retornaCorRetabilidade();
    
}
