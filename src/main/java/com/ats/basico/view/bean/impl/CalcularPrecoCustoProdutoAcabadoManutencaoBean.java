/*
 * Backs a dialog that sets a new cost price for a finished product in the current branch and can
 * push that value to the product's sale price tables. A render-time hook reads the selected
 * product id from the request and loads the product. On save, the complement whose branch matches
 * the logged-in branch gets the new cost from the form helper. If the helper asks for it, a price
 * change record is then built and applied. Collaborators are injected through the setters.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ComplementoProdutoCadastroFacade;
import com.ats.basico.facade.ItemPrecoFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItemTabela;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The form helper is cast to ProdutoFormHelper in salvar, so it must be that type at runtime.
 */
public class CalcularPrecoCustoProdutoAcabadoManutencaoBean<Pojo extends Produto> extends
    GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

  private static final long serialVersionUID = -7438109990778188143L;

  /**
   * Loads the product in preRenderView.
   */
  private ProdutoBO produtoBO;

  private long produtoId;

  /**
   * Persists the complement whose cost changed.
   */
  private ComplementoProdutoCadastroFacade<ComplementoProduto> complementoProdutoCadastroFacade;

  private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

  /**
   * Supplies the current branch that selects which complement is updated.
   */
  private AcessoService<Permissao> acesService;

  private MessageService messageService;

  /**
   * Builds and applies the price change record when sale prices are also adjusted.
   */
  private ItemPrecoFacade<AlteracaoPrecoItem> itemPrecoFacade;

  /**
   * Reloads each complement's branch before it is compared with the current one.
   */
  private FilialBO<Filial> filialBO;

  /**
   * Does nothing when the request carries no id, keeping any previously loaded product.
   */
  public void preRenderView() {
    Object id = getRequestAttribute("idSelecionado");
    if (id != null) {
      // A request parameter arrives as a String, e.g. "42" becomes 42L; a request attribute is
      // cast to Long instead.
      setProdutoId(id instanceof String ? Long.valueOf(id.toString()) : (Long) id);
      setPojo((Pojo) getProdutoBO().buscaPeloId(getProdutoId()));
    }
  }

  /**
   * Returns "pesquisa.pesquisar" on every path, whether or not anything was changed.
   */
  public String salvar() {
    String retorno = "pesquisa.pesquisar";

    boolean custoAlterado = false;
    for (ComplementoProduto comp : NullUtil.collectionNotNull(getPojo().getComplementos())) {
      // The branch is reloaded before the equals check below, so the comparison runs on the
      // freshly loaded entity.
      Filial f = getFilialBO().recarrega(comp.getFilial());
      comp.setFilial(f);
      if (comp.getFilial().equals(acesService.getFilial())) {
        comp.setPrecoCusto(((ProdutoFormHelper) getHelper()).getNovoCusto());
        getComplementoProdutoCadastroFacade().altera(comp);
        custoAlterado = true;
        // Only the first complement of the current branch is updated.
        break;
      }
    }

    // sem complemento na filial atual, nada é alterado
    if (!custoAlterado) {
      return retorno;
    }

    // Reached only after a cost was saved, so price tables are never touched without a cost
    // change.
    if (((ProdutoFormHelper) getHelper()).getAlterarPrecosDeVenda()) {
      try {
        // A null record or one with no price entries means the product has no price table in this
        // branch.
        AlteracaoPrecoItem alteracao = getItemPrecoFacade().geraRegistroAlteracao(getPojo());
        if ((alteracao == null) || (NullUtil.isEmpty(alteracao.getPrecos()))) {
          alteracao = null;
          throw new ValidationException("Não é permitido reajustar os preços de um produto se o "
              + "mesmo não possuir pelo menos uma tabela de preço nesta filial.");
        }

        // Each table entry receives the same new cost as its new price, then the list is set back
        // on the record.
        List<AlteracaoPrecoItemTabela> tmp = new ArrayList<>(alteracao.getPrecos());
        for (int i = 0; i < tmp.size(); i++) {
          tmp.get(i).setPrecoNovo(((ProdutoFormHelper) getHelper()).getNovoCusto());
        }
        alteracao.setPrecos(tmp);

        getItemPrecoFacade().atualizaPrecos(alteracao);
      } catch (Exception e) {
        // Any failure here, including the validation above, is reported through the message
        // service rather than thrown, so the saved cost stays in place.
        getMessageService().exception(e);
      }
    }
    messageService.info("Preço de custo cadastrado com sucesso.");

    return retorno;
  }

  /**
   * A request parameter takes precedence over a request attribute of the same name.
   */
  private Object getRequestAttribute(String attr) {
    Object o = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
        .getParameter(attr);

    if (o != null) {
      return o;
    }

    return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute(attr);
  }

  /**
   * The data fields are always editable in this dialog.
   */
  @Override
  public Boolean getDadosEnabled() {
    return true;
  }

  @Override
  public Boolean getAutorizado() {
    // No permission check is made here; the bean always reports itself as authorized.
    return true;
  }

  public long getProdutoId() {
    return produtoId;
  }

  public void setProdutoId(long produtoId) {
    this.produtoId = produtoId;
  }

  public ProdutoBO getProdutoBO() {
    return produtoBO;
  }

  public void setProdutoBO(ProdutoBO produtoBO) {
    this.produtoBO = produtoBO;
  }

  public ComplementoProdutoCadastroFacade<ComplementoProduto> getComplementoProdutoCadastroFacade() {
    return complementoProdutoCadastroFacade;
  }

  public void setComplementoProdutoCadastroFacade(
      ComplementoProdutoCadastroFacade<ComplementoProduto> complementoProdutoCadastroFacade) {
    this.complementoProdutoCadastroFacade = complementoProdutoCadastroFacade;
  }

  /**
   * Throws ConfigurationException if the BO was not injected.
   */
  public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
    if (complementoProdutoBO == null) {
      throw new ConfigurationException("BO de complemento do produto não informado.");
    }

    return complementoProdutoBO;
  }

  public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
    this.complementoProdutoBO = complementoProdutoBO;
  }

  public AcessoService<Permissao> getAcesService() {
    // Fails fast with ConfigurationException when the access service was not injected.
    if (acesService == null) {
      throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
    }
    return acesService;
  }

  public void setAcesService(AcessoService<Permissao> acesService) {
    this.acesService = acesService;
  }

  public MessageService getMessageService() {
    if (acesService == null) {
      throw new ConfigurationException("Message Service não configurado corretamente.");
    }
    return messageService;
  }

  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

  public ItemPrecoFacade<AlteracaoPrecoItem> getItemPrecoFacade() {
    // Throws ConfigurationException if the price facade was not injected.
    if (itemPrecoFacade == null) {
      throw new ConfigurationException("Fachada de alteração de preços não configurada.");
    }

    return itemPrecoFacade;
  }

  public void setItemPrecoFacade(ItemPrecoFacade<AlteracaoPrecoItem> itemPrecoFacade) {
    this.itemPrecoFacade = itemPrecoFacade;
  }

  public FilialBO<Filial> getFilialBO() {
    if (acesService == null) {
      throw new ConfigurationException("Filial BO não configurado corretamente.");
    }

    return filialBO;
  }

  public void setFilialBO(FilialBO<Filial> filialBO) {
    this.filialBO = filialBO;
  }
}
