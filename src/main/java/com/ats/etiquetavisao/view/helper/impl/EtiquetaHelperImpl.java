/*
 * Backs an editor for saved label layouts of one tipoEtiqueta, all stored and printed through an
 * EtiquetaRelatorioFacade. getEtiquetas lists the saved layouts, idSelecionado tracks the chosen
 * one, and atualizaEdicaoEtiqueta loads its JSON. setJsonEtiqueta then turns that JSON into an
 * Etiqueta using the EtiquetaService bean named after the type. incluir, salvar and excluir switch
 * between new and existing layouts through the incluindo flag and by clearing cached state.
 * imprime renders the current Etiqueta with the caller's data as a PDF on the JSF response, and
 * save and delete report their outcome as messages rather than exceptions.
 */
package com.ats.etiquetavisao.view.helper.impl;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaExceptionService;
import com.ats.etiqueta.service.EtiquetaService;
import com.ats.etiquetavisao.view.helper.EtiquetaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.PopupUploadHelper;
import com.ats.framework.view.helper.impl.AbstractPopupUploadHelper;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.facade.EtiquetaRelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.filtro.EtiquetaConsultaFilterImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Implementação do helper para manutenção da informação e edição de etiquetas.
 * 
 * @param <T>
 *            tipo dos dados impressos na etiqueta.
 */
public class EtiquetaHelperImpl<T> implements EtiquetaHelper<T>, BeanFactoryAware {

	// Serviços
	private MessageService messageService;
	// Fachada
	private EtiquetaRelatorioFacade<EtiquetaConsultaFilterImpl<T>> relatorioFacade;
	// Helper
	private PopupUploadHelper uploadImagemHelper;
	/**
	 * Received through BeanFactoryAware and used only to look up the type-specific EtiquetaService
	 * by name.
	 */
	private BeanFactory beanFactory;
	private EtiquetaExceptionService etiquetaExceptionService;
	/**
	 * Consulted in excluir: a layout can be deleted only when getUsuarioGerente is true.
	 */
	private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;
	// Atributos
	private String tipoEtiqueta;
	/**
	 * Cached option list, reset to null by salvar and excluir so the next read reloads it.
	 */
	private List<SelectItem> etiquetas;
	/**
	 * Id of the selected layout. When it is null, the getter falls back to the placeholder 0 from
	 * getEtiquetas.
	 */
	private Long idSelecionado;
	/**
	 * Id whose JSON was last loaded. atualizaEdicaoEtiqueta skips reloading while the selection
	 * equals it, and excluir clears it.
	 */
	private Long ultimoIdSelecionado;
	/**
	 * Set by incluir and cleared by a successful save. While it is true, salvar sends a null id so
	 * the facade stores a new layout.
	 */
	private boolean incluindo;
	private Etiqueta etiqueta;
	/**
	 * JSON form of etiqueta. setJsonEtiqueta keeps the two in step, while getJsonEtiqueta fills it
	 * lazily.
	 */
	private String jsonEtiqueta;
	/**
	 * Configuration JSON from the type's EtiquetaService, loaded once and then kept for the life
	 * of this helper.
	 */
	private String jsonConfiguracao;

	/**
	 * Builds the option list once and keeps it until salvar or excluir nulls it. The first option
	 * is always value 0 with a blank label, followed by the facade's saved layouts for this type
	 * in the order returned. For example, saved layouts 4 and 9 give options 0, 4, 9.
	 */
	@Override
	public List<SelectItem> getEtiquetas() {
		if (etiquetas == null) {
			synchronized (this) {
				List<SelectItem> etiquetas = new ArrayList<>();
				etiquetas.add(new SelectItem(new Long(0), " "));
				List<ChaveValor<Long, String>> cvs = getRelatorioFacade().listaChaveValor(getTipoEtiqueta());
				for (ChaveValor<Long, String> cv : cvs) {
					etiquetas.add(new SelectItem(cv.getChave(), cv.getValor()));
				}
				this.etiquetas = etiquetas;
			}
		}
		return etiquetas;
	}

	@Override
	public Long getIdSelecionado() {
		// getEtiquetas is never empty because of the placeholder, so a null id becomes 0 on first
		// read and callers of this getter always see a non-null value.
		if (idSelecionado == null && !getEtiquetas().isEmpty()) {
			idSelecionado = (Long) getEtiquetas().iterator().next().getValue();
		}
		return idSelecionado;
	}

	@Override
	public void setIdSelecionado(Long idSelecionado) {
		this.idSelecionado = idSelecionado;
	}

	@Override
	public Etiqueta getEtiqueta() {
		return etiqueta;
	}

	@Override
	public void setEtiqueta(Etiqueta etiqueta) {
		this.etiqueta = etiqueta;
	}

	@Override
	public String getJsonEtiqueta() {
		// Serializes the current Etiqueta on demand. setEtiqueta does not clear this cache, so
		// setting an Etiqueta directly after JSON is cached leaves the returned string unchanged.
		if (jsonEtiqueta == null && getEtiqueta() != null) {
			jsonEtiqueta = getEtiquetaService().converteJson(getEtiqueta());
		}
		return jsonEtiqueta;
	}

	@Override
	public void setJsonEtiqueta(String jsonEtiqueta) {
		this.jsonEtiqueta = jsonEtiqueta;
		// Null or empty JSON also clears the Etiqueta, and incluir relies on this to start a blank
		// editor.
		if (jsonEtiqueta != null && !jsonEtiqueta.isEmpty()) {
			setEtiqueta(getEtiquetaService().converteJson(jsonEtiqueta));
		} else {
			setEtiqueta(null);
		}
	}

	@Override
	public String getJsonConfiguracao() {
		if (jsonConfiguracao == null) {
			jsonConfiguracao = getEtiquetaService().jsonConfiguracao();
		}
		return jsonConfiguracao;
	}

	/**
	 * Since getIdSelecionado never returns null, the result follows the incluindo flag: true after
	 * incluir, false after a successful save.
	 */
	public boolean isIncluindo() {
		if (!incluindo && getIdSelecionado() != null) {
			return false;
		}
		return true;
	}

	@Override
	public void imprime(List<T> dados) {
		// Cria filtro e dados processados
		EtiquetaConsultaFilterImpl<T> filtro = new EtiquetaConsultaFilterImpl<>();
		// The filter carries the type, the Etiqueta being edited and the caller's rows into the
		// report.
		filtro.setTipoEtiqueta(getTipoEtiqueta());
		filtro.setEtiqueta(getEtiqueta());
		filtro.setDados(dados);
		// Chama relatório para imprimir
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		OutputStream out = null;
		try {
			// Prints with the first report the facade lists and writes the PDF straight into the
			// servlet output stream.
			Relatorio rel = CollectionUtil.primeiro(getRelatorioFacade().listaRelatorios());
			response.setContentType("application/pdf");
			response.setHeader("Content-disposition", "attachment; filename=etiqueta.pdf");
			out = response.getOutputStream();
			rel.setNaoUsarVirtualizador(true);
			getRelatorioFacade().imprime(rel, filtro, FormatoRelatorio.PDF, null, out);
			out.flush();
		} catch (IOException e) {
			throw new RuntimeIOException("Problema ao gerar o relatório.", e);
		} finally {
			// The stream is closed even when printing fails. On success, responseComplete
			// afterwards stops JSF from rendering a page over the PDF.
			IOUtil.fecha(out);
		}
		// Responde com o arquivo PDF
		context.responseComplete();
	}

	@Override
	public void incluir() {
		// Clearing the JSON also clears the Etiqueta. With idSelecionado null, later reads fall
		// back to the placeholder 0.
		setJsonEtiqueta(null);
		setIdSelecionado(null);
		ultimoIdSelecionado = null;
		incluindo = true;
	}

	@Override
	public void salvar() {
		try {
			// A new layout is saved with a null id; otherwise the selected id is updated. The
			// returned id becomes the selection, and nulling etiquetas lets the next read show the
			// new entry. A failure thrown by salva skips these updates and goes to the message
			// service.
			long id = getRelatorioFacade().salva(incluindo ? null : getIdSelecionado(), getTipoEtiqueta(),
					getEtiqueta());
			setIdSelecionado(id);
			etiquetas = null;
			incluindo = false;
			getMessageService().info("Etiqueta salva com sucesso.");
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	/**
	 * Reloads only when the selection changed since the last load. With ultimoIdSelecionado 5,
	 * selecting 5 again does nothing, while selecting 7 loads layout 7 and records 7. With the
	 * placeholder selected, the facade is asked for id 0.
	 */
	public void atualizaEdicaoEtiqueta() {
		if (getIdSelecionado() == null
				|| (ultimoIdSelecionado != null && ultimoIdSelecionado.equals(getIdSelecionado()))) {
			return;
		}
		setJsonEtiqueta(getRelatorioFacade().carregaJson(getIdSelecionado()));
		ultimoIdSelecionado = getIdSelecionado();
	}

	@Override
	public void excluir() {
		try {
			// The access check runs before exclui, and the cached list and both ids are cleared
			// only after exclui returns. Any exception from either step is reported through the
			// message service instead.
			new ValidationDSL().verdadeiro("Apenas usuários com acesso total ao sistema podem excluir a etiqueta.",
					getAcessoService().getUsuarioGerente()).valida();
			getRelatorioFacade().exclui(getIdSelecionado());
			// Limpa estado
			etiquetas = null;
			ultimoIdSelecionado = null;
			idSelecionado = null;
			getMessageService().info("Etiqueta excluída com sucesso.");
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	@Override
	public void adicionarImagem() {
		getUploadImagemHelper().exibir();
	}

	@Override
	public PopupUploadHelper getUploadImagemHelper() {
		// Created on first use. On confirmation the uploaded stream goes to the facade's
		// incluiImagem, and an IOException is wrapped as RuntimeIOException.
		if (uploadImagemHelper == null) {
			uploadImagemHelper = new AbstractPopupUploadHelper() {

				@Override
				protected MessageService getMsgService() {
					return EtiquetaHelperImpl.this.getMessageService();
				}

				@Override
				protected void efetuaConfirmacao() {
					try {
						EtiquetaHelperImpl.this.getRelatorioFacade().incluiImagem(getUpload().getInputStream());
					} catch (IOException e) {
						throw new RuntimeIOException("Erro ao receber o upload.", e);
					}
				}

			};
		}
		return uploadImagemHelper;
	}

	@Override
	public List<String> getImagensDisponiveis() {
		return NullUtil.listNotNull(getRelatorioFacade().imagensDisponiveis());
	}

	/**
	 * Looked up by name on every call: tipoEtiqueta followed by EtiquetaService, so type X needs a
	 * bean named XEtiquetaService.
	 */
	private EtiquetaService getEtiquetaService() {
		return (EtiquetaService) getBeanFactory()
				.getBean(new StringBuilder().append(getTipoEtiqueta()).append("EtiquetaService").toString());
	}

	/**
	 * @return the acessoService
	 */
	public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {
		// Like the other required getters here, this throws ConfigurationException when the
		// dependency was never set, rather than returning null.
		if (acessoService == null) {
			throw new ConfigurationException("AcessoCadastroService não informado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService
	 *            the acessoService to set
	 */
	public void setAcessoService(AcessoCadastroService<PermissaoAcessoCadastro> acessoService) {
		this.acessoService = acessoService;
	}

	public BeanFactory getBeanFactory() {
		if (beanFactory == null) {
			throw new ConfigurationException("Bean factory não informado.");
		}
		return beanFactory;
	}

	/**
	 * Called by Spring through BeanFactoryAware; getEtiquetaService depends on it.
	 */
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	public String getTipoEtiqueta() {
		// Required, because it keys both the facade's stored layouts and the service bean name, so
		// reading it while unset fails with ConfigurationException.
		if (tipoEtiqueta == null) {
			throw new ConfigurationException("Tipo de etiqueta não informado.");
		}
		return tipoEtiqueta;
	}

	public void setTipoEtiqueta(String tipoEtiqueta) {
		this.tipoEtiqueta = tipoEtiqueta;
	}

	public EtiquetaRelatorioFacade<EtiquetaConsultaFilterImpl<T>> getRelatorioFacade() {
		if (relatorioFacade == null) {
			throw new ConfigurationException("Fachada de relatório não informada.");
		}
		return relatorioFacade;
	}

	public void setRelatorioFacade(EtiquetaRelatorioFacade<EtiquetaConsultaFilterImpl<T>> relatorioFacade) {
		this.relatorioFacade = relatorioFacade;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public EtiquetaExceptionService getEtiquetaExceptionService() {
		if (etiquetaExceptionService == null) {
			throw new ConfigurationException("Serviço de exceções de etiqueta não informado.");
		}
		return etiquetaExceptionService;
	}

	public void setEtiquetaExceptionService(EtiquetaExceptionService etiquetaExceptionService) {
		this.etiquetaExceptionService = etiquetaExceptionService;
	}

}
