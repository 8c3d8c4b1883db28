/*
 * Builds labelled JSF select options for every ContaCaixa that the BO lookup returns for an empty
 * search value, optionally filtered by the debit or credit kind held in tipo. The list is built
 * once and kept in a RequestReference, and it is rebuilt only when that reference is absent or
 * holds null. Each label joins the masked account code and the description with " - ".
 */
package com.ats.caixa.view.helper.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class ContaCaixaSelectItemHelperImpl<Pojo extends ContaCaixa> implements SelectItemHelper {
  private static final long serialVersionUID = -4127548246370489177L;

  private String tipo;
  private ContaCaixaBO<Pojo> bo;
  private RequestReference<List<SelectItem>> itens;

  @Override
  public List<SelectItem> getItens() {
    if (itens == null || itens.get() == null) {
      List<SelectItem> list = new ArrayList<SelectItem>();
      // The mask configuration is read once here and passed to descreve for every account, instead
      // of being fetched again for each item.
      String mascaraContaCaixa = getBo().configMascara();

      for (Pojo pojo : NullUtil.collectionNotNull(getBo().lookupPorValor(""))) {
        // An empty tipo means no filter is applied; otherwise only accounts whose getDebitoCredito
        // equals tipo are offered.
        if (NullUtil.isEmpty(this.getTipo()) || this.getTipo().equals(pojo.getDebitoCredito())) {
          list.add(new SelectItem(pojo, descreve(pojo, mascaraContaCaixa)));
        }
      }

      itens = new RequestReference<>(list);
    }
    return itens.get();
  }

  private String descreve(Pojo pojo, String mascaraContaCaixa) {
    String codigo = getBo().adicionaMascaraContaCaixa(pojo.getContaCaixa(), mascaraContaCaixa);
    String descricao = NullUtil.stringNotNull(pojo.getDescricao());
    return new StringBuilder(String.valueOf(codigo)).append(" - ").append(descricao).toString();
  }

  public String getTipo() {
    return tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public ContaCaixaBO<Pojo> getBo() {
    if (bo == null) throw new ConfigurationException("BO não foi configurado.");
    return bo;
  }

  public void setBo(ContaCaixaBO<Pojo> bo) {
    this.bo = bo;
  }
}
