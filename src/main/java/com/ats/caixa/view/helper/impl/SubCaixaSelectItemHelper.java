/*
 * Supplies JSF select options for the SubCaixa records of the filial taken from the AcessoService.
 * getItens limits these to records linked to the authenticated user, while getTodas ignores the
 * user. Both paths go through convertToSelectItem, which uses the id as a string value and the
 * description as the label, then normalizes the order by description. The BO and the access
 * service must be injected first, or their getters throw ConfigurationException.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class SubCaixaSelectItemHelper<Pojo extends SubCaixa> {
  private Boolean incluiVazio;
  private SubCaixaBO<SubCaixa> subCaixaBO;
  private AcessoService<Permissao> acessoService;

  private static final Logger logger = Logger.getLogger(SubCaixaSelectItemHelper.class);

  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) throw new ConfigurationException("O acesso service não foi configurado corretamente!");
    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  public SubCaixaBO<SubCaixa> getSubCaixaBO() {
    if (subCaixaBO == null) throw new ConfigurationException("O bo de sub caixa não foi configurado corretamente!");
    return subCaixaBO;
  }

  public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
    this.subCaixaBO = subCaixaBO;
  }

  public Boolean getIncluiVazio() {
    // A flag that was never set is stored and returned as false, so callers of the getter never
    // receive null.
    if (this.incluiVazio == null) this.incluiVazio = false;
    return this.incluiVazio;
  }

  public void setIncluiVazio(Boolean incluiVazio) {
    this.incluiVazio = incluiVazio;
  }

  // o metodo getItens retorna todas as subCaixas associadas ao usuario autenticado
  public Collection<SelectItem> getItens() {
    logger.debug("entrando em getItens do subCaixa");
    // The user and the filial are read from the access service on each call; nothing is cached by
    // this helper.
    return convertToSelectItem(getSubCaixaBO().buscaPorUsuarioFilial(this.getAcessoService().getUsuario(), this.getAcessoService().getFilial()));
  }

  // o metodo getTodas não leva em conta os usuarios
  public Collection<SelectItem> getTodas() {
    logger.debug("entrando em getTodas do subCaixa");
    return convertToSelectItem(getSubCaixaBO().buscaPorFilial(this.getAcessoService().getFilial()));
  }

  private Collection<SelectItem> convertToSelectItem(Collection<SubCaixa> tudo) {
    List<SelectItem> retorno = new ArrayList<>();
    // collectionNotNull guards against a null result from the BO before the loop runs.
    for (SubCaixa subCaixa : NullUtil.collectionNotNull(tudo)) {
      // Every SubCaixa must have a non-null id here, because calling toString on a null id throws
      // NullPointerException.
      retorno.add(new SelectItem(subCaixa.getId().toString(), subCaixa.getDescricao()));
    }
    return SelectItemUtil.normalizaOrdemDescricao(retorno);
  }
}
