/*
 * A maintenance dialog that edits one pojo through a form helper.
 */
package com.ats.framework.view.bean;

import java.util.Collection;

/**
 * Diálogo de manutenção padrão, que edita um pojo com o auxílio de um helper de formulário.
 * 
 * @param <Pojo> Tipo do objeto editado.
 * @param <Helper> Helper do formulário.
 */
public interface StandardDialogoManutencaoBean<Pojo, Helper> extends DialogoManutencaoBean, PojoBean<Pojo> {

	Helper getHelper();

	void setHelper(Helper helper);

	String getNomeView();

	void registraOperacao();

	Boolean getConfirmarVisible();

	Collection<String> getErros();

	void setRetornarTela(Boolean retornarTela);
}
