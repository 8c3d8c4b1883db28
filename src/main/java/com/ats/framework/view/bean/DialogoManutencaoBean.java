/*
 * Contract of a maintenance dialog: the current mode ("inclusao", "alteracao", "consulta",
 * "exclusao"), the include, alter, delete and search actions, and the visibility and enabled
 * state of each command.
 */
package com.ats.framework.view.bean;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;

/**
 * Backing bean de um diálogo de manutenção.
 */
public interface DialogoManutencaoBean extends DialogoBean {

	String incluir();

	String alterar();

	String excluir();

	String pesquisar();

	String getModo();

	void setModo(String modo);

	Boolean getUsuarioGerente();

	Boolean getAlterarVisible();

	Boolean getAlterarEnabled();

	Boolean getExcluirVisible();

	Boolean getExcluirEnabled();

	Boolean getCancelarVisible();

	Boolean getDadosEnabled();

	/**
	 * Causas das mensagens da requisição, agrupadas pelo tipo do objeto causador.
	 */
	Collection<ChaveValor<String, List<?>>> getCausas();

	/**
	 * Descreve um relacionamento de grade para exibição.
	 */
	String descreve(RelacionamentoGrade grade);
}
