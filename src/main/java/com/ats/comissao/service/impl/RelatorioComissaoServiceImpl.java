/*
 * Builds the Jasper data source for the commission report from rows the filter already carries,
 * without querying anything itself. montaDataSource first swaps the template to the meta variant
 * when commission by goal is requested. It then wraps the rows in a JRBeanCollectionDataSource and
 * adds parameters for branch, current timestamp, user, liquidation flag, period caption and goal
 * flag. listaRelatorios offers the single default template that montaDataSource may override. An
 * AcessoService must be injected through the setter before any report with data is built, or
 * getAcessoService throws.
 */
package com.ats.comissao.service.impl;

import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoDetalhe;
import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoMestre;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Filter must be a ConsultaComissaoFilter because its rows, period and flags are read directly.
 * Each Pojo is a MestreDetalhe typed with ConsultaComissaoMestre and ConsultaComissaoDetalhe.
 */
public class RelatorioComissaoServiceImpl<Filter extends ConsultaComissaoFilter, Pojo extends MestreDetalhe<ConsultaComissaoMestre, ConsultaComissaoDetalhe>> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

    private AcessoService<Permissao> acessoService;

    /**
     * Returns the filter's own collection instead of loading data, so the caller must fill the
     * filter first. That same collection object is what Jasper iterates.
     */
    @Override
    protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
        return filtro.getDados();
    }

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
        if (filtro.getConsiderarComissaoPorMetaAtingida()){
            // Changes the template names on the passed Relatorio itself, so the meta template
            // stays set on that object after this call.
            rel.setNomeModelo("relatorioComissaoMeta");
            rel.setNomeModeloExcel("relatorioComissaoMeta");
        }
        final Collection<Pojo> dados = listaDados(rel, filtro);

        DadosRelatorioSimples dadosRelatorio = null;
        // An empty collection yields null rather than an empty report, and callers must handle
        // that null.
        if (dados.size() > 0) {
            // comissaoLiquidacao is true only for LIQUIDACOES. titleBottom reads "Período: <start>
            // a <end>", or is empty when there is no period. data is the moment the report is
            // built. Both lookups through getAcessoService throw if it was never injected.
            dadosRelatorio = new DadosRelatorioSimples(
                    new JRBeanCollectionDataSource(dados),
                    new MapBuilder()
                            .put("empresa", getAcessoService().getFilial().getNome())
                            .put("data", DateUtil.dataHoraParaString(new Date()))
                            .put("usuario", getAcessoService().getUsuario().getNome())
                            .put("comissaoLiquidacao", filtro.getInformacaoUtilizada() == InformacaoUtilizadaComissao.LIQUIDACOES)
                            .put("titleBottom", filtro.getPeriodo() == null ? "" : "Período: " + DateUtil.dataParaString(filtro.getPeriodo().getDataInicio()) + " a " + DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
                            .put("consideraMeta", filtro.getConsiderarComissaoPorMetaAtingida())
                            .getMap());
        }

        return dadosRelatorio;
    }

    /**
     * nomeView is not used. The result always holds one Relatorio with the default commission
     * template for both PDF and Excel.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        final Collection<Relatorio> colecao = new ArrayList<>();

        final Relatorio rel = new Relatorio();
        rel.setNomeModelo("relatorioComissao");
        rel.setNomeModeloExcel("relatorioComissao");
        rel.setTitulo("RELATÓRIO COMISSÕES");
        colecao.add(rel);

        return colecao;
    }

    public AcessoService<Permissao> getAcessoService() {
        // Fails fast with a ConfigurationException naming the missing service, rather than a
        // NullPointerException while the parameters are built.
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
