/*
 * Popup contract holding a ConciliacaoCartaoConfirmacao and, separately, a value of its nested
 * ResultadoConciliacao type. Both are read-write, so the popup carries the confirmation and its
 * result independently.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.framework.view.helper.PopupHelper;

public interface ConciliacaoConfirmacaoPopupHelper extends PopupHelper {

	public ConciliacaoCartaoConfirmacao getConciliacao();

	public void setConciliacao(ConciliacaoCartaoConfirmacao conciliacao);

	public ConciliacaoCartaoConfirmacao.ResultadoConciliacao getResultado();

	public void setResultado(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado);

}
