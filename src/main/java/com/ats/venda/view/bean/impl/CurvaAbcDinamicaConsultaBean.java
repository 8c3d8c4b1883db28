/*
 * Runs a dynamic ABC-curve query screen. Resetting puts the user's current branch into a fresh
 * filter. Validation checks that filter, then the inherited query runs and this bean runs filtrar
 * again and reports when no rows came back. Small handlers keep the filter flags consistent:
 * QUANTIDADE ordering switches quantity totalling on, and turning quantity totalling off falls
 * back to VENDA ordering. Footer totals are summed over the current result list on every call.
 * Charts open in a popup that is created lazily, and Excel export first picks the report
 * registered under this view's name.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.relatorio.view.bean.impl.PesquisaSemLuceneImprimivelBeanImpl;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;

import java.math.BigDecimal;

public class CurvaAbcDinamicaConsultaBean extends PesquisaSemLuceneImprimivelBeanImpl<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter, CurvaAbcDinamicaFilter> {

    private static final long serialVersionUID = -3934670424440855855L;

    /**
     * Created on first access by getPopupGraficos and then reused for the bean's lifetime.
     */
    private PopupHelper popupGraficos;

    private String pais;

    /**
     * Set only by filtrar, from the chosen totalization; it stays null until a filter with a
     * totalization has been applied.
     */
    private Boolean exibeReferencia;

    @Override
    public String filtrar() {
        // When the filter or its totalization is null, the previous value of exibeReferencia is
        // left unchanged.
        if( getFiltro() != null && getFiltro().getTotalizacao() != null ) {
            if( getFiltro().getTotalizacao().equals( TotalizacaoCurvaAbc.PRODUTO ) ) {
                setExibeReferencia( true );
            } else {
                setExibeReferencia( false );
            }
        }
        return super.filtrar();
    }

    public void grafico() {
        getPopupGraficos().exibir();
    }

    @Override
    public void excel() {
        // Takes the first report listed under this view's name, because the dialog must hold a
        // report before the inherited export runs.
        getDialogoImpressaoBean().setRelatorio( getFachadaRelatorio().listaRelatorios( getNomeView() ).iterator().next() );
        super.excel();
    }

    public PopupHelper getPopupGraficos() {
        if( popupGraficos == null ) {
            // An empty anonymous subclass, so the popup has only the behaviour inherited from
            // AbstractPopupHelper.
            popupGraficos = new AbstractPopupHelper() {};
        }
        return popupGraficos;
    }

    public BigDecimal getTotalQuantidade() {
        BigDecimal total = BigDecimal.ZERO;
        // A null result list counts as empty, so the total is zero before any query. Each value
        // goes through BigDecimalUtil.currency before it is added.
        for( DadoCurvaAbcDinamica dado : NullUtil.listNotNull( getDadosPesquisa() ) ) {
            total = total.add( BigDecimalUtil.currency( dado.getQuantidade() ) );
        }
        return total;
    }

    public BigDecimal getTotalizadorTotalCusto() {
        BigDecimal total = BigDecimal.ZERO;
        for( DadoCurvaAbcDinamica dado : NullUtil.listNotNull( getDadosPesquisa() ) ) {
            total = total.add( BigDecimalUtil.currency( dado.getTotalCusto() ) );
        }
        return total;
    }

    public boolean renderizaTotalizadorCusto() {
        // Unboxes the filter's Boolean, so totalizaTotalCusto must be set when this is called.
        return getFiltro().getTotalizaTotalCusto();
    }

    @Override
    public String reiniciaConsulta() {
        // A new filter replaces the old one so that no earlier criteria survive. The current
        // branch becomes the only preselected Filial, which also meets the required-branch check
        // in validaFiltros.
        setFiltro( new CurvaAbcDinamicaFilter() );
        getFiltro().setFiliais( (new Filial[] { getAcessoService().getFilial() }) );
        setPais( null );
        return super.reiniciaConsulta();
    }

    public void verificaOrdenacao() {
        // QUANTIDADE ordering turns quantity totalling on, and any other ordering, or none, turns
        // it off.
        if( getFiltro().getOrdenacao() != null && getFiltro().getOrdenacao().equals( OrdenacaoCurvaAbcDinamica.QUANTIDADE ) ) {
            getFiltro().setTotalizaQuantidadeItem( true );
        } else {
            getFiltro().setTotalizaQuantidadeItem( false );
        }
    }

    public void verificaTotalizaCusto() {
        // Normalizes the flag: null becomes false, and any value that is set is kept.
        if( getFiltro().getTotalizaTotalCusto() != null ) {
            getFiltro().setTotalizaTotalCusto( getFiltro().getTotalizaTotalCusto() );
        } else {
            getFiltro().setTotalizaTotalCusto( false );
        }
    }

    public void totalizaQuantidade() {
        // The reverse link of verificaOrdenacao: when quantity totalling is false or null, the
        // ordering is reset to VENDA.
        if( !NullUtil.booleanNotNull( getFiltro().getTotalizaQuantidadeItem() ) ) {
            getFiltro().setOrdenacao( OrdenacaoCurvaAbcDinamica.VENDA );
        }
    }

    @Override
    public CurvaAbcDinamicaFilter getFiltroParaSalvar() {
        CurvaAbcDinamicaFilter filtroParaSalvar = new CurvaAbcDinamicaFilter();
        // Copies every property except "cache" into a new filter object, which is what gets saved.
        ClassUtil.copiaPropriedadesExceto( getFiltro(), filtroParaSalvar, new String[] { "cache" } );
        return filtroParaSalvar;
    }

    public Boolean isPeriodoVenda() {
        // Unboxes the result of equals on getTipoPeriodo(), so the period type must be set.
        return getFiltro().getTipoPeriodo().equals( PeriodoCurvaABC.VENDA );
    }

    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
        CurvaAbcDinamicaFilter curvaAbcDinamicaFilter = (CurvaAbcDinamicaFilter) filtro;

        // Errors are gathered in msg. The period is checked only when one is given, and
        // trataMensagens handles the list before the inherited validation runs.
        if( NullUtil.isEmpty( curvaAbcDinamicaFilter.getFiliais() ) ) {
            msg.adicionarErro( "O preenchimento do campo \"Filiais\" é obrigatório." );
        }
        if( curvaAbcDinamicaFilter.getPeriodo() != null ) {
            PeriodoUtil.validaPeriodo( curvaAbcDinamicaFilter.getPeriodo(), "", "Data", msg );
        }
        ValidationUtil.trataMensagens( msg );
        super.validaFiltros( filtro, msg );
    }

    @Override
    protected void efetuaFiltragem() {
        super.efetuaFiltragem();
        // Runs after every filtering pass, so column sorting stays disabled on the result table.
        getTabelaOrdenavel().setOrdenacaoEnabled( false );
        
    }

    @Override
    public String executaConsulta() {
        try {
            super.executaConsulta();
            // filtrar runs again after the inherited query so exibeReferencia matches the current
            // totalization. If the query flagged success but returned no rows, the flag is cleared
            // and an info message is shown.
            filtrar();
            if( getConsultou() && NullUtil.isEmpty( getDadosPesquisa() ) ) {
                setConsultou( false );
                getMsgService().info( "Não há resultados para os filtros informados." );
            }
        } catch( Exception e ) {
            // Any exception is passed to the message service, and the method returns null on every
            // path.
            getMsgService().exception( e );
        }
        return null;
    }

    public String getPais() {
        // Derived from the filter's estado, not from the pais field: it returns the country id as
        // a string, or null when no state or country is chosen.
        if( getFiltro().getEstado() != null && getFiltro().getEstado().getPais() != null ) {
            return getFiltro().getEstado().getPais().getId().toString();
        }
        return null;
    }
    
    public void setPais(String pais) {
        this.pais = pais;
    }
    
    
    public Boolean getExibeReferencia() {
        return exibeReferencia;
    }
    
    public void setExibeReferencia(Boolean exibeReferencia) {
        this.exibeReferencia = exibeReferencia;
    }
}
