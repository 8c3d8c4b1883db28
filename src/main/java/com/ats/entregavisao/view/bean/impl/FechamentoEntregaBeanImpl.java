/*
 * Bean for closing deliveries that only delegates. Showing a load-assembly master in a popup goes
 * to the helper, searches go to the injected paginated search bean, and manual changes go to the
 * MontagemCargaPesquisaFacade.
 */
package com.ats.entregavisao.view.bean.impl;

import com.ats.entrega.model.facade.MontagemCargaPesquisaFacade;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregavisao.view.helper.PopupFechamentoEntregaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.ConsultaPaginavelBean;

/**
 * Bean de fechamento de Entrega
 */
public class FechamentoEntregaBeanImpl
{
	private MontagemCargaPesquisaFacade montagemCargaPesquisaFacade;
	private ConsultaPaginavelBean beanConsulta;
	private PopupFechamentoEntregaHelper popupFechamentoEntregaHelper;

	/**
	 * Exibe popup com Montagem de Carga
	 * 
	 * @param mestre
	 */
	public void exibir( MontagemCargaMestre mestre )
	{
		// The helper is obtained through its getter, which links it back to this bean before
		// exibir runs.
		getPopupFechamentoEntregaHelper().exibir( mestre );
	}

	public String executaConsulta()
	{
		// The outcome of the injected search bean is returned unchanged as the navigation result.
		return getBeanConsulta().executaConsulta();
	}

	public void alteracaoManual( MontagemCarga montagemCarga )
	{
		getMontagemCargaPesquisaFacade().alteracaoManual( montagemCarga );
	}

	public MontagemCargaPesquisaFacade getMontagemCargaPesquisaFacade()
	{
		// A missing injection fails with ConfigurationException; the helper getter does the same.
		if ( montagemCargaPesquisaFacade == null )
		{
			throw new ConfigurationException( "Fachada da tela de pesquisa de montagem de carga não configurado." );
		}
		return montagemCargaPesquisaFacade;
	}

	public void setMontagemCargaPesquisaFacade( MontagemCargaPesquisaFacade montagemCargaPesquisaFacade )
	{
		this.montagemCargaPesquisaFacade = montagemCargaPesquisaFacade;
	}

	public PopupFechamentoEntregaHelper getPopupFechamentoEntregaHelper()
	{
		if ( popupFechamentoEntregaHelper == null )
		{
			throw new ConfigurationException( "Helper do popup de fechamento de entrega não configurado." );
		}
		// The back-reference is set on every access, not once at injection, so the helper points
		// at this bean whenever it is used through this getter.
		popupFechamentoEntregaHelper.setFechamentoEntregaBean( this );
		return popupFechamentoEntregaHelper;
	}

	public void setPopupFechamentoEntregaHelper( PopupFechamentoEntregaHelper popupFechamentoEntregaHelper )
	{
		this.popupFechamentoEntregaHelper = popupFechamentoEntregaHelper;
	}

	public ConsultaPaginavelBean getBeanConsulta()
	{
		return beanConsulta;
	}

	public void setBeanConsulta( ConsultaPaginavelBean beanConsulta )
	{
		this.beanConsulta = beanConsulta;
	}
}
