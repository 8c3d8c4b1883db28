/*
 * Form helper contract for e-commerce categories. Besides the FormHelper operations, it supplies
 * every section, family and group the form can offer as a category target.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

public interface CategoriaEcommerceFormHelper<Bean extends DialogoManutencaoBean,Pojo extends CategoriaEcommerce> extends FormHelper<Bean, Pojo> {

	Collection<Secao> getSecoes();

	Collection<Familia> getFamilias();

	Collection<Grupo> getGrupos();

}
