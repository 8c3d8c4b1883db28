/*
 * Popup contract that receives the new Produto, a ProdutoFormHelper and a nota-entrada flag before
 * confirmar is called.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface ClonagemProdutoPopupHelper extends PopupHelper {

	public void setNovoProduto(Produto pojo);

	void confirmar();

	void setCadastroNotaEntrada(Boolean isFromNotaEntrada);

	void injetaHelper(ProdutoFormHelper produtoFormHelper);

}
