/*
 * Backs the per-grade price adjustment popup used when cost prices changed, holding the
 * consultation bean, the adjustment facade and a master-detail row for the view. cancelar clears
 * and hides, while salvar only hides through the base class. Both report any exception through the
 * message service instead of letting it propagate. The bean, facade and message service getters
 * throw ConfigurationException when their dependency was never injected.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.model.facade.ReajustePrecoCustoAlteradoFacade;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.documentofiscal.view.helper.PopupReajustePrecoCustoAlteradoPorGradeHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.ConsultaDetalhavelBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class PopupReajustePrecoCustoAlteradoPorGradeHelperImpl<Bean extends ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>>
		extends AbstractPopupHelper implements PopupReajustePrecoCustoAlteradoPorGradeHelper<Bean, Detalhamento> {

	private Bean bean;

	private ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> fachada;

	private MessageService msgService;

	/**
	 * Master-detail row the popup works on, set by the caller; its getter has no configuration
	 * check, so it may be null.
	 */
	private MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestreDetalhe;

	@Override
	public String cancelar() {
		// Returning null after an error leaves navigation where it is; the message service must be
		// set, or the catch block itself throws ConfigurationException.
		try {
			limpa();
			ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String salvar() {
		try {
			// Returns the base class outcome of hiding and makes no call to the facade here; on
			// failure the message is shown and null is returned.
			return super.ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public void limpa() {
	}

	public MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> getMestreDetalhe() {
		return mestreDetalhe;
	}

	public void setMestreDetalhe(MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}

	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean não configurado.");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada de reajuste não configurada.");
		}
		return fachada;
	}

	@Override
	public void setFachada(ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> fachada) {
		this.fachada = fachada;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado.");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

}
