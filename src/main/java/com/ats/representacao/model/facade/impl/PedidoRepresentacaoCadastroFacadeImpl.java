/*
 * Forwards billing, billing cancellation, lookup by id and the PDV association check on
 * representation orders to the BO. That BO must be a PedidoRepresentacaoBO, or every method here
 * fails on the cast.
 */
package com.ats.representacao.model.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.representacao.model.bo.PedidoRepresentacaoBO;
import com.ats.representacao.model.facade.PedidoRepresentacaoCadastroFacade;
import com.ats.representacao.model.pojo.PedidoRepresentacao;

public class PedidoRepresentacaoCadastroFacadeImpl<Pojo extends PedidoRepresentacao> extends GenericCadastroFacade<Pojo>
		implements PedidoRepresentacaoCadastroFacade<Pojo> {

	private static final long serialVersionUID = -8266928807388900949L;

	@Override
	public void faturar(Pojo pojo) {
		((PedidoRepresentacaoBO) getBo()).faturar(pojo);
	}

	@Override
	public Pojo buscaPeloId(Long id) {
		// Unchecked cast of the BO's result to the caller's Pojo type.
		return (Pojo) ((PedidoRepresentacaoBO) getBo()).buscaPeloId(id);
	}

	@Override
	public void cancelarFaturamento(Pojo pojo, ListaMensagens msg) {
		((PedidoRepresentacaoBO) getBo()).cancelarFaturamento(pojo, msg);
	}

	@Override
	public Boolean existePDVAssociadoPedRepresentacao(Pojo pojo) {
		return ((PedidoRepresentacaoBO) getBo()).existePDVAssociadoPedRepresentacao(pojo);
	}

}
