/*
 * Builds the Jasper data for a report listing the serial numbers rejected during a stock
 * spreadsheet import, taken from the filter's invalid-serials collection. montaDataSource turns
 * that collection into bean rows through MapUtil.chaveValor. It pairs them with header parameters:
 * a fixed title, the branch name, the current timestamp and the user name. The branch and user
 * come from the injected access service. listaRelatorios exposes the single report definition this
 * service can produce.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.filtro.ImportacaoPlanilhaEstoqueFilter;
import com.ats.estoque.model.service.RelatorioErrosSeriesImportacaoService;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioErrosSeriesImportacaoServiceImpl implements RelatorioErrosSeriesImportacaoService
{
    /**
     * Injected through setAcessoService; read only through getAcessoService, which fails when it
     * was never set.
     */
    private AcessoService<Permissao> acessoService;

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, ImportacaoPlanilhaEstoqueFilter filtro)
    {
        // Stays null when there are no invalid serials (null or empty collection), so callers must
        // handle a null result instead of an empty report.
        DadosRelatorioSimples dadosRelatorio = null;
        if ( filtro.getSeriaisInvalidos() != null && filtro.getSeriaisInvalidos().size() > 0 )
        {
            // The timestamp is taken at call time, and the access service is only consulted here,
            // so a missing service fails only when there is something to report.
            dadosRelatorio = new DadosRelatorioSimples(
                new JRBeanCollectionDataSource(MapUtil.chaveValor(filtro.getSeriaisInvalidos())),
                new MapBuilder()
                    .put("tituloRel", "Relatório de Erros de Séries Importação")
                    .put("empresa", getAcessoService().getFilial().getNome())
                    .put("data", DateUtil.dataHoraParaString(new Date()))
                    .put("usuario", getAcessoService().getUsuario().getNome())
                    .getMap()
            );
        }

        return dadosRelatorio;
    }

    /**
     * The view name is ignored; the same single definition is always returned, using one name for
     * both the Jasper template and the Excel model.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView)
    {
        Collection<Relatorio> colecao = new ArrayList<>();
        Relatorio rel = new Relatorio();
        rel.setNome("relatorioErrosSeriesImportacao");
        rel.setNomeModeloExcel("relatorioErrosSeriesImportacao");
        colecao.add(rel);
        return colecao;
    }

    /**
     * Throws the JSF ConfigurationException instead of returning null, so a missing injection
     * surfaces as a configuration error at first use.
     */
    public AcessoService<Permissao> getAcessoService()
    {
        if ( acessoService == null )
        {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    @Resource(name="acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService)
    {
        this.acessoService = acessoService;
    }

}
