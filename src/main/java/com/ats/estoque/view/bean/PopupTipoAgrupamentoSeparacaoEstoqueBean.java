/*
 * Declares a single exibir operation that receives the SeparacaoEstoqueRelatorioFilter it works
 * from.
 */
package com.ats.estoque.view.bean;

import com.ats.estoque.model.pojo.filtro.SeparacaoEstoqueRelatorioFilter;

public interface PopupTipoAgrupamentoSeparacaoEstoqueBean {
	
	void exibir(final SeparacaoEstoqueRelatorioFilter filtro);
	
}
