/*
 * Form helper shared by the registrations of people: the person type (natural or legal) and the
 * common data of a person.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface CadastroPessoaHelper<Bean extends DialogoManutencaoBean, Pojo extends Pessoa> extends FormHelper<Bean, Pojo> {

	/** "F" para pessoa física, "J" para jurídica. */
	String getTipoPessoa();

	void setTipoPessoa(String tipoPessoa);

	Collection<SelectItem> getListaTipoPessoa();

	Collection<SelectItem> getTipoContato();

}
