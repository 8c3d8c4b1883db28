/*
 * Rules of stock transfers: confirming at the origin takes the stock out of it, confirming at the
 * destination puts it in there, refusing puts it back at the origin.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaEstoqueBO<Pojo extends TransferenciaEstoque> extends BO<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo confirmarOrigem(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo confirmarDestino(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo recusarDestino(Pojo pojo);

	/**
	 * Cancels, at the origin, a transfer confirmed there and not received yet (as when a goods
	 * dispatch is undone): the stock goes back into the origin.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo cancelarOrigem(Pojo pojo);

	/**
	 * The transfers confirmed at the origin whose destination is the logged branch.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaTransferenciasConfirmadasOrigemFilialAtual();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaTransferenciasPorId(Collection<Long> ids);

	/**
	 * Whether the transfer was made by a goods dispatch.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean pertenteDespachoMercadoria(Pojo pojo);

	/**
	 * Throws a ValidationException unless the transfer is still open.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void permiteAlterarOrigem(Pojo pojo);

	/**
	 * Throws a ValidationException when a goods dispatch made the transfer.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(Pojo pojo);

	/**
	 * The serials of the list that are in transfers not yet received, as a text for a message
	 * (empty when none).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String seriaisVinculadosTransferenciaEstoque(List<String> seriais);

	/**
	 * Adds an error when the line (plus the other lines of the same item) leaves the stock of the
	 * branch negative and the settings do not allow it.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaTransferenciaEstoqueNegativo(TransferenciaEstoqueItem item, Filial filial, ListaMensagens mensagens, Double quantidadeOutrosItens);

}
