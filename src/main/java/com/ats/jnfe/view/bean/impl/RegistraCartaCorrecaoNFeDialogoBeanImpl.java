/*
 * Sends a correction letter for one fiscal document as an asynchronous NFe task, then reports the
 * outcome. disparaTarefa loads the document named by the request attribute "idNotaSaida", submits
 * it to the NFe task manager and stores the returned task number through setNumero. When the task
 * ends, executaConfirmacao puts the order and document ids back on the request and resets the
 * number to -1. It then has the linked GestaoNFeBeanImpl rerun its query and reload the letter,
 * and uses the status code that bean holds to show success or the error detail.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

public class RegistraCartaCorrecaoNFeDialogoBeanImpl<Pojo extends DocumentoFiscal, Filtro extends GestaoNFeFilter> extends AbstractPedidoNFeDialogoBean {
	private static final long serialVersionUID = 4299124240449921220L;

	private GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoFiscalBO<DocumentoFiscal>documentoFiscalBO;

	@SuppressWarnings("unchecked")
	@Override
	protected void disparaTarefa() {
		DocumentoFiscal doc 				   = getDocumentoFiscalBO().buscaPeloId((Long)getRequestAttribute("idNotaSaida"));
		Collection<DocumentoFiscal> docFiscal = new ArrayList<DocumentoFiscal>();
		// When no document is found, no task is started and the task number is left as it was.
		if(doc != null){
			docFiscal.add(doc);
			
			long tarefa = getNFeTaskManager().enviarCartaCorrecao(docFiscal);
			setNumero(tarefa);
		}
	}

	@Override
	protected String executaConfirmacao() {
		setRequestAttribute("idPedido", getIdPedido());
		setRequestAttribute("idNotaSaida", getIdDocumento());
		// The task number is reset to -1 here and in retornarErro, once a result or an error has
		// been handled.
		setNumero(-1L);
		getGestaoNFeBeanImpl().executaConsulta();
		getGestaoNFeBeanImpl().setExibePoupCarta(false);
		getGestaoNFeBeanImpl().recarregaDocCarta();
		
		// Only status "135" counts as success, which also enables printing the letter; any other
		// code is shown together with its description as the error detail.
		if(NullUtil.stringNotNull(getGestaoNFeBeanImpl().getCartaCorrecaoAux().getCodigoStatus()).equals("135")){
			getGestaoNFeBeanImpl().setConfirmaImpressaoCartaCorrecao(true);
			// The letter counts as sent either way; only the message says whether the e-mail step
			// also succeeded.
			if(getGestaoNFeBeanImpl().getCartaCorrecaoAux().isEmailEnviado()){
				getMsgService().info("Carta de correção enviada com sucesso.");
			}else{
				getMsgService().info("Carta de correção enviada com sucesso, mas não foi possível enviá-la por e-mail.");
			}
		}else{
			getMsgService().error("Falha ao enviar a carta de correção. Detalhes do erro: "+
								    getGestaoNFeBeanImpl().getCartaCorrecaoAux().getCodigoStatus()+" - "+
								    getGestaoNFeBeanImpl().getCartaCorrecaoAux().getDescricaoStatus());
		}
		return null;
	}

	@Override
	public String retornarErro() {
		super.retornarErro();
		setNumero(-1L);
		return null;
	}
	
	public String retornarErroJavaNaoInstalado() {
		// Uses exactly the same handling as retornarErro, including the reset of the task number.
		return retornarErro();
	}

	public GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> getGestaoNFeBeanImpl() {
		return gestaoNFeBeanImpl;
	}

	public void setGestaoNFeBeanImpl(GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl) {
		this.gestaoNFeBeanImpl = gestaoNFeBeanImpl;
	}
	@Override
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if(documentoSaidaBO == null)
			throw new ConfigurationException("Serviço de documento de saida não informado.");
		return documentoSaidaBO;
	}

	@Override
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if(documentoFiscalBO == null)
			throw new ConfigurationException("Serviço de documento fiscal não informado.");
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
