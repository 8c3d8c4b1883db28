/*
 * Cliente plugin built on PessoaMobileServicePluginImpl, differing only in how imported data is
 * applied.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.mobile.model.sync.entity.pessoa.PessoaMobile;

public class ClienteMobileServicePluginImpl
		extends PessoaMobileServicePluginImpl<Cliente, PessoaMobile> {

	@Override
	protected void parsePojo(Cliente pojo, PessoaMobile entity) {
		// Both addresses are created when missing, before super.parsePojo runs, so the parent gets
		// Endereco objects that are not null.
		if (pojo.getEnderecoCobranca() == null) {
			pojo.setEnderecoCobranca(new Endereco());
		}
		if (pojo.getEnderecoEntrega() == null) {
			pojo.setEnderecoEntrega(new Endereco());
		}
		super.parsePojo(pojo, entity);
	}

}
