/*
 * Card settlement screen. A search runs the facade's pesquisa with the filter forced to the
 * session's filial and keeps the resulting grouping. The grouping's efetivacoes feed the main
 * results, and its two liquidation lists feed two sortable tables that show 5 rows by default.
 * processar asks the facade to liquidate the grouping, reports the generated liquidation numbers
 * and runs the search again. The grouping and both table helpers are cached and dropped together
 * by limpaListagens, so a new search or a reset rebuilds them lazily on the next access.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.EfetivacaoCartaoFacade;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EfetivacaoCartaoBeanImpl extends GenericPesquisaSemLuceneManutencaoBean<EfetivacaoCartao, EfetivacaoCartaoFilter> {

    private static final long serialVersionUID = 1636016160651206827L;

    private static final Logger logger = LoggerFactory.getLogger(EfetivacaoCartaoBeanImpl.class);

    private EfetivacaoCartaoFacade efetivacaoCartaoFacade;
    private TabelaOrdenavelHelper<DocumentoReceber> liquidacoesEfetuar;
    private TabelaOrdenavelHelper<DocumentoReceber> liquidacoesPendentes;
    /**
     * Stays null until a search runs. Any read through getAgrupamento triggers that search.
     */
    private EfetivacaoCartaoAgrupamento agrupamento;

    @Override
    protected void efetuaFiltragem() {
        logger.info("Entrando em efetuaFiltragem()");
        
        // The filter is preserved before its filial is overwritten below.
        if (getHabilitadoSalvarFiltros()) {
            gravaFiltroPreservado();
        }
        
        limpaListagens();
        // The filial is always replaced by the session's filial, whatever the filter held.
        getFiltro().setFilial(getAcessoService().getFilial());
        
        agrupamento = getEfetivacaoCartaoFacade().pesquisa(getFiltro());
    }

    @Override
    public List<EfetivacaoCartao> getDadosPesquisa() {
        // Goes through getAgrupamento, so the first read of the results runs the search itself.
        return getAgrupamento().getEfetivacoes();
    }

    @Override
    public String reiniciaConsulta() {
        logger.info("Entrando em reiniciaConsulta()");
        // Cached data is cleared before the superclass reset, so the next access queries again
        // with the reset filter.
        limpaListagens();
        return super.reiniciaConsulta();
    }
    
    private void limpaListagens() {
        agrupamento = null;
        liquidacoesEfetuar = null;
        liquidacoesPendentes = null;
    }
    
    public EfetivacaoCartaoAgrupamento getAgrupamento() {
        if (agrupamento == null) {
            efetuaFiltragem();
        }
        return agrupamento;
    }

    public TabelaOrdenavelHelper<DocumentoReceber> getLiquidacoesEfetuar() {
        if (liquidacoesEfetuar == null) {
            // The outer values are captured first because the anonymous helper overrides
            // getFachadaConfiguracao and getNomeView. Inside it, those names would resolve to the
            // helper's own methods and call themselves.
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            // The suffix gives this table its own view name, separate from the pending table and
            // from the main grid.
            final String nomeView = getNomeView() + "-liqEfetuar";
            AbstractTabelaOrdenavelHelper<DocumentoReceber> helper =
                    new AbstractTabelaOrdenavelHelper<DocumentoReceber>() {

				// Column sort changes are not forwarded anywhere; the rows always come straight
				// from the grouping.
				@Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    // nada
                }

                @Override
                protected List<DocumentoReceber> getListaDados() {
                    // Reads through getAgrupamento on every call instead of holding its own copy
                    // of the list.
                    return getAgrupamento().getLiquidacoesEfetuar();
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

				@Override
				protected String getNomeView() {
					return nomeView;
				}
			};
            // Sets only the default row limit of 5 rows.
            helper.setDefaultMaximoLinhas(5);
            liquidacoesEfetuar = helper;
        }
        return liquidacoesEfetuar;
    }
    
    public TabelaOrdenavelHelper<DocumentoReceber> getLiquidacoesPendentes() {
        if (liquidacoesPendentes == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            // The separate suffix keeps this table's view name apart from the "-liqEfetuar" table.
            final String nomeView = getNomeView() + "-liqPendente";
            AbstractTabelaOrdenavelHelper<DocumentoReceber> helper =
                    new AbstractTabelaOrdenavelHelper<DocumentoReceber>() {

				@Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    // nada
                }

                @Override
                protected List<DocumentoReceber> getListaDados() {
                    // Like the table above, reads the pending list through getAgrupamento on each
                    // call.
                    return getAgrupamento().getLiquidacoesPendentes();
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

				@Override
				protected String getNomeView() {
					return nomeView;
				}
			};
            helper.setDefaultMaximoLinhas(5);
            liquidacoesPendentes = helper;
        }
        return liquidacoesPendentes;
    }
    
    public void processar() {
        logger.info("Entrando em processar()");

        try {
            // Liquidates the cached grouping the user last saw. If no grouping is cached,
            // getAgrupamento runs a search first.
            getEfetivacaoCartaoFacade().liquida(getAgrupamento());
    
            // No success message is shown when the grouping has no efetivacoes.
            if (!getAgrupamento().getEfetivacoes().isEmpty()) {
                // The choice pattern picks the singular label for a count of 1 and the plural for
                // more. For 3 efetivacoes the message reads "Liquidações geradas:" followed by
                // their numbers joined with ", ".
                getMsgService().info(MessageFormat.format(
                        "Cartões efetivados com sucesso.\n{0,choice,1#Liquidação gerada|1<Liquidações geradas}:\n{1}",
                        getAgrupamento().getEfetivacoes().size(),
                        StringUtil.join(getAgrupamento().getEfetivacoes(), ", ", new Function<EfetivacaoCartao, String>() {
                            @Override
                            public String apply(EfetivacaoCartao ec) {
                                return ec.getLiquidacaoGerada() == null ? null : ec.getLiquidacaoGerada().getNumeroLiquidacao();
                            }
                        })));
            }
            
            // reconsulta após a liquidação
            filtrar();
        } catch (Exception e) {
            // Any failure in liquidation or in building the message lands here, so the search is
            // not rerun and the cached grouping stays as it was.
            getMsgService().exception(e);
        }
    }

    public EfetivacaoCartaoFacade getEfetivacaoCartaoFacade() {
        if (efetivacaoCartaoFacade == null) {
            throw new ConfigurationException("Fachada de efetivação de cartão não informada.");
        }
        return efetivacaoCartaoFacade;
    }

    /**
     * The facade is injected by resource name through this setter.
     */
    @Resource(name="efetivacaoCartaoFacade")
    public void setEfetivacaoCartaoFacade(EfetivacaoCartaoFacade efetivacaoCartaoFacade) {
        this.efetivacaoCartaoFacade = efetivacaoCartaoFacade;
    }

}
