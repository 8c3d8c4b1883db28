/*
 * Checkout items: the active ones by name, and whether an item is ticked on a service order (then it
 * is not deleted).
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.ordemservico.model.bo.CheckOutBO;
import com.ats.ordemservico.model.pojo.CheckOut;
import com.ats.ordemservico.model.pojo.OrdemServico;

import java.util.Collection;

/**
 * BO de itens de checkout.
 *
 * @param <Pojo> Item de checkout.
 */
public class CheckOutBOImpl<Pojo extends CheckOut> extends CadastroOrdemServicoBOImpl<Pojo> implements CheckOutBO<Pojo> {

	private static final long serialVersionUID = 1740713911009716066L;

	@Override
	public Collection<Pojo> listaCheckOutAtivos() {
		return getCadastroDAO().listaAtivos(null, null, "nome");
	}

	@Override
	public boolean estaSendoUtilizado(Pojo checkOut) {
		return usoRegistro(checkOut);
	}

	@Override
	protected boolean usoRegistro(Pojo checkOut) {
		return getCadastroDAO().referenciado(checkOut, OrdemServico.class, "checkouts");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo checkOut) {
		return "O item de checkout " + checkOut.getNome() + " está sendo utilizado e não pode ser excluído.";
	}

}
