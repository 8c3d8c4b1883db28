/*
 * Drives a two-step dialog for operator price changes. Filtering loads TabelaPrecoItemTelefonia
 * rows into dados through the facade; confirming then saves them, and cancelling drops them.
 * Whether dados is empty switches the screen state: filters and the filter command are enabled
 * only while nothing is loaded and the user is authorized, and confirm is visible only while rows
 * are loaded. The sortable table helper reads dados live and is discarded whenever dados is reset,
 * so each new result gets a fresh helper.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.telefonia.facade.AlteracaoPrecosOperadoraFacade;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;
import com.sun.faces.config.ConfigurationException;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlteracaoPrecosOperadoraDialogoBeanImpl
        extends AbstractDialogoBean {

    private static final Logger logger = LoggerFactory.getLogger(AlteracaoPrecosOperadoraDialogoBeanImpl.class);

    private ConfiguracaoTabelaFacade fachadaConfiguracao;

    private AlteracaoPrecosOperadoraFacade facade;

    private AlteracaoPrecosOperadoraFilter filtro;

    private List<TabelaPrecoItemTelefonia> dados;

    private TabelaOrdenavelHelper<TabelaPrecoItemTelefonia> tabelaOrdenavel;

    /**
     * Builds the filter on first access, with its regional preset from the filial that the access
     * service reports. Later calls return the same instance, so the user's filter edits persist
     * between requests.
     */
    public AlteracaoPrecosOperadoraFilter getFiltro() {
        if (filtro == null) {
            setFiltro(new AlteracaoPrecosOperadoraFilter());
            getFiltro().setRegional(getAcessoService().getFilial().getRegional());
        }
        return filtro;
    }

    public void setFiltro(AlteracaoPrecosOperadoraFilter filtro) {
        this.filtro = filtro;
    }

    public boolean isFiltrosEnabled() {
        return isFiltrarVisible();
    }

    public boolean isFiltrarVisible() {
        return getAutorizado() && !isDadosDisponiveis();
    }

    @Override
    public Boolean getConfirmarVisible() {
        return super.getConfirmarVisible() && isDadosDisponiveis();
    }

    /**
     * Refuses with an alert when filtering is not currently allowed. A non-null result from
     * executaFiltragem is returned as navigation, with retornarTela set. Any Throwable is reported
     * through the message service and yields null.
     */
    public String filtrar() {
        logger.info("Entrando em filtrar()");
        if (!isFiltrarVisible()) {
            alertaComandoDesabilitado("filtrar");
            return null;
        }

        try {
            String retorno = executaFiltragem();
            if (retorno != null) {
                setRetornarTela(true);
                return retorno;
            }

        } catch (Throwable e) {
            getMsgService().exception(e);
            return null;
        }

        // executaFiltragem always returns null, so every successful load ends here.
        return RETORNO_CONFIRMAR;
    }

    public boolean isDadosDisponiveis() {
        return !NullUtil.isEmpty(dados);
    }

    protected String executaFiltragem() {
        // Cleared before the query, so an exception leaves the dialog in the filter state instead
        // of showing the previous rows.
        dados = null;
        tabelaOrdenavel = null;
        dados = getFacade().lista(getFiltro());
        // Checks that rows came back; filtrar reports any exception raised here as a message.
        new ValidationDSL()
                .verdadeiro("Nenhum dado retornado.", isDadosDisponiveis())
                .valida();
        return null;
    }

    /**
     * Saves the possibly edited rows, then clears dados and the table, which hides confirm and
     * re-enables the filters for the next search.
     */
    protected String executaConfirmacao() {
        getFacade().salva(dados);
        getMsgService().info("Preços atualizados com sucesso.");
        dados = null;
        tabelaOrdenavel = null;
        return null;
    }

    /**
     * Drops the loaded rows so the filters reopen, and hands RETORNO_CANCELAR back for navigation.
     */
    protected String executaCancelamento() {
        dados = null;
        tabelaOrdenavel = null;
        return RETORNO_CANCELAR;
    }

    /**
     * Created lazily, capturing the configuration facade and view name once. getListaDados reads
     * the outer dados field on every call, so the table always reflects the current rows.
     */
    public TabelaOrdenavelHelper<TabelaPrecoItemTelefonia> getTabelaOrdenavel() {
        if (tabelaOrdenavel == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            final String nomeView = getNomeView();

            AbstractTabelaOrdenavelHelper<TabelaPrecoItemTelefonia> tabelaHelper = new AbstractTabelaOrdenavelHelper<TabelaPrecoItemTelefonia>() {
                @Override
                protected void atualizaOrdenacao(
                        Collection<SearchFilterColumn> colunas) {
                }

                @Override
                protected List<TabelaPrecoItemTelefonia> getListaDados() {
                    return AlteracaoPrecosOperadoraDialogoBeanImpl.this.dados;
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
            tabelaOrdenavel = tabelaHelper;
        }
        return tabelaOrdenavel;
    }

    /**
     * Fails fast when the table configuration facade was not injected.
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("Fachada de configuração de tabelas não informada.");
        }
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    public AlteracaoPrecosOperadoraFacade getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada de alteração de preços de operadora não informada.");
        }
        return facade;
    }

    public void setFacade(AlteracaoPrecosOperadoraFacade facade) {
        this.facade = facade;
    }

}
