/*
 * Backs the dialog that edits the entry documents inside a batch of invoices (LoteNota). The
 * selected lot id lives as a string in the shared search bean, and the document being edited lives
 * in a nested document bean. Each operation reloads the lot through the facade and reads the
 * document from the nested bean. It then calls the facade's simple or composite include, alter or
 * remove method according to tipoDocumento ("simples", "composto" or "conhecimento"), which
 * consulta sets from the chosen document. Many getters first check the "resetNota" attribute, so
 * once it is set, the next read clears the helper and base state exactly once.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.FinalizaLoteService;
import com.ats.documentofiscal.view.bean.LoteNotaDialogoManutencaoBean;
import com.ats.documentofiscal.view.bean.LoteNotaPesquisaBean;
import com.ats.documentofiscal.view.helper.DocumentoEntradaHelper;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Backing bean do diálogo de manutenção dos documentos de entrada de um lote de notas.
 *
 * @see DialogoManutencaoBean
 *
 * @param <Pojo> Tipo de dado do lote a ser manipulado pelo diálogo.
 */
public class LoteNotaDialogoManutencaoBeanImpl<Pojo extends LoteNota>
  extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
  implements LoteNotaDialogoManutencaoBean<Pojo> {
  
  private static final long serialVersionUID = 6829780539916272725L;
  private static final Logger logger = Logger.getLogger(LoteNotaDialogoManutencaoBeanImpl.class);

  /**
   * Nested bean that holds the document under edit; its getter copies this dialog's mode into it
   * on every call.
   */
  private GenericDialogoManutencaoBean<DocumentoEntrada, CadastroFacade<DocumentoEntrada>, FormHelper<StandardDialogoManutencaoBean, DocumentoEntrada>> documentoEntradaBean;
  /**
   * Helper that moves data between form and document; its getter rewires it to the nested bean and
   * the search bean on every call, so always reach it through getHelperDocumento.
   */
  private DocumentoEntradaHelper<DialogoManutencaoBean, DocumentoEntrada> helperDocumento;
  /**
   * Owner of the selected lot id, shared with the lot search screen; this bean only reads and
   * writes the id through it.
   */
  private LoteNotaPesquisaBean<Pojo> loteNotaPesquisaBean;
  public static final String PARAMETRO_RESET_NOTA = "resetNota";
  /**
   * Has the same value as the literal "lote" that executarCancelamento and pesquisar write the lot
   * id under.
   */
  public static final String PARAMETRO_LOTE = "lote";
  /**
   * Marks a simple document whose transporter has a freight type; such documents are stored
   * through the same simple-document facade calls.
   */
  private static final String PARAMETRO_CONHECIMENTO = "conhecimento";
  private static final String PARAMETRO_COMPOSTO = "composto";
  private static final String PARAMETRO_SIMPLES = "simples";
  /**
   * Must hold one of the three type constants before confirmar or excluirDocumento, since the
   * dispatch calls equals on it; it also chooses the view resource in getResource.
   */
  private String tipoDocumento;
  private FinalizaLoteService<Pojo> finalizaLoteService;
  /**
   * Filled on the first getResource call from the tipoDocumento of that moment and not recomputed
   * until the internal state is reset.
   */
  private Map<String, Object> resource;

  
  /**
   * Remembers the id of the composite note last confirmed, so a later confirm can restore it if
   * the document no longer carries one.
   */
  private Long idNotaSelecionada;
  
  
  
  /**
   * Clears the flag before resetting, so the reset runs only once even though many getters call
   * this. Because the lock is reentrant, clearing first also stops a getter reached during the
   * reset from starting it again.
   */
  private synchronized void confereInicializacaoNota(){
    if(NullUtil.booleanNotNull((Boolean) leAtributo(PARAMETRO_RESET_NOTA))){
      escreveAtributo(PARAMETRO_RESET_NOTA,false);
      resetaEstadoInterno();
    }
  }
  
  /**
   * Clears the helper's own state before the base class clears the dialog state.
   */
  protected void resetaEstadoInterno(){
    logger.debug("Entrando em resetaEstadoInterno()");
    ((LimpavelHelper)getHelperDocumento()).limpa();
    resource = null;
    super.resetaEstadoInterno();
  }
  
  /**
   * Builds a single-quoted array literal for a selection list, starting with a "Nenhum" option of
   * value 0. It adds one entry for each simple document in the lot whose transporter has a freight
   * type. Example: one such document with id 7 and number 123 gives
   * "[{'valor':'0','nome':'Nenhum'},{'valor':'7', 'nome':'123'}];".
   */
  @SuppressWarnings("unchecked")
  public String getListaPossiveisConhecimentos(){
    logger.debug("entrando em getListaPossiveisConhecimentos");
    StringBuilder retorno = new StringBuilder();
    retorno.append("[{'valor':'0','nome':'Nenhum'},");
    Long id = getIdLote();
    // With no lot id, or one of zero or less, only the "Nenhum" option is returned.
    if(id != null && id.longValue() > 0){
      Pojo pojo = (Pojo) new LoteNota();
      pojo.setId(id);
      pojo = getFacade().busca(pojo);
      if(pojo != null){
        for(DocumentoFiscal documento : pojo.getDocumentos()){
          if(documento instanceof DocumentoEntradaSimples){
            if(documento.getTransportador() != null && documento.getTransportador().getTipoFrete() != null)
              retorno.append("{'valor':'").append(documento.getId().toString()).append("', 'nome':'")
                .append(documento.getNumero()).append("'},");
          }
        }
      }
    }
    // Every appended entry ends with a comma, as does the header, so deleteCharAt always removes a
    // comma before the closing bracket.
    return retorno.deleteCharAt(retorno.length()-1).append("];").toString();
  }

  /**
   * Getter do campo tipoDocumento
   *
   * @return the tipoDocumento
   */
  public String getTipoDocumento() {
    // Runs the pending reset check before the view reads the type.
    confereInicializacaoNota();
    return tipoDocumento;
  }

  /**
   * Setter do campo tipoDocumento
   *
   * @param tipoDocumento the tipoDocumento to set
   */
  public void setTipoDocumento(String tipoDocumento) {
    this.tipoDocumento = tipoDocumento;
  }
  
  

  /**
   *  Ação do formulário de manutenção para confirmar as alterações no banco.
   *
   * @return O código do destino para onde o fluxo deve ser encaminhado.
   */
  @SuppressWarnings("unchecked")
  public String confirmar(){
    // Only "inclusao" and "alteracao" modes do anything; any other mode logs a warning and returns
    // null.
    logger.debug("Entrando em confirmar()");
    try {
      String retorno = null;
      // A disabled command only raises an alert and returns null.
      if(!getConfirmarEnabled()){
        alertaComandoDesabilitado("confirmar");
      }else{
        if("inclusao".equals(getModo())){  
          retorno = executarInclusao();
          // Set only after the operation returns; if it throws, trataExcecao reports the error and
          // null keeps the user on the page. The note is stored: a second Confirmar alters it.
          setRetornarTela(true);
          setModo("alteracao");
        } else if("alteracao".equals(getModo())){
          retorno = alterarDocumento();
          setRetornarTela(true);
        } else {
          logger.warn("Modo inválido para confirmação: " + getModo());
        }
      }
      return retorno;
    }
    catch(Exception exception){
      trataExcecao(exception);
      return null;
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public void prepararAlteracao(){
    // Reloads both the lot and the document from storage, so the form starts from persisted values
    // rather than from earlier edits.
    logger.debug("Entrando em preparar alteracao");
      Pojo pojo = (Pojo) new LoteNota();
      pojo.setId(getIdLote());
      logger.debug("id do lote : " + getIdLote());
      pojo = getFacade().busca(pojo);
      setPojo(pojo);
    
      logger.debug("tipo do documento : " + getTipoDocumento());
      // The probe has the current document's runtime class, so the nested facade looks up the
      // right subtype by id.
      DocumentoEntrada  documento = criaDocumentoEntrada();
      documento.setId(getDocumentoEntradaBean().getPojo().getId());
      getDocumentoEntradaBean().setPojo(getDocumentoEntradaBean().getFacade().busca(documento));
  }

  /**
   * processaParaGravacao runs first so that form values reach the document before it is saved.
   * "simples" and "conhecimento" both end in alteraDocumentoSimples, and any other value,
   * including "composto", takes the composite path.
   */
  public String alterarDocumento(){
    getHelperDocumento().processaParaGravacao();
    if(getTipoDocumento().equals(PARAMETRO_SIMPLES)){
      return executaAlteracaoDocumentoSimples();
    } else {
      if(getTipoDocumento().equals(PARAMETRO_CONHECIMENTO))
        return executaAlteracaoConhecimentoTransporte();
      return executaAlteracaoDocumentoComposto();
    }
  }
  
  /**
   * Metodo utilizado para alterar um documento do tipo transporte
   *
   * @return a string com a informacao do fluxo de controle da pagina
   */
  @SuppressWarnings("unchecked")
    protected String executaAlteracaoConhecimentoTransporte(){
      // A missing lot id is rejected before any lookup, and a lot not found gives the same
      // message.
      Pojo pojo = (Pojo) new LoteNota();
      pojo.setId(getIdLote());
      if(pojo.getId() == null)
        throw new ValidationException("Não foi possível encontrar o lote com o código especificado");
      pojo = getFacade().busca(pojo);
      if(pojo == null){
        throw new ValidationException("Não foi possível encontrar o lote com o código especificado");
      }
    
      // A transport document is a DocumentoEntradaSimples and goes through alteraDocumentoSimples
      // like a plain simple document.
      DocumentoEntradaSimples conhecimento = (DocumentoEntradaSimples) getDocumentoEntradaBean().getPojo();
      if(conhecimento == null)
        throw new ValidationException("Não foi possível encontrar o documento especificado");
      ((LoteNotaCadastroFacade)getFacade()).alteraDocumentoSimples(pojo, conhecimento);
    return DESTINO_CONFIRMACAO_ALTERACAO;
  } 
  
  
    /**
     * Metodo utilizado para alterar um documento do tipo simples
     *
     * @return a string com a informacao do fluxo de controle da pagina
     */
    @SuppressWarnings("unchecked")
    protected String executaAlteracaoDocumentoSimples(){
        Pojo pojo = (Pojo) new LoteNota();
        pojo.setId(getIdLote());
        // Same lot checks as the transport path; the document must already be a
        // DocumentoEntradaSimples in the nested bean.
        if(pojo.getId() == null)
          throw new ValidationException("Não foi possível encontrar o lote com o código especificado");
        pojo = getFacade().busca(pojo);
        if(pojo == null){
          throw new ValidationException("Não foi possível encontrar o lote com o código especificado");
        }
      
        DocumentoEntradaSimples documento = (DocumentoEntradaSimples) getDocumentoEntradaBean().getPojo();
        if(documento == null)
          throw new ValidationException("Não foi possível encontrar o lote especificado");
        ((LoteNotaCadastroFacade)getFacade()).alteraDocumentoSimples(pojo, documento);
      return DESTINO_CONFIRMACAO_ALTERACAO;
    } 
    
    
    /**
     * Metodo utilizado para alterar um documento do tipo composto
     *
     * @return a string com a informacao do fluxo de controle da pagina
     */
    @SuppressWarnings("unchecked")
    protected String executaAlteracaoDocumentoComposto(){
      logger.debug("Entrando em executaAlteracaoDocumentoComposto");
        Pojo pojo = (Pojo) new LoteNota();
        pojo.setId(getIdLote());
        if(pojo.getId() == null)
          throw new ValidationException("Não foi possível encontrar o lote com o código especificado");
        pojo = getFacade().busca(pojo);
        if(pojo == null){
          throw new ValidationException("Não foi possível encontrar o lote com o código especificado");
        }
      
        // The nested bean must hold a NotaEntradaMercadoria here, otherwise the cast fails.
        NotaEntradaMercadoria documento = (NotaEntradaMercadoria) getDocumentoEntradaBean().getPojo();
        
        // Keeps the note id in step across confirms. Example: the first confirm sees id 15 and
        // stores it; a later confirm whose document has a null id gets 15 back before the facade
        // call.
        if(documento.getId() != null)
          setIdNotaSelecionada(documento.getId());
        else if(idNotaSelecionada != null)
           documento.setId(idNotaSelecionada);
        
        ((LoteNotaCadastroFacade)getFacade()).alteraDocumentoComposto(pojo, documento);
      return DESTINO_CONFIRMACAO_ALTERACAO;
    }   

  
  @Override
  protected void limpa(){
    // The base state is cleared first; then the helper clears the current document and its own
    // state, and processaParaExibicao refreshes display fields from the cleared document.
    super.limpa();
    getHelperDocumento().limpa(getDocumentoEntradaBean().getPojo());
    if(getHelperDocumento() instanceof LimpavelHelper)
      ((LimpavelHelper)getHelperDocumento()).limpa();
    getHelperDocumento().processaParaExibicao();
  }
  
  @SuppressWarnings("unchecked")
  protected void consulta(String chave){
    // The key may be plain ("42") or carry a prefix before ";" ("3;42"); only the part after the
    // first ";" is parsed, giving 42 in both cases. A key of "0" is rejected.
    logger.debug("entrando em LoteNotaDialogoManutencaoBeanImpl::consulta("+chave+")");
    if("0".equals(chave))
      throw new RuntimeException("Chave não informada.");
    
    Pojo pojo = (Pojo) new LoteNota();
    pojo.setId(getIdLote()); 
    if(pojo.getId() == null)
      throw new ValidationException("não foi possível resgatar o id do lote selecionado");    
    pojo = (Pojo) ((LoteNotaCadastroFacade)getFacade()).busca(pojo);
    setPojo(pojo);
    
    if(chave.contains(";"))
      chave = chave.split(";")[1];
    
    // A non-numeric key makes parseLong throw NumberFormatException.
    Long indice = Long.parseLong(chave);
    DocumentoEntrada nota = null;
    // Lazy properties are loaded for every document in the lot, not only the matching one. For the
    // match, the type is decided in order: a NotaEntradaMercadoria is composite, a document with a
    // transporter freight type is a transport document, and anything else is simple.
    for(DocumentoFiscal documento : pojo.getDocumentos()){
      inicializaPropriedades(documento);
      if(documento.getId().equals(indice)){
        nota = (DocumentoEntrada) documento; 
        if(documento instanceof NotaEntradaMercadoria)
          setTipoDocumento(PARAMETRO_COMPOSTO);
        else if(documento.getTransportador() != null && documento.getTransportador().getTipoFrete() != null)
          setTipoDocumento(PARAMETRO_CONHECIMENTO);
        else
          setTipoDocumento(PARAMETRO_SIMPLES);
      }
    }
    
    // The matched document is then reloaded through the nested facade, and processaParaExibicao
    // fills the form from it.
    nota = getDocumentoEntradaBean().getFacade().busca(nota);
    
    getDocumentoEntradaBean().setPojo(nota);
   
    getHelperDocumento().processaParaExibicao();
  }
  
  
  
  /**
   * Este método deve ser utilizado para inicializar as propriedades do documento que possam apresentar problemas de lazy-load.
   *
   * @param documento Documento no qual as propriedades serão inicializadas.
   */
  private void inicializaPropriedades(DocumentoFiscal documento){
    // Replaces a proxied payment with the real object and loads its origin documents while the
    // data can still be read.
    if(documento.getPagamento() != null && PersistentUtil.isProxy(documento.getPagamento())){
      documento.setPagamento(PersistentUtil.deproxy(documento.getPagamento(), Pagamento.class));
      PersistentUtil.inicializa(documento.getPagamento().getDocumentosOrigem());
    }
    // Only simple entry documents carry item lists to load; every other type stops after the
    // payment step.
    if(!(documento instanceof DocumentoEntradaSimples))
      return;
    PersistentUtil.inicializa(((DocumentoEntradaSimples)documento).getItens());
    for(ItemNota itemNota : NullUtil.collectionNotNull(((DocumentoEntradaSimples)documento).getItens())) {
      // Each item's Item is swapped for the real object so later code never receives a proxy.
      itemNota.setItem(PersistentUtil.deproxy(itemNota.getItem(), Item.class));
    }
    
  }
  
  

  /**
   * Getter do campo idLote
   *
   * @return the idLote
   */
  public Long getIdLote() {
    // Converts the shared string id: null, "0" and "" all give null, and "12" gives 12L. Other
    // non-numeric text makes parseLong throw NumberFormatException.
    confereInicializacaoNota();
    String retorno = (getIdLoteSelecionado());
    if(retorno == null) {
      return null;
    }
    if(!retorno.equals("0") && !retorno.equals(""))
      return Long.parseLong(retorno);
    return null;
  }

  /**
   * Getter do campo idLoteSelecionado
   *
   * @return the idLoteSelecionado
   */
  public String getIdLoteSelecionado() {
    // The id is always read from the search bean, so this dialog and the search screen see the
    // same selection.
    confereInicializacaoNota();
    return getLoteNotaPesquisaBean().getIdLoteSelecionado();
  }

  public void setIdLoteSelecionado(String idLoteSelecionado) {
    getLoteNotaPesquisaBean().setIdLoteSelecionado(idLoteSelecionado);
  }

  @SuppressWarnings("unchecked")
  public String executarInclusao(){
    
    logger.debug("entrando em loteNotaDialogoManutencaoBeanImpl::executarInclusao()");
    // The lot is built with only the selected id, which is null when no lot is selected yet, and
    // is not reloaded. Any type other than "simples" or "composto" is stored as a transport
    // document.
    Pojo pojo = (Pojo) new LoteNota();
    pojo.setId(getIdLote());
    getHelperDocumento().processaParaGravacao();
    if(getTipoDocumento().equals(PARAMETRO_SIMPLES)){
      logger.debug("documento simples identificado");
      DocumentoEntradaSimples notaSimples =   (DocumentoEntradaSimples) getDocumentoEntradaBean().getPojo();
      ((LoteNotaCadastroFacade)getFacade()).incluiLote(pojo, notaSimples);
    }else if(getTipoDocumento().equals(PARAMETRO_COMPOSTO)){
      logger.debug("documento composto identificado");
      NotaEntradaMercadoria notaComposta =  (NotaEntradaMercadoria)getDocumentoEntradaBean().getPojo();
      ((LoteNotaCadastroFacade)getFacade()).incluiLote(pojo, notaComposta);
    }else{
      logger.debug("conhecimento de transporte identificado");
      DocumentoEntradaSimples conhecimento = (DocumentoEntradaSimples) getDocumentoEntradaBean().getPojo();
      ((LoteNotaCadastroFacade)getFacade()).incluiLote(pojo, conhecimento);
    }
    // Reads the id the lot carries after incluiLote and stores it in the search bean, so later
    // getIdLote calls return this lot.
    setIdLoteSelecionado(pojo.getId().toString());
    return DESTINO_CONFIRMACAO_INCLUSAO;
  }
  
  public String executarAlteracao(){
    // Only logs and delegates to the base class.
    logger.debug("entrando em loteNotaDialogoManutencaoBeanImpl::executarAlteracao()");
    return super.executarAlteracao();
  }
  
  public String executarRemocaoDocumento(){
    logger.debug("entrando em loteNotaDialogoManutencaoBeanImpl::executarRemocaoDocumento()");
    // Lot and document are both reloaded by id; if the document is not found, nothing is removed
    // and a ValidationException is thrown. Simple and transport documents both use
    // removeDocumentoSimples.
    Pojo pojo = (Pojo) new LoteNota();
    pojo.setId(getIdLote());
    pojo = getFacade().busca(pojo);
    DocumentoEntrada nota = criaDocumentoEntrada();
    nota.setId(getDocumentoEntradaBean().getPojo().getId());
    nota = getDocumentoEntradaBean().getFacade().busca(nota);
    
    if(nota == null)
      throw new ValidationException("Não foi possível encontrar o documento especificado");
    if(getTipoDocumento().equals(PARAMETRO_SIMPLES)){
      DocumentoEntradaSimples teste = (DocumentoEntradaSimples) nota;
      pojo = (Pojo) ((LoteNotaCadastroFacade)getFacade()).removeDocumentoSimples(pojo, teste);
    }else if(getTipoDocumento().equals(PARAMETRO_COMPOSTO)){
      NotaEntradaMercadoria teste = (NotaEntradaMercadoria)nota;
      pojo = (Pojo) ((LoteNotaCadastroFacade)getFacade()).removeDocumentoComposto(pojo, teste);
    }else{
      DocumentoEntradaSimples conhecimento = (DocumentoEntradaSimples)nota; 
      pojo = (Pojo) ((LoteNotaCadastroFacade)getFacade()).removeDocumentoSimples(pojo, conhecimento);
    }
    return DESTINO_EXCLUSAO;
  }
  
  public String excluirDocumento(){
    // Follows the same pattern as confirmar: a disabled command only alerts, and failures are
    // reported by trataExcecao with a null result.
    logger.debug("Entrando em LoteNotaDialogoManutencaoBeanImpl::excluirDocumento()");
    try {
      String retorno = null;
      if (!getExcluirEnabled()) {
        alertaComandoDesabilitado("excluir");
      } else {
        retorno = executarRemocaoDocumento();
        setRetornarTela(true);
      }
      return retorno;
    }
    catch (Exception exception) {
      trataExcecao(exception);
      return null;
    }
  }
  
  
 
  
  
  public String executarExclusao() {
    // Always returns to the lot dialog, whether or not the removal succeeded; errors have already
    // been reported inside excluirDocumento.
    excluirDocumento();
    return executarCancelamento();
  }
  
  public String executarCancelamento(){
    logger.debug("entrando em loteNotaDialogoManutencaoBeanImpl::executarCancelamento()");
    // Passes the lot id under the "lote" attribute so the lot dialog reopens the same lot.
    escreveAtributo("lote",getIdLoteSelecionado());
    return "dialogoManutencaoCadastroLote";
  }
  
  public String pesquisar(){
    logger.debug("entrando em loteNotaDialogoManutencaoBeanImpl::pesquisar()");
    // Does the same as executarCancelamento: passes the lot id and returns to the lot dialog.
    escreveAtributo("lote",getIdLoteSelecionado());
    return "dialogoManutencaoCadastroLote";
  }


  @Override
  public Boolean getAutorizado()
  {
    // Runs the pending reset check before the authorization is read.
    confereInicializacaoNota();
    return super.getAutorizado();
  }
  
  

  public Map<String, Object> getResourcePai()
  {
    // Returns the base class resource, bypassing the per-type lookup below.
    return super.getResource();
  }
  
  @Override
  public Map<String, Object> getResource()
  {
    // The key is the view name plus the type with an upper-case first letter, for example nomeView
    // + "Simples" for "simples".
    if(resource == null)
     resource = ViewUtil.getViewResource(getNomeView() + StringUtil.inicialMaiuscula(this.getTipoDocumento()));
    return resource;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Pojo getPojo()
  {
    // Runs the pending reset check before returning the lot.
    confereInicializacaoNota();
    return super.getPojo();
  }
  
  @Override
  public void setPojo(Pojo pojo)
  {
    super.setPojo(pojo);
  }

  /**
   * Fails with ConfigurationException if the search bean was never set, instead of failing later
   * on a null.
   */
  public LoteNotaPesquisaBean<Pojo> getLoteNotaPesquisaBean() {
    if(loteNotaPesquisaBean == null)
      throw new ConfigurationException("O bean de pesquisa de lotes de nota não foi informado.");
    return loteNotaPesquisaBean;
  }

  /**
   * Checks a freshly loaded copy of the document. A non-null numDocOrig marks the lot as finalized
   * and blocks editing with an error message. Otherwise the form is refreshed and the base alterar
   * runs. Errors and exceptions are reported, and null keeps the user on the page.
   */
  public String alterar() {
      try{
        
        ListaMensagens erros = new ListaMensagens();
        
        DocumentoEntrada teste = criaDocumentoEntrada();
        teste.setId(getDocumentoEntradaBean().getPojo().getId());
        teste = getDocumentoEntradaBean().getFacade().busca(teste);
        if(teste == null)
          throw new ValidationException("Não foi possível encontrar o documento especificado");
        if(teste.getNumDocOrig() != null)
          erros.adicionarErro("Este lote de notas está finalizado. Desta forma, nenhuma alteração, inclusão ou exclusão poderá ser realizada.");
        
        if(erros.getAlertas().size() == 0 && erros.getErros().size() == 0){ 
          getHelperDocumento().processaParaExibicao();
          return super.alterar();
        }else{
          ValidationUtil.trataMensagens(erros); 
        }
      }catch(Exception e){
        getMsgService().exception(e);
      }
    return null;
  }

  /**
   * Setter do campo loteNotaPesquisaBean
   *
   * @param loteNotaPesquisaBean the loteNotaPesquisaBean to set
   */
  public void setLoteNotaPesquisaBean(LoteNotaPesquisaBean<Pojo> loteNotaPesquisaBean) {
    this.loteNotaPesquisaBean = loteNotaPesquisaBean;
  }

  /**
   * Fails with ConfigurationException when the service was never set.
   */
  public FinalizaLoteService<Pojo> getFinalizaLoteService() {
    if(finalizaLoteService == null)
      throw new ConfigurationException("O serviço de finalização dos lotes não foi configurado corretamente");
    return finalizaLoteService;
  }

  /**
   * Setter do campo finalizaLoteService
   *
   * @param finalizaLoteService the finalizaLoteService to set
   */
  public void setFinalizaLoteService(FinalizaLoteService<Pojo> finalizaLoteService) {
    this.finalizaLoteService = finalizaLoteService;
  }

  /**
   * Getter do campo idNotaSelecionada
   *
   * @return the idNotaSelecionada
   */
  public Long getIdNotaSelecionada() {
    // Runs the pending reset check before the id is read.
    confereInicializacaoNota();
    return idNotaSelecionada;
  }

  /**
   * Setter do campo idNotaSelecionada
   *
   * @param idNotaSelecionada the idNotaSelecionada to set
   */
  public void setIdNotaSelecionada(Long idNotaSelecionada) {
    this.idNotaSelecionada = idNotaSelecionada;
  }
  
  /**
   * Creates an empty instance of the current document's runtime class through reflection, used as
   * an id probe for lookups. A current document must exist, and its class needs an accessible
   * no-argument constructor; any reflection error is wrapped in a RuntimeException.
   */
  private DocumentoEntrada criaDocumentoEntrada() {
    try {
      return ((DocumentoEntrada) getDocumentoEntradaBean().getPojo().getClass().newInstance());
    } catch(Exception exception) {
      throw new RuntimeException("Erro ao instanciar o documento.", exception);
    }
  }
  
  /**
   * Getter do campo documentoEntradaBean
   *
   * @return the documentoEntradaBean
   */
  public GenericDialogoManutencaoBean<DocumentoEntrada, CadastroFacade<DocumentoEntrada>, FormHelper<StandardDialogoManutencaoBean, DocumentoEntrada>> getDocumentoEntradaBean() {
   
    // Fails with ConfigurationException when the nested bean was not set.
    if(documentoEntradaBean == null)
      throw new ConfigurationException("Backing bean do diálogo de manutenção de documento não informado.");
    // Copying the mode on every access keeps the nested bean in the same inclusion or alteration
    // mode as this dialog.
    documentoEntradaBean.setModo(getModo());
    return documentoEntradaBean;
  }

  /**
   * Setter do campo documentoEntradaBean
   *
   * @param documentoEntradaBean the documentoEntradaBean to set
   */
  public void setDocumentoEntradaBean(
      GenericDialogoManutencaoBean<DocumentoEntrada, CadastroFacade<DocumentoEntrada>, FormHelper<StandardDialogoManutencaoBean, DocumentoEntrada>> documentoEntradaBean) {
    this.documentoEntradaBean = documentoEntradaBean;
  }

  /**
   * Getter do campo helperDocumento
   *
   * @return the helperDocumento
   */
  public DocumentoEntradaHelper<DialogoManutencaoBean, DocumentoEntrada> getHelperDocumento() {
    // The helper is re-bound on every call, so it always works on the current nested bean and the
    // shared lot selection.
    if(helperDocumento == null)
      throw new ConfigurationException("Helper do documento de entrada não informado.");
    helperDocumento.setBean(getDocumentoEntradaBean());
    helperDocumento.setLoteNotaPesquisaBean((LoteNotaPesquisaBean<LoteNota>)getLoteNotaPesquisaBean());
    return helperDocumento;
  }

  /**
   * Setter do campo helperDocumento
   *
   * @param documentoEntradaHelper the helperDocumento to set
   */
  public void setHelperDocumento(
      DocumentoEntradaHelper<DialogoManutencaoBean, DocumentoEntrada> documentoEntradaHelper) {
    this.helperDocumento = documentoEntradaHelper;
  }
  
}
