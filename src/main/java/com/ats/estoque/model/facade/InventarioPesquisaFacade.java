/*
 * Facade of the search of inventory counts.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds a permission check, a lookup of existing counts, data initialisation and deletion to the
 * non-Lucene search operations.
 */
public interface InventarioPesquisaFacade<Pojo extends Inventario, Filtro> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	/**
	 * Read-only; the answer depends on both the count and the given user.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean podeAlterarExcluir(Pojo pojo, Usuario usuario);

	/**
	 * Read-only lookup by branch, date and user; deveIgualarData is a boxed flag passed along with
	 * them.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean isExisteDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean deveIgualarData);

	/**
	 * Read-only, so whatever it fills into the returned Pojo is not written by this call.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo inicializaDados(Pojo pojo);

	/**
	 * The only writing method here, run in a REQUIRED transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(Pojo pojo);

}
