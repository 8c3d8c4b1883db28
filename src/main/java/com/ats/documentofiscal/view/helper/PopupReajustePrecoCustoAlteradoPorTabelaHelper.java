/*
 * Declares a clearable popup for adjusting prices after a cost change, organised by price table.
 * It is built the same way as the per-grade popup: a query bean and a facade share one filter type
 * and one item/price-table auxiliary pair, and salvar or cancelar ends the dialog.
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

public interface PopupReajustePrecoCustoAlteradoPorTabelaHelper<Bean extends ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> extends PopupHelper, LimpavelHelper {

	public void setBean(final Bean bean);
	/**
	 * Detalhamento links this setter to the class-level bound, so a facade built for a different
	 * master-detail pairing is rejected by the compiler.
	 */
	public void setFachada(final ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> facade);
	public String salvar();
	public String cancelar();

}
