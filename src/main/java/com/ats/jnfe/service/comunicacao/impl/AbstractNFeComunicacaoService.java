/*
 * Shared work of the NF-e communication: choosing the web service of the issuer for the
 * environment and service, and signing and exchanging the SOAP messages through the command
 * channel of the NF-e client, which holds the certificate. The request adapter turns each message
 * into the SOAP body of its service.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.talteno.base.TpServico;
import br.com.talteno.base.adapter.RequestAdapter;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;

import java.text.MessageFormat;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.transform.Source;

import org.w3c.dom.Element;

public abstract class AbstractNFeComunicacaoService {

	protected RequestAdapter requestAdapter;

	private ComandoAppletNFeService comandoAppletNFeService;

	/**
	 * @return o serviço web do ambiente e do tipo informados
	 */
	protected ServicoWeb getServico(List<ServicoWeb> servicos, char tpAmb, TpServico tpServico) {
		for (ServicoWeb servico : servicos) {
			if (servico.getTpAmb() != null && servico.getTpAmb().getValue() == tpAmb && servico.getTpServico() == tpServico) {
				return servico;
			}
		}
		throw new ValidationException(MessageFormat.format("O serviço {0} da SEFAZ não está configurado para o ambiente {1}.", tpServico, tpAmb));
	}

	/**
	 * @return o XML assinado no elemento com a tag
	 */
	protected String newSignature(Element xml, String tag) {
		return getComandoAppletNFeService().newSignature(xml, tag);
	}

	/**
	 * @return a resposta do serviço web à requisição
	 */
	protected Source sendAndReceive(ServicoWeb servico, Source requisicao) {
		return getComandoAppletNFeService().sendAndReceive(servico.getUri(), servico.getSoapAction(), requisicao);
	}

	public RequestAdapter getRequestAdapter() {
		if (requestAdapter == null) {
			throw new ConfigurationException("Adaptador de requisição da NF-e não informado.");
		}
		return requestAdapter;
	}

	@Resource(name = "requestAdapter")
	public void setRequestAdapter(RequestAdapter requestAdapter) {
		this.requestAdapter = requestAdapter;
	}

	public ComandoAppletNFeService getComandoAppletNFeService() {
		if (comandoAppletNFeService == null) {
			throw new ConfigurationException("Serviço de comandos do aplicativo de NF-e não informado.");
		}
		return comandoAppletNFeService;
	}

	@Resource(name = "serverComandoAppletNFeService")
	public void setComandoAppletNFeService(ComandoAppletNFeService comandoAppletNFeService) {
		this.comandoAppletNFeService = comandoAppletNFeService;
	}
}
