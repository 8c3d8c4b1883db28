/*
 * Drives a popup around asynchronous NF-e tasks started through NFeTaskManager: exibir starts an
 * XML download for getChaveNFe, and exibirManifesto sends a recipient manifest. The task callbacks
 * only record the result, storing the downloaded Document and setting proximaAcao, and confirmar
 * later acts on that state. After a manifest is sent, confirmar restarts the download through
 * exibir, so both tasks can run in sequence within the same popup.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.view.helper.PopupDownloadXmlNfHelper;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.google.common.base.Function;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.w3c.dom.Document;

public abstract class AbstractPopupDownloadXmlNfHelper
	extends AbstractPopupHelper
	implements PopupDownloadXmlNfHelper {

	/**
	 * Set only by the task callbacks, and cleared when a task starts or by naoSolicitarManifesto.
	 * A null value at confirmation means no callback has recorded a result.
	 */
	private ProximaAcao proximaAcao;
	private Long numeroTarefa;
	private Document xml;
	private Object tarefaAtual;

	private static enum ProximaAcao{
		BAIXAR_XML,
		PROCESSAR_XML,
		SOLICITAR_MANIFESTO;
	}

	@Override
	public void limpa(){
		this.tarefaAtual = null;
		this.numeroTarefa = null;
		this.xml = null;
	}

	@Override
	public Long getNumeroTarefa() {
		return numeroTarefa;
	}
	@Override
	public void setNumeroTarefa(Long numeroTarefa) {
		this.numeroTarefa = numeroTarefa;
	}

	/**
	 * Serializes an InicioNFeMensagem carrying the current task number with
	 * ClassUtil.objetoParaString, then removes every whitespace character to give one unbroken
	 * string.
	 */
	public String getNumeroCodificado(){
		InicioNFeMensagem msg = new InicioNFeMensagem();
		msg.setTransacao(getNumeroTarefa());

		return ClassUtil.objetoParaString(msg).replaceAll("\\s+", "");
	}

	public String getCodigoFilial(){
		return getFilial().getCodigoFilial();
	}

	@Override
	public Document getXml() {
		return xml;
	}
	@Override
	public void setXml(Document xml) {
		this.xml = xml;
	}

	/**
	 * True once the download callback has stored a document; limpa resets it.
	 */
	public boolean isBaixou(){
		if(getXml() != null){
			return true;
		}
		return false;
	}

	public boolean isSolicitaManifesto(){
		return ProximaAcao.SOLICITAR_MANIFESTO.equals(proximaAcao);
	}

	public void naoSolicitarManifesto(){
		proximaAcao = null;
	}

	@Override
	public String exibir() {
		limpa();

		// limpa does not touch proximaAcao, so it is cleared separately here. Otherwise a result
		// from an earlier task could be acted on.
		proximaAcao = null;

		// The weak reference lets the task keep its callbacks without keeping this helper
		// reachable. If the helper has been collected, the callbacks do nothing.
		final WeakReference<AbstractPopupDownloadXmlNfHelper> ref = new WeakReference<AbstractPopupDownloadXmlNfHelper>(this);
		final Object tarefa = new Object();
		tarefaAtual = tarefa;

		setNumeroTarefa(getNFeTaskManager().baixaXML(getFilial(), getChaveNFe(), new Function<Document, Object>() {
			@Override
			public Object apply(Document doc) {
				AbstractPopupDownloadXmlNfHelper pop = ref.get();

				if (pop != null && pop.tarefaAtual == tarefa){
					pop.setXml(doc);
					pop.proximaAcao = ProximaAcao.PROCESSAR_XML;
				}

				return null;
			}
		}, new Function<Set<String>, Object>(){
			@Override
			public Object apply(Set<String> codigos) {
				AbstractPopupDownloadXmlNfHelper pop = ref.get();

				if (pop != null && pop.tarefaAtual == tarefa) {
					// Only the presence of code 633 in the returned set matters here. It sets the
					// popup to request a manifest, and any other codes leave proximaAcao as it
					// was.
					if(NullUtil.setNotNull(codigos).contains("633")){
						pop.proximaAcao = ProximaAcao.SOLICITAR_MANIFESTO;
					}
				}

				return null;
			}
		}));

		return super.exibir();
	}

	@Override
	public String exibirManifesto() {
		limpa();

		proximaAcao = null;

		ManifestoDestinatario manifesto;
		try {
			manifesto = criaManifestoDestinatario();
		} catch (Exception e) {
			getMsgService().exception(e);
			return ocultar();
		}

		final WeakReference<AbstractPopupDownloadXmlNfHelper> ref = new WeakReference<AbstractPopupDownloadXmlNfHelper>(this);

		// A completed manifest sets BAIXAR_XML, which makes confirmar call exibir and start the
		// download again.
		setNumeroTarefa(getNFeTaskManager().enviarManifesto(getFilial(), manifesto, new Function<Object, Object>() {
			@Override
			public Object apply(Object retorno) {
				AbstractPopupDownloadXmlNfHelper pop = ref.get();

				if (pop != null) {
					pop.proximaAcao = ProximaAcao.BAIXAR_XML;
				}

				return null;
			}
		}));

		return super.exibir();
	}

	@Override
	public String confirmar() {
		try {
			if (ProximaAcao.PROCESSAR_XML.equals(proximaAcao)) {
				this.efetuaConfirmacao();
				return ocultar();
			} else if (ProximaAcao.BAIXAR_XML.equals(proximaAcao)) {
				return exibir();
			} else if (ProximaAcao.SOLICITAR_MANIFESTO.equals(proximaAcao)) {
				return ocultar();
			} else {
				getMsgService().warn("Falha de integridade ao processar retorno.");
				return ocultar();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
			return ocultar();
		}
	}

	@Override
	public String cancelar() {
		limpa();
		// The result of ocultar is discarded, and null is returned instead.
		ocultar();
		return null;
	}

	public abstract void efetuaConfirmacao();

	public abstract MessageService getMsgService();

	public abstract NFeTaskManager getNFeTaskManager();

	public abstract String getChaveNFe();

	public abstract Filial getFilial();

	public abstract ManifestoDestinatario criaManifestoDestinatario();

}
