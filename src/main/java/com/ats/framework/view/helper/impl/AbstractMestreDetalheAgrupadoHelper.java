/*
 * Master-detail whose form edits a group of rows. The actions are those of MestreDetalheHelperImpl,
 * applied to groups: the subclass tells which rows belong to the selected row's group
 * (filtraSelecionadosGrupo), folds rows into a group (agrupaSelecao) and splits a group back into
 * rows (desagrupaSelecao).
 *
 *  - incluir validates the group and adds its rows;
 *  - consultar and alterar fold the selected row's group into the form (preparaExibicaoPojo);
 *  - confirmar validates the group and replaces the rows it was folded from by its rows
 *    (atualizaPojoSelecionado);
 *  - excluir removes the rows of the selected row's group.
 *
 * valida does nothing here: the subclasses validate the group.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.MestreDetalheAgrupadoHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base dos helpers de mestre-detalhe com linhas agrupadas.
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto mestre.
 * @param <PojoTabela> Tipo das linhas de detalhe.
 * @param <PojoAgrupado> Tipo do objeto que agrupa linhas no formulário de detalhe.
 */
public abstract class AbstractMestreDetalheAgrupadoHelper<Bean, Pojo, PojoTabela, PojoAgrupado>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
		implements MestreDetalheAgrupadoHelper<Bean, Pojo, PojoTabela, PojoAgrupado> {

	private static final long serialVersionUID = -5209826208402606410L;

	/**
	 * Grupo em edição.
	 */
	private PojoAgrupado pojoAgrupado;

	/**
	 * Linhas de que o grupo em edição foi formado.
	 */
	private Collection<PojoTabela> linhasGrupo;

	/**
	 * @return Um grupo vazio.
	 */
	protected abstract PojoAgrupado criaPojoAgrupado();

	/**
	 * @return As linhas do grupo da linha selecionada.
	 */
	protected abstract Collection<PojoTabela> filtraSelecionadosGrupo();

	/**
	 * @param selecao Linhas de um grupo.
	 * @return O grupo formado pelas linhas.
	 */
	protected abstract PojoAgrupado agrupaSelecao(Collection<PojoTabela> selecao);

	/**
	 * @param pojoAgrupado Grupo.
	 * @return As linhas do grupo.
	 */
	protected abstract Collection<PojoTabela> desagrupaSelecao(PojoAgrupado pojoAgrupado);

	/**
	 * Forma no formulário o grupo da linha selecionada.
	 */
	protected void preparaExibicaoPojo() {
		linhasGrupo = new ArrayList<PojoTabela>(filtraSelecionadosGrupo());
		setPojoAgrupado(agrupaSelecao(linhasGrupo));
	}

	/**
	 * Substitui as linhas de que o grupo foi formado pelas linhas do grupo editado.
	 */
	protected void atualizaPojoSelecionado() {
		Collection<PojoTabela> novas = desagrupaSelecao(getPojoAgrupado());
		removeLinhas(linhasGrupo);
		if (novas != null) {
			getItens().addAll(novas);
		}
		linhasGrupo = null;
	}

	/**
	 * Valida o grupo e acrescenta as suas linhas.
	 */
	@Override
	protected void incluiPojoTabela() {
		valida();
		Collection<PojoTabela> novas = desagrupaSelecao(getPojoAgrupado());
		if (novas != null) {
			getItens().addAll(novas);
		}
	}

	/**
	 * Põe um grupo vazio no formulário.
	 */
	@Override
	protected void novoPojoTabela() {
		setPojoAgrupado(criaPojoAgrupado());
	}

	@Override
	protected void exibePojoSelecionado() {
		preparaExibicaoPojo();
	}

	@Override
	protected void copiaPojoSelecionado() {
		preparaExibicaoPojo();
	}

	@Override
	protected void gravaPojoSelecionado() {
		atualizaPojoSelecionado();
	}

	/**
	 * Retira as linhas do grupo da linha selecionada.
	 */
	@Override
	protected void excluiPojoSelecionado() {
		removeLinhas(new ArrayList<PojoTabela>(filtraSelecionadosGrupo()));
	}

	/**
	 * O grupo é validado pelas subclasses.
	 */
	@Override
	protected void valida() {
	}

	@Override
	protected void resetaMestreDetalhe() {
		linhasGrupo = null;
		super.resetaMestreDetalhe();
	}

	/**
	 * Retira das linhas as instâncias dadas.
	 */
	private void removeLinhas(Collection<PojoTabela> linhas) {
		if (linhas == null || linhas.isEmpty()) {
			return;
		}
		for (Iterator<PojoTabela> it = getItens().iterator(); it.hasNext();) {
			PojoTabela linha = it.next();
			for (PojoTabela removida : linhas) {
				if (linha == removida) {
					it.remove();
					break;
				}
			}
		}
	}

	@Override
	public PojoAgrupado getPojoAgrupado() {
		if (pojoAgrupado == null) {
			pojoAgrupado = criaPojoAgrupado();
		}
		return pojoAgrupado;
	}

	@Override
	public void setPojoAgrupado(PojoAgrupado pojoAgrupado) {
		this.pojoAgrupado = pojoAgrupado;
	}
}
