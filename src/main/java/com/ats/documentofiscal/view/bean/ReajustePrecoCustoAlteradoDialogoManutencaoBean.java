/*
 * Dialog contract that only fixes its two type parameters, an auxiliary item type and a filter
 * type; no member uses them.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.view.bean.DialogoBean;

public interface ReajustePrecoCustoAlteradoDialogoManutencaoBean<Pojo extends ReajusteCustoAlteradoItemAuxiliar, Filtro extends ReajustePrecoCustoAlteradoFilter> extends DialogoBean {

}
