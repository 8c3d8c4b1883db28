/*
 * Chooses the report template and title from the type of the data being printed: the stock
 * minimum/maximum report or the purchase-suggestion report.
 */
package com.ats.compra.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

public class SugestaoCompraImpressaoBeanImpl<Filtro extends ConsultaSugestaoCompraFilter> extends
		GenericDialogoImpressaoBean<Filtro> {

	private static final long serialVersionUID = -6538570866812971359L;

	@Override
	public Relatorio getRelatorio() {
		Relatorio rel = new Relatorio();

		// With empty or null print data, the report is returned without a template or title.
		if (!NullUtil.isEmpty(getFiltro().getDadosImpressao())) {
			// Only the first element is inspected. For example, a list starting with
			// EstoqueMinMaxAuxiliar selects the min/max report, and any other first element
			// selects purchase suggestions.
			if (getFiltro().getDadosImpressao().iterator().next() instanceof EstoqueMinMaxAuxiliar) {
				rel.setNomeModelo("relatorioEstoqueMinMax");
				rel.setNomeModeloExcel("relatorioEstoqueMinMax");
				rel.setTitulo("RELATÓRIO ESTOQUE MÍNIMO/MÁXIMO");
			} else {
				rel.setNomeModelo("relatorioSugestaoCompras");
				rel.setNomeModeloExcel("relatorioSugestaoCompras");
				rel.setTitulo("RELATÓRIO SUGESTÃO DE COMPRAS");
			}
		}
		return rel;
	}
}
