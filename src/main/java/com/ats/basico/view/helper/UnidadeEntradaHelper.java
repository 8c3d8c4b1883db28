/*
 * Master-detail helper contract that pairs a Produto with its UnidadeItem rows. setModo passes in
 * the current ModoCadastro, and resetaMestreDetalhe is the hook for resetting the detail state.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface UnidadeEntradaHelper<Bean extends DialogoBean,Pojo extends Produto,PojoTabela extends UnidadeItem>
extends MestreDetalheHelper<Bean, Pojo,PojoTabela>{

	void setModo(ModoCadastro modo);


	void resetaMestreDetalhe();

}
