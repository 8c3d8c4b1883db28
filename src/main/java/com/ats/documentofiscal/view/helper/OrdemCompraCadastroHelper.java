/*
 * Form helper contract for OrdemCompra pojos that adds one setter, which receives the
 * ItemOrdemCompra collection for the master-detail grid.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

public interface OrdemCompraCadastroHelper<Bean extends DialogoManutencaoBean, Pojo extends OrdemCompra>
	extends FormHelper<Bean, Pojo> {

	void setItensMestreDetalhe(Collection<ItemOrdemCompra> itensMestreDetalhe);
}
