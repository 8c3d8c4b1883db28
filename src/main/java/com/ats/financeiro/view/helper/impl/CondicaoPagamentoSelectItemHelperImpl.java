/*
 * Builds JSF options for a payment-condition menu from the payment facade's conditions that are
 * valid for incoming invoices. Two lazily defaulted settings control the output. tipo defaults to
 * "AMBOSENTRADA", the only value that loads conditions. incluiVazio defaults to false and adds a
 * leading blank option. The facade must be set before getItens, or getPagamentoCadastroFacade
 * throws ConfigurationException.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.facade.PagamentoCadastroFacade;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper com implantações genéricas de reuso para todos os beans que utilizam uma condição de pagamento.<br><br>
 * Simplificam a utilização de um SelectOneMenu ao prover o método getItens para popular uma 
 *  lista de selectItem de condições de pagamento.
 */
public class CondicaoPagamentoSelectItemHelperImpl<Pojo extends CondicaoPagamento> {

	
	private PagamentoCadastroFacade<Pagamento> pagamentoCadastroFacade;
	private Boolean incluiVazio;
	
	private String tipo;
	
	public String getTipo() {
		if (tipo == null) {
			// A null tipo is replaced and stored on first read, so a later getTipo returns the
			// same default unless setTipo changes it.
			tipo = "AMBOSENTRADA";
		}
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public PagamentoCadastroFacade<Pagamento> getPagamentoCadastroFacade() {
		if (pagamentoCadastroFacade == null) {
			throw new ConfigurationException("A fachada de pagamentos não foi configurada corretamente");
		}
		return pagamentoCadastroFacade;
	}

	public void setPagamentoCadastroFacade( PagamentoCadastroFacade<Pagamento> pagamentoCadastroFacade ) {
		this.pagamentoCadastroFacade = pagamentoCadastroFacade;
	}
	
	
	public Boolean getIncluiVazio() {
		if (incluiVazio == null) {
			// Null means no blank option, and the default is stored so later reads don't repeat
			// the check.
			incluiVazio = false;
		}
		return incluiVazio;
	}

	public void setIncluiVazio( Boolean incluiVazio ) {
		this.incluiVazio = incluiVazio;
	}
	
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<>();
		
		// The blank option is added before the type check, so it appears even when no conditions
		// are loaded.
		if (getIncluiVazio()) {
			retorno.add( new SelectItem( "", "" ) );
		}
		
		Collection<CondicaoPagamento> resultados = new ArrayList<>();
				
		// Any other tipo returns early. For example, tipo "X" with incluiVazio true yields exactly
		// one blank item, and with incluiVazio false yields an empty collection.
		if ( getTipo().equals( "AMBOSENTRADA" ) ) {
			resultados.addAll( getPagamentoCadastroFacade().listaCondicoesValidasNFEntrada() );
		} 
		else {
			return retorno;
		}
		
		for (CondicaoPagamento condicao : resultados) {
			// Option value is the code converted with toString, label is the description, in the
			// order the facade returns them.
			retorno.add( new SelectItem( condicao.getCodigo().toString(), condicao.getDescricao() ) );
		}
		
		return retorno;
	}


}
