/*
 * Server side of the matrix printing tool (JwsImpressaoMatricial), reached at its communication
 * address /services/rest/matricial/impressao/{tela}/ with the cookie of the user's session; {tela}
 * is the session's screen bean that prepared the print (an ImpressaoCarneBean: the booklet text
 * rendered from the branch's matrix model and its condensed and eight-lines-per-inch flags).
 * - POST web/: a command of the tool. "realizaImpressaoApplet" turns the prepared text into the
 *   commands that the tool runs on the printer ("writer") and on its window ("applet"), among the
 *   methods that it offered; "notificaFechamentoJanelaImpressao" drops what was not fetched.
 * - GET jws/: the commands waiting for the tool (204 while there are none).
 * - GET heartbeat/: {"web": now} while the session has its user, {} once it ended, which makes the
 *   tool close its window.
 */
package com.ats.impressaomatricial.webservice;

import com.ats.financeiro.view.bean.ImpressaoCarneBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.impressaomatricial.model.ComunicacaoRetaguarda.ComandoAplicativo;
import com.ats.impressaomatricial.model.ComunicacaoRetaguarda.ComandoJws;
import com.ats.impressaomatricial.model.ComunicacaoRetaguarda.ComandoWeb;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class ImpressaoMatricialRestFacade implements BeanFactoryAware {

	public static final String COMANDO_IMPRESSAO = "realizaImpressaoApplet";
	public static final String COMANDO_FECHAMENTO = "notificaFechamentoJanelaImpressao";

	private static final String PREFIXO_ATRIBUTO = "impressaoMatricial.";

	private BeanFactory beanFactory;
	private SessaoService sessaoService;

	@POST
	@Path("/{tela}/web/")
	@Consumes(MediaType.APPLICATION_JSON)
	public Response recebeComando(@PathParam("tela") String tela, ComandoWeb comando) {
		if (COMANDO_IMPRESSAO.equals(comando.getComando())) {
			getSessaoService().setAtributo(PREFIXO_ATRIBUTO + tela, montaComandos(carne(tela), comando.getCallbacks()));
		} else if (COMANDO_FECHAMENTO.equals(comando.getComando())) {
			getSessaoService().removeAtributo(PREFIXO_ATRIBUTO + tela);
		} else {
			throw new ValidationException("Comando de impressão desconhecido: " + comando.getComando());
		}
		return Response.noContent().build();
	}

	@GET
	@Path("/{tela}/jws/")
	@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
	public Response comandosJws(@PathParam("tela") String tela) {
		Object pendente = getSessaoService().getAtributo(PREFIXO_ATRIBUTO + tela);
		if (pendente == null) {
			return Response.noContent().build();
		}
		getSessaoService().removeAtributo(PREFIXO_ATRIBUTO + tela);
		return Response.ok(pendente).build();
	}

	@GET
	@Path("/{tela}/heartbeat/")
	@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
	public Map<String, Long> heartbeat(@PathParam("tela") String tela) {
		if (getSessaoService().getUsuario() == null) {
			return Collections.emptyMap();
		}
		return Collections.singletonMap("web", System.currentTimeMillis());
	}

	private ImpressaoCarneBean carne(String tela) {
		Object bean = beanFactory.containsBean(tela) ? beanFactory.getBean(tela) : null;
		if (!(bean instanceof ImpressaoCarneBean)) {
			throw new ValidationException(MessageFormat.format("A tela {0} não prepara impressões matriciais.", tela));
		}
		ImpressaoCarneBean carne = (ImpressaoCarneBean) bean;
		if (carne.getDadosCarne() == null || carne.getDadosCarne().isEmpty()) {
			throw new ValidationException("Nenhum carnê foi preparado para impressão nesta tela.");
		}
		return carne;
	}

	/**
	 * O texto vai à impressora entre duas limpezas de formatação, com os modos do modelo; a janela
	 * encerra a impressão ao fim, se ofereceu como.
	 */
	private ComandoJws montaComandos(ImpressaoCarneBean carne, Map<String, String[]> oferecidos) {
		List<ComandoAplicativo> comandos = new ArrayList<>();
		adiciona(comandos, oferecidos, "writer", "limpaFormatacao");
		if (carne.isModoCondensado()) {
			adiciona(comandos, oferecidos, "writer", "ativaCompressao175");
		}
		if (carne.isOitoLinhasPorPolegada()) {
			adiciona(comandos, oferecidos, "writer", "ativa8LinhasPorPolegada");
		}
		adiciona(comandos, oferecidos, "writer", "print", carne.getDadosCarne());
		adiciona(comandos, oferecidos, "writer", "limpaFormatacao");
		if (oferecidos != null && oferecidos.get("applet") != null && Arrays.asList(oferecidos.get("applet")).contains("finalizaImpressao")) {
			adiciona(comandos, oferecidos, "applet", "finalizaImpressao");
		}
		ComandoJws retorno = new ComandoJws();
		retorno.setTipo(COMANDO_IMPRESSAO);
		retorno.setComandos(comandos.toArray(new ComandoAplicativo[comandos.size()]));
		return retorno;
	}

	private void adiciona(List<ComandoAplicativo> comandos, Map<String, String[]> oferecidos, String namespace, String metodo, Object... argumentos) {
		String[] metodos = oferecidos == null ? null : oferecidos.get(namespace);
		if (metodos == null || !Arrays.asList(metodos).contains(metodo)) {
			throw new ValidationException(MessageFormat.format("O aplicativo de impressão não oferece {0}.{1}.", namespace, metodo));
		}
		ComandoAplicativo comando = new ComandoAplicativo();
		comando.setNamespace(namespace);
		comando.setComando(metodo);
		comando.setArgumentos(argumentos);
		comandos.add(comando);
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	public SessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("Serviço de sessão não informado.");
		}
		return sessaoService;
	}

	public void setSessaoService(SessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

}
