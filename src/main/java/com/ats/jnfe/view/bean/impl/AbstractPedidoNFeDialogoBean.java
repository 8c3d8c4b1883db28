/*
 * Base for order-bound NF-e dialogs that carries order, note and document ids across requests and
 * routes the user to a confirmation or error view. The ids are read lazily from the current JSF
 * request, where 0 means not yet read and a missing attribute becomes -1. Both the confirmation
 * and error paths write the ids back and set the task number to -1, so reading it no longer starts
 * a task. The BO, parameter and access services are injected by resource name and throw
 * ConfigurationException when they are absent.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.jnfe.view.bean.PedidoNFeDialogoBean;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public abstract class AbstractPedidoNFeDialogoBean extends AbstractNFeDialogoBean implements PedidoNFeDialogoBean {

	private static final long serialVersionUID = -4168695089931887177L;

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	private ParametroNFe parametroNFe;

	private AcessoService<Permissao> acessoServ;

	private long idPedido;

	private long idDocumento;
	
	private long idDocNFProduto;
	
	private long idDocNFServico;

	private Boolean nfVariosPed;

	private List<Long> idPedidos;

	private Boolean isNfEntrada;
	
	public String entrarModoScan() {
		// Puts the current branch into contingency: it records the current time as the start, a
		// fixed communication-failure justification and the scan flag, all for this branch, then
		// returns through the error path.
		final Filial filial = getAcessoServ().getFilial();
		getParametroNFe().setDataHoraContingencia(new Date(), filial);
		getParametroNFe().setJustificativaContingencia("Falha de comunicação com a SEFAZ", filial);
		getParametroNFe().setModoScan(true, filial);
		return retornarErro();
	}

	@Override
	protected String executaConfirmacao() {
		// Republishes every id for the next view; the getters first read the request while a field
		// is still 0, so an id that was never supplied is sent as -1.
		setRequestAttribute(CAMPO_ID_PEDIDO, getIdPedido());
		setRequestAttribute(ID_NOTA_SAIDA, getIdDocumento());
		setRequestAttribute(ID_DOC_PRODUTO, getIdDocNFProduto());
		setRequestAttribute(ID_DOC_SERVICO, getIdDocNFServico());
		setRequestAttribute(NOTA_VARIOS_PEDIDOS, getNfVariosPed());
		setRequestAttribute(ID_PEDIDOS, getIdPedidos());
		// Only confirmation flags the boleto/email handling, and the error path leaves that flag
		// unset.
		setRequestAttribute(TRATAR_EMISSAO_BOLETO_EMAIL, true);
		desabilitaNovaExecucao();
		// A null flag counts as false, so only an explicit entry-note flag selects the entry
		// outcome, which also receives the document id under its own key.
		if (NullUtil.booleanNotNull(getIsNfEntrada())) {
			setRequestAttribute("idNotaEntrada", getIdDocumento());
			return "nfeEntrada.confirmar";
		}
		return "nfe.confirmar";
	}

	@Override
	public String retornarErro() {
		// Warns the user, then publishes the same ids as confirmation, without the boleto flag,
		// before returning the error outcome.
		getMsgService().warn("Erro ao processar a NF-e.");
		setRequestAttribute(CAMPO_ID_PEDIDO, getIdPedido());
		setRequestAttribute(ID_NOTA_SAIDA, getIdDocumento());
		setRequestAttribute(ID_DOC_PRODUTO, getIdDocNFProduto());
		setRequestAttribute(ID_DOC_SERVICO, getIdDocNFServico());
		setRequestAttribute(NOTA_VARIOS_PEDIDOS, getNfVariosPed());
		setRequestAttribute(ID_PEDIDOS, getIdPedidos());
		desabilitaNovaExecucao();
		return "nfe.erro";
	}

	private void desabilitaNovaExecucao() {
		// -1 is not 0, so getNumero stops calling disparaTarefa and this bean cannot start a
		// second task.
		setNumero(-1);
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	@Override
	protected abstract void disparaTarefa();

	protected Object getRequestAttribute(String attr) {
		// Needs an active FacesContext; request attributes last for one request only, which is why
		// the getters cache the ids in fields.
		final HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		return req.getAttribute(attr);
	}

	protected void setRequestAttribute(String attr, Object valor) {
		final HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(attr, valor);
	}

	public long getIdDocumento() {
		// The request value is loaded once while the field is 0, and a missing attribute becomes
		// -1 so it is not read again; for example, no idNotaSaida gives -1, which fails the > 0
		// checks callers use. The other id getters follow the same rule.
		if (idDocumento == 0) {
			final Long id = (Long) getRequestAttribute(ID_NOTA_SAIDA);			
			this.idDocumento = (id == null ? -1 : id);
		}
		return idDocumento;
	}

	public void setIdDocumento(long idDocumento) {
		this.idDocumento = idDocumento;
	}

	public long getIdPedido() {
		if (idPedido == 0) {
			final Long id = (Long) getRequestAttribute(CAMPO_ID_PEDIDO);
			this.idPedido = (id == null ? -1 : id);			
		}
		return idPedido;
	}

	public void setIdPedido(long idPedido) {
		this.idPedido = idPedido;
	}

	public long getIdDocNFProduto() {
		if (idDocNFProduto == 0) {
			final Long id = (Long) getRequestAttribute(ID_DOC_PRODUTO);
			this.idDocNFProduto = (id == null ? -1 : id);			
		}
		return idDocNFProduto;
	}

	public void setIdDocNFProduto(long idDocNFProduto) {
		this.idDocNFProduto = idDocNFProduto;
	}

	public long getIdDocNFServico() {
		if (idDocNFServico == 0) {
			final Long id = (Long) getRequestAttribute(ID_DOC_SERVICO);
			this.idDocNFServico =  (id == null ? -1 : id);	
		}
		return idDocNFServico;
	}

	public void setIdDocNFServico(long idDocNFServico) {
		this.idDocNFServico = idDocNFServico;
	}
	
	public Boolean getNfVariosPed() {
		// Unlike the ids, a missing value stays null, so the request is checked again on every
		// call until a value is found or set.
		if (nfVariosPed == null) {
			nfVariosPed = (Boolean) getRequestAttribute(NOTA_VARIOS_PEDIDOS);			
		}
		return nfVariosPed;
	}

	public void setNfVariosPed(Boolean nfVariosPed) {
		this.nfVariosPed = nfVariosPed;
	}

	public List<Long> getIdPedidos() {
		if (idPedidos == null) {
			// The cast is unchecked, so whatever list the request holds is cached as it is; null
			// means it is read again on the next call.
			idPedidos = (List<Long>) getRequestAttribute(ID_PEDIDOS);
		}
		return idPedidos;
	}

	public void setIdPedidos(List<Long> idPedidos) {
		this.idPedidos = idPedidos;
	}

	public Boolean getIsNfEntrada() {
		if (isNfEntrada == null) {
			isNfEntrada = (Boolean) getRequestAttribute(IS_NF_ENTRADA);			
		}
		return isNfEntrada;
	}

	public void setIsNfEntrada(Boolean isNfEntrada) {
		this.isNfEntrada = isNfEntrada;
	}
	
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos de saída não informado.");			
		}
		return documentoSaidaBO;
	}

	@Resource(name = "documentoSaidaBO")
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
	
	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");			
		}
		return parametroNFe;
	}

	@Resource(name = "parametroNFe")
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
	
	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoServ;
	}

	@Resource(name = "acessoService")	
	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

}
