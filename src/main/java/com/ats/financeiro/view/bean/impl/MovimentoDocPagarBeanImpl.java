/*
 * Backs the search and maintenance screen for DocumentoPagar. It resets the filter to the current
 * branch and a short window around today, then runs the search. Edit and delete are guarded by a
 * check that the user holds the document's operation. Attachments are read through the gestão de
 * vencimentos facade, and the inner popup helper shares the lista field with the outer bean, which
 * listaAnexosDocumentos fills before the popup opens. Discount helpers sort and sum a document's
 * discount set, and exibePopup stores the chosen set with a visibility flag. Collaborators are set
 * by setters, and their getters throw ConfigurationException when missing.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.basico.view.bean.impl.AnexoViewBean;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.facade.GestaoVencimentosPagarFacade;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.google.common.collect.Ordering;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * BackingBean da consulta de Documentos a Pagar.
 *
 */
public class MovimentoDocPagarBeanImpl<Pojo extends DocumentoPagar, Filtro extends MovimentoDocPagarReceberFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

  /**
   * Default serial.
   */
  private static final long serialVersionUID = -8294487610476886484L;

  /**
   * Used by excluir to reload and then delete the selected document.
   */
  private CadastroFacade<Pojo> facadeCadastro;

  private UsuarioBO<Usuario> usuarioBO;

  private CentroCustoBO<CentroCusto> centroCustoBO;

  private ContaCaixaBO<ContaCaixa> contaCaixaBO;

  private AnexoViewBean anexoViewBean;

  private PopupHelper popupAnexosHelper;

  /**
   * Attachments of the document last opened in the popup, written by listaAnexosDocumentos and
   * read by the helper's getAnexos.
   */
  private Collection<Anexo> lista;

  private GestaoVencimentosPagarFacade<DocumentoPagar> fachadaGestaoVencPagar;

  /**
   * The discount set shown in the other-discounts popup; it is set by exibePopup.
   */
  private Set<DescontoDocumento> itemSelecionado;

  /**
   * Read by the view to decide whether the other-discounts popup is rendered.
   */
  private boolean outrosDescontosPopupVisivel;

  /**
   * Orders discounts newest first by getDataHora. For example, 10:00 sorts before 09:00, and equal
   * times compare as 0.
   */
  private static class OrdemDescontoComparator implements Comparator<DescontoDocumento> {

    @Override
    public int compare(DescontoDocumento desc1, DescontoDocumento desc2) {

      long dtVenc1 = desc1.getDataHora().getTime();
      long dtVenc2 = desc2.getDataHora().getTime();

      if (dtVenc1 > dtVenc2) {
        return -1;
      } else if (dtVenc2 > dtVenc1) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  private void listaAnexosDocumentos(DocumentoPagar documento) {

    // A null document leaves lista unchanged, so the popup would keep showing the previous list.
    if (documento != null) {
      lista = getFachadaGestaoVencPagar().getListaAnexosDocumento(documento);
    }
  }

  /**
   * Método para exibir um anexo (primeiro da coleção).
   *
   * @param documento
   *          O documento com os anexos.
   */
  public void exibePopupAnexos(DocumentoPagar documento) {

    if (documento != null) {
      // Only the first attachment, as returned by CollectionUtil.primeiro, is displayed; an
      // IOException from the display step becomes a user message.
      List<Anexo> anexosDocumento = getFachadaGestaoVencPagar().getListaAnexosDocumento(documento);

      if (!NullUtil.isEmpty(anexosDocumento)) {
        try {
          getAnexoViewBean().exibirAnexo(CollectionUtil.primeiro(anexosDocumento));
        } catch (IOException e) {
          getMsgService().exception(e);
        }
      }
    }
  }

  /**
   * Verifica se o documento possui exatamente um anexo.
   *
   * @param documento
   *          O documento a verificar.
   * @return true se houver um único anexo.
   */
  public boolean possuiAnexoUnico(DocumentoPagar documento) {

    if (documento != null) {
      // Fetches the list again on every call; a null or empty list gives false, and exactly one
      // attachment gives true.
      List<Anexo> anexosDocumento = getFachadaGestaoVencPagar().getListaAnexosDocumento(documento);

      if (!NullUtil.isEmpty(anexosDocumento) && anexosDocumento.size() == 1) {
        return true;
      }
    }

    return false;
  }

  /**
   * Verifica se o documento possui mais de um anexo.
   *
   * @param documento
   *          O documento a verificar.
   * @return true se houver mais de um anexo.
   */
  public boolean possuiVariosAnexos(DocumentoPagar documento) {

    if (documento != null) {
      List<Anexo> anexosDocumento = getFachadaGestaoVencPagar().getListaAnexosDocumento(documento);

      // Uses the same lookup as possuiAnexoUnico; two or more attachments give true, so at most
      // one of the two methods is true for a given list.
      if (!NullUtil.isEmpty(anexosDocumento) && anexosDocumento.size() > 1) {
        return true;
      }
    }

    return false;
  }

  @Override
  public String reiniciaConsulta() {
    // Resets the branch list to the access service's current branch; the raw cast is needed to
    // reach getFilial.
    getFiltro().setFiliais(new Filial[] { getAcessoService().getFilial() });
    getFiltro().setTipoPeriodo(TipoPeriodo.DATA_EMISSAO);
    // The default search uses emission dates from three days before to three days after now; for
    // example, on the 10th the range is the 7th to the 13th.
    getFiltro().setPeriodo(retornaPeriodoConsulta());
    getFiltro().setPessoa(null);
    getFiltro().setBanco(null);
    getFiltro().setCarteira(null);
    getFiltro().setMoeda(null);
    getFiltro().setTipoDocumento(null);
    return super.reiniciaConsulta();
  }

  @Override
  public String alterar() {

    // A LIQUIDADO document is rejected with an exception thrown outside the try below, so this
    // method does not turn that exception into a message.
    if (getPojoSelecionado().getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
      throw new ValidationException("Este documento não pode ser alterado pois o mesmo se encontrado liquidado.");
    }

    try {
      Usuario usuario = getUsuarioBO().buscaPeloId(getAcessoService().getIdUsuario());
      // ValidationDSL.valida throws when the user's operations do not contain the document's
      // operation; the catch shows that as a message and the method returns null to stay on the
      // view.
      new ValidationDSL().verdadeiro("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ",
          usuario.getOperacoes().contains(getPojoSelecionado().getOperacao())).valida();
      return super.alterar();
    } catch (Exception e) {
      getMsgService().exception(e);
    }

    return null;
  }

  public String incluirDoc() {

    String retorno = incluir();

    // The attribute is stored only for the current request, after incluir() has produced its
    // outcome.
    setAtributo("acaoManutencao", "incluir");
    return retorno;
  }

  private void setAtributo(String chave, Object valor) {
    HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    req.setAttribute(chave, valor);
  }

  @Override
  public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
    super.validaFiltros(filtro, msg);
  }

  /**
   * Exclui um documento a pagar.
   *
   * @return null.
   */
  public String excluir() {

    try {
      // Checks the inherited delete permission first, then the same operation rule used by
      // alterar.
      new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled()).valida();

      Usuario usuario = getUsuarioBO().buscaPeloId(getAcessoService().getIdUsuario());
      new ValidationDSL().verdadeiro("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ",
          usuario.getOperacoes().contains(getPojoSelecionado().getOperacao())).valida();

      // Deletes a freshly loaded copy of the selected row rather than the instance held by the
      // table.
      DocumentoPagar doc = (DocumentoPagar) getFacadeCadastro().busca(getPojoSelecionado());
      getFacadeCadastro().exclui((Pojo) doc);

      // Filtering and searching run again after deletion so the table no longer shows the removed
      // document.
      super.efetuaFiltragem();
      executaConsulta();
    } catch (Exception e) {
      getMsgService().exception(e);
    }

    return null;
  }

  @Override
  public String executaConsulta() {
    super.executaConsulta();
    // The empty-result message is shown only when the result is empty and getTentouConsultar()
    // returns false.
    if ((getDadosPesquisa().size() == 0) && !getTentouConsultar()) {
      getMsgService().info("Não há resultados para os filtros informados.");
    }

    return null;
  }

  /**
   * Retorna o período inicial da consulta.
   *
   * @return período de consulta;
   */
  private Periodo retornaPeriodoConsulta() {
    return new Periodo(DateUtil.decrementaDia(new Date(), 3), DateUtil.incrementaDia(new Date(), 3));
  }

  public int getDefaultMaximoLinhas() {
    // The result table shows 19 rows by default.
    return 19;
  }

  /**
   * Formata o o código do centro de custo.
   *
   * @param codigo
   *          Código do centro de custo.
   * @return formatado.
   */
  public String formataCodigoCentroCusto(String codigo) {
    // Masking rules live in the BO; this only exposes them to the view.
    return getCentroCustoBO().aplicaMascara(codigo);
  }

  /**
   * Método para formatar a conta de caixa do caixa.
   *
   * @param contaCaixa
   *          Conta caixa a ser formatada.
   * @return A conta caixa, devidamente formatada.
   */
  public String getContaCaixaComMascara(String contaCaixa) {
    return getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixa);
  }

  /**
   * Método que ordena uma lista de descontos.
   *
   * @param descontos
   *          A lista de descontos.
   * @return Retorna uma lista dos descontos ordenados pela data/hora
   *         decrescente.
   */
  public List<DescontoDocumento> ordenaDescontos(Set<DescontoDocumento> descontos) {

    // Copies the set into a list so it can be sorted; the caller's set is not reordered.
    List<DescontoDocumento> listaDescontos = new ArrayList<>(descontos);

    // Wraps the single comparator in a Guava compound ordering; with one element it sorts exactly
    // as OrdemDescontoComparator does.
    Comparator<DescontoDocumento> comparator = Ordering
        .compound(CollectionUtil.listOf(new OrdemDescontoComparator()));
    Collections.sort(listaDescontos, comparator);
    return listaDescontos;
  }

  public BigDecimal somaOutrosDescontos(Set<DescontoDocumento> descontos) {
    List<DescontoDocumento> listaDescontos = new ArrayList<>(descontos);
    BigDecimal totalDesconto = BigDecimal.ZERO;

    for (DescontoDocumento desconto : listaDescontos) {
      // Discounts flagged excluido are skipped; for example, 10.00, 5.00 (excluded) and 2.50 sum
      // to 12.50, and an empty set gives zero.
      if (!desconto.getExcluido()) {
        totalDesconto = totalDesconto.add(desconto.getValorDesconto());
      }
    }

    return totalDesconto;
  }

  public String exibePopup(Set<DescontoDocumento> descontos) {
    setItemSelecionado(descontos);
    // Returning null keeps the same view, which is re-rendered with the popup flag on and the
    // selected set available through getItemSelecionado.
    setOutrosDescontosPopupVisivel(true);
    return null;
  }

  public boolean outrosDescontosPopupVisivel() {
    return isOutrosDescontosPopupVisivel();
  }

  /**
   * Retorna a facade de cadastro para o documento a pagar.
   *
   * @return cadastroFacade;
   */
  public CadastroFacade<Pojo> getFacadeCadastro() {
    if (facadeCadastro == null) {
      throw new ConfigurationException("Facade documentos a pagar não configurado.");
    }

    return facadeCadastro;
  }

  /**
   * Seta facade de cadastro para o documento a pagar.
   *
   * @param facadeCadastro
   *          valor a ser definido.
   */
  public void setFacadeCadastro(CadastroFacade<Pojo> facadeCadastro) {
    this.facadeCadastro = facadeCadastro;
  }

  /**
   * @return {@link UsuarioBO}
   */
  public UsuarioBO<Usuario> getUsuarioBO() {
    if (usuarioBO == null) {
      throw new ConfigurationException("BO de usuário não configurado.");
    }

    return usuarioBO;
  }

  /**
   * Seta atributo.
   *
   * @param usuarioBO
   *          The usuarioBO to set
   */
  public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
    this.usuarioBO = usuarioBO;
  }

  /**
   * @return {@link CentroCustoBO}
   */
  public CentroCustoBO<CentroCusto> getCentroCustoBO() {
    if (centroCustoBO == null) {
      throw new ConfigurationException("BO de centro de custo não informado.");
    }

    return centroCustoBO;
  }

  /**
   * Seta atributo.
   *
   * @param centroCustoBO
   *          The centroCustoBO to set
   */
  public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
    this.centroCustoBO = centroCustoBO;
  }

  /**
   * @return {@link ContaCaixaBO}.
   */
  public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
    if (contaCaixaBO == null) {
      throw new ConfigurationException("BO de conta caixa não informado.");
    }
    return contaCaixaBO;
  }

  /**
   * Seta atributo.
   *
   * @param contaCaixaBO
   *          O valor a ser definido.
   */
  public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
    this.contaCaixaBO = contaCaixaBO;
  }

  /**
   * @return Fachada Gestão de Vencimentos à Pagar
   */
  public GestaoVencimentosPagarFacade<DocumentoPagar> getFachadaGestaoVencPagar() {
    if (fachadaGestaoVencPagar == null) {
      throw new ConfigurationException("A fachada de cadastro de Gestão de Vencimentos não foi configurada corretamente.");
    }
    return fachadaGestaoVencPagar;
  }

  /**
   * Seta atributo.
   *
   * @param fachadaGestaoVencPagar
   */
  public void setFachadaGestaoVencPagar(GestaoVencimentosPagarFacade<DocumentoPagar> fachadaGestaoVencPagar) {
    this.fachadaGestaoVencPagar = fachadaGestaoVencPagar;
  }

  /**
   * @return View Bean Anexo;
   */
  public AnexoViewBean getAnexoViewBean() {
    if (anexoViewBean == null) {
      throw new ConfigurationException("Bean de visualização de anexo não foi configurado corretamente.");
    }
    return anexoViewBean;
  }

  /**
   * Seta atributo.
   *
   * @param anexoViewBean
   */
  public void setAnexoViewBean(AnexoViewBean anexoViewBean) {
    this.anexoViewBean = anexoViewBean;
  }

  /**
   * Created lazily once per bean; synchronized so that concurrent first calls on the same bean get
   * one shared helper.
   */
  public synchronized PopupHelper getPopupAnexosHelper() {
    if (popupAnexosHelper == null) {
      popupAnexosHelper = new PopupAnexosHelperImpl();
    }
    return popupAnexosHelper;
  }

  /**
   * Helper do popup de anexos.
   *
   */
  public class PopupAnexosHelperImpl extends AbstractPopupHelper {

    /**
     * Controls whether the view shows all attachments expanded; it is reset to false each time the
     * popup opens.
     */
    private boolean expandeTodos;

    public String exibirPopUpAnexos(DocumentoPagar documento) {

      // Fills the outer bean's lista before super.exibir() opens the popup, so getAnexos returns
      // this document's attachments.
      listaAnexosDocumentos(documento);
      setExpandeTodos(false);

      return super.exibir();
    }

    public Collection<Anexo> getAnexos() {
      return lista;
    }

    public boolean getExpandeTodos() {
      return expandeTodos;
    }

    public void setExpandeTodos(boolean expandeTodos) {
      this.expandeTodos = expandeTodos;
    }
  }

  public Set<DescontoDocumento> getItemSelecionado() {
    return itemSelecionado;
  }

  public void setItemSelecionado(Set<DescontoDocumento> desconto) {
    this.itemSelecionado = desconto;
  }

  public boolean isOutrosDescontosPopupVisivel() {
    return outrosDescontosPopupVisivel;
  }

  public void setOutrosDescontosPopupVisivel(boolean outrosDescontosPopupVisivel) {
    this.outrosDescontosPopupVisivel = outrosDescontosPopupVisivel;
  }

}
