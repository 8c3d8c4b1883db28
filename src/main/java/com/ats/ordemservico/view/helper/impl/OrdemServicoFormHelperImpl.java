/*
 * Backs the maintenance dialog of a service order, moving data between the order pojo and the form
 * state held here. processaParaExibicao prepares that state for the current mode, and
 * processaParaGravacao writes it back into the pojo before saving. The form state covers the
 * checkout and defect checklists, the text fields, brand and model lists, and the auxiliary person
 * and vehicle. Almost every method first checks getSistemaVeiculos and then casts the pojo to
 * OrdemServicoVeiculo or OrdemServicoEquipamento. The vehicle lookups fill in the model, brand,
 * owner, tire pressures, price table and the open-order popup. Getters derive which fields are
 * disabled, the status label, the navigation after confirmation, and the items still awaiting
 * requisition.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoManutencaoBean;
import com.ats.framework.view.bean.util.DialogoManutencaoUtil;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.NavegacaoHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.framework.view.helper.util.UltimaOperacaoManutencao;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.bo.CheckOutBO;
import com.ats.ordemservico.model.bo.DefeitoECausaBO;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.config.ParametroVeiculo;
import com.ats.ordemservico.model.pojo.Categoria;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.CheckOut;
import com.ats.ordemservico.model.pojo.ComplementoItemOs;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.Solucao;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.CheckOutAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.ControleExpedicaoAlert;
import com.ats.ordemservico.model.pojo.auxiliar.DefeitoModeloMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.view.bean.impl.OrdemServicoDialogoManutencaoBeanImpl;
import com.ats.ordemservico.view.helper.ItensOrdemServicoMestreDetalhe;
import com.ats.ordemservico.view.helper.LocalizaEquipamentoPessoaPopupHelper;
import com.ats.ordemservico.view.helper.LocalizaVeiculoPessoaPopupHelper;
import com.ats.ordemservico.view.helper.OrdemServicoFormHelper;
import com.ats.ordemservico.view.helper.PopupOrdemServicoAlertItensRequisitadosHelper;
import com.ats.ordemservico.view.helper.PopupOrdemServicoEmAberto;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.view.helper.impl.PedidoFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * Classe que fornece métodos para o bean de manutenção da ordem de serviço.
 *
 * @param <Bean> tipo do bean de manutenção
 * @param <Pojo> tipo do objeto de negócio
 */
public class OrdemServicoFormHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends OrdemServico>
    extends PedidoFormHelper<Bean, Pojo>
    implements OrdemServicoFormHelper<Bean, Pojo>, NavegacaoHelper {

  /**
   * Injected through its setter. The getter throws ConfigurationException while this field is
   * unset.
   */
  private ParametroVeiculo parametroVeiculo;

  /**
   * Business objects injected through setters. Each getter throws ConfigurationException when its
   * field was never set, so a wiring gap fails on first use with a clear message.
   */
  private OrdemServicoBO<OrdemServico> ordemServicoBO;
  private VeiculoBO<Veiculo> veiculoBO;
  private CategoriaBO<Categoria> categoriaBO;
  private ModeloBO<Modelo> modeloBO;
  private MarcaBO<Marca> marcaBO;
  private ClienteBO<Cliente> clienteBO;
  private PessoaBO<Pessoa> pessoaBO;
  private CheckOutBO<CheckOut> checkOutBO;
  private DefeitoECausaBO<DefeitoModeloMarca> defeitoECausaBO;
  /**
   * Brand selected in the form. modelos() reads it to rebuild the model list. Inclusion mode,
   * limpaVeiculoManual and limpaDados reset it to null.
   */
  private Marca marca;
  /**
   * Select items built by listSelectItem, whose values are model ids as strings. A blank entry is
   * always added, and the list is sorted by label.
   */
  private ArrayList<SelectItem> modelos;

  /**
   * Checklist wrappers rebuilt by preencheCheckOuts from the active checkouts. On save, only the
   * wrappers with marcado true are copied into the pojo's checkouts.
   */
  private List<CheckOutAuxiliar> checkOuts;
  /**
   * Defect wrappers built the same way by preencheDefeitos. The marked ones become the pojo's
   * defects in processaParaGravacao.
   */
  private List<DefeitoModeloMarcaAuxiliar> defeitos;

  /**
   * Select-all flags. Their setters apply the value to every wrapper at once, and on inclusion
   * they also give the initial mark of newly built wrappers. limpa resets them without touching
   * existing wrappers.
   */
  private Boolean marcaTodosCheckouts = false;
  private Boolean marcaTodosDefeitos = false;

  /**
   * Used by setaTabelaPrecoPadrao to obtain the default price table when the client has none of
   * its own.
   */
  private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;

  /**
   * Cascading lists: a marked defect fills causas, and a chosen cause fills solucoes. Clearing
   * causas through limpaCausas always clears solucoes too.
   */
  private List<Causa> causas;
  private List<Solucao> solucoes;

  /**
   * True when the last plate lookup found open orders. The getter turns null into false, so the
   * popup stays hidden until a lookup runs.
   */
  private Boolean dadosOrdemServicoEmAbertoEnabled;
  private PopupOrdemServicoEmAberto popupOrdemServicoEmAbertoHelper;

  /**
   * Location popups. Their getters hand the current pojo to the helper on every access.
   */
  private LocalizaVeiculoPessoaPopupHelper localizacaoVeiculoPessoaHelper;
  private LocalizaEquipamentoPessoaPopupHelper localizacaoEquipamentoPessoaHelper;

  /**
   * Editable texts for observation, complaint and technical report. They are loaded from the
   * pojo's ObservacaoPedidoDevolucao holders on display and written back on save.
   */
  private String observacao;
  private String reclamacao;
  private String laudoTecnico;

  /**
   * Per-request cache of items awaiting requisition, so the list is computed once even though
   * several getters read it during one request.
   */
  private RequestReference<List<ControleExpedicaoAlert>> itensNaoRequisitados;
  private PopupOrdemServicoAlertItensRequisitadosHelper popupRequisicaoItens;
  /**
   * Expedition control passed to the requisition popup and to the temp-data store. The getter
   * creates it lazily.
   */
  private ControleExpedicao controleExpedicao;

  private TempDataHelper tempDataHelper;

  /**
   * Key returned by TempDataHelper.put in redirecionaRequisicao. It is exposed as a long by
   * getControlePreparado, which gives 0 when nothing was stored.
   */
  private RequestReference<Long> controlePreparado;

  /**
   * Set by monitoraChassiRenavam when the typed renavam already belongs to a registered vehicle.
   * It is reset on every display and every check.
   */
  private Boolean gerarMensagemRenavam;

  /**
   * Chassi counterpart of gerarMensagemRenavam, with the same reset rules.
   */
  private Boolean gerarMensagemChassi;

  /**
   * Owner captured by preencheDadosVeiculo in alteration mode and applied only when
   * alteraDadosCliente runs. The getter never returns null, because it creates an empty Pessoa on
   * demand.
   */
  private Pessoa pessoaAuxiliar;

  /**
   * Display name of the captured owner, set together with pessoaAuxiliar.
   */
  private String nomePessoaAux;

  /**
   * Vehicle captured in alteration mode. alteraDadosCliente dereferences it without a check, so it
   * must be set before that call.
   */
  private Veiculo veiculoAuxiliar;

  /**
   * False when the client carries its own price table, which locks the field. Otherwise it follows
   * getDadosEnabled.
   */
  private Boolean tabelaPrecoEnabled;

  private Boolean habilitaPrefilImposto;

  /**
   * Reads the configured system type on every call. A null configuration yields false, which sends
   * callers down the equipment branch.
   */
  public Boolean getSistemaVeiculos() {
    TipoSistemaOrdemServico tipo = super.getoSConfService().getParametroOrdemServicoService().getTipoOrdemServico();
    return tipo != null && tipo.equals(TipoSistemaOrdemServico.VEICULO);
  }


  /**
   * Prepares form state according to the bean's mode. Any exception is reported through the
   * message service and swallowed, so the page still renders with whatever state was reached.
   */
  public void processaParaExibicao() {
    try {
      String modo = modo();
      // A null mode counts as inclusion. Later comparisons use equalsIgnoreCase against enum
      // names, so "inclusao" matches INCLUSAO.
      modo = modo != null ? modo : "inclusao";
      ItensOrdemServicoMestreDetalhe itensOs = getItensOsMestreDetalhe();

      // Resets the open-order popup on every display, before any vehicle lookup can fill it again.
      getPopupOrdemServicoEmAbertoHelper().processaParaExibicao();

      this.setGerarMensagemChassi(false);
      this.setGerarMensagemRenavam(false);

      if (getSistemaVeiculos()) {

        // Defaults the vehicle type from configuration. This runs before preencheDadosRodizio so
        // the rotation codes see a type.
        if (getPojo() instanceof OrdemServicoVeiculo &&
            ((OrdemServicoVeiculo) getPojo()).getTipoVeiculo() == null) {
          ((OrdemServicoVeiculo) getPojo()).setTipoVeiculo(super.getoSConfService()
              .getParametroOrdemServicoService()
              .getTipoVeiculoPadrao());
        }

        this.preencheDadosRodizio(modo);

      }

      // New order: checklists are built unmarked or all-marked according to the select-all flags.
      // The causes, brand, seller and mechanic are cleared, the type becomes VENDA and the default
      // price table is applied.
      if (modo.equalsIgnoreCase(ModoCadastro.INCLUSAO.name())) {

        this.preencheCheckOuts(true);
        this.preencheDefeitos(true);
        this.limpaCausas();
        this.setMarca(null);
        // Stamps the order time from the current moment through DateUtil.somenteHora.
        getPojo().setHoraPedido(DateUtil.somenteHora(new Date()));

        // Gives the order an empty vehicle graph, because later code such as buscaVeiculoManual
        // reads getVeiculo().getPlaca() without a null check.
        if (getSistemaVeiculos() && getPojo() instanceof OrdemServicoVeiculo) {
          ((OrdemServicoVeiculo) getPojo()).setVeiculo(criaNovoVeiculo());
        }

        itensOs.setVendedor(null);
        itensOs.setMecanico(null);
        getPojo().setTipoOrdemServico(TipoOrdemServico.VENDA);
        // Runs after the pojo's person is known, since setaTabelaPrecoPadrao picks the table from
        // that person.
        setaTabelaPrecoPadrao();

      } else if (modo.equalsIgnoreCase(ModoCadastro.CONSULTA.name()) || modo.equalsIgnoreCase(ModoCadastro.ALTERACAO.name())) {

        // Existing order: each checklist entry is marked when its id is already among the pojo's
        // saved checkouts or defects.
        this.preencheCheckOuts(false);
        this.preencheDefeitos(false);

        if (getSistemaVeiculos() && getPojo() instanceof OrdemServicoVeiculo) {

          OrdemServicoVeiculo pj = (OrdemServicoVeiculo) getPojo();

          if (!PersistentUtil.isNull(getPojo())) {

            Veiculo veiculo = pj.getVeiculo();
            // Restores the brand only for a persisted vehicle whose model and brand are both
            // present. modelos() then fills the model list for that brand.
            if (veiculo != null &&
                veiculo.getId() != null &&
                !PersistentUtil.isNull(veiculo.getModelo()) &&
                !PersistentUtil.isNull(veiculo.getModelo().getMarca())) {
              this.setMarca(veiculo.getModelo().getMarca());
              this.modelos();
            }

          }

        }

      }

      // Alteration copies the stored seller, mechanic and price table into the item detail helper.
      // This lets item pricing and totals use the order's own values.
      if (modo.equalsIgnoreCase(ModoCadastro.ALTERACAO.name())) {

        if (!PersistentUtil.isNull(getPojo().getVendedor())) {
          itensOs.setVendedor(getPojo().getVendedor());
        }
        if (!PersistentUtil.isNull(getPojo().getMecanico())) {
          itensOs.setMecanico(getPojo().getMecanico());
        }
        itensOs.setTabelaPreco(getPojo().getTabelaPreco());
      }

      // Each text field is loaded only when its holder exists. A null text inside the holder is
      // converted by NullUtil.stringNotNull.
      if (getPojo().getObservacao() != null) {
        this.setObservacao(NullUtil.stringNotNull(getPojo().getObservacao().getObservacao()));
      }

      if (getPojo().getReclamacoes() != null) {
        this.setReclamacao(NullUtil.stringNotNull(getPojo().getReclamacoes().getObservacao()));
      }

      if (getPojo().getLaudoTecnico() != null) {
        this.setLaudoTecnico(NullUtil.stringNotNull(getPojo().getLaudoTecnico().getObservacao()));
      }

      // Items are processed last, after the seller, mechanic and price table have been pushed into
      // the helper.
      itensOs.processaParaExibicao();

    } catch (Exception e) {
      getMessageService().exception(e);
    }

  }

  /**
   * Copies form state into the pojo before saving. Unlike display processing, exceptions here
   * propagate to the caller.
   */
  public void processaParaGravacao() {

    Pojo pojo = this.getPojo();

    // Replaces both collections with the currently marked entries, so unmarking an entry removes
    // it from the order on save.
    pojo.setCheckouts((List<CheckOut>) NullUtil.collectionNotNull(checkOutsSelecionados()));
    pojo.setDefeitos((List<DefeitoModeloMarca>) NullUtil.collectionNotNull(defeitosSelecionados()));

    // In vehicle mode this assumes an OrdemServicoVeiculo with a non-null vehicle. A vehicle
    // without an owner inherits the order's person.
    if (getSistemaVeiculos() && !PersistentUtil.isNull(pojo.getPessoa())) {
      if (PersistentUtil.isNull(((OrdemServicoVeiculo) pojo).getVeiculo().getPessoa())) {
        ((OrdemServicoVeiculo) pojo).getVeiculo().setPessoa(pojo.getPessoa());
      }
    }

    // A null billed flag is stored as false.
    if (pojo.getFaturado() == null) {
      pojo.setFaturado(false);
    }

    // Each text is written only when non-empty, creating its holder on first use. An emptied field
    // leaves the stored text as it was.
    if (!NullUtil.isEmpty(this.getObservacao())) {

      if (getPojo().getObservacao() == null) {
        getPojo().setObservacao(new ObservacaoPedidoDevolucao());
      }

      getPojo().getObservacao().setObservacao(this.getObservacao());
    }

    if (!NullUtil.isEmpty(this.getLaudoTecnico())) {

      if (getPojo().getLaudoTecnico() == null) {
        getPojo().setLaudoTecnico(new ObservacaoPedidoDevolucao());
      }

      getPojo().getLaudoTecnico().setObservacao(this.getLaudoTecnico());
    }

    if (!NullUtil.isEmpty(this.getReclamacao())) {

      if (getPojo().getReclamacoes() == null) {
        getPojo().setReclamacoes(new ObservacaoPedidoDevolucao());
      }

      getPojo().getReclamacoes().setObservacao(this.getReclamacao());
    }

  }

  /**
   * Método para verificar se existe tabela de preço
   */
  public void verificaExistenciaTabelaPrecoCliente() {
    // Picks the table first, then reprices the items, then recomputes header totals. Repricing
    // reads the table that setaTabelaPrecoPadrao has just stored.
    setaTabelaPrecoPadrao();
    getItensOsMestreDetalhe().alteraPrecoItens();
    getItensOsMestreDetalhe().calculaTotalizadoresCabecalhoOS();
  }

  /**
   * Método para buscar a tabela de preço padrão.
   */
  public void setaTabelaPrecoPadrao() {
    // Chooses the order's price table from its person.
    TabelaPreco tabelaPreco = null;
    Pessoa cliente = getPojo().getPessoa();
    // Deproxying lets the instanceof Cliente test see the real subclass behind a lazy Pessoa
    // proxy.
    cliente = PersistentUtil.deproxy(cliente, Pessoa.class);

    // A Cliente with its own table gets that table and a locked field. A Cliente without one gets
    // the default, with the field following getDadosEnabled. Any other or null person gets the
    // default, and tabelaPrecoEnabled is left unchanged.
    if (cliente instanceof Cliente) {
      if (!PersistentUtil.isNull(cliente) && !PersistentUtil.isNull(((Cliente) cliente).getTabelaPreco())) {
        tabelaPreco = ((Cliente) cliente).getTabelaPreco();
        setTabelaPrecoEnabled(false);
      } else {
        tabelaPreco = getTabelaPrecoBO().retornaTabelaPrecoPadrao();
        setTabelaPrecoEnabled(getDadosEnabled());
      }
    } else {
      tabelaPreco = getTabelaPrecoBO().retornaTabelaPrecoPadrao();
    }

    // The table is stored both in the pojo and in the item helper so the two stay in step.
    getPojo().setTabelaPreco(tabelaPreco);
    getItensOsMestreDetalhe().setTabelaPreco(tabelaPreco);
  }

  /**
   * Writes the fields directly rather than through the setters, so existing checklist marks are
   * kept.
   */
  @Override
  public void limpa() {
    this.marcaTodosCheckouts = false;
    this.marcaTodosDefeitos = false;

  }

  /**
   * Guarantees a non-null list before clearing it, and always clears the dependent solutions as
   * well.
   */
  private void limpaCausas() {
    if (this.getCausas() == null) {
      this.causas = new ArrayList<>();
    }

    this.getCausas().clear();
    this.limpaSolucoes();
  }

  private void limpaSolucoes() {
    if (this.getSolucoes() == null) {
      this.solucoes = new ArrayList<>();
    }

    this.getSolucoes().clear();
  }

  /**
   * Only the two confirmation destinations are remapped. Any other destination is returned
   * unchanged, and null returns null.
   */
  @Override
  public String navegaPara(String destino) {

    if (destino == null) {
      return null;
    }

    String retorno = destino;

    if (ObjectUtil.estaDentre(destino, new String[] {
        AbstractDialogoManutencaoBean.DESTINO_CONFIRMACAO_INCLUSAO,
        AbstractDialogoManutencaoBean.DESTINO_CONFIRMACAO_ALTERACAO
    })) {

      // Assumes the bean is an OrdemServicoDialogoManutencaoBeanImpl that recorded the last
      // operation's mode and id.
      HttpServletRequest request = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
      UltimaOperacaoManutencao ultimaOperacao = ((OrdemServicoDialogoManutencaoBeanImpl) getBean()).getUltimaOperacao();

      // verifica se o pedido nao foi impresso
      if (NullUtil.booleanNotNull(getPojo().getImpresso()) == false) {

        request.setAttribute("modo", ultimaOperacao.getModo());
        request.setAttribute("idPedido", ultimaOperacao.getId());
        request.setAttribute("liberadoPorSenhaAlcada", false);
        retorno = "os.impressao";

      } else if (ObjectUtil.estaDentre(destino, new String[] {AbstractDialogoManutencaoBean.DESTINO_CONFIRMACAO_INCLUSAO})) {

        request.setAttribute("acaoManutencao", DialogoManutencaoUtil.modoParaAcao(ultimaOperacao.getModo()));
        retorno = "os.inclusao";

      } else {
        retorno = "os.consulta";
      }

    }

    return retorno;

  }

  /**
   * Método para obter a descrição do STATUS da OS.
   *
   * @return
   */
  public String getStatusOrdemServico() {
    // An unsaved order with no status shows "EM ABERTO". A saved order with a null status, or with
    // a status not listed here, yields null.
    String status = null;
    Pojo pojo = this.getPojo();

    if ((pojo.getId() == null) && (pojo.getStatus() == null)) {
      status = "EM ABERTO";
    } else if (pojo.getStatus() != null) {
      switch (pojo.getStatus()) {
      case ABERTO:
        status = "EM ABERTO";
        break;
      case RECUSADA:
        status = "RECUSADA";
        break;
      case PARALISADA:
        status = "PARALISADA";
        break;
      case LIBERADA:
        status = "LIBERADA";
        break;
      case FINALIZADA:
        status = "FINALIZADA";
        break;
      case FATURADA:
        status = "FATURADA";
        break;
      }
    }
    return status;
  }

  /**
   * Método para obter campo desativado ou não.
   *
   * @return
   */
  public Boolean getDesativaNumeroAutorizacao() {

    // In consultation mode this returns the inverse of getDadosEnabled. The same rule opens the
    // other disable getters below.
    if (modo() != null && modo().equalsIgnoreCase(ModoCadastro.CONSULTA.name())) {
      return !getDadosEnabled();
    }

    TipoOrdemServico tipoOS = tipoOS();
    Pessoa pessoa = null;

    // In vehicle mode the person comes from the vehicle's owner, otherwise from the order's
    // person.
    if (getSistemaVeiculos() && getPojo() instanceof OrdemServicoVeiculo) {

      OrdemServicoVeiculo pj = (OrdemServicoVeiculo) getPojo();
      pessoa = pj.getVeiculo() != null && pj.getVeiculo().getPessoa() != null ? pj.getVeiculo().getPessoa() : null;

    } else {

      pessoa = getPojo() != null ? getPojo().getPessoa() : null;

    }

    // A persisted person is reloaded so its tipoPessoa is populated before the test below.
    if (pessoa != null && pessoa.getId() != null) {
      pessoa = getPessoaBO().busca(pessoa);
    }

    boolean desativaCampo = false;

    // Disabled when the person, its tipoPessoa or the order type is missing, or when tipoPessoa is
    // Fisica. With a non-Fisica tipoPessoa, only GARANTIA, ORCAMENTO and INTERNA disable the
    // field; VENDA, for example, leaves it enabled.
    if (pessoa == null || pessoa.getTipoPessoa() == null || tipoOS == null || pessoa.getTipoPessoa() instanceof Fisica) {
      desativaCampo = true;
    } else {
      if (tipoOS.equals(TipoOrdemServico.GARANTIA) || tipoOS.equals(TipoOrdemServico.ORCAMENTO) || tipoOS.equals(TipoOrdemServico.INTERNA)) {
        desativaCampo = true;
      }
    }
    return desativaCampo;
  }

  /**
   * Método para obter campo desativado ou não.
   *
   * @return
   */
  public Boolean getDesativaDataHoraMotivoRecusa() {

    if (modo() != null && modo().equalsIgnoreCase(ModoCadastro.CONSULTA.name())) {
      return !getDadosEnabled();
    }

    TipoOrdemServico tipoOS = tipoOS();
    boolean desativaCampo = false;

    // Refusal date and reason are disabled only for GARANTIA and INTERNA. A null type leaves them
    // enabled.
    if (tipoOS != null &&
        (tipoOS.equals(TipoOrdemServico.GARANTIA) ||
        tipoOS.equals(TipoOrdemServico.INTERNA))) {
      desativaCampo = true;
    }

    return desativaCampo;
  }

  /**
   * Método para obter campo desativado ou não.
   *
   * @return
   */
  public Boolean getDesativaDataHoraLiberacao() {

    if (modo() != null && modo().equalsIgnoreCase(ModoCadastro.CONSULTA.name())) {
      return !getDadosEnabled();
    }

    TipoOrdemServico tipoOS = tipoOS();
    // Disabled by default. The field is enabled only once a type is chosen, the type is not
    // ORCAMENTO, and the order has at least one item; a VENDA order with zero items stays
    // disabled.
    boolean desativaCampo = true;

    if ((tipoOS != null) && // verifica se o usuario já definiu o tipoOS
        (!tipoOS.equals(TipoOrdemServico.ORCAMENTO)// verifica se OS não é de orçamento
        && possuiItens()// verifica se OS possui itens
        )) {
      desativaCampo = false;
    }

    return desativaCampo;
  }

  /**
   * Método para obter campo desativado ou não.
   *
   * @return
   */
  public Boolean getDesativaDataHoraEntrega() {

    if (modo() != null && modo().equalsIgnoreCase(ModoCadastro.CONSULTA.name())) {
      return !getDadosEnabled();
    }

    TipoOrdemServico tipoOS = tipoOS();
    boolean desativaCampo = false;

    // Delivery date and time are disabled only for ORCAMENTO.
    if ((tipoOS != null) && tipoOS.equals(TipoOrdemServico.ORCAMENTO)) {
      desativaCampo = true;
    }

    return desativaCampo;
  }

  /**
   * Método para obter campo desativado ou não.
   *
   * @return
   */
  public Boolean getDesativaCheckOut() {

    if (modo() != null && modo().equalsIgnoreCase(ModoCadastro.CONSULTA.name())) {
      return !getDadosEnabled();
    }

    TipoOrdemServico tipoOS = tipoOS();
    Pojo pojo = this.getPojo();
    boolean desativaCampo = false;

    // For the listed types, checkout stays disabled while both the liberation date and hour are
    // null, and opens once either is filled. ORCAMENTO is always disabled, while other or null
    // types leave it enabled.
    if (tipoOS != null) {
      if (tipoOS.equals(TipoOrdemServico.GARANTIA) || tipoOS.equals(TipoOrdemServico.REVISAO) || tipoOS.equals(TipoOrdemServico.VENDA)
          || tipoOS.equals(TipoOrdemServico.INTERNA) || tipoOS.equals(TipoOrdemServico.RECLAMACAO) || tipoOS.equals(TipoOrdemServico.REPOSICAO_SEGURO)) {

        if ((pojo.getDataLiberacao() == null) && (pojo.getHoraLiberacao() == null)) {
          desativaCampo = true;
        }
      } else if (tipoOS.equals(TipoOrdemServico.ORCAMENTO)) {
        desativaCampo = true;
      }
    }

    return desativaCampo;
  }

  /**
   * Método para obter campo desativado ou não.
   *
   * @return
   */
  public Boolean getDesativaDataEntrada() {

    String modo = modo();

    // Outside inclusion and alteration this returns getDadosEnabled as is. Inside them it returns
    // the configured permission, with null read as false.
    if (!NullUtil.stringNotNull(modo).equalsIgnoreCase("inclusao") && !NullUtil.stringNotNull(modo).equalsIgnoreCase("alteracao")) {
      return getDadosEnabled();
    }

    return NullUtil.booleanNotNull(super.getoSConfService()
        .getParametroOrdemServicoService()
        .getPermiteAbrirOsComDtDifDaAtual());
  }

  /**
   * Método para obter status para permitir abrir uma OS (no caso OS não poderia ter outra aberta para o cliente ou veículo).
   *
   * @return
   */
  @Override
  public Boolean getPermiteAbrirOSComOsEmAberto() {

    // Defaults to true. In vehicle mode the BO is asked only when a plate is filled; otherwise it
    // is asked only when the order's person is persisted.
    Boolean retorno = true;

    if (this.getSistemaVeiculos()) {

      OrdemServicoVeiculo pj = (OrdemServicoVeiculo) this.getPojo();

      String placa = null;
      if (pj.getVeiculo() != null && !NullUtil.isEmpty(pj.getVeiculo().getPlaca())) {
        placa = pj.getVeiculo().getPlaca();
        retorno = getOrdemServicoBO().permiteAbrirOSComOsEmAberto(placa);
      }

    } else {

      Pessoa cliente = this.getPojo().getPessoa();
      if (!PersistentUtil.isNull(cliente)) {
        retorno = getOrdemServicoBO().permiteAbrirOSComOsEmAberto(cliente);
      }

    }

    return retorno;
  }

  /**
   * Metodo para obter se o KM e o tanque serao obrigatorios.
   *
   * @return
   */
  public Boolean getObgInformarKmTanque() {
    return getOrdemServicoBO().obgInformarKmTanque();
  }

  /**
   * Método para verificar se o chassi e renavam ja estao cadastrados.
   */
  public void monitoraChassiRenavam() {

    // Raises the chassi and renavam flags when the typed values already exist on a registered
    // vehicle.
    Pojo pojo = this.getPojo();

    // Flags are reset first so a previous warning never lingers after the values change.
    this.setGerarMensagemChassi(false);
    this.setGerarMensagemRenavam(false);

    if (getSistemaVeiculos()) {

      OrdemServicoVeiculo os = (OrdemServicoVeiculo) pojo;

      if (pojo != null && os.getVeiculo() != null) {

        // Null chassi or renavam become NullUtil's non-null string, so the comparisons below never
        // hit null.
        String chassi = NullUtil.stringNotNull(os.getVeiculo().getNumChassi());
        String renavam = NullUtil.stringNotNull(os.getVeiculo().getRenavam());

        // Persisted vehicle: a lookup runs only for a value that differs from the stored record.
        // The flag is raised when that lookup finds a vehicle.
        if (os.getVeiculo().getId() != null) {

          Veiculo veiculoCadastrado = getVeiculoBO().buscaPeloId(NullUtil.longNotNull(os.getVeiculo().getId()));

          if (veiculoCadastrado != null) {
            Veiculo veiculo = null;

            if (!NullUtil.stringNotNull(veiculoCadastrado.getNumChassi()).equals(chassi)) {
              veiculo = getVeiculoBO().buscaVeiculoPorChassi(chassi);
              if (!PersistentUtil.isNull(veiculo)) {
                this.setGerarMensagemChassi(true);
              }
            }

            if (!NullUtil.stringNotNull(veiculoCadastrado.getRenavam()).equals(renavam)) {
              veiculo = getVeiculoBO().buscaVeiculoPorRenavam(renavam);
              if (!PersistentUtil.isNull(veiculo)) {
                this.setGerarMensagemRenavam(true);
              }
            }

          }

        } else {

          // New vehicle: one combined query by chassi and renavam, with no plate. Any hit raises
          // the flag of every non-empty field, so a match on chassi alone still flags renavam when
          // renavam is filled.
          Collection<Veiculo> veiculos = NullUtil.collectionNotNull(getVeiculoBO().listaVeiculosPorPlacaChassiRenavam(new Veiculo(chassi, null, renavam)));

          if (veiculos.size() > 0) {
            if (!NullUtil.isEmpty(chassi)) {
              this.setGerarMensagemChassi(true);
            }

            if (!NullUtil.isEmpty(renavam)) {
              this.setGerarMensagemRenavam(true);
            }
          }

        }
      }

    }

  }

  /**
   * The mode may be null; callers either null-check it or substitute a default.
   */
  private String modo() {
    return getBean().getModo();
  }

  /**
   * Método para obter o Tipo de OS
   *
   * @return
   */
  private TipoOrdemServico tipoOS() {
    return (this.getPojo().getTipoOrdemServico() != null ? this.getPojo().getTipoOrdemServico() : null);
  }

  /**
   * Método para verificar se OS possui itens.
   *
   * @return
   */
  private Boolean possuiItens() {
    // A null item collection counts as empty.
    if (this.getPojo() != null) {
      if ((NullUtil.collectionNotNull(this.getPojo().getItens()).size() > 0)) {
        return true;
      }
    }

    return false;
  }

  /**
   * The post-sale tab is enabled only when the order has a persisted encerramento.
   */
  public Boolean getDesativaAbaPosVenda() {
    OrdemServico p = this.getPojo();
    if (p.getEncerramento() != null && p.getEncerramento().getId() != null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Método para atualizar dados do veiculo com base no cadastro de veiculo.
   */
  public void atualizarVeiculo() {
    // Reloads the order's vehicle by id and refills the form from it. The early return skips the
    // warning, which therefore appears only outside vehicle mode or when no vehicle is set.
    if (this.getSistemaVeiculos()) {

      OrdemServicoVeiculo pj = (OrdemServicoVeiculo) this.getPojo();

      if (pj != null && !PersistentUtil.isNull(pj.getVeiculo())) {
        Veiculo veiculo = getVeiculoBO().buscaPeloId(pj.getVeiculo().getId());
        preencheDadosVeiculo(veiculo);
        getMessageService().info("Dados do veículo atualizados com sucesso!");
        return;
      }
    }

    getMessageService().warn("Não foi encontrado nenhum veículo na ordem de serviço!");
  }

  /**
   * Método para limpar todas as informações sobre o veículo.
   */
  public void limpaVeiculoManual() {
    // Clears the brand and vehicle fields and hides the open-order popup, passing null as its
    // list.
    setMarca(null);
    limpaDadosVeiculo();
    setaDadosPopupOrdemServicoEmAberto(false, null);
  }

  /**
   * Método para buscar um veículo por sua placa.
   */
  public void buscaVeiculoManual() {
    // Button entry point: it warns when the plate is empty, whereas buscaVeiculo returns quietly
    // in that case.
    if (this.getSistemaVeiculos()) {

      OrdemServicoVeiculo pj = (OrdemServicoVeiculo) this.getPojo();

      if (NullUtil.isEmpty(pj.getVeiculo().getPlaca())) {
        getMessageService().warn("Informe a placa para que seja feito a busca do veículo.");
      } else {
        this.buscaVeiculo();
      }

    }
  }

  /**
   * Método para buscar um veículo por sua placa.
   */
  public void buscaVeiculo() {
    // Looks up a vehicle by the typed plate and fills the form from it.
    if (this.getSistemaVeiculos()) {

      OrdemServicoVeiculo pj = (OrdemServicoVeiculo) this.getPojo();

      try {
        String placa = pj.getVeiculo().getPlaca();

        // Resets the open-order popup before a new lookup may fill it.
        getPopupOrdemServicoEmAbertoHelper().processaParaExibicao();

        // When a persisted vehicle is already loaded, it is replaced by an empty graph that keeps
        // only the typed plate. Editing the plate therefore never alters the previous vehicle's
        // record.
        if (NullUtil.longNotNull(pj.getVeiculo().getId()) > 0) {
          limpaDadosVeiculo();
          pj.getVeiculo().setPlaca(placa);
        }

        if (!NullUtil.isEmpty(placa)) {
          Veiculo veiculo = getVeiculoBO().buscaVeiculoPorPlaca(placa);

          if (veiculo != null && veiculo.getId() != null) {

            // An inactive match throws ValidationException, which the catch below shows as a
            // message. A missing match only informs that the vehicle will be created on save.
            if (!NullUtil.booleanNotNull(veiculo.getAtivo())) {
              throw new ValidationException(
                  "Existe um veículo cadastrado com esta placa no sistema porem o mesmo se encontra desativado.\n\n"
                      + "Sugestão: Caso necessário ative o veículo para realizar a abertura da ordem de servico.");
            }

            preencheDadosVeiculo(veiculo);
          } else {
            getMessageService().info(
                "Não foi localizado um veículo com placa \"" + placa + "\", " + "portanto ao salvar a ordem de serviço o veículo será automaticamente cadastrado.");
          }
        }
      } catch (Exception e) {
        getMessageService().exception(e);
      }

      // verifica se chassi e renavam ja estao cadastrados
      this.monitoraChassiRenavam();

    }
  }


  /**
   * Método para buscar um veículo pelo numero do chassi.
   */
  public void buscaVeiculoChassiManual() {
    // Button entry point for the chassi search; it warns when the chassi is empty.
    if (this.getSistemaVeiculos()) {

      OrdemServicoVeiculo pj = (OrdemServicoVeiculo) this.getPojo();

      if (NullUtil.isEmpty(pj.getVeiculo().getNumChassi())) {
        getMessageService().warn("Informe o chassi para que seja feito a busca do veículo.");
      } else {
        this.buscaVeiculoChassi();
      }
    }
  }

  /**
   * Método para buscar um veículo pelo numero do chassi.
   */
  public void buscaVeiculoChassi() {
    // Same flow as buscaVeiculo but keyed by chassi. Unlike the plate search, it does not reset
    // the open-order popup first.
    if (this.getSistemaVeiculos()) {

      OrdemServicoVeiculo pj = (OrdemServicoVeiculo) this.getPojo();

      try {
        String chassi = pj.getVeiculo().getNumChassi();

        // A loaded persisted vehicle is replaced by an empty graph that keeps only the typed
        // chassi.
        if (NullUtil.longNotNull(pj.getVeiculo().getId()) > 0) {
          limpaDadosVeiculo();
          pj.getVeiculo().setNumChassi(chassi);
        }

        if (!NullUtil.isEmpty(chassi)) {
          Veiculo veiculo = getVeiculoBO().buscaVeiculoPorChassi(chassi);

          if (veiculo != null && veiculo.getId() != null) {

            if (!NullUtil.booleanNotNull(veiculo.getAtivo())) {
              throw new ValidationException(
                  "Existe um veículo cadastrado com esta n° chassi no sistema porem o mesmo se encontra desativado.\n\n"
                      + "Sugestão: Caso necessário ative o veículo para realizar a abertura da ordem de servico.");
            }

            preencheDadosVeiculo(veiculo);
          } else {
            getMessageService().info("Não foi localizado um veículo com o n° chassi \"" + chassi + "\", "
                + "portanto ao salvar a ordem de serviço o veículo será automaticamente cadastrado.");
          }
        }
      } catch (Exception e) {
        getMessageService().exception(e);
      }

      // verifica se chassi e renavam ja estao cadastrados
      this.monitoraChassiRenavam();
    }
  }

  /**
   * Método para copiar dados de veículo e cliente
   */
  public void buscaDadosOsRetorno() {
    // Copies the person, and in vehicle mode the vehicle, from the order whose number is in
    // numeroOsRetorno. Any failure clears the client and vehicle data before reporting.
    try {
      if (getPojo().getNumeroOsRetorno() != null) {
        OrdemServico osRetorno = getOrdemServicoBO().buscaOrdemServicoRetorno(NullUtil.integerNotNull((getPojo().getNumeroOsRetorno())));

        if (!PersistentUtil.isNull(osRetorno)) {
          preencheDadosCliente(osRetorno.getPessoa());

          if (getSistemaVeiculos() && osRetorno instanceof OrdemServicoVeiculo) {
            Veiculo veiculo = getVeiculoBO().busca(((OrdemServicoVeiculo) osRetorno).getVeiculo());
            preencheDadosVeiculo(veiculo);
          }
        }

      }

    } catch (Exception e) {
      this.limpaDados();
      getMessageService().exception(e);
    }
  }

  /**
   * Método para vincular equipamento a OS ou validar se equipamento pertence ao cliente (fornecedor).
   */
  public void buscaEquipamento() {
    // Equipment mode only. With no person set, the equipment's owner is adopted and the price
    // table is refreshed.
    if (!getSistemaVeiculos()) {
      if (((OrdemServicoEquipamento) getPojo()).getEquipamento() != null) {
        if (getPojo().getPessoa() == null) {
          getPojo().setPessoa(((OrdemServicoEquipamento) getPojo()).getEquipamento().getPessoa());
          this.verificaExistenciaTabelaPrecoCliente();
        } else if (!((OrdemServicoEquipamento) getPojo()).getEquipamento().getPessoa().equals(getPojo().getPessoa())) {
          getMessageService().warn("O equipamento informado não pertence a esse Cliente/Fornecedor (" + getPojo().getPessoa().getNome() + ").");
          getPojo().setPessoa(null);
          ((OrdemServicoEquipamento) getPojo()).setEquipamento(null);
        }
      }
    }
  }

  /**
   * Método para definir dados do Cliente/Fornecedor.
   *
   * @param pessoa
   */
  private void preencheDadosCliente(Pessoa pessoa) {
    // In vehicle mode the driver name is copied from the person's name.
    getPojo().setPessoa(pessoa);
    if (getSistemaVeiculos()) {
      ((OrdemServicoVeiculo) getPojo()).setNomeMotorista(NullUtil.stringNotNull(pessoa.getNome()));
    }
  }

  /**
   * Método para definir os dados do Veículo.
   *
   * @param veiculo
   */
  private void preencheDadosVeiculo(Veiculo veiculo) {

    // Only a persisted vehicle is applied. Its model, the model's category and brand, and its city
    // and state are reloaded or deproxied so the form works with concrete objects.
    if (veiculo != null && veiculo.getId() != null) {

      // recarrega o modelo associado ao veiculo
      veiculo.setModelo(getModeloBO().busca(veiculo.getModelo()));

      if (veiculo.getModelo() != null) {

        // recarrega a categoria e a marca do modelo
        veiculo.getModelo().setCategoria(getCategoriaBO().busca(veiculo.getModelo().getCategoria()));
        veiculo.getModelo().setMarca(getMarcaBO().busca(veiculo.getModelo().getMarca()));

      }

      // corrige o veiculo
      if (veiculo.getCidade() != null) {
        Cidade cidade = PersistentUtil.deproxy(veiculo.getCidade(), Cidade.class);
        veiculo.setCidade(cidade);
      }

      // corrige o veiculo
      if (veiculo.getEstado() != null) {
        Estado estado = PersistentUtil.deproxy(veiculo.getEstado(), Estado.class);
        veiculo.setEstado(estado);
      }

      // The owner is fetched and then reloaded so the comparisons and names below see current
      // data.
      Pessoa pessoa = getPessoaBO().busca(veiculo.getPessoa());

      pessoa = getPessoaBO().recarrega(pessoa);


      // Inclusion: each tire pressure keeps a value above zero already typed on the order,
      // otherwise it takes the model's value. For example, an order value of 0 with a model value
      // of 32 gives 32, while an order value of 30 stays 30.
      if (modo().equalsIgnoreCase("inclusao")) {

        limpaDadosAux();
        // A vehicle registered with an earlier order may have no model: its pressures are then 0.
        Modelo modelo = veiculo.getModelo() != null ? veiculo.getModelo() : new Modelo();
        ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuDianteiroDireito(
            NullUtil.integerNotNull(((OrdemServicoVeiculo) getPojo()).getCalibragemPneuDianteiroDireito()) > 0
                ? ((OrdemServicoVeiculo) getPojo()).getCalibragemPneuDianteiroDireito()
                : NullUtil.integerNotNull(modelo.getCalibragemDianteiroDir()));
        ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuDianteiroEsquerdo(
            NullUtil.integerNotNull(((OrdemServicoVeiculo) getPojo()).getCalibragemPneuDianteiroEsquerdo()) > 0
                ? ((OrdemServicoVeiculo) getPojo()).getCalibragemPneuDianteiroEsquerdo()
                : NullUtil.integerNotNull(modelo.getCalibragemDianteiroEsq()));
        ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuTraseiroDireito(
            NullUtil.integerNotNull(((OrdemServicoVeiculo) getPojo()).getCalibragemPneuTraseiroDireito()) > 0
                ? ((OrdemServicoVeiculo) getPojo()).getCalibragemPneuTraseiroDireito()
                : NullUtil.integerNotNull(modelo.getCalibragemTraseiroDir()));
        ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuTraseiroEsquerdo(
            NullUtil.integerNotNull(((OrdemServicoVeiculo) getPojo()).getCalibragemPneuTraseiroEsquerdo()) > 0
                ? ((OrdemServicoVeiculo) getPojo()).getCalibragemPneuTraseiroEsquerdo()
                : NullUtil.integerNotNull(modelo.getCalibragemTraseiroEsq()));
        ((OrdemServicoVeiculo) getPojo()).setCalibragemEstepe(NullUtil.integerNotNull(((OrdemServicoVeiculo) getPojo()).getCalibragemEstepe()) > 0
            ? ((OrdemServicoVeiculo) getPojo()).getCalibragemEstepe()
            : NullUtil.integerNotNull(modelo.getCalibragemEstepe()));
        // Runs after the pressures are set and before the vehicle is attached, using the bean's
        // current mode.
        this.preencheDadosRodizio(getBean().getModo());

        this.setMarca(modelo.getMarca());
        // The model list holds just the vehicle's model plus the blank entry, so the select shows
        // it without a brand query.
        this.setModelos((ArrayList<SelectItem>) listSelectItem(veiculo.getModelo() == null ? new ArrayList<Modelo>() : CollectionUtil.listOf(veiculo.getModelo())));
        ((OrdemServicoVeiculo) getPojo()).setVeiculo(veiculo);

        // Fills the open-order popup for this plate.
        buscaListaOsEmAberto(veiculo.getPlaca());

        // If the order already has a different person, limpaDados discards the vehicle just
        // attached and warns. Otherwise the owner becomes the client and the price table is
        // refreshed.
        if (getPojo().getPessoa() != null && !getPojo().getPessoa().equals(pessoa)) {
          limpaDados();
          getMessageService().warn("O veiculo informado não pertence a esse Cliente/Fornecedor (" + pessoa.getNome() + ").");
        } else {
          this.preencheDadosCliente(pessoa);
          this.verificaExistenciaTabelaPrecoCliente();
        }
      }

      // Alteration does not change the order yet. It only captures the owner and vehicle, which
      // alteraDadosCliente applies later.
      if (modo().equalsIgnoreCase("alteracao")) {
        setNomePessoaAux(pessoa.getNome());
        setPessoaAuxiliar(pessoa);
        setVeiculoAuxiliar(veiculo);
      }

    }
  }


  /**
   * Método para definir os dados de rodizio.
   *
   * @param modo
   */
  private void preencheDadosRodizio(String modo) {


    // Display-time rotation setup, chosen by mode.
    if (getPojo() != null && getSistemaVeiculos()) {

      OrdemServicoVeiculo os = (OrdemServicoVeiculo) getPojo();

      // Outside inclusion, null rotation codes are replaced by non-null strings and existing ones
      // are kept.
      if (!modo.equalsIgnoreCase(ModoCadastro.INCLUSAO.name())) {
        os.setRodizioPneuDianteiroDireito(NullUtil.stringNotNull(os.getRodizioPneuDianteiroDireito()));
        os.setRodizioPneuDianteiroEsquerdo(NullUtil.stringNotNull(os.getRodizioPneuDianteiroEsquerdo()));
        os.setRodizioPneuTrazeiroDireito(NullUtil.stringNotNull(os.getRodizioPneuTrazeiroDireito()));
        os.setRodizioPneuTrazeiroEsquerdo(NullUtil.stringNotNull(os.getRodizioPneuTrazeiroEsquerdo()));
        os.setRodizioPneuEstepe(NullUtil.stringNotNull(os.getRodizioPneuEstepe()));
      } else {

        // Inclusion uses the configured default vehicle type, not the pojo's tipoVeiculo. CARRO
        // fills all five positions; any other type fills only the two right-hand positions,
        // keeping values already present.
        if (super.getoSConfService().getParametroOrdemServicoService().getTipoVeiculoPadrao().equals(TipoOrdemServicoVeiculo.CARRO)) {
          os.setRodizioPneuDianteiroDireito("DD");
          os.setRodizioPneuDianteiroEsquerdo("DE");
          os.setRodizioPneuTrazeiroDireito("TD");
          os.setRodizioPneuTrazeiroEsquerdo("TE");
          os.setRodizioPneuEstepe("EE");
        } else {
          os.setRodizioPneuDianteiroDireito(!NullUtil.isEmpty(os.getRodizioPneuDianteiroDireito()) ? os.getRodizioPneuDianteiroDireito() : "D");
          os.setRodizioPneuTrazeiroDireito(!NullUtil.isEmpty(os.getRodizioPneuTrazeiroDireito()) ? os.getRodizioPneuTrazeiroDireito() : "T");
        }

      }

      ((StandardDialogoManutencaoBean) getBean()).setPojo(os);

    }
  }


  /**
   * Método para definir os dados de rodízio de acordo com do tipo de veículo.
   */
  public void preencheDadosRodizio() {

    // Sets the rotation codes from the pojo's own tipoVeiculo, overwriting any existing values.
    // MOTO sets two positions and blanks the other three, while every other type, including null,
    // gets the five car codes.
    if (getPojo() != null && getSistemaVeiculos() && getPojo() instanceof OrdemServicoVeiculo) {
      ((OrdemServicoVeiculo) getPojo()).setRodizioPneuDianteiroDireito(rodizioPneuMoto() ? "D" : "DD");
      ((OrdemServicoVeiculo) getPojo()).setRodizioPneuDianteiroEsquerdo(rodizioPneuMoto() ? "" : "DE");
      ((OrdemServicoVeiculo) getPojo()).setRodizioPneuTrazeiroDireito(rodizioPneuMoto() ? "T" : "TD");
      ((OrdemServicoVeiculo) getPojo()).setRodizioPneuTrazeiroEsquerdo(rodizioPneuMoto() ? "" : "TE");
      ((OrdemServicoVeiculo) getPojo()).setRodizioPneuEstepe(rodizioPneuMoto() ? "" : "EE");
    }

  }

  /**
   * Método para verificar se o pneu é de moto.
   *
   * @return
   */
  private boolean rodizioPneuMoto() {
    // A null vehicle type counts as not MOTO.
    if (((OrdemServicoVeiculo) getPojo()).getTipoVeiculo() != null && ((OrdemServicoVeiculo) getPojo()).getTipoVeiculo().equals(TipoOrdemServicoVeiculo.MOTO)) {
      return true;
    }
    return false;
  }

  /**
   * Método para obter lista de ordens de serviço em aberto pela placa.
   *
   * @param placa
   */
  private void buscaListaOsEmAberto(String placa) {
    // The popup flag is true exactly when the plate has open orders. The list passed on is never
    // null.
    List<OrdemServico> lista = NullUtil.listNotNull(getOrdemServicoBO().osEmAberto(placa));
    Boolean retorno = !NullUtil.isEmpty(lista);
    this.setaDadosPopupOrdemServicoEmAberto(retorno, lista);
  }

  /**
   * Método para obter lista de ordens de serviço em aberto pelo cliente.
   *
   * @param cliente
   */
  private void buscaListaOsEmAberto(Pessoa cliente) {
    // Same as the plate variant but queried by client.
    List<OrdemServico> lista = NullUtil.listNotNull(getOrdemServicoBO().osEmAberto(cliente));
    Boolean retorno = !NullUtil.isEmpty(lista);
    this.setaDadosPopupOrdemServicoEmAberto(retorno, lista);
  }

  /**
   * Método para definir dados para o popup de ordens de serviço em aberto.
   *
   * @param retorno
   * @param lista
   */
  private void setaDadosPopupOrdemServicoEmAberto(Boolean retorno, List<OrdemServico> lista) {
    // Keeps the enabled flag and the popup's list in step.
    this.setDadosOrdemServicoEmAbertoEnabled(retorno);
    getPopupOrdemServicoEmAbertoHelper().setListaOrdemServicoEmAberto(lista);
  }

  /**
   * Método para limpar as informações sobre o Cliente/Fornecedor e Veículo.
   */
  private void limpaDados() {
    // Clears the brand, the return-order number, the person, the vehicle fields and the auxiliary
    // capture.
    this.setMarca(null);
    getPojo().setNumeroOsRetorno(null);
    getPojo().setPessoa(null);
    limpaDadosVeiculo();
    limpaDadosAux();
  }

  /**
   * Método para limpar as informações sobre o Veículo.
   */
  private void limpaDadosVeiculo() {
    // Vehicle mode only. The vehicle is replaced by an empty graph rather than null, because
    // lookups read getVeiculo() fields without null checks.
    if (this.getSistemaVeiculos()) {
      ((OrdemServicoVeiculo) getPojo()).setVeiculo(criaNovoVeiculo());
      ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuDianteiroDireito(null);
      ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuDianteiroEsquerdo(null);
      ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuTraseiroDireito(null);
      ((OrdemServicoVeiculo) getPojo()).setCalibragemPneuTraseiroEsquerdo(null);
      ((OrdemServicoVeiculo) getPojo()).setCalibragemEstepe(null);
      ((OrdemServicoVeiculo) getPojo()).setNomeMotorista(null);
    }
  }

  /**
   * Drops the owner and vehicle captured for alteration.
   */
  private void limpaDadosAux() {
    this.setPessoaAuxiliar(null);
    this.setNomePessoaAux(null);
    this.setVeiculoAuxiliar(null);
  }


  /**
   * Método para criar um novo objeto do tipo veículo.
   *
   * @return
   */
  private Veiculo criaNovoVeiculo() {
    // Builds a vehicle whose city, state, owner, model, category and brand are all empty
    // instances, so chained paths such as getModelo().getMarca() resolve.
    Veiculo veiculo = new Veiculo();

    veiculo.setCidade(new Cidade());

    veiculo.setEstado(new Estado());

    veiculo.setPessoa(new Pessoa());

    Modelo modelo = new Modelo();

    modelo.setCategoria(new Categoria());

    modelo.setMarca(new Marca());

    veiculo.setModelo(modelo);

    return veiculo;
  }

  /**
   * Método para obter os modelos de acordo com a marca.
   */
  public void modelos() {
    // Loads the models of the selected brand. When there are none, the list is created if needed
    // and emptied, so the select never keeps another brand's models.
    Collection<Modelo> modelos = getModeloBO().buscaModelosPorMarca(this.getMarca());
    if (!NullUtil.isEmpty(modelos)) {
      setModelos((ArrayList<SelectItem>) listSelectItem(modelos));
    } else {
      if (this.modelos == null) {
        this.modelos = (ArrayList<SelectItem>) NullUtil.collectionNotNull(this.modelos);
      }
      this.getModelos().clear();
    }
  }


  /**
   * Método para definir o calculo da média mensal.
   */
  public void calculaKmMedia() {
    // Average monthly km: same-year vehicles divide by the opening month. Otherwise the divisor is
    // 6 + (ano - 1 - anoFab) * 12 + mes; for example, ano two years after anoFab with mes 3 gives
    // 6 + 12 + 3 = 21, so 21000 km becomes 1000.
    if (this.getSistemaVeiculos()) {
      Integer kmAtual = NullUtil.integerNotNull(((OrdemServicoVeiculo) getPojo()).getKmAtual());
      Integer kmMedia = 0;

      // Zero or missing km, or a missing manufacture year, leaves the average at 0.
      if (kmAtual > 0) {
        Integer anoFab = NullUtil.integerNotNull((((OrdemServicoVeiculo) getPojo()).getVeiculo().getAnoFabricacao()));

        if (anoFab > 0) {
          Integer mes = mesAberturaOS();
          Integer ano = anoAberturaOS();

          if (anoFab.equals(ano)) {
            kmMedia = kmAtual / mes;
          } else {
            kmMedia = kmAtual / (6 + (((ano - 1) - anoFab) * 12) + mes);

            // A manufacture year after the opening year makes the divisor negative, and the
            // negative result is clamped to 0.
            if (kmMedia < 0) {
              kmMedia = 0;
            }
          }
        }
      }

      ((OrdemServicoVeiculo) getPojo()).setKmMediaMensal(kmMedia);
    }
  }

  /**
   * Every call clears the causes and solutions. Causes are loaded only for a marked defect, after
   * the lazy collection is initialized.
   */
  public void preencheCausas(DefeitoModeloMarcaAuxiliar defeito) {

    if (defeito != null) {
      this.limpaCausas();

      if (NullUtil.booleanNotNull(defeito.getMarcado())) {
        DefeitoModeloMarca def = getDefeitoECausaBO().busca(defeito.getDefeito());
        PersistentUtil.inicializa(def.getCausas());
        if (!NullUtil.isEmpty(def.getCausas())) {
          this.setCausas(def.getCausas());
        }
      }
    }

  }

  /**
   * Clears the solutions, then reloads the cause so its solutions are available before they are
   * copied.
   */
  public void preencheSolucoes(Causa causa) {
    if (causa != null) {
      this.limpaSolucoes();
      causa = getDefeitoECausaBO().buscaCausa(causa);
      if (causa != null && !NullUtil.isEmpty(causa.getSolucoes())) {
        this.setSolucoes(causa.getSolucoes());
      }

    }
  }

  /**
   * Applies the owner and vehicle captured in alteration mode. The tire pressures are always
   * overwritten with the model's values, unlike in inclusion.
   */
  public void alteraDadosCliente() {
    getPojo().setPessoa(this.getPessoaAuxiliar());

    if (getSistemaVeiculos()) {

      ((OrdemServicoVeiculo) getPojo()).setNomeMotorista(NullUtil.stringNotNull(this.getPessoaAuxiliar().getNome()));

      ((OrdemServicoVeiculo) getPojo())
          .setCalibragemPneuDianteiroDireito(
              NullUtil.integerNotNull(this.getVeiculoAuxiliar().getModelo().getCalibragemDianteiroDir()));
      ((OrdemServicoVeiculo) getPojo())
          .setCalibragemPneuDianteiroEsquerdo(
              NullUtil.integerNotNull(this.getVeiculoAuxiliar().getModelo().getCalibragemDianteiroEsq()));
      ((OrdemServicoVeiculo) getPojo())
          .setCalibragemPneuTraseiroDireito(
              NullUtil.integerNotNull(this.getVeiculoAuxiliar().getModelo().getCalibragemTraseiroDir()));
      ((OrdemServicoVeiculo) getPojo())
          .setCalibragemPneuTraseiroEsquerdo(
              NullUtil.integerNotNull(this.getVeiculoAuxiliar().getModelo().getCalibragemTraseiroEsq()));
      ((OrdemServicoVeiculo) getPojo())
          .setCalibragemEstepe(
              NullUtil.integerNotNull(this.getVeiculoAuxiliar().getModelo().getCalibragemEstepe()));

      // atualiza o veiculo
      ((OrdemServicoVeiculo) getPojo()).setVeiculo(this.getVeiculoAuxiliar());
    }

    // Rebuilds the brand and a one-model list from the captured vehicle, then refreshes the
    // open-order popup for its plate.
    this.setMarca((getVeiculoAuxiliar().getModelo().getMarca()));
    this.setModelos(
        (ArrayList<SelectItem>) listSelectItem(CollectionUtil.listOf(getVeiculoAuxiliar().getModelo())));

    buscaListaOsEmAberto(getVeiculoAuxiliar().getPlaca());
  }

  /**
   * Initializes a lazy person before the instanceof test so the real subclass is seen. A null
   * person is never a client.
   */
  private Boolean isCliente(Pessoa pessoa) {
    boolean retorno = false;

    if (pessoa != null) {
      inicializaPessoa(pessoa);
      retorno = pessoa instanceof Cliente;
    }

    return retorno;
  }

  private void inicializaPessoa(Pessoa pessoa) {
    if (pessoa != null) {
      PersistentUtil.inicializa(pessoa);
    }
  }

  /**
   * Lists the active checkouts. Inclusion marks each one from the select-all flag; otherwise an
   * entry is marked when its id is among the order's saved checkouts.
   */
  private void preencheCheckOuts(Boolean modoDeInclusao) {
    Collection<CheckOut> checkouts = NullUtil.collectionNotNull(getCheckOutBO().listaCheckOutAtivos());
    List<CheckOutAuxiliar> retorno = new ArrayList<>();

    modoDeInclusao = NullUtil.booleanNotNull(modoDeInclusao);

    if (!NullUtil.isEmpty(checkouts)) {

      if (modoDeInclusao) {

        for (CheckOut check : checkouts) {
          CheckOutAuxiliar checkAux = new CheckOutAuxiliar(check, getMarcaTodosCheckouts());
          retorno.add(checkAux);
        }

      } else {

        // Saved checkouts that are no longer active get no wrapper, so the next save drops them
        // from the order.
        Collection<Long> idCadastrados = NullUtil.collectionNotNull(this.idCheckOutsCadastrados());

        for (CheckOut check : checkouts) {
          CheckOutAuxiliar checkAux = new CheckOutAuxiliar(check, idCadastrados.contains(check.getId()));
          retorno.add(checkAux);
        }

      }

    }

    this.setCheckOuts(retorno);
  }

  /**
   * Same construction for defects, sourced from listaCausasAtivas of the defect BO.
   */
  private void preencheDefeitos(Boolean modoDeInclusao) {
    Collection<DefeitoModeloMarca> defeitos = NullUtil.collectionNotNull(getDefeitoECausaBO().listaCausasAtivas());
    List<DefeitoModeloMarcaAuxiliar> retorno = new ArrayList<>();

    modoDeInclusao = NullUtil.booleanNotNull(modoDeInclusao);

    if (!NullUtil.isEmpty(defeitos)) {

      if (modoDeInclusao) {

        for (DefeitoModeloMarca defeito : defeitos) {
          DefeitoModeloMarcaAuxiliar defeitoAux = new DefeitoModeloMarcaAuxiliar(defeito, getMarcaTodosDefeitos());
          retorno.add(defeitoAux);
        }

      } else {

        Collection<Long> idCadastrados = NullUtil.collectionNotNull(this.idDefeitosCadastrados());

        for (DefeitoModeloMarca defeito : defeitos) {
          DefeitoModeloMarcaAuxiliar defeitoAux = new DefeitoModeloMarcaAuxiliar(defeito, idCadastrados.contains(defeito.getId()));
          retorno.add(defeitoAux);
        }

      }

    }

    this.setDefeitos(retorno);
  }

  /**
   * A null wrapper list yields an empty result, and a null marcado counts as unmarked.
   */
  private List<CheckOut> checkOutsSelecionados() {

    List<CheckOut> selecionados = new ArrayList<>();

    for (CheckOutAuxiliar check : NullUtil.collectionNotNull(checkOuts)) {
      if (NullUtil.booleanNotNull(check.getMarcado())) {
        selecionados.add(check.getCheckOut());
      }
    }

    return selecionados;
  }

  /**
   * Same selection rule for the defect wrappers.
   */
  private List<DefeitoModeloMarca> defeitosSelecionados() {
    List<DefeitoModeloMarca> selecionados = new ArrayList<>();

    for (DefeitoModeloMarcaAuxiliar defAux : NullUtil.collectionNotNull(defeitos)) {
      if (NullUtil.booleanNotNull(defAux.getMarcado())) {
        selecionados.add(defAux.getDefeito());
      }
    }

    return selecionados;
  }

  /**
   * A null flag marks nothing, clearing every checkbox.
   */
  private void marcaTodosCheckOuts() {

    boolean marcado = NullUtil.booleanNotNull(this.getMarcaTodosCheckouts());

    for (CheckOutAuxiliar checkAux : NullUtil.collectionNotNull(checkOuts)) {
      checkAux.setMarcado(marcado);
    }
  }

  /**
   * Clears the causes too, because the cause list depends on which defect was marked.
   */
  private void marcaTodosDefeitos() {
    boolean marcado = NullUtil.booleanNotNull(this.getMarcaTodosDefeitos());
    this.limpaCausas();

    for (DefeitoModeloMarcaAuxiliar defeitoAux : NullUtil.collectionNotNull(defeitos)) {
      defeitoAux.setMarcado(marcado);
    }
  }

  /**
   * Ids of the checkouts already stored on the order, used to pre-mark the checklist.
   */
  private List<Long> idCheckOutsCadastrados() {

    List<Long> idsCadastrados = new ArrayList<>();

    Collection<CheckOut> checkOuts = NullUtil.collectionNotNull(this.getPojo().getCheckouts());

    for (CheckOut check : checkOuts) {
      idsCadastrados.add(check.getId());
    }

    return idsCadastrados;
  }

  /**
   * Ids of the defects already stored on the order, used the same way.
   */
  private List<Long> idDefeitosCadastrados() {

    List<Long> idsCadastrados = new ArrayList<>();

    Collection<DefeitoModeloMarca> defeitos = NullUtil.collectionNotNull(this.getPojo().getDefeitos());

    for (DefeitoModeloMarca defeito : defeitos) {
      idsCadastrados.add(defeito.getId());
    }

    return idsCadastrados;
  }

  /**
   * Método para converter uma coleção de objetos em uma lista de selecteItens.
   *
   * @param lista
   * @return
   */
  private List<SelectItem> listSelectItem(Collection<Modelo> lista) {

    // Each model becomes an item whose value is its id as a string. The blank entry is added
    // before sorting, so the list has more than one element whenever at least one model exists.
    List<SelectItem> retorno = new ArrayList<>();

    for (Modelo modelo : lista) {
      retorno.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
    }// end for.
    retorno.add(new SelectItem("", ""));
    if (NullUtil.collectionNotNull(retorno).size() > 1) {
      retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
    }// end if.
    return retorno;

  }// end listSelectItem().

  /**
   * The opening date is the order date. calculaKmMedia takes its month and year from it.
   */
  private Date dataAberturaOS() {
    Pojo pojo = this.getPojo();
    return pojo.getDataPedido() != null ? pojo.getDataPedido() : pojo.getDataPedido();
  }

  private Integer mesAberturaOS() {
    return DateUtil.mes(this.dataAberturaOS());
  }

  private Integer anoAberturaOS() {
    return DateUtil.ano(this.dataAberturaOS());
  }

  /**
   * Assumes the bean is an OrdemServicoDialogoManutencaoBeanImpl holding the item detail helper.
   */
  private ItensOrdemServicoMestreDetalhe getItensOsMestreDetalhe() {
    return ((OrdemServicoDialogoManutencaoBeanImpl) this.getBean()).getItensOsMestreDetalhe();
  }


  /**
   * Método para redirecionar a página de Controle de Expedição
   *
   * @return
   */
  public String controleExpedicaoOS() {
    // Navigation outcome for the expedition control page.
    return "os.controleExpedicao";
  }

  /**
   * Método para definir o redirecionamento para a requisicão de itens(Controle de Expedição)
   *
   * @return
   */
  public String redirecionaRequisicao() {
    // Stores the control in temp data and keeps the returned key for this request, so the target
    // page can read it through getControlePreparado. The popup is hidden before navigating.
    Long ident = getTempDataHelper().put(ControleExpedicao.class, getControleExpedicao());
    this.controlePreparado = new RequestReference<>(ident);
    getPopupRequisicaoItens().ocultar();
    return "os.requisicaoControleExpedicao";
  }

  public Boolean habilitaBotaoControleExpedicao() {
    // The button appears only outside inclusion, and that check is exact and case-sensitive. The
    // bean must also allow alteration, and expedition control must be enabled in configuration.
    if (this.modo() != null && !this.modo().equals("inclusao") &&
        this.getBean().getAlterarVisible() &&
        this.getoSConfService().getParametroOrdemServicoService().getUsaControleExpedicao()) {
      return true;
    }
    return false;
  }

  public Boolean habilitaAlertControleExpedicao() {
    // The alert requires the button condition and at least one item awaiting requisition.
    if (this.habilitaBotaoControleExpedicao() && this.listaItensNaoRequisitadosOS().isEmpty() == false) {
      return true;
    }
    return false;
  }

  private List<ControleExpedicaoAlert> listaItensNaoRequisitadosOS() {

    // Computes the list once per request and returns the cached list afterwards.
    if (this.itensNaoRequisitados == null || this.itensNaoRequisitados.get() == null) {

      PersistentUtil.inicializa(this.getPojo().getItens());

      List<ControleExpedicaoAlert> itensNaoRequisitados = new ArrayList<>();

      // Services are skipped, as are items with no complement. A product is listed when it is not
      // expedited or when its requisitioned quantity is below its quantity.
      for (PedidoItem itemOS : this.getPojo().getItens()) {
        if (itemOS.getItem() instanceof Servico) {
          continue;
        }
        ComplementoItemOs comp = (ComplementoItemOs) itemOS.getComplemento();

        if (comp != null && (NullUtil.booleanNotNull(comp.getExpedido()) == false ||
            /* VERIFICA SE A QUANTIDADE JA PREENCHIDA FOI REQUISITADA*/
            BigDecimalUtil.currency(comp.getQuantidadeRequisitada()).compareTo(
                BigDecimalUtil.currency(itemOS.getQuantidade())) < 0)) {

          ControleExpedicaoAlert itemAlert = new ControleExpedicaoAlert();
          itemAlert.setPedidoItem(itemOS);
          itemAlert.setSelecionado(false);
          // The pending quantity is quantity minus requisitioned, both rounded by
          // BigDecimalUtil.currency. For example, 5 ordered with 2 requisitioned gives 3; a
          // non-expedited item that is fully requisitioned is still listed with 0.
          itemAlert.setQuantidade(
              BigDecimalUtil.currency(itemOS.getQuantidade()).subtract(
                  BigDecimalUtil.currency(comp.getQuantidadeRequisitada())));

          itensNaoRequisitados.add(itemAlert);
        }
      }

      this.itensNaoRequisitados = new RequestReference<>(itensNaoRequisitados);
    }

    return this.itensNaoRequisitados.get();
  }

  /**
   * Returns 0 when nothing was stored in this request.
   */
  public long getControlePreparado() {
    return NullUtil.longNotNull(controlePreparado == null ? null : controlePreparado.get());
  }

  /**
   * Hands the popup the order, the control and the pending items, then returns the popup's own
   * navigation outcome.
   */
  public String exibePopupRequisicao() {
    this.getPopupRequisicaoItens().setPojo(this.getPojo());
    this.getPopupRequisicaoItens().setControleExpedicao((this.getControleExpedicao()));
    this.getPopupRequisicaoItens().setItens(listaItensNaoRequisitadosOS());
    return this.getPopupRequisicaoItens().exibir();
  }

  /**
   * Método para preencher o imposto por classificação fiscal do produto selecionado.
   */
  public void atualizaImpostoPorCFProduto(Produto produto) {

    // The BO call runs only when the product has a classificacaoFiscal.
    if (produto.getClassificacaoFiscal() != null) {

      getOrdemServicoBO().primeiroImpostoPorClassificacaoFiscal(produto);

      if (produto.getClassificacaoFiscal() != null) {
        this.setHabilitaPrefilImposto(false);
      }

      this.setHabilitaPrefilImposto(true);
    }
    this.setHabilitaPrefilImposto(true);
  }

  // **************************************************************************
  //
  // Getters/Setters.
  //
  // **************************************************************************

  public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
    if (ordemServicoBO == null) {
      throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
    }

    return ordemServicoBO;
  }

  public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
    this.ordemServicoBO = ordemServicoBO;
  }

  public VeiculoBO<Veiculo> getVeiculoBO() {
    if (veiculoBO == null) {
      throw new ConfigurationException("BO de veículo não configurado corretamente.");
    }
    return veiculoBO;
  }

  public void setVeiculoBO(VeiculoBO<Veiculo> veiculoBO) {
    this.veiculoBO = veiculoBO;
  }

  public CategoriaBO<Categoria> getCategoriaBO() {
    if (categoriaBO == null) {
      throw new ConfigurationException("BO de categoria não configurado.");
    }
    return categoriaBO;
  }

  public void setCategoriaBO(CategoriaBO<Categoria> categoriaBO) {
    this.categoriaBO = categoriaBO;
  }

  public ModeloBO<Modelo> getModeloBO() {
    if (modeloBO == null) {
      throw new ConfigurationException("BO de modelo não configurado.");
    }
    return modeloBO;
  }

  public void setModeloBO(ModeloBO<Modelo> modeloBO) {
    this.modeloBO = modeloBO;
  }

  public MarcaBO<Marca> getMarcaBO() {
    if (marcaBO == null) {
      throw new ConfigurationException("BO de marca não configurado corretamente.");
    }

    return marcaBO;
  }

  public void setMarcaBO(MarcaBO<Marca> marcaBO) {
    this.marcaBO = marcaBO;
  }

  public ClienteBO<Cliente> getClienteBO() {
    if (clienteBO == null) {
      throw new ConfigurationException("BO de cliente não configurado corretamente.");
    }
    return clienteBO;
  }

  public void setClienteBO(ClienteBO<Cliente> clienteBO) {
    this.clienteBO = clienteBO;
  }

  public PessoaBO<Pessoa> getPessoaBO() {
    if (pessoaBO == null) {
      throw new ConfigurationException("BO de pessoa não configurado corretamente.");
    }
    return pessoaBO;
  }

  public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
    this.pessoaBO = pessoaBO;
  }

  public CheckOutBO<CheckOut> getCheckOutBO() {
    if (checkOutBO == null) {
      throw new ConfigurationException("BO de check-out não configurado corretamente.");
    }

    return checkOutBO;
  }

  public void setCheckOutBO(CheckOutBO<CheckOut> checkOutBO) {
    this.checkOutBO = checkOutBO;
  }

  public DefeitoECausaBO<DefeitoModeloMarca> getDefeitoECausaBO() {
    if (defeitoECausaBO == null) {
      throw new ConfigurationException("BO de defeito não configurado corretamente.");
    }
    return defeitoECausaBO;
  }

  public void setDefeitoECausaBO(DefeitoECausaBO<DefeitoModeloMarca> defeitoECausaBO) {
    this.defeitoECausaBO = defeitoECausaBO;
  }


  public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
    if (tabelaPrecoBO == null) {
      throw new ConfigurationException("BO de tabela de preço não configurado corretamente.");
    }
    return tabelaPrecoBO;
  }

  public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
    this.tabelaPrecoBO = tabelaPrecoBO;
  }

  public List<Causa> getCausas() {
    return causas;
  }

  public void setCausas(List<Causa> causas) {
    this.causas = causas;
  }

  public List<Solucao> getSolucoes() {
    return solucoes;
  }

  public void setSolucoes(List<Solucao> solucoes) {
    this.solucoes = solucoes;
  }

  /**
   * Creates an empty Pessoa on demand so form bindings and alteraDadosCliente never receive null.
   */
  public Pessoa getPessoaAuxiliar() {
    if (pessoaAuxiliar == null) {
      this.setPessoaAuxiliar(new Pessoa());
    }
    return pessoaAuxiliar;
  }

  public void setPessoaAuxiliar(Pessoa pessoaAuxiliar) {
    this.pessoaAuxiliar = pessoaAuxiliar;
  }

  public String getNomePessoaAux() {
    return nomePessoaAux;
  }

  public void setNomePessoaAux(String nomePessoaAux) {
    this.nomePessoaAux = nomePessoaAux;
  }

  public Veiculo getVeiculoAuxiliar() {
    return veiculoAuxiliar;
  }

  public void setVeiculoAuxiliar(Veiculo veiculoAuxiliar) {
    this.veiculoAuxiliar = veiculoAuxiliar;
  }

  /**
   * Null is stored as false on first read.
   */
  public Boolean getDadosOrdemServicoEmAbertoEnabled() {
    if (dadosOrdemServicoEmAbertoEnabled == null) {
      setDadosOrdemServicoEmAbertoEnabled(false);
    }
    return dadosOrdemServicoEmAbertoEnabled;
  }

  public void setDadosOrdemServicoEmAbertoEnabled(Boolean dadosOrdemServicoEmAbertoEnabled) {
    this.dadosOrdemServicoEmAbertoEnabled = dadosOrdemServicoEmAbertoEnabled;
  }

  /**
   * Throws ConfigurationException when the popup helper was not injected.
   */
  public PopupOrdemServicoEmAberto getPopupOrdemServicoEmAbertoHelper() {
    if (popupOrdemServicoEmAbertoHelper == null) {
      throw new ConfigurationException("Bean do popup de ordem de serviço em aberto não foi configurado corretamente.");
    }
    return popupOrdemServicoEmAbertoHelper;
  }

  public void setPopupOrdemServicoEmAbertoHelper(PopupOrdemServicoEmAberto popupOrdemServicoEmAbertoHelper) {
    this.popupOrdemServicoEmAbertoHelper = popupOrdemServicoEmAbertoHelper;
  }

  public Boolean getGerarMensagemRenavam() {
    return gerarMensagemRenavam;
  }

  public void setGerarMensagemRenavam(Boolean gerarMensagemRenavam) {
    this.gerarMensagemRenavam = gerarMensagemRenavam;
  }

  public Boolean getGerarMensagemChassi() {
    return gerarMensagemChassi;
  }

  public void setGerarMensagemChassi(Boolean gerarMensagemChassi) {
    this.gerarMensagemChassi = gerarMensagemChassi;
  }

  public String getObservacao() {
    return observacao;
  }

  public void setObservacao(String observacao) {
    this.observacao = observacao;
  }

  public String getReclamacao() {
    return reclamacao;
  }

  public void setReclamacao(String reclamacao) {
    this.reclamacao = reclamacao;
  }

  public String getLaudoTecnico() {
    return laudoTecnico;
  }

  public void setLaudoTecnico(String laudoTecnico) {
    this.laudoTecnico = laudoTecnico;
  }

  public Marca getMarca() {
    return marca;
  }

  public void setMarca(Marca marca) {
    this.marca = marca;
  }

  public ArrayList<SelectItem> getModelos() {
    return modelos;
  }

  public void setModelos(ArrayList<SelectItem> modelos) {
    this.modelos = modelos;
  }

  public Boolean getMarcaTodosCheckouts() {
    return marcaTodosCheckouts;
  }

  /**
   * Applying the flag in the setter means a single checkbox submit marks or unmarks the whole
   * checklist.
   */
  public void setMarcaTodosCheckouts(Boolean marcaTodosCheckouts) {
    this.marcaTodosCheckouts = marcaTodosCheckouts;
    this.marcaTodosCheckOuts();
  }

  public Boolean getMarcaTodosDefeitos() {
    return marcaTodosDefeitos;
  }

  /**
   * Marks or unmarks every defect and also clears the dependent causes and solutions.
   */
  public void setMarcaTodosDefeitos(Boolean marcaTodosDefeitos) {
    this.marcaTodosDefeitos = marcaTodosDefeitos;
    this.marcaTodosDefeitos();
  }

  public List<CheckOutAuxiliar> getCheckOuts() {
    return checkOuts;
  }

  public void setCheckOuts(List<CheckOutAuxiliar> checkOuts) {
    this.checkOuts = checkOuts;
  }

  public List<DefeitoModeloMarcaAuxiliar> getDefeitos() {
    return defeitos;
  }

  public void setDefeitos(List<DefeitoModeloMarcaAuxiliar> defeitos) {
    this.defeitos = defeitos;
  }

  public Boolean getTabelaPrecoEnabled() {
    return tabelaPrecoEnabled;
  }

  public void setTabelaPrecoEnabled(Boolean tabelaPrecoEnabled) {
    this.tabelaPrecoEnabled = tabelaPrecoEnabled;
  }

  /**
   * True only in vehicle mode when the order's vehicle counts as null for PersistentUtil.isNull.
   */
  public Boolean getDadosVeiculoEnabled() {

    if (this.getSistemaVeiculos() &&
        getPojo() instanceof OrdemServicoVeiculo &&
        PersistentUtil.isNull(((OrdemServicoVeiculo) getPojo()).getVeiculo())) {
      return true;
    }

    return false;
  }

  /**
   * Throws when not injected. In vehicle mode it gives the popup the current order on every
   * access, so the popup always works on the order being edited.
   */
  public LocalizaVeiculoPessoaPopupHelper getLocalizacaoVeiculoPessoaHelper() {

    if (this.localizacaoVeiculoPessoaHelper == null) {
      throw new ConfigurationException("Bean do popup de localizacao de veiculo não foi configurado corretamente.");
    }

    if (this.getSistemaVeiculos()) {
      this.localizacaoVeiculoPessoaHelper.setPojo((OrdemServicoVeiculo) this.getPojo());
    }

    return localizacaoVeiculoPessoaHelper;
  }

  public void setLocalizacaoVeiculoPessoaHelper(LocalizaVeiculoPessoaPopupHelper localizacaoVeiculoPessoaHelper) {
    this.localizacaoVeiculoPessoaHelper = localizacaoVeiculoPessoaHelper;
  }

  /**
   * Equipment counterpart: outside vehicle mode it gives the popup the current order on every
   * access.
   */
  public LocalizaEquipamentoPessoaPopupHelper getLocalizacaoEquipamentoPessoaHelper() {

    if (this.localizacaoEquipamentoPessoaHelper == null) {
      throw new ConfigurationException("Bean do popup de localizacao de equipamento não foi configurado corretamente.");
    }

    if (!this.getSistemaVeiculos()) {
      this.localizacaoEquipamentoPessoaHelper.setPojo((OrdemServicoEquipamento) this.getPojo());
    }

    return localizacaoEquipamentoPessoaHelper;
  }

  public void setLocalizacaoEquipamentoPessoaHelper(LocalizaEquipamentoPessoaPopupHelper localizacaoEquipamentoPessoaHelper) {
    this.localizacaoEquipamentoPessoaHelper = localizacaoEquipamentoPessoaHelper;
  }

  /**
   * Count of items awaiting requisition, read from the per-request cache.
   */
  public Integer getItensNaoRequisitados() {
    return this.listaItensNaoRequisitadosOS().size();
  }

  public PopupOrdemServicoAlertItensRequisitadosHelper getPopupRequisicaoItens() {
    if (this.popupRequisicaoItens == null) {
      throw new ConfigurationException("Bean do popup de Controle de expedição alertar não foi configurado corretamente.");
    }
    return popupRequisicaoItens;
  }

  public void setPopupRequisicaoItens(PopupOrdemServicoAlertItensRequisitadosHelper popupRequisicaoItens) {
    this.popupRequisicaoItens = popupRequisicaoItens;
  }

  /**
   * Created lazily so the popup and the temp-data store always receive an instance.
   */
  public ControleExpedicao getControleExpedicao() {
    if (controleExpedicao == null) {
      controleExpedicao = new ControleExpedicao();
    }
    return controleExpedicao;
  }

  public void setControleExpedicao(ControleExpedicao controleExpedicao) {
    this.controleExpedicao = controleExpedicao;
  }

  public TempDataHelper getTempDataHelper() {
    return tempDataHelper;
  }

  public void setTempDataHelper(TempDataHelper tempDataHelper) {
    this.tempDataHelper = tempDataHelper;
  }

  /**
   * Throws ConfigurationException while the parameter was never injected.
   */
  public ParametroVeiculo getParametroVeiculo() {
    if (parametroVeiculo == null) {
      throw new ConfigurationException("ParametroVeiculo não foi configurado.");
    }
    return parametroVeiculo;
  }

  public void setParametroVeiculo(ParametroVeiculo parametroVeiculo) {
    this.parametroVeiculo = parametroVeiculo;
  }

  /**
   * A null flag reads as false.
   */
  public Boolean getHabilitaPrefilImposto() {
    if (this.habilitaPrefilImposto == null) {
      return false;
    }
    return habilitaPrefilImposto;
  }

  public void setHabilitaPrefilImposto(Boolean habilitaPrefilImposto) {
    this.habilitaPrefilImposto = habilitaPrefilImposto;
  }



}
