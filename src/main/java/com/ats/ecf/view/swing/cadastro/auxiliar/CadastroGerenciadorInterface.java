/*
 * What a desktop maintenance form offers to the panels around it: its mode and record, the search
 * for the table, which commands are enabled in the current mode and the commands themselves.
 */
package com.ats.ecf.view.swing.cadastro.auxiliar;

import java.util.List;

public interface CadastroGerenciadorInterface<T, F> {

	ModoCadastro getModo();

	T getValor();

	void setValor(T t);

	List<T> listaDados(F filtro);

	boolean isIncluirEnabled();

	boolean isAlterarEnabled();

	boolean isExcluirEnabled();

	boolean isPesquisarEnabled();

	boolean isConfirmarEnabled();

	boolean isCancelarEnabled();

	void iniciarInclusao();

	void iniciarAlteracao();

	void iniciarExclusao();

	void iniciarPesquisa();

	void confirmar();

	void cancelar();

}
