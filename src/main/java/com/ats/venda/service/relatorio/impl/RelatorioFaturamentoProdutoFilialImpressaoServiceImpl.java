/*
 * Feeds the product-by-branch billing Jasper report from rows the caller already placed in the
 * filter. montaDataSource wraps those rows in a JRBeanCollectionDataSource. It pairs them with
 * header parameters from the access service (branch, user name), plus the current date and the
 * period text. listaRelatorios offers the single report definition, identified by its Excel model
 * name. The access service must be set before montaDataSource is called with data.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialImpressaoFilter;
import com.ats.venda.service.relatorio.RelatorioFaturamentoProdutoFilialImpressaoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioFaturamentoProdutoFilialImpressaoServiceImpl<Detalhamento extends MestreDetalhe<DadoFaturamentoProdutoFilial,DadoFaturamentoProdutoFilial>>
    implements RelatorioFaturamentoProdutoFilialImpressaoService<Detalhamento> {

    /**
     * Plain getter and setter with no check, so a missing service shows up only as a failure while
     * building parameters.
     */
    private AcessoService<Permissao> acessoService;

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, FaturamentoProdutoFilialImpressaoFilter<Detalhamento> filtro) {
        // Stays null when the filter is null or carries no rows, so no data source is built for an
        // empty report.
        DadosRelatorioSimples dadosRelatorio = null;
        if (filtro != null && filtro.getDados() != null && filtro.getDados().size() > 0) {
            // Both "empresa" and "filial" receive the current branch from the access service, and
            // "enumUtil" passes the EnumUtil class object rather than an instance. "titleBottom"
            // is an empty string without a period, otherwise "Período: " followed by the period.
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()),
                    new MapBuilder().put("empresa", this.getAcessoService().getFilial())
                    .put("filial", this.getAcessoService().getFilial())
                    .put("usuario", this.getAcessoService().getUsuario().getNome())
                    .put("data", DateUtil.dataHoraParaString(new Date()))
                    .put("codigosFiliais", filtro.getCodigoFiliais())
                    .put("totalEstoqueFiliais", filtro.getTotalEstoqueFiliais())
                    .put("enumUtil", EnumUtil.class)
                    .put("filtro", filtro)
                    .put("titleBottom", filtro.getPeriodo() == null ? ""
                    : new StringBuilder("Período: ").append(filtro.getPeriodo()).toString()).getMap());
        }
        return dadosRelatorio;
    }

    @Override
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        // Always returns a new one-element collection holding the same report definition, whatever
        // nomeView is.
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();
        rel.setNomeModeloExcel("relatorioFaturamentoProdutoFilial");
        rel.setTitulo("RELATÓRIO FATURAMENTO POR PRODUTO/FILIAL");
        colecao.add(rel);
        return colecao;
    }

    public AcessoService<Permissao> getAcessoService() {
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

}
