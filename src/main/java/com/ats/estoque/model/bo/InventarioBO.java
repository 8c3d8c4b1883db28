/*
 * Rules of the inventory counts.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface InventarioBO<Pojo extends Inventario> extends BO<Pojo> {

	/**
	 * Only the user who typed a count may change or delete it, and only while it is not processed.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean podeAlterarExcluir(Pojo pojo, Usuario usuario);

	/**
	 * Whether the user has an unprocessed count at the branch on the date (or, with
	 * deveIgualarData false, on another date).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean isExisteDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean deveIgualarData);

	/**
	 * Adds an error for each serial counted for the item that an order still holds.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaItemComSerieReservada(Item item, Collection<SerieInventariada> series, ValidationDSL validation);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<ComparativoInventario> buscaDadosComparativoInventario(ComparativoInventarioFilter filtro, int inicial, int maximo);

	/**
	 * Loads the lazy data of the count (items, parts, serials, branch, user and reason) to show it.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo inicializaDados(Pojo pojo);

}
