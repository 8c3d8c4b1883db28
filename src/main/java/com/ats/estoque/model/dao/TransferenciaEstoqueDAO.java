/*
 * Data access of the stock transfers between branches.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

public interface TransferenciaEstoqueDAO<Pojo extends TransferenciaEstoque> extends DAO<Pojo, Long> {

	/**
	 * The transfers in the status whose destination is the branch, oldest first.
	 */
	List<Pojo> listaPorDestinoEStatus(Filial filialDestino, StatusTransferencia status);

	List<Pojo> listaPorIds(Collection<Long> ids);

	/**
	 * Whether a goods dispatch carries the transfer.
	 */
	boolean pertenceDespachoMercadoria(TransferenciaEstoque transferencia);

}
