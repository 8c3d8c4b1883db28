/*
 * Declares a clearable popup for adjusting prices after a cost change, organised by grade. It
 * receives a detail-capable query bean and a facade, and then saves or cancels. The generic bounds
 * tie both to the same filter, item and price-table auxiliary types, so mismatched pairs fail at
 * compile time.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.facade.ReajustePrecoCustoAlteradoFacade;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.bean.ConsultaDetalhavelBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupReajustePrecoCustoAlteradoPorGradeHelper<Bean extends ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> extends PopupHelper, LimpavelHelper {

	public void setBean(final Bean bean);
	/**
	 * The facade's first type argument must be the same Detalhamento the helper was declared with,
	 * so the facade and the bean handle the same item-to-price-table master-detail shape.
	 */
	public void setFachada(final ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> facade);
	public String salvar();
	public String cancelar();

}
