/*
 * Popup contract for registering a product inside a batch. It receives the goods-entry note helper
 * and three product maintenance beans (acabado, uso-consumo and matéria-prima) through separate
 * inject methods, and reiniciaPopup resets it.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.view.bean.impl.AcabadoDialogoManutencaoBeanImpl;
import com.ats.basico.view.bean.impl.MateriaPrimaDialogoManutencaoBean;
import com.ats.basico.view.bean.impl.UsoConsumoDialogoManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupCadastroProdutoIndividualLoteHelper 
	extends PopupHelper {

	void injetaHelper(NotaEntradaMercadoriaHelper nfHlp);

	void injetaBean(AcabadoDialogoManutencaoBeanImpl<Produto> acabadoBean);

	void injetaBeanUsoConsumo(UsoConsumoDialogoManutencaoBean<Produto> usoConsumoBean);

	void injetaBeanMateriaPrima(MateriaPrimaDialogoManutencaoBean<Produto> materiaPrimaBean);
	
	void reiniciaPopup();
}
