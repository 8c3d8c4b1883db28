/*
 * Print dialog bean for purchase orders: recuperaParametros copies a codigoOC value from the
 * current request into the filter code, and terminar navigates back to the purchase order
 * registration.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class OrdemCompraDialogoImpressaoBeanImpl<Filtro extends OrdemCompraFilter> extends GenericDialogoImpressaoBean<Filtro>{

	private static final long serialVersionUID = -9090408086629144275L;

	/**
	 * Recupera os parâmetros de navegação.
	 * 
	 */
	public void recuperaParametros() {
		Object codigo = getRequestAttribute("codigoOC");
		if(codigo != null){
			getFiltro().setCodigo(codigo.toString());
		}		
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	
	public String terminar() {
		return "cadastroOrdemCompra";
	}

	/**
	 * A request parameter wins over a request attribute of the same name; when neither exists null
	 * is returned and recuperaParametros leaves the filter unchanged.
	 */
	private Object getRequestAttribute(String attr) {
		Object o = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
				.getParameter(attr);

		if (o != null)
			return o;
		return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute(attr);

	}

}
