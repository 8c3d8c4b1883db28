/*
 * Editable, paged table inside a form. The rows are kept in listaPojos, which the parent form
 * hands over and reads back; pojo is the row being edited in the sub-form, created empty from the
 * declared row class when none is set. Including validates the edited row, appends it and moves
 * to the last page; changing puts the edited values in place of the chosen row; removing drops
 * the row and keeps the current page within range.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.view.bean.PagedTableSubFormBean;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Tabela editável e paginada de um formulário.
 *
 * @param <Pojo> Tipo das linhas.
 * @param <Colecao> Tipo da coleção de linhas.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PagedTableSubFormBeanImpl<Pojo, Colecao extends Collection<Pojo>> implements PagedTableSubFormBean<Pojo, Colecao>, Serializable {

	private static final long serialVersionUID = -2480128367604312311L;

	/**
	 * Linhas por página.
	 */
	public static final int LINHAS_POR_PAGINA = 10;

	private Collection listaPojos;

	private Pojo pojo;

	private int paginaAtual;

	// --------------------------------------------------------------------------------------------------------------
	// Ações
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String incluir() {
		if (validaInclusao() && executaInclusao()) {
			pojo = null;
		}
		return null;
	}

	@Override
	public String alterar(Pojo linha) {
		if (executaAlteracao(linha)) {
			pojo = null;
		}
		return null;
	}

	@Override
	public String excluir(Pojo linha) {
		executaExclusao(linha);
		return null;
	}

	/**
	 * @return A linha editada pode ser incluída?
	 */
	protected boolean validaInclusao() {
		return getPojo() != null;
	}

	/**
	 * Acrescenta a linha editada à tabela.
	 */
	protected boolean executaInclusao() {
		getLista().add(getPojo());
		ultimaPagina();
		return true;
	}

	/**
	 * Põe os valores da linha editada no lugar da linha informada.
	 */
	protected boolean executaAlteracao(Pojo linha) {
		List lista = new ArrayList(getLista());
		int indice = lista.indexOf(linha);
		if (indice < 0) {
			return false;
		}
		lista.set(indice, getPojo());
		getLista().clear();
		getLista().addAll(lista);
		return true;
	}

	/**
	 * Retira a linha da tabela.
	 */
	protected boolean executaExclusao(Pojo linha) {
		boolean removeu = getLista().remove(linha);
		if (paginaAtual >= getTotalPaginas()) {
			ultimaPagina();
		}
		return removeu;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Paginação
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Vai para a última página.
	 */
	public void ultimaPagina() {
		paginaAtual = Math.max(getTotalPaginas() - 1, 0);
	}

	@Override
	public List<Pojo> getPagina() {
		List<Pojo> lista = new ArrayList<Pojo>(getLista());
		if (lista.isEmpty()) {
			return Collections.emptyList();
		}
		int inicio = Math.min(paginaAtual, getTotalPaginas() - 1) * LINHAS_POR_PAGINA;
		return lista.subList(inicio, Math.min(inicio + LINHAS_POR_PAGINA, lista.size()));
	}

	@Override
	public int getPaginaAtual() {
		return paginaAtual;
	}

	@Override
	public void setPaginaAtual(int paginaAtual) {
		this.paginaAtual = Math.max(paginaAtual, 0);
	}

	@Override
	public int getTotalPaginas() {
		return (getLista().size() + LINHAS_POR_PAGINA - 1) / LINHAS_POR_PAGINA;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------------------------------------------

	private Collection getLista() {
		if (listaPojos == null) {
			listaPojos = new ArrayList();
		}
		return listaPojos;
	}

	@Override
	public Collection getListaPojos() {
		return listaPojos;
	}

	@Override
	public void setListaPojos(Collection listaPojos) {
		this.listaPojos = listaPojos;
		this.paginaAtual = 0;
	}

	/**
	 * @return A linha em edição; uma linha vazia da classe declarada quando nenhuma foi informada.
	 */
	@Override
	public Pojo getPojo() {
		if (pojo == null) {
			pojo = criaLinha();
		}
		return pojo;
	}

	@Override
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	/**
	 * Cria uma linha vazia da classe declarada no primeiro parâmetro de tipo do bean; uma
	 * variável de tipo vale o seu limite superior.
	 */
	private Pojo criaLinha() {
		Class<?> classe = ViewUtil.classeParametroTipo(getClass(), PagedTableSubFormBeanImpl.class, 0);
		if (classe == null || classe.isInterface() || Modifier.isAbstract(classe.getModifiers())) {
			return null;
		}
		try {
			return (Pojo) classe.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Não foi possível criar a linha da tabela.", e);
		}
	}
}
