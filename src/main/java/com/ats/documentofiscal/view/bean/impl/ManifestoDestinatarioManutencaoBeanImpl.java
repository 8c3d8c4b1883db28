/*
 * Drives the recipient manifest dialog. Each confirm action sets the manifest type on the pojo and
 * runs the inherited confirmar; on success it opens a popup helper that sends the record using the
 * NFeTaskManager. The helper is built lazily as an inner class bound to this bean. It caches the
 * manifest from the popup's opening until it confirms or cancels, and then reloads it into the bean. The
 * standard confirm, alter and delete buttons are hidden, and the type-specific buttons appear
 * whenever the inherited confirm button would.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.documentofiscal.view.helper.PopupManifestoDestHelper;
import com.ats.documentofiscal.view.helper.impl.AbstractPopupManifestoDestHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.jnfe.applet.server.NFeTaskManager;

public class ManifestoDestinatarioManutencaoBeanImpl<Pojo extends ManifestoDestinatario>
		extends
			GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -6183278203653192775L;

	private NFeTaskManager nfeTaskManager;
	private PopupManifestoDestHelper manifestoDestHelper;
	
	/**
	 * The type is set before confirmar so that it is saved with the record. A null outcome skips
	 * both the popup and the setRetornarTela change.
	 */
	public String confirmar(TipoManifestoDestinatario tipo) {
		if (getPojo() != null) {
			getPojo().setTipo(tipo);
		}
		String retorno = confirmar();
	
		// Se a confirmação der certo, exibe o envio para a SEFAZ
		if (retorno != null) {
			setRetornarTela(false);
			getManifestoDestHelper().exibir();
		}
		return retorno;
	}

	public String confirmarCienciaEmissao() {
		return confirmar(TipoManifestoDestinatario.CIENCIA_OPERACAO);
	}

	public String confirmarConfirmacaoOperacao() {
		return confirmar(TipoManifestoDestinatario.CONFIRMACAO_OPERACAO);
	}

	public String confirmarDesconhecimentoOperacao() {
		return confirmar(TipoManifestoDestinatario.DESCONHECIMENTO_OPERACAO);
	}

	public String confirmarOperacaoNaoRealizada() {
		return confirmar(TipoManifestoDestinatario.OPERACAO_NAO_REALIZADA);
	}
	
	public String reenviar() {
		return getManifestoDestHelper().exibir();
	}
	
	public PopupManifestoDestHelper getManifestoDestHelper() {
		if (manifestoDestHelper == null) {
			// Created once and reused; its cached pojo lives from the popup's opening to its end.
			manifestoDestHelper = new AbstractPopupManifestoDestHelperImpl() {
				
				private Pojo pojo;
				
				// Each send starts from the record just saved, not from one whose popup was left open.
				@Override
				public String exibir() {
					pojo = null;
					return super.exibir();
				}
				
				// Loads through the bean's last pojo only when nothing is cached. A failed lookup
				// shows an error and returns null, and the next call tries again.
				@Override
				public Pojo getManifesto() {
					// Mantém o registro em cache entre as chamadas
					if (pojo == null) {
						pojo = getBean().getFacade().busca(getBean().getUltimoPojo());
						if (pojo == null) {
							getMsgService().error("Não foi possível localizar o registro para envia-lo para SEFAZ.");
						}						
					}
					return pojo;
				}	
				
				@Override
				public void efetuaConfirmacao() {
					recarregaPojoBean();
					super.efetuaConfirmacao();
				}
				
				@Override
				public void efetuaCancelamento() {
					recarregaPojoBean();
					super.efetuaCancelamento();
				}
				
				// Outside inclusao mode, the cached record is fetched again and pushed into the
				// bean so the dialog shows its new state. The cache is always cleared, so the next
				// getManifesto loads afresh.
				private void recarregaPojoBean() {
					// Quando for inclusão não precisa recarregar.
					if (pojo != null && !"inclusao".equals(getBean().getModo())) {
						pojo = getBean().getFacade().busca(pojo);
						getBean().setPojo(pojo);
					}
					pojo = null;
				}
				
				private ManifestoDestinatarioManutencaoBeanImpl<Pojo> getBean() {
					return ManifestoDestinatarioManutencaoBeanImpl.this;
				}

				@Override
				public NFeTaskManager getNFeTaskManager() {
					return getBean().getNfeTaskManager();
				}

				@Override
				public MessageService getMsgService() {
					return getBean().getMsgService();
				}

				@Override
				public Filial getFilial() {
					return getBean().getAcessoService().getFilial();
				}
			};
		}
		return manifestoDestHelper;
	}

	/**
	 * Calls super to read the inherited visibility, because the override below always returns
	 * false.
	 */
	public boolean getBotoesVisible() {
		return super.getConfirmarVisible();
	}
	
	@Override
	public Boolean getConfirmarEnabled() {
		return getBotoesVisible();
	}
	
	public Boolean getDadosEnabled() {
		return getBotoesVisible();
	}
	
	/**
	 * Offers resending in consulta mode when the record has no XML, or lacks either the sent or
	 * the returned XML.
	 */
	public boolean getReenviarVisible() {
		if ("consulta".equals(getModo())
				&& getPojo() != null
				&& (getPojo().getXml() == null || getPojo().getXml().getXmlEnvio() == null || getPojo().getXml().getXmlRetEnvio() == null)) {

			return true;
		}
		
		return false;
	}
	
	@Override
	public Boolean getConfirmarVisible() {
		return false;
	}
	
	@Override
	public Boolean getAlterarVisible() {
		return false;
	}
	
	@Override
	public Boolean getExcluirVisible() {
		return false;
	}
	
	/**
	 * Throws ConfigurationException when no task manager was injected, so the popup helper fails
	 * at the point it needs one.
	 */
	public NFeTaskManager getNfeTaskManager() {
		if (nfeTaskManager == null) {
			throw new ConfigurationException("NFeTaskManager não foi configurado.");
		}
		return nfeTaskManager;
	}

	public void setNfeTaskManager(NFeTaskManager nfeTaskManager) {
		this.nfeTaskManager = nfeTaskManager;
	}

}
