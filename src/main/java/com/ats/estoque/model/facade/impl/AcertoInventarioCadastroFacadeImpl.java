/*
 * Maintenance of the stock adjustments from inventory counts.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.facade.AcertoInventarioCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Date;

/**
 * Every method forwards to the generic facade's BO, cast to AcertoInventarioBO; the transaction
 * settings come from the annotations on the interface, not from this class.
 */
public class AcertoInventarioCadastroFacadeImpl<Pojo extends AcertoInventario> extends GenericCadastroFacade<Pojo> implements AcertoInventarioCadastroFacade<Pojo> {

	private static final long serialVersionUID = 205093056531690023L;

	@Override
	public Collection<InventarioAux> listaDadosInventario(Date data) {
		// Returns the BO's collection for the date as it is.
		return getAcertoInventarioBO().listaDadosInventario(data);
	}

	@Override
	public void executaValidacoes(Pojo pojo, String alterOuExcluir, ListaMensagens mensagens) {
		// The BO writes its findings into mensagens.
		getAcertoInventarioBO().executaValidacoes(pojo, alterOuExcluir, mensagens);
	}

	@Override
	public void alteraStatusInventario(Pojo pojo, boolean reabre) {
		// reabre is passed through unchanged; the BO decides the new status.
		getAcertoInventarioBO().alteraStatusInventario(pojo, reabre);
	}

	/**
	 * The class is checked at runtime but the Pojo type argument is not, which is why the warning
	 * is suppressed. It is protected so that the parte-produto subclass reaches the same BO.
	 */
	@SuppressWarnings("unchecked")
	protected AcertoInventarioBO<Pojo> getAcertoInventarioBO() {
		return (AcertoInventarioBO<Pojo>) getBo();
	}

}
