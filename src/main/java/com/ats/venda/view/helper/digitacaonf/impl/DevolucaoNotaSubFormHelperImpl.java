/*
 * Subform helper that picks entry notes and their items for a return. filtrar puts the user's
 * filial into the filter and loads candidate master/detail rows from the cadastro facade. In
 * alteracao mode it also marks the items this note already returns. getTabelaSelecao wraps the
 * rows in a sortable table. salvar compares the marks with what was returned before, builds the
 * removal and skip-validation sets, and calls gravaDevolucao. The dependencies are set through
 * setters, and each getter throws ConfigurationException while its value is missing.
 */
package com.ats.venda.view.helper.digitacaonf.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.UltimaOperacaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.view.helper.FiltrarItensDevolverPopupHelper;
import com.ats.venda.view.helper.digitacaonf.DigitacaoNFSubFormHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class DevolucaoNotaSubFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, ?>, Pojo extends DigitacaoEmissaoNF>
    extends AbstractFormHelper<Bean, Pojo> implements DigitacaoNFSubFormHelper<Bean, Pojo> {

  private MessageService messageService;

  private AcessoService<?> acessoService;

  private ConfiguracaoTabelaFacade fachadaConfiguracao;

  private DigitacaoEmissaoNfCadastroFacade<Pojo> cadastroFacade;

  private FiltrarItensDevolverPopupHelper filtrarItensDevolverPopupHelper;

  /**
   * Cached table built by getTabelaSelecao. filtrar sets it to null so that it is built again over
   * the new rows.
   */
  private TabelaOrdenavelHelper<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> tabelaSelecao;

  /**
   * Candidate rows shared by the table and salvar. Null means not loaded yet. In consulta mode
   * they are loaded lazily from the existing return; in other modes only filtrar loads them.
   */
  private List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> dadosSelecao;

  private NotaDevolucaoCompraFilter filtro;

  /**
   * Filtra as notas para devoluções.
   */
  public void filtrar() {
    try {
      // Both are cleared first, so a failed or empty search leaves no old rows behind.
      dadosSelecao = null;
      tabelaSelecao = null;

      getFiltro().setFilial(getAcessoService().getFilial());

      getFiltro().setFilial(getAcessoService().getFilial());
      // Any exception here, or in the steps below, goes to the catch. dadosSelecao then stays
      // null.
      dadosSelecao = getCadastroFacade().listaEntradasParaDevolucao(getFiltro());
      // Null or empty results only give an info message.
      if (NullUtil.isEmpty(dadosSelecao)) {
        getMessageService().info("Não há resultados para os filtros informados.");
      } else {
        String modo = getBean().getModo();
        // Only a saved note in alteracao mode has earlier returns to mark. Example: with the map
        // {10 -> [101, 102]}, the master with idNota 10 is selected, and its details with
        // itemNotaId 101 or 102 are selected too. Details of other notes are left as they are. A
        // null modo throws and is reported through the catch.
        if (modo.equals("alteracao") && (getPojo().getId() != null)) {

          // Buscando os itens de devolução na nota
          Map<Long, List<Long>> notasItensDevolvidos =
              getCadastroFacade().listaMapNotasDevolucaoItensDevolvidos(getPojo());

          for (MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md : dadosSelecao) {
            if (notasItensDevolvidos.containsKey(md.getMestre().getIdNota())) {
              md.getMestre().setSelecionado(true);
              for (EntradaDevolucaoDetalhe det : md.getDetalhes()) {
                if (notasItensDevolvidos.get(md.getMestre().getIdNota())
                    .contains(det.getItemNotaId())) {
                  det.setSelecionado(true);
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      getMessageService().exception(e);
    }
  }

  private List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> getDadosSelecao() {
    // In consulta mode the first call loads the rows saved for this note. In every other mode the
    // list stays null until filtrar fills it.
    if ((dadosSelecao == null) && isExibindoExistente()) {
      dadosSelecao = getCadastroFacade().listaEntradasDevolucaoExistente(getPojo());
    }
    return dadosSelecao;
  }


  /**
   * @return <code>true</code> se a filtragem das notas está habilitada.
   */
  public boolean isFiltragemEnabled() {
    // A side effect of this check: when the pessoa of the note is a Fornecedor, it is copied into
    // the filter. getFiltro throws if no filter was set.
    if (getPojo() != null) {
      Pessoa pessoa = getCadastroFacade().retornaPessoaDigitacao(getPojo());
      if ((pessoa instanceof Fornecedor) && (pessoa != null)) {
        getFiltro().setFornecedor((Fornecedor) pessoa);
      }

    }

    // só habilita a filtragem se os dados estão sendo alterados e a ação não
    // for apenas de consulta
    if (NullUtil.booleanNotNull(getBean().getDadosEnabled()) && !isExibindoExistente()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @return <code>true</code> se há dados para seleção.
   */
  public boolean isTemDados() {
    // In consulta mode this call can trigger the lazy load in getDadosSelecao.
    return !NullUtil.isEmpty(getDadosSelecao());
  }

  /**
   * @return <code>true</code> se está em modo de consulta.
   */
  public boolean isExibindoExistente() {
    // A null modo throws NullPointerException here.
    return getBean().getModo().equals("consulta");
  }

  /**
   * @return a tabela de seleção das notas para devolução.
   */
  public TabelaOrdenavelHelper<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> getTabelaSelecao() {
    // The table is built once and reused until filtrar clears it.
    if (tabelaSelecao == null) {

      // Necessário para injetar dentro do bloco anônimo
      ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
      // For a view named "x", the table config is looked up under "x-selecaoNotaDevolucao", so
      // this grid does not share settings with the main view.
      String nomeView = getBean().getNomeView() + "-selecaoNotaDevolucao";

      tabelaSelecao =
          new AbstractTabelaOrdenavelHelper<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>>() {
            @Override
            protected List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> getListaDados() {
              // The list is fetched on each call, so the table shows the rows from the latest
              // filtrar or from the lazy consulta load.
              return getDadosSelecao();
            }

            @Override
            protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
              return fachadaConfiguracao;
            }

            @Override
            protected String getNomeView() {
              return nomeView;
            }

            @Override
            protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
              // The rows are the facade list as it was returned, and sorting by column is not
              // supported here. Any sort request fails with this exception.
              throw new UnsupportedOperationException(
                  "Precisa-se criar ordenação separada no filtro para este grid");
            }

            @Override
            public int getMaximoLinhas() {
              // At most 10 rows are shown at a time.
              return 10;
            }

          };
    }
    return tabelaSelecao;
  }

  /**
   * Grava a devolução com os itens selecionados.
   *
   * @return o destino da navegação ou <code>null</code> em caso de erro.
   */
  @SuppressWarnings("unchecked")
  public String salvar() {
    try {
      // Both the pojo and the selection must be present. If either is null, the exception from
      // valida goes to the catch and salvar returns null.
      new ValidationDSL()
          .naoNulo("Digitação da nota", getPojo())
          .naoNulo("Seleção dos itens", getDadosSelecao())
          .valida();

      // mestresRemover holds previously returned notes that are now unmarked. detalhesRemover
      // holds previously returned items that are now unmarked. detalhesNaoValidar holds previously
      // returned items that are still marked. The sets depend on equals and hashCode of the entry
      // classes.
      Set<EntradaDevolucaoMestre> mestresRemover = new HashSet<>();
      Set<EntradaDevolucaoDetalhe> detalhesRemover = new HashSet<>();
      Set<EntradaDevolucaoDetalhe> detalhesNaoValidar = new HashSet<>();

      String modo = getBean().getModo();
      // In inclusao mode, or when the note has no id, all three sets stay empty, and the facade
      // gets only the marks on the rows.
      if (modo.equals("alteracao") && (getPojo().getId() != null)) {

        // Buscando os itens de devolução na nota e consolidando os para
        // remover e para não validar.
        Map<Long, List<Long>> notasItensDevolvidos =
            getCadastroFacade().listaMapNotasDevolucaoItensDevolvidos(getPojo());

        for (MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md : getDadosSelecao()) {
          // A note missing from the map has no earlier return, so none of its marks go into the
          // sets.
          if (notasItensDevolvidos.containsKey(md.getMestre().getIdNota())) {
            boolean deveRemoverMestre = true;
            // When a whole note is unmarked, it is removed together with every item it returned
            // before. Items that were never returned are ignored.
            if (!md.getMestre().isSelecionado()) {
              mestresRemover.add(md.getMestre());
              for (EntradaDevolucaoDetalhe det : md.getDetalhes()) {
                if (notasItensDevolvidos.get(md.getMestre().getIdNota())
                    .contains(det.getItemNotaId())) {
                  detalhesRemover.add(det);
                }
              }
            } else {
              // Example: with the map {10 -> [101, 102]}, note 10 marked, items 101 and 103 marked
              // and 102 unmarked: 101 goes into detalhesNaoValidar, 102 goes into detalhesRemover,
              // and 103 is a new item that stays out of all sets.
              for (EntradaDevolucaoDetalhe det : md.getDetalhes()) {
                if (det.isSelecionado() && notasItensDevolvidos.get(md.getMestre().getIdNota())
                    .contains(det.getItemNotaId())) {
                  detalhesNaoValidar.add(det);
                } else if (!det.isSelecionado() && notasItensDevolvidos.get(md.getMestre().getIdNota())
                    .contains(det.getItemNotaId())) {
                  detalhesRemover.add(det);
                  det.setSelecionado(false);
                }
              }

              // After that pass, a note with no marked item left is unmarked and removed, even
              // though the user had selected it.
              for (EntradaDevolucaoDetalhe det : md.getDetalhes()) {
                if (det.isSelecionado()) {
                  deveRemoverMestre = false;
                  break;
                }
              }
              if (deveRemoverMestre) {
                md.getMestre().setSelecionado(false);
                mestresRemover.add(md.getMestre());
              }
            }
          }
        }

      }
      getCadastroFacade().gravaDevolucao(getPojo(), getDadosSelecao(), mestresRemover,
          detalhesRemover, detalhesNaoValidar);

      ((UltimaOperacaoBean) getBean()).registraOperacao();
      // The outcome that leads to the note emission step. It is reached only after the save
      // succeeds and the operation is registered on the bean.
      return "devolucao.emitirNota";
    } catch (Exception e) {
      // Errors are shown through the message service, and null tells the caller that nothing was
      // saved.
      getMessageService().exception(e);
      return null;
    }
  }

  /**
   * @return <code>true</code> se a gravação está habilitada.
   */
  public boolean isSalvarEnabled() {
    return NullUtil.booleanNotNull(getBean().getConfirmarEnabled());
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ats.framework.view.helper.FormHelper#processaParaExibicao()
   */
  @Override
  public void processaParaExibicao() {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ats.framework.view.helper.FormHelper#processaParaGravacao()
   */
  @Override
  public void processaParaGravacao() {
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ats.framework.view.helper.LimpavelHelper#limpa()
   */
  @Override
  public void limpa() {
    // DO NOTHING
  }

  /**
   * @return o filtro da devolucão.
   */
  public NotaDevolucaoCompraFilter getFiltro() {
    // The filter has no @Resource, so the caller must set it before filtrar or isFiltragemEnabled
    // runs. Otherwise this getter throws ConfigurationException.
    if (filtro == null) {
      throw new ConfigurationException("Filtro não informado.");
    }
    return filtro;
  }

  /**
   * @param filtro o filtro a ser configurado.
   */
  public void setFiltro(NotaDevolucaoCompraFilter filtro) {
    this.filtro = filtro;
  }

  /**
   * @return o servico de mensagens
   */
  public MessageService getMessageService() {
    if (messageService == null) {
      throw new ConfigurationException("Serviço de mensagens não informado.");
    }
    return messageService;
  }

  /**
   * @param messageService o serviço para mensagens a ser configurado.
   */
  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

  /**
   * @return the fachadaConfiguracao
   */
  public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
    if (fachadaConfiguracao == null) {
      throw new ConfigurationException("Fachada de configuração de tabela não informada.");
    }
    return fachadaConfiguracao;
  }

  /**
   * @param fachadaConfiguracao the fachadaConfiguracao to set
   */
  @Resource(name = "configuracaoTabelaFacade")
  public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
    this.fachadaConfiguracao = fachadaConfiguracao;
  }

  /**
   * @return the cadastroFacade
   */
  public DigitacaoEmissaoNfCadastroFacade<Pojo> getCadastroFacade() {
    if (cadastroFacade == null) {
      throw new ConfigurationException("Fachada de Digitação/Emissão de NF não informada.");
    }
    return cadastroFacade;
  }

  /**
   * @param cadastroFacade the cadastroFacade to set
   */
  @Resource(name = "digitacaoEmissaoNfCadastroFacade")
  public void setCadastroFacade(DigitacaoEmissaoNfCadastroFacade<Pojo> cadastroFacade) {
    this.cadastroFacade = cadastroFacade;
  }

  /**
   * @return o popup de filtragem de itens a devolver.
   */
  public FiltrarItensDevolverPopupHelper getFiltrarItensDevolverPopupHelper() {
    // This helper has no @Resource and must be set explicitly. Until then the getter throws
    // ConfigurationException.
    if (filtrarItensDevolverPopupHelper == null) {
      throw new ConfigurationException("Popup de filtragem de itens não informado.");
    }
    return filtrarItensDevolverPopupHelper;
  }

  /**
   * @param filtrarItensDevolverPopupHelper o popup de filtragem de itens a ser configurado.
   */
  public void setFiltrarItensDevolverPopupHelper(
      FiltrarItensDevolverPopupHelper filtrarItensDevolverPopupHelper) {
    this.filtrarItensDevolverPopupHelper = filtrarItensDevolverPopupHelper;
  }

  /**
   * @return o serviço de controle de acesso.
   */
  public AcessoService<?> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("Serviço de controle de acesso não informado.");
    }
    return acessoService;
  }

  /**
   * @param acessoService o serviço de controle de acesso a ser configurado.
   */
  @Resource(name = "acessoService")
  public void setAcessoService(AcessoService<?> acessoService) {
    this.acessoService = acessoService;
  }

}
