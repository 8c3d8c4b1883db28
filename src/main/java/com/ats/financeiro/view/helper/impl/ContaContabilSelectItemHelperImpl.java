/*
 * Builds JSF SelectItem lists of ledger accounts for dropdowns: all active accounts, debit
 * accounts and credit accounts. Each list is narrowed to the branch returned by
 * AcessoService.getFilial. Labels combine the masked account code with the description, and the
 * values are the account objects themselves. Both collaborators are injected, and their getters
 * fail fast with ConfigurationException when unset.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.financeiro.view.helper.ContaContabilSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class ContaContabilSelectItemHelperImpl<Pojo extends ContaContabil> implements ContaContabilSelectItemHelper {
    
    private ContaContabilBO<ContaContabil> contaContabilBO;
	private AcessoService<Permissao> acessoService;
    
	@Override
	public Collection<SelectItem> contasContabeis() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
	    Collection<ContaContabil> contas = getContaContabilBO().buscaTodosAtivos();
        if (!NullUtil.collectionNotNull(contas).isEmpty()) {
	        for (ContaContabil conta : contas) {
	            
	                  if ((conta.getFilial()).equals(getAcessoService().getFilial())){
	                SelectItem item = new SelectItem();
	                item.setValue(conta);
	                // Label example: if the BO masks the code to 1.1.01 and the description is
	                // Caixa, the label reads 1.1.01 - Caixa.
	                item.setLabel(new StringBuilder(String.valueOf(getContaContabilBO().adicionaMascaraContaContabil(conta.getCodigo()))).append(" - ").append(conta.getDescricao()).toString());
	                itens.add(item);
	            }
	        }
	    } else {
	        itens.add(new SelectItem("", ""));
	    }
		return itens;
	}
	
	@Override
	public Collection<SelectItem> contasContabeisDebito() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
	    Collection<ContaContabil> contas = getContaContabilBO().listaContasContabeisDebito();
        if (!NullUtil.collectionNotNull(contas).isEmpty()) {
	        for (ContaContabil conta : contas) {
	            if ((conta.getFilial()).equals(getAcessoService().getFilial())){
    	            SelectItem item = new SelectItem();
    	            item.setValue(conta);
    	            item.setLabel(new StringBuilder(String.valueOf(getContaContabilBO().adicionaMascaraContaContabil(conta.getCodigo()))).append(" - ").append(conta.getDescricao()).toString());
    	            itens.add(item);
	            }
	        }
	    } else {
	        itens.add(new SelectItem("", ""));
	    }
		return itens;
	}

	@Override
	public Collection<SelectItem> contasContabeisCredito() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
	    Collection<ContaContabil> contas = getContaContabilBO().listaContasContabeisCredito();
        if (!NullUtil.collectionNotNull(contas).isEmpty()) {
	        for (ContaContabil conta : contas) {
	            if ((conta.getFilial()).equals(getAcessoService().getFilial())){
    	            SelectItem item = new SelectItem();
    	            item.setValue(conta);
    	            item.setLabel(new StringBuilder(String.valueOf(getContaContabilBO().adicionaMascaraContaContabil(conta.getCodigo()))).append(" - ").append(conta.getDescricao()).toString());
    	            itens.add(item);
	            }
	        }
	    } else {
	        itens.add(new SelectItem("", ""));
	    }
		return itens;
	}
	
	/**
	 * Throws ConfigurationException rather than returning null, so a missing injection shows up
	 * when the first list is built.
	 */
	public ContaContabilBO<ContaContabil> getContaContabilBO() {
	    if (contaContabilBO == null)
            throw new ConfigurationException("BO de Conta Contábil não configurado.");
		return contaContabilBO;
	}
	
	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}

	/**
	 * Fails the same way as getContaContabilBO when the access service was not injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
            throw new ConfigurationException("Acesso Service não configurado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	

}
