/*
 * Stock movements of the items of an incoming document: generating them, removing them and the cost
 * price of each movement of a lot.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ItemNotaEntradaEstoqueService<Movimento, Item extends ItemNota, Nota extends DocumentoEntrada> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Collection<Movimento> geraMovimentoEstoque(Nota nota);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void apagaEstoqueNota(Nota nota);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void preenchePrecoCusto(LoteNota lote, Movimento movimento);
}
