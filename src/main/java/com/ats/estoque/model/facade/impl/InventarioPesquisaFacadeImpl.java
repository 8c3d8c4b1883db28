/*
 * Search of the inventory counts, with the checks of the list screen and deleting a count.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.facade.InventarioPesquisaFacade;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;

/**
 * A search facade of the counts whose extra operations all go to the InventarioBO that the parent
 * holds as its generic BO.
 */
public class InventarioPesquisaFacadeImpl<Pojo extends Inventario, Filtro> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements InventarioPesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 27014631585305791L;

	@Override
	public Boolean podeAlterarExcluir(Pojo pojo, Usuario usuario) {
		return getInventarioBO().podeAlterarExcluir(pojo, usuario);
	}

	@Override
	public Boolean isExisteDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean deveIgualarData) {
		return getInventarioBO().isExisteDigitacaoParaUsuario(filial, data, usuario, deveIgualarData);
	}

	@Override
	public Pojo inicializaDados(Pojo pojo) {
		return getInventarioBO().inicializaDados(pojo);
	}

	@Override
	public void exclui(Pojo pojo) {
		// The count is reloaded first, so the BO deletes the stored record and not the copy held
		// by the list screen.
		getInventarioBO().exclui(getInventarioBO().recarrega(pojo));
	}

	@SuppressWarnings("unchecked")
	protected InventarioBO<Pojo> getInventarioBO() {
		// The cast goes through BO<?> because the parent's BO is generic; a configured BO that is
		// not an InventarioBO fails here with ClassCastException.
		return (InventarioBO<Pojo>) (BO<?>) getBo();
	}

}
