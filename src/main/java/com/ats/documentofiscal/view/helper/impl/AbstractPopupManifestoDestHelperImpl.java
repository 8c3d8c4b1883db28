/*
 * Popup that starts sending a recipient manifest through NFeTaskManager when it opens and keeps
 * the returned task number. It exposes that number, serialized and stripped of whitespace,
 * together with the branch code. Confirm and cancel call overridable hooks and always try to close
 * the popup.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.view.helper.PopupManifestoDestHelper;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.NFeTaskManager;

public abstract class AbstractPopupManifestoDestHelperImpl extends AbstractPopupHelper implements PopupManifestoDestHelper {
	
	private Long numeroTarefa;
	
	@Override
	public String exibir() {
		// The old task number is cleared before a new send starts, and the new number is stored
		// before the popup is shown.
		limpa();
		setNumeroTarefa(getNFeTaskManager().enviarManifesto(getFilial(), getManifesto(), null));
		return super.exibir();
	}
	
	public String confirmar() {
		try {
			// The success message is queued before the hook runs, so it appears even if
			// efetuaConfirmacao fails; the popup is hidden in either case.
			getMsgService().info("Manifesto de destinatário enviado com sucesso.");
			efetuaConfirmacao();
			return ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return ocultar();
		}
	}
	
	public String cancelar() {
		try {
			limpa();
			efetuaCancelamento();
			// Closes through super.ocultar directly; on error the overridable ocultar is used
			// instead.
			return super.ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return ocultar();
		}
	}
	
	public void efetuaConfirmacao() {}
	
	public void efetuaCancelamento() {}
	
	public String getNumeroCodificado() {
		InicioNFeMensagem msg = new InicioNFeMensagem();
		msg.setTransacao(getNumeroTarefa());
		// Removes every whitespace run from the serialized message, including line breaks, so the
		// result is a single unbroken string.
		return ClassUtil.objetoParaString(msg).replaceAll("\\s+", "");
	}
	
	public String getCodigoFilial() {
		return getFilial().getCodigoFilial();
	}
	
	public void limpa() {
		numeroTarefa = null;
	}
	
	public abstract MessageService getMsgService();
	public abstract NFeTaskManager getNFeTaskManager();
	public abstract ManifestoDestinatario getManifesto();
	public abstract Filial getFilial();
	
	public Long getNumeroTarefa() {
		return numeroTarefa;
	}
	
	public void setNumeroTarefa(Long numeroTarefa) {
		this.numeroTarefa = numeroTarefa;
	}
}
