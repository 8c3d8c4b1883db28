/*
 * Holds the collection of clients chosen for the billing report screen, exposed through a plain
 * getter and setter with no other logic.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.venda.view.helper.RelatorioFaturamentoHelper;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * The Bean and Pojo type parameters are unused, because the implemented interface is bound to
 * DialogoManutencaoBean and Cliente.
 */
public class RelatorioFaturamentoHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Cliente> implements RelatorioFaturamentoHelper<DialogoManutencaoBean, Cliente> {

	private static final Logger logger = Logger.getLogger(RelatorioFaturamentoHelperImpl.class);

	private Collection<Cliente> clientes;	

	@Override
	public Collection<Cliente> getClientes(){		
		return clientes;
	}

	@Override
	public void setClientes(Collection<Cliente> cliente) {
		this.clientes = cliente;
	}

}
