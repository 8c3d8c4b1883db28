/*
 * Holds the Cliente collection for a billing report dialog through a getter and a setter.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

public interface RelatorioFaturamentoHelper<Bean extends DialogoManutencaoBean, Pojo extends Cliente> {

    public Collection<Cliente> getClientes();

    public void setClientes(Collection<Cliente> clientes);
}
