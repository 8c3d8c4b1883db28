/*
 * A search screen whose rows are maintained through a maintenance dialog.
 */
package com.ats.framework.view.bean;

/**
 * Pesquisa com manutenção.
 *
 * @param <Pojo> Tipo dos registros.
 */
public interface PesquisaManutencaoBean<Pojo> extends DialogoBean {

	String incluir();

	String alterar();

	String excluir();

	String consultar();

	Boolean getConsultarEnabled();

	Boolean getExcluirEnabled();
}
