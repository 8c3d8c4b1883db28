/*
 * Declares the view contract for a paged audit-log search that filters with ConsultaLogFilter and
 * lists LinhaLog rows.
 */
package com.ats.auditoria.view.bean;

import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.view.bean.ConsultaPaginavelBean;

public interface ConsultoriaLogBean
    extends ConsultaPaginavelBean<ConsultaLogFilter, LinhaLog> {


}
