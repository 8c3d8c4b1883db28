/*
 * Declares the receiving side of stock transfers. Callers can list transfers and confirm or refuse
 * a destination for one transfer, for a collection of transfer objects, or for a collection of
 * ids. A DocumentoSaida can also be bound to a new DocumentoEntrada. Every mutating method runs in
 * a read-write transaction, and the last two explicitly join an existing one.
 */
package com.ats.estoque.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.estoque.model.pojo.TransferenciaEstoque;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaEstoqueEntradaFacade<Pojo extends TransferenciaEstoque> {

	Collection<Pojo> getTransferencias();

	@Transactional(readOnly = false)
	Pojo confirmarDestino(Pojo transferencia);

	@Transactional(readOnly = false)
	void confirmarDestinos(Collection<Pojo> transferencias);

	@Transactional(readOnly = false)
	void confirmarDestinosPorId(Collection<Long> ids);

	@Transactional(readOnly = false)
	Pojo recusarDestino(Pojo transferencia);

	@Transactional(readOnly = false)
	void recusarDestinos(Collection<Pojo> transferencias);

	@Transactional(readOnly = false)
	void recusarDestinosPorId(Collection<Long> ids);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	boolean pertenteDespachoMercadoria(Pojo transferencia);

	/**
	 * Builds the entry document within the caller's transaction when one is active.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	DocumentoEntrada bindTransferenciaDocEntrada(DocumentoSaida docSaida);

}
