/*
 * Popup helper that lets the user pick a document detail to match a card-confirmation conciliation
 * result. The caller sets the result to update and then opens the popup. filtrar queries the
 * facade with a filter whose default period comes from the result's return send date, and the
 * sortable table is built lazily over the fetched rows. Choosing a row in processar stores the
 * match through the facade and closes the popup. Opening and closing both drop the rows and the
 * table, so no listing carries over between uses.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.facade.DocumentoConciliacaoConfirmacaoFacade;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.financeiro.view.helper.ConciliacaoConfirmacaoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

/**
 * Implementação do contrato para um {@link ConciliacaoConfirmacaoPopupHelper}.
 */
public class ConciliacaoConfirmacaoPopupHelperImpl extends AbstractPopupHelper implements ConciliacaoConfirmacaoPopupHelper {

    /** Fachada de documento de conciliação de confirmação. */
    private DocumentoConciliacaoConfirmacaoFacade documentoConciliacaoConfirmacaoFacade;
    /** Serviço de mensagens. */
    private MessageService messageService;
    /** Fachada de configuração da tabela. */
    private ConfiguracaoTabelaFacade configuracaoTabelaFacade;

    /** Conciliação da confirmação, configurada. */
    private ConciliacaoCartaoConfirmacao conciliacao;

    /** Linha que representa o resultado da conciliação que estará sendo atualizado. */
    private ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado;
    /** Filtro de listagem. */
    private DocumentoConciliacaoConfirmacaoFilter filtro;

    /** Lista dos dados. */
    private List<DocumentoConciliacaoConfirmacaoMestreDetalhe> dados;
    /** Helper da tabela de dados. */
    private TabelaOrdenavelHelper<DocumentoConciliacaoConfirmacaoMestreDetalhe> tabela;

    @Override
    public ConciliacaoCartaoConfirmacao getConciliacao() {
	return conciliacao;
    }

    @Override
    public void setConciliacao(ConciliacaoCartaoConfirmacao conciliacao) {
	this.conciliacao = conciliacao;
    }

    @Override
    public ConciliacaoCartaoConfirmacao.ResultadoConciliacao getResultado() {
	return resultado;
    }

    @Override
    public void setResultado(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado) {
	this.resultado = resultado;
    }

    @Override
    public String exibir() {
	// Clears before showing, so a reopened popup starts with no rows from an earlier result.
	limpaListagem();
	return super.exibir();
    }

    @Override
    public String ocultar() {
	// Hides first and clears afterwards, returning the parent's result unchanged.
	String retorno = super.ocultar();
	limpaListagem();
	return retorno;
    }

    /**
     * Any failure in the update, including an unset facade, becomes a message and the popup stays
     * open. ocultar is reached only after a successful update. If the message service itself is
     * unset, its ConfigurationException escapes.
     */
    public void processar(DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe detalhe) {
	try {
	    // Atualiza o resultado com o detalhe selecionado.
	    getDocumentoConciliacaoConfirmacaoFacade().atualiza(getResultado(), detalhe);
	    // E oculta ao final.
	    ocultar();
	} catch (Exception e) {
	    getMessageService().exception(e);
	}
    }

    public String cancelar() {
	// Closes without touching the result.
	return ocultar();
    }

    /**
     * Limpa a listagem.
     */
    private void limpaListagem() {
	dados = null;
	tabela = null;
    }

    /**
     * Retorna o filtro de listagem.
     * 
     * @return Filtro.
     */
    public DocumentoConciliacaoConfirmacaoFilter getFiltro() {
	// Built once and then reused; limpaListagem leaves it in place, so criteria the user changed
	// survive closing and reopening. The default period is PeriodoUtil.mes of the result's return
	// send date. The result must be set before the first call, or the chained getters throw
	// NullPointerException.
	if (this.filtro == null) {
	    DocumentoConciliacaoConfirmacaoFilter filtro = new DocumentoConciliacaoConfirmacaoFilter();
	    filtro.setPeriodo(PeriodoUtil.mes(getResultado().getRetorno().getDataEnvio()));

	    this.filtro = filtro;
	}
	return this.filtro;
    }

    /**
     * Exibe a listagem dos dados.
     */
    public void filtrar() {
	try {
	    DocumentoConciliacaoConfirmacaoFilter filtro = getFiltro();
	    // Set on every run, so a reused filter always targets the current result.
	    filtro.setResultadoConciliacao(getResultado());

	    // Replaces the previous rows; an existing table is not rebuilt because it reads this field
	    // live.
	    dados = getDocumentoConciliacaoConfirmacaoFacade().lista(filtro);

	    // Null and empty results both warn, and the table then hides because isTabelaVisivel is
	    // false.
	    if (NullUtil.isEmpty(dados)) {
		getMessageService().warn("Não foi encontrado nenhum pedido que atenda à filtragem informada.");
	    }
	} catch (Exception e) {
	    // Errors, including ConfigurationException from an unset facade, are reported as a message
	    // and do not propagate.
	    getMessageService().exception(e);
	}
    }

    /**
     * Indica se a tabela está ou não visível.
     * 
     * @return <code>true</code> se estiver visível.
     */
    public boolean isTabelaVisivel() {
	// Null and empty lists both count as not visible.
	return !NullUtil.isEmpty(dados);
    }

    /**
     * Configura, se necessário, a tabela.
     * 
     * @return Tabela.
     */
    public TabelaOrdenavelHelper<DocumentoConciliacaoConfirmacaoMestreDetalhe> getTabela() {
	// With no rows the table is dropped, so the next non-empty listing builds a fresh helper with
	// the default of 20 rows per page.
	if (!isTabelaVisivel()) {
	    this.tabela = null;
	} else if (this.tabela == null) {
	    // Preenche os atributos finais para a classe anônima.
	    final ConfiguracaoTabelaFacade fachadaConfiguracao = getConfiguracaoTabelaFacade();
	    // Coleta o nome da view de grade.
	    final String nomeView = "conciliacaoCartaoConfirmacaoPopup";
	    // Cria o helper.
	    AbstractTabelaOrdenavelHelper<DocumentoConciliacaoConfirmacaoMestreDetalhe> tabelaHelper = new AbstractTabelaOrdenavelHelper<DocumentoConciliacaoConfirmacaoMestreDetalhe>() {

		// Sorting changes made in the grid are not stored anywhere.
		@Override
		protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
		    // Não atualiza a ordenação.
		}

		@Override
		protected List<DocumentoConciliacaoConfirmacaoMestreDetalhe> getListaDados() {
		    // Reads the outer field on each call rather than a snapshot, so later filtrar runs
		    // show up in the same table instance.
		    return ConciliacaoConfirmacaoPopupHelperImpl.this.dados;
		}

		@Override
		protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		    return fachadaConfiguracao;
		}

		@Override
		protected String getNomeView() {
		    return "conciliacaoCartaoConfirmacaoPopup";
		}
	    };
	    // Define o número máximo de linhas que serão exibidas por página.
	    tabelaHelper.setDefaultMaximoLinhas(20);
	    // Define a tabela.
	    this.tabela = tabelaHelper;
	}
	return this.tabela;
    }

    /**
     * Retorna a fachada de documento de retorno da conciliação de confirmação.
     * 
     * @return Fachada de documento de retorno da conciliação de confirmação.
     */
    public DocumentoConciliacaoConfirmacaoFacade getDocumentoConciliacaoConfirmacaoFacade() {
	// The setter is injected by name through @Resource; a missing injection surfaces here as
	// ConfigurationException on first use.
	if (documentoConciliacaoConfirmacaoFacade == null) {
	    throw new ConfigurationException("Fachada de documento de conciliação de confirmação não informada");
	}
	return documentoConciliacaoConfirmacaoFacade;
    }

    /**
     * Define a fachada de documento de retorno da conciliação de confirmação.
     * 
     * @param documentoConciliacaoConfirmacaoFacade Fachada de documento de retorno da conciliação de confirmação.
     */
    @Resource(name = "documentoConciliacaoConfirmacaoFacade")
    public void setDocumentoConciliacaoConfirmacaoFacade(DocumentoConciliacaoConfirmacaoFacade documentoConciliacaoConfirmacaoFacade) {
	this.documentoConciliacaoConfirmacaoFacade = documentoConciliacaoConfirmacaoFacade;
    }

    /**
     * Retorna o serviço de mensagens.
     * 
     * @return Serviço de mensagens.
     */
    public MessageService getMessageService() {
	// Also used inside catch blocks, so an unset service turns every reported error into this
	// exception.
	if (messageService == null) {
	    throw new ConfigurationException("Serviço de mensagens não informado");
	}
	return messageService;
    }

    /**
     * Define o serviço de mensagens.
     * 
     * @param messageService Serviço de mensagens.
     */
    @Resource(name = "messageService")
    public void setMessageService(MessageService messageService) {
	this.messageService = messageService;
    }

    /**
     * Retorna a fachada de configuração de tabela.
     * 
     * @return Fachada de configuração de tabela.
     */
    public ConfiguracaoTabelaFacade getConfiguracaoTabelaFacade() {
	// Read only when a table is first built, so an unset facade fails at the first non-empty
	// listing.
	if (configuracaoTabelaFacade == null) {
	    throw new ConfigurationException("Fachada de configuração de tabelas não informada.");
	}
	return configuracaoTabelaFacade;
    }

    /**
     * Define a fachada de configuração de tabela.
     * 
     * @param fachadaConfiguracao Fachada de configuração de tabela.
     */
    @Resource(name = "configuracaoTabelaFacade")
    public void setConfiguracaoTabelaFacade(ConfiguracaoTabelaFacade fachadaConfiguracao) {
	this.configuracaoTabelaFacade = fachadaConfiguracao;
    }
}
