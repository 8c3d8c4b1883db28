/*
 * Business object of the invoice issues of stock transfers, on the rules of every order document.
 * The issues of a transfer come from the TransferenciaEmissaoDAO configured as the BO's DAO, for
 * one transfer or for several transfers by id.
 */
package com.ats.venda.model.bo.impl;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.venda.model.bo.TransferenciaEmissaoNfBO;
import com.ats.venda.model.dao.TransferenciaEmissaoDAO;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TransferenciaEmissaoNfBOImpl<Pojo extends TransferenciaEmissaoNF> extends DoctoPedidoDevolucaoBOImpl<Pojo> implements TransferenciaEmissaoNfBO<Pojo> {

	private static final long serialVersionUID = -3563946452512081702L;

	@SuppressWarnings("unchecked")
	private TransferenciaEmissaoDAO<Pojo> getTransferenciaEmissaoDAO() {
		return (TransferenciaEmissaoDAO<Pojo>) getDao();
	}

	@Override
	public List<TransferenciaEmissaoNF> buscaNotasPorTransferencia(TransferenciaEstoque estoque) {
		return new ArrayList<TransferenciaEmissaoNF>(getTransferenciaEmissaoDAO().buscaNotasTransferencia(estoque));
	}

	@Override
	public List<TransferenciaEmissaoNF> buscaNotasPorTransferencia(Collection<Long> ids) {
		List<TransferenciaEmissaoNF> notas = new ArrayList<TransferenciaEmissaoNF>();
		for (Long id : ids) {
			notas.addAll(getTransferenciaEmissaoDAO().buscaNotasTransferencia(id));
		}
		return notas;
	}

}
