/*
 * Form helper contract narrowed to a dialog maintenance bean and a CotacaoPreco pojo: the screen
 * where a price proposal of a supplier is typed for a purchase quotation.
 */
package com.ats.compra.view.helper;

import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

import java.util.List;

import javax.faces.model.SelectItem;

public interface LancamentoPropostaHelper<Bean extends DialogoManutencaoBean, Pojo extends CotacaoPreco> extends FormHelper<Bean,Pojo> {

	void setPojo(CotacaoPreco pojo);

	void validaCotacaoCompra();

	void alteraCotacaoCompra();

	void alteraCotacaoPreco();

	List<SelectItem> getListaFornecedores();

	TabelaOrdenavelHelper<CotacaoPrecoItem> getTabelaOrdenavel();
}
