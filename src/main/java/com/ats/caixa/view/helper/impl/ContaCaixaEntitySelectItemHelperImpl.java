/*
 * Builds JSF select options from ContaCaixa entities. getItens asks the BO for all accounts of the
 * configured debit or credit kind, keeps only those whose efetivo flag holds, and labels each one
 * by its description. Both bo and debitoCredito must be set before getItens is called, or their
 * getters throw ConfigurationException.
 */
package com.ats.caixa.view.helper.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class ContaCaixaEntitySelectItemHelperImpl implements SelectItemHelper {
  private static final long serialVersionUID = -8375567081000218247L;

  private ContaCaixaBO<ContaCaixa> bo;
  private String debitoCredito;

  @Override
  public Collection<SelectItem> getItens() {
    Collection<ContaCaixa> contas = getBo().listaTodasContasCaixa(getDebitoCredito());
    Collection<SelectItem> itens = new ArrayList<SelectItem>();

    for (ContaCaixa conta : contas) {
      // Accounts that are not marked efetivo are left out of the options.
      if (NullUtil.booleanNotNull(conta.getEfetivo())) {
        // The option value is the ContaCaixa object itself, not its code, so the page needs a
        // matching converter to render it.
        itens.add(new SelectItem(conta, conta.getDescricao()));
      }
    }

    return itens;
  }

  public ContaCaixaBO<ContaCaixa> getBo() {
    if (bo == null) throw new ConfigurationException("BO de conta caixa não informado.");
    return bo;
  }

  public void setBo(ContaCaixaBO<ContaCaixa> bo) {
    this.bo = bo;
  }

  public String getDebitoCredito() {
    if (debitoCredito == null) throw new ConfigurationException("Não foi definido se as contas caixa desejadas são de débito ou crédito.");
    return debitoCredito;
  }

  public void setDebitoCredito(String debitoCredito) {
    this.debitoCredito = debitoCredito;
  }
}
