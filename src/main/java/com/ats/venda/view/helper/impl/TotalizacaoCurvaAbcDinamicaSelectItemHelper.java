/*
 * Starts from the inherited map of enum constants to strings and drops CLIENTE_PROSPECCAO unless
 * ClienteBO reports an existing integration.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;

import java.util.Map;

public class TotalizacaoCurvaAbcDinamicaSelectItemHelper extends SimpleEnumerationSelectItemHelper {
	private static final long serialVersionUID = 3317052367471965596L;

	private ClienteBO<Cliente> clienteBO;

	@Override
	protected Map<Enum<?>, String> retornaItens() {
		Map<Enum<?>, String> itens = super.retornaItens();

		// clienteBO has no null check, so it must be set before retornaItens runs, or this line
		// throws NullPointerException.
		if (!getClienteBO().existeIntegracaoComResulthECF()) {
			itens.remove(TotalizacaoCurvaAbc.CLIENTE_PROSPECCAO);
		}

		return itens;
	}

	public ClienteBO<Cliente> getClienteBO() {
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}
}
