/*
 * Controls the dialog that lists the receivable documents behind one due date of the summary
 * screen. getDocumentos reads a serialized filter and a due date from the current request,
 * checking the parameter first and then the attribute. It narrows the filter's due-date period to
 * that single day, stores the filter and asks the facade for the matching documents. getFiltro
 * throws ConfigurationException until a filter has been set, which getDocumentos does.
 * Confirmation and cancellation both return RETORNO_CANCELAR.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.ConsultaSinteticaVencRecFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.view.bean.ConsultaSinteticaVencimentosReceberDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * <p>
 *  Classe de implementação de controle para os diálogos de consulta sintética
 *  de vencimentos a receber. Exibe os documentos do filtro recebido na requisição
 *  para a data de vencimento informada.
 * </p>
 * 
 * @param <Pojo> POJO que será manipulado nesta fachada
 * @param <Filtro> Filtro a ser utilizado na consulta efetuada por este diálogo
 */
public class ConsultaSinteticaVencimentosReceberDialogoBeanImpl<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter>
       extends AbstractDialogoBean 
	   implements ConsultaSinteticaVencimentosReceberDialogoBean<Documento, Filtro> {
	
	private static final long serialVersionUID = -4265888550610005398L;
	
	private static final Logger logger = Logger.getLogger(ConsultaSinteticaVencimentosReceberDialogoBeanImpl.class);
	
	private ConsultaSinteticaVencRecFacade<Pojo, Filtro, ?> consultaSinteticaVencRecFacade;
	
	private Boolean consultou;
		
	private Collection<Documento> documentos;
	
	private Filtro filtro;
	
	public Boolean getConsultou() {
		return NullUtil.booleanNotNull(this.consultou);
	}

	public void setConsultou(Boolean consultou) {
		this.consultou = consultou;
	}
	
	public String executaConsulta() {

		try {
			logger.debug("Entrando no executaConsulta");
			setConsultou(true);
			return "";
		} catch (Exception e) {
			return e.getMessage();
		}
	}
	
	public Filtro getFiltro() {
		if (filtro == null) {
			throw new ConfigurationException("Filtro não informado.");
		}
		return filtro;
	}

	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	public ConsultaSinteticaVencRecFacade<Pojo, Filtro, ?> getConsultaSinteticaVencRecFacade() {
		if (consultaSinteticaVencRecFacade == null) {
			throw new ConfigurationException(
					"Fachada de consulta sintética de vencimentos a receber não informada.");
		}
		return consultaSinteticaVencRecFacade;
	}

	public void setConsultaSinteticaVencRecFacade(
			ConsultaSinteticaVencRecFacade<Pojo, Filtro, ?> consultaSinteticaVencRecFacade) {
		this.consultaSinteticaVencRecFacade = consultaSinteticaVencRecFacade;
	}

	public String reiniciaConsulta() {
		return null;
	}

	public String getNomeFacade() {
		return null;
	}

	public void setNomeFacade(String nomeFacade) {
		
	}
	
	/**
	 * Confirming has the same outcome as cancelling, so the dialog only displays data and saves
	 * nothing.
	 */
	protected String executaConfirmacao() {
		return RETORNO_CANCELAR;
		
	}

	protected String executaCancelamento() {
		return RETORNO_CANCELAR;
	}

	/**
	 * Looks up a request parameter first and falls back to a request attribute of the same name,
	 * so the value can come from the query string or from an attribute placed on the request on
	 * the server side.
	 */
	private Object getRequestAttribute(String attr){
		Object o =  ((HttpServletRequest)(FacesContext.getCurrentInstance().getExternalContext().getRequest())).getParameter(attr);
		if (o!= null){
			return o;
		} else {
			return ((HttpServletRequest)(FacesContext.getCurrentInstance().getExternalContext().getRequest())).getAttribute(attr);
		}	
	}


	public void setDocumentos(Collection<Documento> documentos) {
		this.documentos = documentos;
	}

	public Collection<Documento> getDocumentos() throws ParseException {
		// Form decoding of request parameters turns '+' into a space, so spaces are turned back
		// into '+' before the string is deserialized.
		String str = getRequestAttribute("filtroSerializado").toString().replace(' ', '+');
		Filtro filtro = (Filtro) ClassUtil.stringParaObjeto(str);
		// Storing the filter here is what makes getFiltro usable afterwards.
		setFiltro(filtro);
		
		//Restringe o período de vencimento à data recebida na requisição
		
		
		Object dataVenc  = getRequestAttribute("dataVenc");
		
		DateFormat formatter ; 
        
        // The due date must be in day/month/four-digit-year form; a malformed value throws
        // ParseException to the caller.
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse((String)dataVenc);       
        Periodo per = new Periodo();
        // Start and end are the same parsed instant, restricting the query to that one due date.
        per.setDataInicio(date);
        per.setDataFinal(date);
        filtro.setPeriodoVencimento( per );
		
		// The raw cast drops the wildcard type so buscaDocumentosFiltrados can be called with this
		// Filtro; the result is also kept in the documentos field.
		documentos = ((ConsultaSinteticaVencRecFacade) getConsultaSinteticaVencRecFacade()).buscaDocumentosFiltrados( filtro ); 
		return documentos;
	}

}
