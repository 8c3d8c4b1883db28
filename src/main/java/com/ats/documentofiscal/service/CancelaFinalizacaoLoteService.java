/*
 * Undoing the finalization of a lot of incoming notes: the checks that no payable was paid and that the
 * stock still has the quantities that came in, and the cancellation itself.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.estoque.model.util.TipoMovEstoque;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CancelaFinalizacaoLoteService<Pojo extends LoteNota> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancela(Pojo lote);

	@Transactional(readOnly = true)
	void existeDocumentoPagoLote(Pojo lote);

	@Transactional(readOnly = true)
	void existeEstoqueSuficiente(Pojo lote);

	@Transactional(readOnly = true)
	void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque tipoMovimento, List<String> seriais);
}
