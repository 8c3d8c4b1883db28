/*
 * Answers AJAX lookup requests, GET and POST alike, by resolving a Spring bean from the last
 * segment of the request path and writing its results as UTF-8 XML. The path "/cliente" leads to
 * the bean "clienteLookup". If no such bean exists, the response is a 404. Otherwise the "key"
 * parameter, or failing that "value", chooses the query. Request details also go to New Relic as
 * the transaction name and custom parameters.
 */
package com.ats.framework.view.lookup;

import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.faces.lookup.util.XMLLookupBuilder;
import com.ats.framework.util.NullUtil;
import com.newrelic.api.agent.NewRelic;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Implementa uma servlet para consulta de Lookups via AJAX.
 * 
 */
public class AjaxLookupServlet extends HttpServlet {

	/**
	 * Atributo serialVersionUID
	 */
	private static final long serialVersionUID = -5608812609275466883L;

	private static final Logger logger = LoggerFactory.getLogger(AjaxLookupServlet.class);

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		logger.debug("Entrando em doGet({}, {})", req, resp);
		executa(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		logger.debug("Entrando em doPost({}, {})", req, resp);
		executa(req, resp);
	}

	/**
	 * Executa a consulta ao lookup.
	 */
	private void executa(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		try {
			String caminho = req.getPathInfo();
			String chave = req.getParameter("key");
			String valor = req.getParameter("value");
			String referencia = req.getParameter("reference");
			logger.debug("caminho: {}, chave: {}, valor: {}", caminho, chave, valor, referencia);
			// The servlet path and the path info together name the transaction, so each lookup
			// service is reported separately, e.g. "/lookup" plus "/cliente".
			NewRelic.setTransactionName("AjaxLookup", req.getServletPath() + caminho);
			NewRelic.addCustomParameter("chave", chave);
			NewRelic.addCustomParameter("valor", valor);
			NewRelic.addCustomParameter("referencia", referencia);

			BaseLookupService<?> servico = buscaServico(caminho);
			// A null service means no bean with the derived name exists. Returning early keeps an
			// XML body from following the 404 that was already sent.
			if (servico == null) {
				servicoNaoEncontrado(resp, caminho);
				return;
			}
			Map<String, ?> dados = buscaDados(servico, chave, valor);
			retornaLista(resp, dados);
		} catch (Exception e) {
			logger.error("Erro ao processar o lookup.", e);
			throw new RuntimeException("Erro ao processar o lookup", e);
		}

	}

	/**
	 * Converte os dados resultantes em XML, e o retorna na resposta HTTP.
	 */
	private void retornaLista(HttpServletResponse resp, Map<String, ?> dados) throws IOException {
		logger.debug("Gerando resposta para o lookup: {}", dados);
		resp.setContentType("text/xml");
		resp.setHeader("Cache-Control", "no-cache");
		resp.setCharacterEncoding("UTF-8");
		PrintWriter pw = resp.getWriter();
		pw.write(XMLLookupBuilder.getInstance().montaXML(dados));
		pw.close();
	}

	/**
	 * Busca os dados referentes ao lookup.
	 * 
	 */
	private Map<String, ?> buscaDados(BaseLookupService<?> servico, String chave, String valor) {
		Map<String, ?> dados = null;
		// The key takes precedence: with key "10" and value "abc", only buscaPelaChave runs. With
		// both empty, the result stays null and is still passed on to the XML builder.
		if (!NullUtil.isEmpty(chave)) {
			dados = servico.buscaPelaChave(chave);
		} else if (!NullUtil.isEmpty(valor)) {
			dados = servico.buscaPeloValor(valor);
		}
		return dados;
	}

	/**
	 * Busca o serviço referenciado.
	 */
	private BaseLookupService<?> buscaServico(String caminho) {
		String nomeBean = nomeBean(caminho);
		// This throws when the web application has no root Spring context, and that exception ends
		// in the catch of executa.
		ApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		try {
			return (BaseLookupService<?>) context.getBean(nomeBean);
		} catch (NoSuchBeanDefinitionException e) {
			// A missing bean is an expected case, so it is logged only at trace level and turned
			// into null.
			logger.trace("Erro ao buscar o bean", e);
			return null;
		}
	}

	/**
	 * Relata que o serviço referenciado não foi encontrado.
	 */
	private void servicoNaoEncontrado(HttpServletResponse resp, String caminho) throws IOException {
		String msg = MessageFormat
				.format("Não foi encontrado o serviço de lookup correspondente ao caminho {0}", caminho);
		logger.warn(msg);
		resp.sendError(HttpServletResponse.SC_NOT_FOUND, msg);
	}

	/**
	 * Retorna o nome do bean referenciado.
	 */
	private String nomeBean(String caminho) {
		logger.debug("Caminho: {}", caminho);
		// Only the text after the last slash counts: "/a/cliente" gives "clienteLookup", and a
		// trailing slash gives just "Lookup". The path must not be null.
		int startPos = caminho.lastIndexOf("/") + 1;
		return caminho.substring(startPos) + "Lookup";
	}

}
