/*
 * Declares a SOAP web service contract with one operation that returns a list of
 * MovimentacoesLojaExportacao records in a writable transaction; @XmlSeeAlso adds Date to the JAXB
 * binding context.
 */
package com.ats.venda.model.facade.webservice;

import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;

import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

@XmlSeeAlso(Date.class)
@WebService
public interface MovimentacoesLojaWebServiceFacade {

	@Transactional(readOnly=false)
	public List<MovimentacoesLojaExportacao> sincronizaMovimentacoes();

}
