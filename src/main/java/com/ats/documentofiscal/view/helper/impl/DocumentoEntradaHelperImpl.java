package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.view.bean.LoteNotaPesquisaBean;
import com.ats.documentofiscal.view.helper.DocumentoEntradaHelper;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;

import java.util.ArrayList;

import javax.annotation.Resource;

/**
 * Shared base for entry-document maintenance screens. Before display it defaults the entry date to
 * the access date. It links the document to the note batch selected on the batch search bean,
 * loaded once and cached until limpa resets the flag. Supplier choice is validated against that
 * batch through the batch facade. Payment condition and installments are kept consistent with
 * whether the chosen operation generates financial entries. Collaborators are injected by setters
 * and their getters raise ConfigurationException when missing.
 */
public abstract class DocumentoEntradaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends DocumentoEntrada>
  extends DocumentoFiscalHelperImpl<Bean, Pojo> implements DocumentoEntradaHelper<Bean, Pojo>, LimpavelHelper {

  private AcessoService<Permissao> acessoService;
  private MessageService messageService;
  private LoteNotaCadastroFacade<LoteNota> loteNotaCadastroFacade;
  private LoteNotaPesquisaBean<LoteNota> loteNotaPesquisaBean;
  /**
   * Cached batch; buscouLoteNota marks the lookup as done even when no batch is selected, so a
   * null result is cached too.
   */
  private LoteNota loteNota;
  private boolean buscouLoteNota;

  /**
   * Retorna o service de acesso configurado
   *
   * @return AcessoService<Permissao>
   */
  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("O acesso service não foi configurado corretamente!");
    }
    return acessoService;
  }

  /**
   * Define o acesso Service
   *
   * @param acessoService
   */
  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  @Override
  public void processaParaExibicao() {
    if (getPojo().getDataEntrada() == null) {
      // Only an empty entry date is filled, so dates already on the document are kept.
      getPojo().setDataEntrada(getAcessoService().getDataAcesso());
    }
    super.processaParaExibicao();
  }

  @Override
  public void processaParaGravacao() {
    super.processaParaGravacao();
  }

  @Override
  public void limpa() {
    // Resetting the flag makes the next getLoteNota read the search bean's selection again.
    this.buscouLoteNota = false;
    super.limpa();
  }

  /**
   * Chamado quando o usuário seleciona um fornecedor na tela de manuteção da nota.
   */
  public void validaSelecaoFornecedor() {
    try {
      // Without a document or supplier there is nothing to validate; facade errors become messages
      // instead of propagating.
      if ((getPojo() == null) || (getPojo().getPessoa() == null)) {
        return;
      }
      getLoteNotaCadastroFacade().validaSelecaoFornecedor(getLoteNota(), getPojo());
    } catch (Exception e) {
      getMessageService().exception(e);
    }
  }

  public LoteNota getLoteNota() {
    if (!this.buscouLoteNota) {
      // Flag set before the lookup, so if it throws no retry happens until limpa.
      this.buscouLoteNota = true;
      this.loteNota = null;

      String idLoteSelecionado = getLoteNotaPesquisaBean().getIdLoteSelecionado();
      if (!NullUtil.isEmpty(idLoteSelecionado)) {
        LoteNota loteNota = new LoteNota();
        // The selected id is a string parsed as a long, so a non-numeric value throws
        // NumberFormatException; the facade is queried with a LoteNota carrying only that id.
        loteNota.setId(Long.parseLong(idLoteSelecionado));
        this.loteNota = getLoteNotaCadastroFacade().busca(loteNota);
      }
    }

    return this.loteNota;
  }

  public void trocouOperacao() {
    // Switching to an operation that does generate financial entries leaves the existing payment
    // data untouched.
    if (!isGeraFinanceiro()) {// pode trocar a operação para ficar não gerando financeiro, então deve limpar a condição de parcelamento
      Pagamento pagamento = getPojo().getPagamento();
      if (pagamento != null) {
        pagamento.setCondicaoPagamento(null);
        // An empty list rather than null, so code reading the installments can iterate without a
        // null check.
        pagamento.setParcelas(new ArrayList<>());
      }
    }
  }

  public boolean isCondicaoPagamentoEnabled() {
    // Disabled whenever the bean's data editing is off or null; otherwise it follows the
    // operation's financial flag.
    if (!NullUtil.booleanNotNull(getBean().getDadosEnabled())) {
      return false;
    }

    return isGeraFinanceiro();
  }

  private boolean isGeraFinanceiro() {
    OperacaoEntrada operacao = getPojo().getOperacao();

    // A missing operation or a null flag counts as not generating financial entries.
    if (operacao != null && NullUtil.booleanNotNull(operacao.getGeraFinanceiro())) {
      return true;
    }

    return false;
  }

  public boolean isNotaImportacao() {
    // Always false for documents handled by this class.
    return false;
  }

  /**
   * Retorna o service da fachada de cadastro de lote de nota.
   * 
   * @return the loteNotaCadastroFacade
   */
  public LoteNotaCadastroFacade<LoteNota> getLoteNotaCadastroFacade() {
    if (loteNotaCadastroFacade == null) {
      throw new ConfigurationException("Fachada de cadastro de lote de notas não informado.");
    }
    return loteNotaCadastroFacade;
  }

  /**
   * Configura o service da fachada de cadastro de lote de nota
   * 
   * @param loteNotaCadastroFacade the loteNotaCadastroFacade to set
   */
  @Resource(name = "loteNotaCadastroFacade")
  public void setLoteNotaCadastroFacade(LoteNotaCadastroFacade<LoteNota> loteNotaCadastroFacade) {
    this.loteNotaCadastroFacade = loteNotaCadastroFacade;
  }

  /**
   * Obtem o service de mensagens
   * 
   * @return MessageService service de mensagens
   */
  public MessageService getMessageService() {
    if (messageService == null) {
      throw new ConfigurationException("Servi\u00e7o de mensagens n\u00e3o informado.");
    }
    return messageService;
  }

  /**
   * Configura o service de mensagens
   * 
   * @param messageService service de mensagens
   */
  @Resource(name = "messageService")
  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

  /**
   * Retorna o backing bean de pesquisa de lote de nota.
   * 
   * @return the loteNotaPesquisaBean
   */
  public LoteNotaPesquisaBean<LoteNota> getLoteNotaPesquisaBean() {
    if (loteNotaPesquisaBean == null) {
      throw new ConfigurationException("Backing bean de pesquisa de nota não informado.");
    }
    return loteNotaPesquisaBean;
  }

  /**
   * Configura o backing bean de pesquisa de lote de nota.
   * 
   * @param loteNotaPesquisaBean the loteNotaPesquisaBean to set
   */
  @Override
  public void setLoteNotaPesquisaBean(LoteNotaPesquisaBean<LoteNota> loteNotaPesquisaBean) {
    this.loteNotaPesquisaBean = loteNotaPesquisaBean;
  }

}
