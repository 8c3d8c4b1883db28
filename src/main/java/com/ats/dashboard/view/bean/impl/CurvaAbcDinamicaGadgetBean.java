/*
 * Dashboard gadget that shows an ABC curve. carregaValor copies the gadget settings into a
 * CurvaAbcDinamicaFilter and asks the injected search facade for the rows. It returns them with a
 * total read from the filter's cache once the listing call has run. The filter is a field built
 * lazily by getFiltro and shared across loads, and refresh drops it along with the base class
 * caches. A totalizacao set on the bean from outside overrides the filter's own totalizacao on
 * each load, and the start and end of every load are logged with a timestamp.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.dashboard.model.pojo.auxiliar.config.CurvaAbcGadgetConfig;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.TotalCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;
import com.sun.faces.config.ConfigurationException;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurvaAbcDinamicaGadgetBean extends AbstractGadgetBean<CurvaAbcDinamicaGadgetBean.Valor, CurvaAbcGadgetConfig> {

    private static final Logger logger = LoggerFactory.getLogger(CurvaAbcDinamicaGadgetBean.class);
    
    private PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> fachada;
    
    private TotalizacaoCurvaAbc totalizacao;
    
    private CurvaAbcDinamicaFilter filtro = new CurvaAbcDinamicaFilter();
    
    /**
     * Builds the filter again on demand, because refresh sets it to null.
     */
    public CurvaAbcDinamicaFilter getFiltro() {
        if (filtro == null) {
            filtro = new CurvaAbcDinamicaFilter();
        }
        return filtro;
    }
    
    @Override
    public Valor carregaValor() {
        // The totalizacao in the log line tells apart several instances of this gadget that run
        // with different totalizations.
        logger.info(new StringBuilder().append("---------------------------- Início processamento gadget ").append(getTotalizacao()).append(": ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());
                
        // On the first use after a refresh this goes to the gadget facade, or falls back to the
        // criaParametro defaults.
        CurvaAbcGadgetConfig param = this.getParametro();
        
        CurvaAbcDinamicaFilter filtro = this.getFiltro();
        filtro.setFiliais(param.getFiliais());
        // The stored setting is only a period type, for example MENSAL. PeriodoUtil.cria turns it
        // into concrete dates at every load, so the window follows the current date.
        filtro.setPeriodo(PeriodoUtil.cria(param.getTipoPeriodo()));
        // The filter's tipoPeriodo receives the date basis, a PeriodoCurvaABC such as FATURAMENTO,
        // not the TipoPeriodo used on the line above.
        filtro.setTipoPeriodo(param.getDataConsiderada());
        filtro.setPrecoCalculo(param.getPrecoCalculo());
        filtro.setApenasFaturados(param.getApenasFaturados());
        filtro.setQuantidadeItens(param.getQuantidadeItens());
        filtro.setOrdenacao(param.getOrdenacao());
        
        // With no totalizacao on the bean, whatever the filter already holds is kept.
        if (getTotalizacao() != null) {
            filtro.setTotalizacao(getTotalizacao());
        }
        
        Valor valor = new Valor();
        // PaginatorUtil.eagerList wraps the facade result before it is stored in the value.
        valor.setItens(PaginatorUtil.eagerList(this.getFachada().listaDados(filtro)));
        // This must follow listaDados, because the total is read from the filter's cache after the
        // listing call has run.
        valor.setTotal(filtro.getCache().getTotal());
        
        logger.info(new StringBuilder().append("---------------------------- Fim processamento gadget ").append(getTotalizacao()).append(": ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());
        return valor;        
    }
    
    /**
     * Defaults for a gadget with no stored settings: a monthly period, the faturamento date basis,
     * current-cost pricing and 10 items. Branches, apenasFaturados and ordering are left unset.
     */
    @Override
    public CurvaAbcGadgetConfig criaParametro() {
        CurvaAbcGadgetConfig config = new CurvaAbcGadgetConfig();
        config.setTipoPeriodo(TipoPeriodo.MENSAL);
        config.setDataConsiderada(PeriodoCurvaABC.FATURAMENTO);
        config.setPrecoCalculo(PrecoCalculoCurvaABC.CUSTO_ATUAL);
        config.setQuantidadeItens(10);
        return config;
    }
    
    /**
     * Also drops the filter, so values set on it by a previous load, such as its cache and
     * totalization, do not carry over.
     */
    @Override
    public void refresh() {
        super.refresh();
        this.filtro = null;
    }
    
    @Override
    public Class<CurvaAbcGadgetConfig> getClasseParametro() {
        return CurvaAbcGadgetConfig.class;
    }
    
    public PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> getFachada() {
        if (this.fachada == null) {
            throw new ConfigurationException("Fachada de curva ABC não informada.");
        }
        
        return this.fachada;
    }

    @Resource(name="curvaAbcDinamicaFacade")
    public void setFachada(PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> fachada) {
        this.fachada = fachada;
    }

    /**
     * Null means each load leaves the filter's own totalizacao unchanged.
     */
    public TotalizacaoCurvaAbc getTotalizacao() {
        return totalizacao;
    }
    
    public void setTotalizacao(TotalizacaoCurvaAbc totalizacao) {
        this.totalizacao = totalizacao;
    }
    
    /**
     * Result handed to the view: the ABC rows and the total taken from the filter cache.
     */
    public static class Valor {
        private List<DadoCurvaAbcDinamica> itens;
        
        private TotalCurvaAbcDinamica total;

        public List<DadoCurvaAbcDinamica> getItens() {
            return itens;
        }

        public void setItens(List<DadoCurvaAbcDinamica> itens) {
            this.itens = itens;
        }

        public TotalCurvaAbcDinamica getTotal() {
            return total;
        }

        public void setTotal(TotalCurvaAbcDinamica total) {
            this.total = total;
        }
    }
    
}
