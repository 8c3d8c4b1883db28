/*
 * Backs the electronic fiscal note management screen: it turns the search form into status-code
 * filters, runs the search, and drives per-note actions such as resending, e-mailing, status
 * refresh, correction letters and voiding number ranges. Each action puts ids into the current
 * request and places one of four dialog beans into filaNFeDialogoBean. It hands that bean a
 * reference back to this bean and then calls disparaTarefa on it. The popup flags,
 * cartaCorrecaoAux and the selected dialog bean are shared state. So enviarCartaCorrecao must run
 * before salvarCartaCorrecao, recarregaDocCarta or imprimirCartaCorrecao, and
 * enviarNumeracaoNFeInutilizar before inutilizarNumeracaoNFe.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.DocumentoFiscalCadastroFacade;
import com.ats.documentofiscal.model.facade.DocumentoSaidaCadastroFacade;
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.CartaCorrecao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MailException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.jnfe.applet.server.NFeMailService;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.ats.jnfe.pojo.auxiliar.CartaCorrecaoAux;
import com.ats.jnfe.view.helper.FilaNotaHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * Bean para a gerencia de notas fiscais eletronicas
 * 
 */
@SuppressWarnings({"unchecked", "serial"})
public class GestaoNFeBeanImpl<Pojo extends DocumentoFiscal, Filtro extends GestaoNFeFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	/**
	 * serial id
	 */
	private static final long serialVersionUID = 3833048702325553255L;
	
	/**
	 * {@link NFeMailService}
	 */
	private NFeMailService nFeMailService;
	
	/**
	 * {@link NFeTaskManager}
	 */
	private NFeTaskManager nFeTaskManager;
	
	/**
	 * {@link AbstractPedidoNFeDialogoBean}
	 */
	private AbstractPedidoNFeDialogoBean filaNFeDialogoBean;
	
	/**
	 * {@link AtualizaStatusNFeDialogoBeanImpl}
	 */
	private AtualizaStatusNFeDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> atualizaStatusNFeDialogoBean;
	
	/**
	 * {@link EmissaoNFeFilaDialogoBeanImpl}
	 */
	private EmissaoNFeFilaDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> emissaoNFeFilaDialogoBean;

	/**
	 * {@link RegistraCartaCorrecaoNFeDialogoBeanImpl}
	 */
	private RegistraCartaCorrecaoNFeDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> registraCartaCorrecaoNFeDialogoBean;
	
	/**
	 * {@link InutilizaNumeroNFeDialogoBeanImpl}
	 */
	private InutilizaNumeroNFeDialogoBeanImpl<RelacaoNumeroInutilizado, GestaoNFeFilter> inutilizaNumeroNFeDialogoBean;
	
	/**
	 *  {@link DocumentoSaidaBO<DocumentoSaida>}
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	
	/**
	 *  {@link DocumentoSaidaCadastroFacade} 
	 */
	private DocumentoSaidaCadastroFacade documentoSaidaFacade;
	
	/**
	 * {@link DocumentoFiscalBO<DocumentoFiscal>}
	 */
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	
	/**
	 * {@link DocumentoFiscalCadastroFacade}
	 */
	private DocumentoFiscalCadastroFacade documentoFiscalFacade;	
	
	/**
     * Campo de atributo no escopo
     */
	public static String CAMPO_ID_PEDIDO = "idPedido";

	

	/**
	 * {@link CartaCorrecaoAux}
	 */
	private CartaCorrecaoAux cartaCorrecaoAux;
	
	/**
	 * true- exibe o popUp
	 * false- nao exibe
	 */
	private Boolean exibePoupCarta;
	
	/**
	 * true- exibe o popUp
	 * false- nao exibe
	 */
	private Boolean exibePoupInutilizacao;
	
	/**
	 * {@link RelacaoNumeroInutilizado}
	 */
	private BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO;
	
	/**
	 * {@link RelacaoNumeroInutilizado}
	 */
	private CadastroFacade<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoFacade;
	
	/**
	 * numero de relacao de inutilizacao
	 */
	private RelacaoNumeroInutilizado relacaoNumeroInutilizado;
	
	
	/**
	 * Controle para bloqueio de campos na tela de manuntencao
	 */
	private Boolean desabilitaChave;
	
	/**
	 * Controle para bloqueio de campos na tela de manuntencao
	 */
	private Boolean desabilitaNota;
	
	/**
	 * Controle para bloqueio de campos na tela de manuntencao
	 */
	private Boolean desabilitaDemaisCampos;
	
	/**
	 * Verificacao para exibir ou nao o botao de enviar carta de correcao
	 */
	private Boolean desabilitaEnvioCarta;

	/**
	 * {@link FilaNotaHelper}
	 */
	private FilaNotaHelper filaNotaHelper;
	
	/**
	 * Bean de impressao da carta de correcao
	 */
	private DialogoImpressaoBean<CartaCorrecaoAux> cartaCorrecaoImpressaoBean;
	
    /**
     * Controle de confirmacao da impressao da carta de correcao.
     */
    private boolean confirmaImpressaoCartaCorrecao;
    
	/**
	 * Fachada de operações relacionadas a nota fiscal dos pedidos
	 */
	private NotaFiscalPedidoFacade<DocumentoSaida> notaFiscalPedidoFacade;
	
	// Restores the search form to its start state. The filial comes from the logged access; the
	// emission period, status, key and number are blanked; and both status lists are emptied
	// before the parent resets the rest. Because number and key are already blank when
	// desabilitaCampos runs, all three lock flags end up false.
	@Override
	public String reiniciaConsulta() {
		
		((GestaoNFeFilter)getFiltro()).setFilial(getAcessoService().getFilial());
		((GestaoNFeFilter) getFiltro()).setEmissao(null);
		((GestaoNFeFilter) getFiltro()).setCodigoStatus("");
		((GestaoNFeFilter) getFiltro()).setChaveAcesso("");
		((GestaoNFeFilter) getFiltro()).setNumero("");
		
		// Only lists that exist and hold items are cleared; a null list stays null and is later
		// created by carregaCodStatusFiltro.
		if(((GestaoNFeFilter) getFiltro()).getListaCodigoStatus() != null && ((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().size() > 0){
			((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().clear();
		}
		
		if(((GestaoNFeFilter) getFiltro()).getListaStatus() != null && ((GestaoNFeFilter) getFiltro()).getListaStatus().size() > 0){
			((GestaoNFeFilter) getFiltro()).getListaStatus().clear();
		}
		
		desabilitaCampos();
				
		((GestaoNFeFilter) getFiltro()).setNotasPendentes(false);
		// Hiding both popups and the print confirmation keeps a reset from reopening a dialog left
		// open by an earlier action.
		this.setExibePoupCarta(false);
		this.setExibePoupInutilizacao(false);
		setConfirmaImpressaoCartaCorrecao(false);
		
		return  super.reiniciaConsulta();
	}
	
	/**
	 * metodo para zerar o consolidador de eventos do APPLET
	 */
	public void zeraTarefaApplet(){
		
		// The preserved filter is restored first. Then the status-refresh dialog bean becomes the
		// current queue bean with its number set to -1, a step executaConsulta also performs with
		// the correction-letter bean before each search.
		super.inicializaFiltroPreservado();
		
		setFilaNFeDialogoBean(getAtualizaStatusNFeDialogoBean());
		getFilaNFeDialogoBean().setNumero(-1L);
	
	}
	
	// Runs the search only when validaFiltros leaves no error in the message service. Otherwise
	// the collected errors are rethrown as one ValidationException and reported through the same
	// catch as any other failure. Always returns null, so the same view is redisplayed.
	@Override
	public String executaConsulta() {
		
		((GestaoNFeFilter)getFiltro()).setFilial(getAcessoService().getFilial());
		// Filter errors are accumulated in the message service rather than thrown, so the error
		// check below must follow this call.
		this.validaFiltros();
		try {
			if (getMsgService().getErrors() != null && getMsgService().getErrors().size() == 0) {
				
				this.setExibePoupCarta(false);
				this.setExibePoupInutilizacao(false);

				// Before each search the correction-letter dialog bean becomes the current queue
				// bean with number -1.
				setFilaNFeDialogoBean(getRegistraCartaCorrecaoNFeDialogoBean());
				getFilaNFeDialogoBean().setNumero(-1L);
				
				// The status descriptions chosen on screen must be expanded into status codes
				// before the parent query reads the filter.
				this.carregaCodStatusFiltro();
				super.executaConsulta();
				
				this.setExibePoupCarta(false);
				this.setExibePoupInutilizacao(false);

				// An empty result is reported as information, not as an error.
				if (getDadosPesquisa().size() == 0) {
					getMsgService().info("Para os filtros informados nenhum registro foi encontrado.");
				}
			} else {
				this.setExibePoupCarta(false);
				this.setExibePoupInutilizacao(false);
				throw new ValidationException(getMsgService().getErrors());
			}
		} catch (Exception e) {
			// Validation and search failures both end here, so the method never throws to the
			// page.
			getMsgService().exception(e);
		}
		
		return null;
	}

	/**
	 * limpa a tela de carta de correcao
	 * @return
	 */
	public String fechaPopUpCartaCorrecao(){
		
		setExibePoupCarta(false);
		// The search is re-run after closing, so the grid shows the letter states written while
		// the popup was open.
		executaConsulta();
		
		return null;
	}
	
	/**
	 * Metodo para bloquear campos de pesquisa caso um campo seja preenchido
	 * 
	 */
	public void desabilitaCampos(){
		
		// When either the note number or the access key is filled, the one that was typed stays
		// editable, the other is locked, and every other filter is locked. With both blank nothing
		// is locked. Example: number 1234 with a blank key gives desabilitaChave true,
		// desabilitaNota false and desabilitaDemaisCampos true.
		if(((GestaoNFeFilter) getFiltro()).getNumero() != null && !((GestaoNFeFilter) getFiltro()).getNumero().isEmpty() ||
			((GestaoNFeFilter) getFiltro()).getChaveAcesso() != null && !((GestaoNFeFilter) getFiltro()).getChaveAcesso().isEmpty()){
			
			// A filled number takes priority, so when both number and key are filled only the
			// number field stays open.
			if(!((GestaoNFeFilter) getFiltro()).getNumero().isEmpty()){
				//habilita campo numero de nota
				desabilitaChave= true;
				desabilitaNota = false;
			}else{
				//habilita campo de chave de acesso
				desabilitaChave= false;
				desabilitaNota = true;
			}
			
			desabilitaDemaisCampos = true;
			
		}else{
			//desabilita os dois campos
			desabilitaChave	= false;
			desabilitaNota = false;	
			desabilitaDemaisCampos = false;
		}	
	}
	
	
	/**
	 * Metodo para validar os campos de filtro
	 * 
	 * */
	public void validaFiltros(){
		
		
		// There are three cases. With both dates present, only their order is checked. With a date
		// missing and neither key nor number given, the period is required. With a date missing
		// but a key or number given, no period error is raised. Example: start 10/05 with end
		// 01/05 gives the order error; blank dates with number 1234 give none.
		Periodo p = ((GestaoNFeFilter) getFiltro()).getEmissao();
		if(p.getDataInicio() != null && p.getDataFinal() != null){
			
			if(p.getDataInicio().after(p.getDataFinal())){
				
				getMsgService().error("Período inicial não pode ser posterior ao período final.");
			
			}
			
		}else if(((GestaoNFeFilter) getFiltro()).getChaveAcesso().isEmpty() && ((GestaoNFeFilter) getFiltro()).getNumero().isEmpty()){
			
			// Both dates blank yields a single message; one blank date yields a message for that
			// end only.
			if(p.getDataInicio() == null && p.getDataFinal() == null){
				
				getMsgService().error("Período de emissão deve ser informado.");
				
			}else{
				
				if(p.getDataInicio() == null){
					getMsgService().error("Período de emissão inicial deve ser informado.");
				} 
				if(p.getDataFinal() == null){
					getMsgService().error("Período de emissão final deve ser informado.");
				} 
				
			}
			
		}
			
	}
	
	
	/**
	 * @param idDocumento
	 * @return
	 */
	public String reenvioEmailNota(final Long idDocumento){
		// Sends the note by e-mail, marks it as e-mailed, saves it and re-runs the search, whose
		// null result is returned. A mail failure is shown as the exception itself; any other
		// failure becomes a generic configuration message. A null or non-positive id does nothing
		// and returns null.
		this.setExibePoupCarta(false);
		this.setExibePoupInutilizacao(false);
		try {
			if(idDocumento != null && idDocumento > 0L){
				
				final DocumentoFiscal doc = this.documentoFiscalBO.buscaPeloId(idDocumento);
				// The e-mailed flag is set only after this call returns, so a failed send leaves
				// the note unmarked.
				this.getnFeMailService().enviaEmail(doc);

				// notaFiscalProduto decides only the wording: a note with a signed product XML is
				// reported as NF-e, any other as NFS-e.
				if(this.notaFiscalProduto(doc)){
					this.getMsgService().info("NF-e enviada com sucesso para o e-mail do cliente.");
				}
				else{
					this.getMsgService().info("NFS-e enviada com sucesso para o e-mail do cliente.");
				}
				
				doc.getNotaFiscalEletronica().setEnviouEmail(true);
				// gravaCartaCorrecao is given the whole document here, which is how the
				// enviouEmail flag set above is saved.
				this.documentoFiscalFacade.gravaCartaCorrecao(doc);
				return this.executaConsulta();
			}
			
		} catch (MailException e) {
			this.getMsgService().exception(e);
			return null;
		} catch (Exception e) {
			this.getMsgService().error("Não foi possível enviar a nota fiscal pelo e-mail, verifique as configurações de envio de e-mail para esta filial.");
		}
		
		return null;
	}
	
	/**
	 * Metodo para habilitar o botao de carta da correcao caso a nota esteja autorizada
	 * @param idDocumento
	 * @return true - habilita botao
	 * 		   false - desabilita botao
	 */
	public Boolean habilitaCartaCorNfe(final Long idDocumento){
		// Starts true, so a null or non-positive id enables the button without any lookup. With an
		// id, the button is enabled only when the note's status code is "100" and it holds at most
		// 19 correction letters. Example: status "100" with 20 letters gives false; status "101"
		// gives false whatever the letter count.
		Boolean retorno = true;
		
		if(idDocumento != null && idDocumento > 0L){
			
			final DocumentoFiscal doc = this.documentoFiscalBO.buscaPeloId(idDocumento);
			
			if(doc != null && doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getCodigoStatus() != null
					&& doc.getNotaFiscalEletronica().getCodigoStatus().equals("100")){
				
				// The check is on the letter count only, not on the letters' own status codes.
				if(doc.getNotaFiscalEletronica().getCartaCorrecao() != null && doc.getNotaFiscalEletronica().getCartaCorrecao().size() > 19){
					retorno = false;
				}
		
			}else{
				retorno = false;
			}
		}
		
		return retorno;
	}
	
	/**
	 * @param idDocumento
	 * @return
	 */
	public String reenvioNota(final Long idDocumento){
		
		// Resends a note through the emission dialog bean. The routine name is set on the loaded
		// document, and output notes are recorded again through the order facade. The order and
		// note ids are put into the current request before disparaTarefa is called, so they are in
		// place for that call. Any failure is reported and null is returned.
		try {
			this.setExibePoupCarta(false);
			this.setExibePoupInutilizacao(false);
			if (idDocumento != null && idDocumento > 0L) {

				final DocumentoFiscal doc = this.documentoFiscalBO.buscaPeloId(idDocumento);
				doc.setRotinaResponsavel("reenvioNotaGestaoNF");
				
				// inicializa os documentos e as formas de pagamento do encerramento e regrava a nota de saida vinculada ao pedido
				if (doc instanceof DocumentoSaida){
					final DocumentoSaida sai = (DocumentoSaida)doc;
					if(sai.getEncerramento() != null){
						// Both collections of the closing are initialised through PersistentUtil
						// before gravacaoInicial receives the note; a note without a closing skips
						// this.
						PersistentUtil.inicializa(sai.getEncerramento().getDocumentos());
						PersistentUtil.inicializa(sai.getEncerramento().getFormasPagamento());
					}
					
					this.getNotaFiscalPedidoFacade().gravacaoInicial(Arrays.asList(sai));
					
					// The first linked order is cast to DoctoPedidoDevolucao to read its id, so an
					// output note is expected to carry at least one order of that type.
					this.setRequestAttribute(CAMPO_ID_PEDIDO, CollectionUtil.primeiro(sai.getPedidos()).getId());
				}
				
				this.setRequestAttribute("idNotaSaida", doc.getId());
				// The emission bean is made current and given this bean as its owner before
				// disparaTarefa is called on it.
				this.setFilaNFeDialogoBean(this.getEmissaoNFeFilaDialogoBean());
				((EmissaoNFeFilaDialogoBeanImpl) this.getFilaNFeDialogoBean()).setGestaoNFeBeanImpl(this);	
				this.getFilaNFeDialogoBean().disparaTarefa();
				
			}

		} catch (final Exception e) {
			this.getMsgService().exception(e);
		}

		return null;
	}
	
	/**
	 * Devolve o motivo do bloqueio do reenvio de uma NF-e.
	 * 
	 * @param doc
	 * @return O motivo do bloqueio de reenvio.
	 */
	public String motivoBloqueioReenvio(final DocumentoFiscal doc) {
		// A null document or note is treated as not in processing, so it gets the
		// definitive-status message.
		final NotaFiscalEletronica nfe = doc == null ? null : doc.getNotaFiscalEletronica();
	
		return emProcessamento(nfe) ? "Esta nota está em processamento; só será admitida a atualização de status." : "O status desta nota é definitivo, não pode ser reenviada.";
	}
	

	/**
	 * Indica se uma NFe permite ser reenviada.
	 * 
	 * @param doc
	 *            {@link DocumentoFiscal}
	 * @return true se a NF-e permite ser reenviada; false caso contrário.
	 */
	public boolean permiteReenvio(final DocumentoFiscal doc) {
		// A note in processing is never resendable; otherwise the status code decides. A null
		// document reaches validaStatusNFeHabReenvio with a null code, which matches no map key,
		// so the result is true.
		final NotaFiscalEletronica nfe = doc == null ? null : doc.getNotaFiscalEletronica();
	
		if (emProcessamento(nfe)){
			return false;
		}
	
		return validaStatusNFeHabReenvio(nfe == null ? null : 
												nfe.getCodigoStatus());
	}
	
	/**
	 * Devolve se a nota está em processamento.
	 * 
	 * @param nfe A nota fiscal eletrônica
	 * @return Se está em processamento
	 */
	private boolean emProcessamento(final NotaFiscalEletronica nfe) {
		// Enum constants are compared by reference, which is exact for enums; a null note counts
		// as not in processing.
		if ((nfe != null) && (nfe.getStatusInterno() == StatusInternoNFe.EM_PROCESSAMENTO)) {
			return true;
		}
		
		return false;
	}
	

	/**
	 * Metodo para verificar se a nota ja foi concluida ou nao ja e definitiva
	 * @param codigoStatus numero do status da nota
	 * @return true - habilita botao do popUp de reenvio
	 * 		   false - desabilita botao do popUp de reenvio
	 */
	public boolean validaStatusNFeHabReenvio(final String codigoStatus){
		// Returns false only when the code is a key of mapStatusDefinitivos. Example: "100" gives
		// false, "204" gives true and null gives true.
		boolean retorno = true;
		
		if(mapStatusDefinitivos().containsKey(codigoStatus)){
			retorno = false;
		}
	
		return retorno;
	}
	
	/**
	 * Verifica se o status de uma nf-e permite atualizar o status.
	 * 
	 * @param codigoStatus NF-e
	 * 
	 * @return true se o status nao for definitivo para atualizacao.
	 */
	public boolean validaNFeHabAtualizaStatus(final String codigoStatus){
		// True unless the code is "OK", "100", "539" or "E10"; a null code gives true.
		return !mapStatusDefinitivosAtualizarStatus().containsKey(codigoStatus);
	}
	
	
	// A note whose code would block a status refresh is still allowed one when it is a PREFEITURA
	// note accepted without a receipt, or when it uses the MIGRATE mechanism. Example: a
	// PREFEITURA note with code "OK" and an empty receipt gives true.
	public boolean validaNFeHabAtualizaStatusNfe(final NotaFiscalEletronica nfe){
		return validaNFeHabAtualizaStatus(nfe == null ? null : nfe.getCodigoStatus()) || isNotaSaidaAceitaSemRecibo(nfe) || isNotaMigrate(nfe);
	}
	
	/**
	 * Devolve se a nota é migrate.
	 * 
	 * @param nfe A nota fiscal eletrônica
	 * @return Se a nota é migrate
	 */
	private boolean isNotaMigrate(final NotaFiscalEletronica nfe) {
		if ((nfe != null) && (nfe.getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.MIGRATE)) {
			return true;
		}
		
		return false;
	}
	
	
	
	/**
	 * Devolve se a nota eletrônica é de saída aceita sem recibo (prefeitura) 
	 * 
	 * @param nfe A nota eletrônica
	 * @return Se é de saída aceita sem recibo (prefeitura)
	 */
	private boolean isNotaSaidaAceitaSemRecibo(final NotaFiscalEletronica nfe) {
		// All four conditions must hold: a note exists, its type is PREFEITURA, its status code is
		// exactly "OK", and NullUtil.isEmpty finds the receipt empty.
		if ((nfe != null) && (nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA) && "OK".equals(nfe.getCodigoStatus()) && NullUtil.isEmpty(nfe.getRecibo())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Metodo para verificar se a nota ja foi autorizada ou cancelada
	 * @param status status interno da nota
	 * @return true - habilita botao do popUp de impressao
	 * 		   false - desabilita botao do popUp de impressao
	 */
	public boolean validaStatusNFeHabImpDanfe(final StatusInternoNFe status){
		// Returns false for AUTORIZADA or CANCELADA and true for every other status, including
		// null.
		boolean retorno = true;
		
		if(status != null && (status.equals(StatusInternoNFe.AUTORIZADA) || status.equals(StatusInternoNFe.CANCELADA))){
			retorno = false;
		}
	
		return retorno;
	}
	
	
	/**
	 * Indica se a NFe permite ser impressa.
	 * 
	 * @param nfe
	 *            - NFe
	 * @return true se a NFe permite ser impressa; false caso contrário.
	 */
	public boolean validaStatusNFeHabImpDanfeNfe(final NotaFiscalEletronica nfe){
		// A PREFEITURA note with code "OK" and no receipt yields true even when its internal
		// status is AUTORIZADA or CANCELADA.
		return validaStatusNFeHabImpDanfe(nfe == null ? null : nfe.getStatusInterno()) || isNotaSaidaAceitaSemRecibo(nfe);
	}
	
	/**
	 * Metodo para chamar o consolidador para gerar arquivos de consulta
	 * 
	 * @param idDocumento id da nota
	 * */
	public void atualizaStatus(final Long idDocumento){
		// Fires a status refresh for one note. The id goes into the current request, the status
		// bean becomes the queue bean and is linked back here, and disparaTarefa is called last.
		this.setExibePoupCarta(false);
		this.setExibePoupInutilizacao(false);
		
		this.setRequestAttribute("idNotaSaida", idDocumento);
		this.setFilaNFeDialogoBean(this.getAtualizaStatusNFeDialogoBean());	
		((AtualizaStatusNFeDialogoBeanImpl) this.getFilaNFeDialogoBean()).setGestaoNFeBeanImpl(this);
		
		// The id is not checked before this lookup, so the caller must pass the id of an existing
		// note.
		final DocumentoFiscal doc = this.documentoFiscalBO.buscaPeloId(idDocumento);
		doc.setRotinaResponsavel("atualizaStatusNotaGestaoNF"); 
		
		this.getFilaNFeDialogoBean().disparaTarefa();
	}
	
	
	/**
	 * Metodo para chamar o consolidador para gerar o arquivo de Carta de Correcao
	 * @param idDocumento
	 */
	public void enviarCartaCorrecao(final Long idDocumento){
		// Opens the correction-letter popup and fills cartaCorrecaoAux for it. With existing
		// letters, the one with the highest sequence drives the form; with none, a blank form with
		// sequence 1 is prepared. The queue bean is switched to the correction bean even for a
		// null id, because salvarCartaCorrecao later fires whichever bean is current.
		this.setExibePoupCarta(true);
		
		if(idDocumento != null && idDocumento > 0L){
			
			// Obtem nota fiscal de saida pelo id
			final DocumentoFiscal doc = this.documentoFiscalBO.buscaPeloId(idDocumento);
			CartaCorrecao carta = null;  

			// verifica se sera uma nova Carta de Correcao ou se ja existe uma registrada
			if(doc.getNotaFiscalEletronica().getCartaCorrecao() != null && doc.getNotaFiscalEletronica().getCartaCorrecao().size() > 0){
				
				// Instancia objeto 
				this.setCartaCorrecaoAux(new CartaCorrecaoAux());
				
				this.getCartaCorrecaoAux().setChaveAcesso(doc.getNotaFiscalEletronica().getChaveAcesso());				
				this.getCartaCorrecaoAux().setDataEmissao(this.getAcessoService().getDataAcesso()); 			
				this.getCartaCorrecaoAux().setNumeroNota(doc.getNumero());
				this.getCartaCorrecaoAux().setPessoa(doc.getPessoa());
				this.getCartaCorrecaoAux().setProtocolo(doc.getNotaFiscalEletronica().getRecibo());
				this.getCartaCorrecaoAux().setIdDoc(idDocumento);

				// verificar lista na nota que possue uma lista de carta de correcai
				// para verificar a carta de correcao ja inserida, para mostrar no popUp
				for(CartaCorrecao c : doc.getNotaFiscalEletronica().getCartaCorrecao()){
					
					if(carta == null){
						carta = c;
					}else{
						if(c.getSequencial() > carta.getSequencial()){
							carta = c;
						}
					}
				}
				
				//se a nota ja possuir o maximo de cartas de correcao, apenas exibir os dados da ultima carta
				if(doc.getNotaFiscalEletronica().getCartaCorrecao().size() == 19){
					
					this.getCartaCorrecaoAux().setSequencia(carta.getSequencial());
					this.getCartaCorrecaoAux().setEmailEnviado(carta.getEnviouEmail());
					this.getCartaCorrecaoAux().setDescricaoStatus(carta.getStatus());
					this.setDesabilitaEnvioCarta(true);
				}else{
					
					
					//setando o status de email para o enviado da carta mais atual
					CartaCorrecao ultimaCartaRegistrada = retornaUltimaCCeRegistrada(doc.getNotaFiscalEletronica().getCartaCorrecao());
					if(ultimaCartaRegistrada != null){
						this.getCartaCorrecaoAux().setEmailEnviado(ultimaCartaRegistrada.getEnviouEmail());
					}
					
					//se a ultima carta foi gravada com sucesso na sefaz receber o numero sequencia da proxima carta
					if(carta.getCodigoStatus().equals("135") && doc.getNotaFiscalEletronica().getCartaCorrecao().size() <= 19){
						
						this.getCartaCorrecaoAux().setSequencia(carta.getSequencial()+1);
						this.getCartaCorrecaoAux().setDescricaoStatus("");
						
					}else{
						this.getCartaCorrecaoAux().setSequencia(carta.getSequencial());
						this.getCartaCorrecaoAux().setCodigoStatus(carta.getCodigoStatus());
						this.getCartaCorrecaoAux().setDescricaoStatus(carta.getStatus());
					}
					
					this.setDesabilitaEnvioCarta(false);
					
				}
				
				// In both branches the form's text is the latest letter's text, so a new letter
				// starts from the previous wording.
				this.getCartaCorrecaoAux().setMotivo(carta.getTextoCorrecao());
				
			}else{
				
				// Instancia objeto 
				this.setCartaCorrecaoAux(new CartaCorrecaoAux());
				
				this.getCartaCorrecaoAux().setChaveAcesso(doc.getNotaFiscalEletronica().getChaveAcesso());
				this.getCartaCorrecaoAux().setDataEmissao(this.getAcessoService().getDataAcesso()); 			
				this.getCartaCorrecaoAux().setNumeroNota(doc.getNumero());
				this.getCartaCorrecaoAux().setPessoa(doc.getPessoa());
				this.getCartaCorrecaoAux().setProtocolo(doc.getNotaFiscalEletronica().getRecibo());
				// A note with no letters starts at sequence 1 with blank text and status.
				this.getCartaCorrecaoAux().setSequencia(1);
				this.getCartaCorrecaoAux().setMotivo("");
				this.getCartaCorrecaoAux().setDescricaoStatus("");
				this.getCartaCorrecaoAux().setIdDoc(idDocumento);
				
				this.setDesabilitaEnvioCarta(false);
			}		
			((FlushingBO) this.documentoFiscalBO).flush();
			this.documentoFiscalBO.desanexa(doc);
		}
		
		// The double cast through the raw type is needed because this bean's type parameters are
		// generic, while the dialog bean expects the DocumentoFiscal and GestaoNFeFilter version.
		this.setFilaNFeDialogoBean(this.getRegistraCartaCorrecaoNFeDialogoBean());	
		((RegistraCartaCorrecaoNFeDialogoBeanImpl) this.getFilaNFeDialogoBean())
				.setGestaoNFeBeanImpl((GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter>) (GestaoNFeBeanImpl) this);
		
	}
	
	
	// Refreshes the popup form from the database: it reloads the note by the id already held in
	// cartaCorrecaoAux and copies the latest letter by sequence, whatever its code. It requires
	// enviarCartaCorrecao to have set cartaCorrecaoAux and the note to hold at least one letter,
	// since neither is checked before use.
	public void recarregaDocCarta(){

		/* Obtem nota fiscal de saida pelo id */
		final DocumentoFiscal doc = this.documentoFiscalBO.buscaPeloId(this.getCartaCorrecaoAux().getIdDoc());
		
		final CartaCorrecao c = retornaUltimaCCe(doc.getNotaFiscalEletronica().getCartaCorrecao());
		
		this.getCartaCorrecaoAux().setChaveAcesso(doc.getNotaFiscalEletronica().getChaveAcesso());
		this.getCartaCorrecaoAux().setDataEmissao(this.getAcessoService().getDataAcesso());
		this.getCartaCorrecaoAux().setNumeroNota(doc.getNumero());
		this.getCartaCorrecaoAux().setPessoa(doc.getPessoa());
		this.getCartaCorrecaoAux().setProtocolo(doc.getNotaFiscalEletronica().getRecibo());
		this.getCartaCorrecaoAux().setSequencia(c.getSequencial());
		this.getCartaCorrecaoAux().setMotivo(c.getTextoCorrecao());
		this.getCartaCorrecaoAux().setCodigoStatus(c.getCodigoStatus());
		this.getCartaCorrecaoAux().setDescricaoStatus(c.getStatus());
		this.getCartaCorrecaoAux().setEmailEnviado(c.getEnviouEmail());
	}
	
	
	/**
	 * Metodo para retornar a ultima carta de correcao registrada ou pendente
	 * @param cartas
	 * @return
	 */
	public CartaCorrecao retornaUltimaCCe(Set<CartaCorrecao> cartas ){
		
		// Linear scan keeping the letter with the highest sequence. An empty set returns null, and
		// a tie keeps whichever letter the set iterates first.
		CartaCorrecao carta = null;
		for(CartaCorrecao c : cartas){
			
			if(carta == null){
				carta = c;
			}else{
				if(carta.getSequencial() < c.getSequencial()){
					carta = c;
				}
			}
		}
		
		return carta;
	}
	
	
	/**
	 * Metodo para apenas buscar cartas de correcao ja registrada(codigo 135)
	 * @param cartas
	 * @return
	 */
	public CartaCorrecao retornaUltimaCCeRegistrada(Set<CartaCorrecao> cartas ){
		
		// Same scan as retornaUltimaCCe, but letters whose code is not "135" are skipped, so a set
		// with no such letter returns null.
		CartaCorrecao carta = null;
		for(CartaCorrecao c : cartas){
			
			if(NullUtil.stringNotNull(c.getCodigoStatus()).equals("135")){
				
					if(carta == null){
						carta = c;
					}else{
						if(carta.getSequencial() < c.getSequencial()){
							carta = c;
						}
					}
			}
			
		}
		
		return carta;
	}
	
	/**
	 * Metodo para gravar a carta de correcao no banco de dados
	 * @return
	 */
	
	public String salvarCartaCorrecao(){
	
		// Saves the text typed in the popup and fires the correction-letter task; the text must be
		// 15 to 1000 characters. If the latest letter has code "135", a new letter with the next
		// sequence is added; otherwise the latest letter's text is replaced in place. With no
		// letters, a first letter is created with the form's sequence. The note is then saved,
		// flushed and passed to desanexa, and the current queue bean is fired.
		try {
									
			// Motivo deve estar entre 15 e 1000 caracteres
			if(NullUtil.stringNotNull(getCartaCorrecaoAux().getMotivo()).trim().length() < 15){
				throw new ValidationException("O motivo informado na carta deve ter no mínimo 15 caracteres.");
			}else if(getCartaCorrecaoAux().getMotivo().length() > 1000){
				throw new ValidationException("O motivo informado na carta deve ter no máximo 1000 caracteres.");
			}
			
			// remover espaços 
			if(!NullUtil.isEmpty(getCartaCorrecaoAux().getMotivo())){
				getCartaCorrecaoAux().setMotivo(getCartaCorrecaoAux().getMotivo().trim());
			}			
			
			// Errors already recorded in the message service during this request also block the
			// save.
			if(getMsgService().getErrors().size() == 0){
				
				if(getCartaCorrecaoAux().getIdDoc() > 0L){
					
					// Obtem nota fiscal de saida pelo id
					DocumentoFiscal doc = getDocumentoFiscalBO().buscaPeloId(getCartaCorrecaoAux().getIdDoc());					
					CartaCorrecao carta = null;
					
					if(doc.getNotaFiscalEletronica().getCartaCorrecao() != null && doc.getNotaFiscalEletronica().getCartaCorrecao().size() > 0){
						
						for(CartaCorrecao c : doc.getNotaFiscalEletronica().getCartaCorrecao()){
							if(carta == null){
								carta = c;
							}else{
								if(c.getSequencial() > carta.getSequencial()){
									carta = c;
								}
							}
						}
						
						// Example: a latest letter 2 at "135" adds letter 3 with blank code and
						// status. A latest letter 2 at any other code keeps two letters and only
						// rewrites letter 2's text.
						if(carta.getCodigoStatus().equals("135")){
							
							CartaCorrecao cce = new CartaCorrecao();
							cce.setSequencial(carta.getSequencial()+1);
							cce.setTextoCorrecao(this.getCartaCorrecaoAux().getMotivo());
							cce.setCodigoStatus("");
							cce.setStatus("");
							cce.setDataEmissao(DateUtil.alterarParaHoraCorrente(this.getAcessoService().getDataAcesso()));
							doc.getNotaFiscalEletronica().getCartaCorrecao().add(cce);
						}else{
							// edita a carta ja existente
							for(CartaCorrecao c : doc.getNotaFiscalEletronica().getCartaCorrecao()){
								
								// The latest letter is found again by id inside the set, so only
								// that letter's text changes.
								if(c.getId().equals(carta.getId())){
									c.setTextoCorrecao(getCartaCorrecaoAux().getMotivo());
								}
							}
						}
						
						
					}else{
						// cria um objeto para gravar a carta de correcao
						CartaCorrecao cce = new CartaCorrecao();
						// The sequence comes from the form, which enviarCartaCorrecao set to 1 for
						// a note without letters.
						cce.setSequencial(getCartaCorrecaoAux().getSequencia());
						cce.setTextoCorrecao(getCartaCorrecaoAux().getMotivo());
						cce.setCodigoStatus("");
						cce.setStatus("");
						cce.setDataEmissao(DateUtil.alterarParaHoraCorrente(getAcessoService().getDataAcesso()));
						doc.getNotaFiscalEletronica().getCartaCorrecao().add(cce);
					}
					
					// The note id is put into the request before the task is fired in this same
					// request.
					this.setRequestAttribute("idNotaSaida", doc.getId());
					this.documentoFiscalFacade.gravaCartaCorrecao(doc);
										
					((FlushingBO) this.documentoFiscalBO).flush();
					this.documentoFiscalBO.desanexa(doc);
					
					// Fires the bean held in filaNFeDialogoBean, so enviarCartaCorrecao must have
					// selected the correction bean first.
					this.getFilaNFeDialogoBean().disparaTarefa();
				}
			}

			
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		
		return null;
	}
	
	
	/**
	 * enviar por e-mail a ultima carta de correcao registrada
	 * @return
	 */
	public String enviarEmailCarta(){
		
		// E-mails the latest letter with code "135" and records that it was sent. No letters, or
		// no such letter, raise a validation message. A mail failure is reported inside the inner
		// try, so the search is still re-run afterwards. A missing letter skips that re-run
		// because its exception leaves the outer try first.
		try {
			
			if(this.getCartaCorrecaoAux() != null){
				final DocumentoFiscal doc = this.getDocumentoFiscalBO().buscaPeloId(this.getCartaCorrecaoAux().getIdDoc());
				
				CartaCorrecao carta = null;
				
				if(doc.getNotaFiscalEletronica().getCartaCorrecao() != null && doc.getNotaFiscalEletronica().getCartaCorrecao().size() > 0){
					
						carta = retornaUltimaCCeRegistrada(doc.getNotaFiscalEletronica().getCartaCorrecao());
						
						if(carta == null){
							throw new ValidationException("Não existe carta de correção registrada para enviar e-mail.");
						}
						
						if(carta.getCodigoStatus().equals("135")){// Evento de registro e vinculacao de carta de correcao foi registrado
								
								try {										
										
									// Enviar e-mail
									this.getnFeMailService().enviaEmailCartaCorrecao(doc);
									carta.setEnviouEmail(true);
									this.getDocumentoFiscalFacade().gravaCartaCorrecao(doc);
									
									this.getMsgService().info("E-mail da carta de correção enviado corretamente.");
								} catch (final MailException e) {
									this.getMsgService().error("Não foi possível reenviar a carta de correção pelo e-mail, verifique as configurações de envio de e-mail para esta filial.");
								} catch (final Exception e) {
									this.getMsgService().error("Não foi possível reenviar a carta de correção pelo e-mail, verifique as configurações de envio de e-mail para esta filial.");
								}
					
							
						}
				}else{
					throw new ValidationException("Não existe carta de correção registrada para enviar e-mail.");
				}
								
				this.executaConsulta();
			}
		}catch (Exception e) {
			this.getMsgService().exception(e);
		}
		
		return null;
	}

	
	/**
	 * metodo para setar as informacoes para mandar para o consolidador para inutilizar o numero sequencia 
	 * das nota de saida
	 */
	public void enviarNumeracaoNFeInutilizar(){
		
		// Opens the voiding popup and makes the voiding bean the current queue bean, linked back
		// to this bean, so that inutilizarNumeracaoNFe fires the right task.
		this.setExibePoupInutilizacao(true);
		
		//gera o tipo que inutiliza um numero sequencional das NFe
		this.setFilaNFeDialogoBean(this.getInutilizaNumeroNFeDialogoBean());	
		((InutilizaNumeroNFeDialogoBeanImpl) this.getFilaNFeDialogoBean())
				.setGestaoNFeBeanImpl((GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter>) (GestaoNFeBeanImpl) this);
	}
	
	
	/**
	 * Metodo para salvar no banco os numeros inutilizados e montar o arquivo que sera utilizado pelo consolidador
	 */
	public void inutilizarNumeracaoNFe(){
		
		// Validation runs before the try, so an exception raised inside validaInutilizacao reaches
		// the caller instead of the message service.
		ListaMensagens lista = this.validaInutilizacao(this.getRelacaoNumeroInutilizado());
		
		try {
			
			if(!lista.contemErros()){
				// A fresh record is built from the form values plus the access date, so the object
				// bound to the form is not the one passed to inclui.
				RelacaoNumeroInutilizado rel = new RelacaoNumeroInutilizado();
				rel.setAno(this.getRelacaoNumeroInutilizado().getAno());
				rel.setSerie(this.getRelacaoNumeroInutilizado().getSerie());
				rel.setnNFIni(this.getRelacaoNumeroInutilizado().getnNFIni());
				rel.setnNFFin(this.getRelacaoNumeroInutilizado().getnNFFin());
				rel.setMotivo(this.getRelacaoNumeroInutilizado().getMotivo());
				rel.setData(this.getAcessoService().getDataAcesso());
				
				this.getRelacaoNumeroInutilizadoFacade().inclui(rel);
				
				// After the insert, all records are scanned for one matching year, series, range
				// and reason. The first match is handed to the voiding bean before the task is
				// fired; if none matches, the bean keeps whatever record it held.
				for(RelacaoNumeroInutilizado relacao : this.getRelacaoNumeroInutilizadoBO().buscaTodos()){
					
					if(relacao.getAno() == this.getRelacaoNumeroInutilizado().getAno() &&
							relacao.getSerie() == this.getRelacaoNumeroInutilizado().getSerie() &&
							relacao.getnNFIni() == this.getRelacaoNumeroInutilizado().getnNFIni() &&
							relacao.getnNFFin() == this.getRelacaoNumeroInutilizado().getnNFFin() &&
							relacao.getMotivo().equals(this.getRelacaoNumeroInutilizado().getMotivo())){
						
						this.getInutilizaNumeroNFeDialogoBean().setRelacao(relacao);
						break;
					}
				}
				// Fires the bean selected by enviarNumeracaoNFeInutilizar.
				this.getFilaNFeDialogoBean().disparaTarefa();	
				
			}else{
				throw new ValidationException(lista.getErros());
			}
			
			
		} catch (Exception e) {
			this.getMsgService().exception(e);;
		}
		
	}
	
	
	
	/**
	 * Metodo para validacoes
	 * @param RelacaoNumeroInutilizado rel
	 * @return ListaMensagens menssagens
	 */
	public ListaMensagens validaInutilizacao(RelacaoNumeroInutilizado rel){
		
		// Collects every problem in the voiding form into one ListaMensagens instead of stopping
		// at the first, and also checks the range against stored records. Years are two-digit:
		// Date.getYear returns the year minus 1900, so subtracting 100 turns a getYear of 125 into
		// anoAtual 25, and years 6 to 25 then pass.
		ListaMensagens lista = new ListaMensagens();
		
		// verifica o ano informado
		int anoAtual = this.getAcessoService().getDataAcesso().getYear()-100;
		if(rel.getAno() <=0){
			lista.adicionarErro("Para efetuar a inutilização é obrigatório informar o campo ''Ano''.");
		}else if(rel.getAno() < 6 && rel.getAno() > anoAtual){
			lista.adicionarErro("''Ano'' da inutilização não pode ser inferior a 2006 " +
					"e não pode ser superior ao ano atual.");
		}else{
			// Below 6 and above anoAtual each report their own message.
			if(rel.getAno() < 6){
				lista.adicionarErro("''Ano'' da inutilização não pode ser inferior a 2006.");
			}
			
			if(rel.getAno() > anoAtual){
				lista.adicionarErro("''Ano'' da inutilização não pode ser superior ao ano atual.");
			}	
		}
		
		//verifica a Serie informada
		if(rel.getSerie() <= 0){
			lista.adicionarErro("Para efetuar a inutilização é obrigatório informar o campo ''Série''.");
		}
		
		
		//verifica faixa inicial e final
		if(rel.getnNFIni() == 0 || rel.getnNFFin() == 0){
			if(rel.getnNFIni() == 0){
				lista.adicionarErro("Para efetuar a inutilização é obrigatório informar o campo ''Faixa inicial''.");
			}
			if(rel.getnNFFin() == 0){
				lista.adicionarErro("Para efetuar a inutilização é obrigatório informar o campo ''Faixa final''.");
			}
		}
		
		// Example: start 50 with end 40 fails here. Start 1 with end 1001 differs by exactly 1000
		// and passes the size check below, while end 1002 does not.
		if(rel.getnNFIni() > rel.getnNFFin()){
			lista.adicionarErro("Número da ''Faixa inicial'' deve ser menor ou igual à faixa final.");
		}
		
		if((rel.getnNFFin() - rel.getnNFIni()) > 1000){
			lista.adicionarErro("Quantidade máxima de números a serem inutilizados " +
					"deve ser inferior a 1000 números.");
		}
		
		//verifica banco se ja existe numeros inutilizados na faixa informada
		List<RelacaoNumeroInutilizado> listaRelacionamentos = (List<RelacaoNumeroInutilizado>) this.relacaoNumeroInutilizadoBO.buscaTodos();
		
		// With no stored records the overlap check is skipped.
		if(listaRelacionamentos != null && listaRelacionamentos.size() >0){
		
			// Each number of the requested range is compared with every stored record that has a
			// positive cStat and a non-empty protocol. The inner break stops at the first hit for
			// that number only, so one message is added per overlapping number. Example: range 10
			// to 12 against a stored 11 to 20 adds the message twice. When start exceeds end the
			// loop does not run.
			for (int i = rel.getnNFIni(); i <= rel.getnNFFin(); i++) {
								
				for(RelacaoNumeroInutilizado relNumInutBanco : listaRelacionamentos){
					if(i >= relNumInutBanco.getnNFIni() && i <= relNumInutBanco.getnNFFin() &&
							relNumInutBanco.getcStat() > 0 && !relNumInutBanco.getProtocolo().isEmpty()){
						lista.adicionarErro("Faixa de número informado possue números inutilizados anteriormente.");
						break;
					}
					
				}
			}
		
		}
		
		// An empty reason gives one message; 1 to 14 characters, or more than 255, gives another.
		// Example: 14 characters fail, while 15 and 255 pass.
		if(rel.getMotivo().isEmpty()){
			lista.adicionarErro("Para efetuar a inutilização é obrigatório informar o campo ''Motivo''.");
		}else if(rel.getMotivo().length() < 15 || rel.getMotivo().length() > 255){
			lista.adicionarErro("Para efetuar a inutilização é obrigatório informar " +
					"no campo ''Motivo'' uma mensagem com mais de 15 caracteres " +
					"e menos de 255 caracteres.");
		}
		
		return lista;
	}
	
	
	
	/**
	 * Popular objeto com status definitivos
	 * @return HashMap<String, String>
	 */
	private HashMap<String, String> mapStatusDefinitivos(){
		
		// Codes for which validaStatusNFeHabReenvio returns false. Only the keys are read, so each
		// value simply repeats its key. A new map is built on every call.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("100", "100");
		map.put("101", "101");
		map.put("102", "102");
		map.put("103", "103");
		map.put("105", "105");
		map.put("110", "110");
		map.put("135", "135");
		map.put("155", "155");
		map.put("180", "180");
		map.put("301", "301");
		map.put("302", "302");
		map.put("OK", "OK");
		map.put("CAN", "CAN");
		map.put("E10", "E10");
		map.put("E79", "E79");
		map.put("539", "539");
		
		return map;
	}
	
	
	/**
	 * Map com os status para atualizar o status.
	 * @return  HashMap<String, String>
	 */
	private HashMap<String, String> mapStatusDefinitivosAtualizarStatus(){
		
		// Codes for which validaNFeHabAtualizaStatus returns false. The set is smaller than
		// mapStatusDefinitivos, so for example "101" blocks a resend but not a status refresh.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("OK", "OK");
		map.put("100", "100");
		map.put("539", "539");
		map.put("E10", "E10");
		
		return map;
	}
	
	/**Metodo para trazer uma lista de nota Inutilizadas 
	 * @return List<E>
	 */
	public List<RelacaoNumeroInutilizado> getListaNumerosNFeInutilizados(){
		// Loads every voiding record and fills dataConsulta with its date as dd/MM/yyyy for
		// display. It queries on every call and returns an empty list instead of null.
		List<RelacaoNumeroInutilizado> retorno = null;
		
		retorno = (List<RelacaoNumeroInutilizado>) this.getRelacaoNumeroInutilizadoBO().buscaTodos();
		
		if(retorno != null){
			SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
			for(RelacaoNumeroInutilizado r : retorno){
				r.setDataConsulta(formato.format(r.getData()));
			}
			
			return retorno;
		}else{
			retorno = new ArrayList<RelacaoNumeroInutilizado>();
			return retorno;
		}
	}
	
	/**
	 * Popular o Combo box de Status pré definidos.
	 */
	public List<SelectItem>	getItensStatus(){
			
		// These values are the texts carregaCodStatusFiltro compares against after upper-casing,
		// so renaming one breaks that mapping.
		List<SelectItem> listaStatus = new ArrayList<SelectItem>();
			
		listaStatus.add(new SelectItem("AUTORIZADO", "Autorizado"));
		listaStatus.add(new SelectItem("CANCELADA", "Cancelada"));
		listaStatus.add(new SelectItem("DENEGADA", "Denegada"));
		listaStatus.add(new SelectItem("DUPLICIDADE", "Duplicidade"));
		listaStatus.add(new SelectItem("PENDENTE", "Pendente"));
		listaStatus.add(new SelectItem("PROCESSADA", "Processada"));
		listaStatus.add(new SelectItem("REJEITADA", "Rejeitada"));
		
		
		return listaStatus;
	}	
	
	// Rebuilds listaCodigoStatus from the status descriptions picked on screen, clearing it first
	// so codes from a previous search never remain. Each description adds a fixed set of codes,
	// and several can be combined. Example: PROCESSADA adds 102, 103, 104, 106 to 134 and 136,
	// which is 33 codes; REJEITADA adds 201 to 203, 206 to 217, 219 to 538, 540 to 635, 999 and
	// E10, which is 433 codes. No selection leaves the list empty.
	protected void carregaCodStatusFiltro(){
		
		if(((GestaoNFeFilter) getFiltro()).getListaCodigoStatus() != null){
			((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().clear();
		}else{
			((GestaoNFeFilter) getFiltro()).setListaCodigoStatus(new ArrayList<String>());
		}
					
		if(getFiltro() != null){
			
			for(String descricao : NullUtil.listNotNull(((GestaoNFeFilter) getFiltro()).getListaStatus())){
				
				// Matching is case-insensitive on the description through toUpperCase.
				if(descricao.toUpperCase().equals("AUTORIZADO")){
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("100");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("OK");
				}
				
				// The ranges skip 105 and 135, which PENDENTE and CANCELADA add, so combining
				// those selections lists no code twice.
				if(descricao.toUpperCase().equals("PROCESSADA")){
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("102");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("103");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("104");
					
					for(int i = 106; i <= 134; i++){
						((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add(String.valueOf(i));
					}
					
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("136");
				}
				
				// The ranges leave out 204 and 539, which DUPLICIDADE adds, so REJEITADA and
				// DUPLICIDADE together never repeat a code.
				if(descricao.toUpperCase().equals("REJEITADA")){
					
					for(int i = 201; i <= 203; i++){
						((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add(String.valueOf(i));
					}
					
					for(int i = 206; i <= 217; i++){
						((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add(String.valueOf(i));
					}
					
					for(int i = 219; i <= 538; i++){
						((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add(String.valueOf(i));
					}
					
					for(int i = 540; i <= 635; i++){
						((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add(String.valueOf(i));
					}
					
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("999");
					
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("E10");
				}
				
				if(descricao.toUpperCase().equals("DUPLICIDADE")){
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("204");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("539");
				}
				
				if(descricao.toUpperCase().equals("CANCELADA")){
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("101");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("135");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("155");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("E79");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("CAN");
				}
				
				if(descricao.toUpperCase().equals("DENEGADA")){
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("110");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("301");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("302");
				}
				
				if(descricao.toUpperCase().equals("PENDENTE")){
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("105");
					((GestaoNFeFilter) getFiltro()).getListaCodigoStatus().add("180");
				}
			}
			
		}
	}
	
	
	
	/**
	 * Coloca o valor {@code valor} em um atributo nomeado por {@code attr} no
	 * contexto ({@link javax.servlet.ServletRequest}) atual.
	 * 
	 * @param attr
	 *            A id do atributo.
	 * @param valor
	 *            O valor do atributo.
	 */
	private void setRequestAttribute(final String attr, final Object valor) {
		((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).setAttribute(attr, valor);
	}
	
	// True only when the note has an XML whose signed NFe part is present. reenvioEmailNota uses
	// it just to choose between the NF-e and NFS-e messages.
	private Boolean notaFiscalProduto(final DocumentoFiscal doc){
		if(doc.getNotaFiscalEletronica().getXmlNFe() != null && 
				doc.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada() != null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Indica se o pojo é uma nota de saída.
	 */
	public Boolean isNotaSaida(final Pojo pojo) {
		// A null pojo gives false, since instanceof is false for null.
		if(pojo instanceof DocumentoSaida){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Método para chamar o relatório de carta de correção
	 * @return
	 */
	public String imprimirCartaCorrecao(){
			
		// Prints the latest letter with code "135" for the note held in cartaCorrecaoAux. A null
		// result from preencheCartaImpressao, for an invalid id or a note without letters, becomes
		// a validation message. The confirmation flag is cleared only after the print call
		// returns.
		try {
			final CartaCorrecaoAux cartaImpressao = this.preencheCartaImpressao(this.getCartaCorrecaoAux().getIdDoc());
			
			if(cartaImpressao == null){
				throw new ValidationException("Não foi encontrada nenhuma carta para impressão.");				
			}
						
			this.getCartaCorrecaoImpressaoBean().setFiltro(cartaImpressao);
			this.getCartaCorrecaoImpressaoBean().baixarZipado(false);
			
			this.setConfirmaImpressaoCartaCorrecao(false);
			
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		
		return null;
	}
	
	
	/**
	 * Transforma um documento fiscal em {@link CartaCorrecaoAux} para ser a chamado
	 * para impressão do relatório.
	 * @return {@link CartaCorrecaoAux}
	 */
	protected CartaCorrecaoAux preencheCartaImpressao(Long idDoc){

		// Unlike the popup form, the print copy takes the date and protocol from the letter
		// itself, and adds series, ambiente and the note's emission date. Returns null for a null
		// or non-positive id or a note without letters. Throws when letters exist but none has
		// code "135".
		CartaCorrecaoAux cartaAux = null;
		
		if(idDoc != null && idDoc > 0L){

			final DocumentoFiscal doc = this.getDocumentoFiscalBO().buscaPeloId(idDoc);
			
			if(!NullUtil.isEmpty(doc.getNotaFiscalEletronica().getCartaCorrecao())){
				
				CartaCorrecao c = retornaUltimaCCeRegistrada(doc.getNotaFiscalEletronica().getCartaCorrecao());
				
				if(c != null){
				
					cartaAux = new CartaCorrecaoAux();
					cartaAux.setChaveAcesso(doc.getNotaFiscalEletronica().getChaveAcesso());
					cartaAux.setDataEmissao(c.getDataEmissao());
					cartaAux.setNumeroNota(doc.getNumero());
					cartaAux.setPessoa(doc.getPessoa());
					cartaAux.setProtocolo(c.getProtocolo());
					cartaAux.setSequencia(c.getSequencial());
					cartaAux.setMotivo(c.getTextoCorrecao());
					cartaAux.setDescricaoStatus(c.getStatus());
					cartaAux.setEmailEnviado(c.getEnviouEmail());
					cartaAux.setSerieNF(doc.getSerie());
					cartaAux.setCodigoStatus(c.getCodigoStatus());
					cartaAux.setAmbiente(doc.getNotaFiscalEletronica().getAmbiente());
					cartaAux.setDataEmissaoNF(doc.getDataEmissao());
				}else{
					throw new ValidationException("Não existe carta de correção registrada para ser impressa.");
				}		
			}
						
		}
		
		return cartaAux;
	}
	
	// Cancels the print confirmation without printing.
	public void limpaConfImpCartaCorrecao(){
		this.setConfirmaImpressaoCartaCorrecao(false);
	}
	
	/**
	 * Habilita a impressão somente para cartas de correção com sequencia acima de 1.
	 * @return True caso deva habilitar a impressão e false caso contrário.
	 */
	public boolean getHabilitaImpressaoCartaCorrecao(){
		// Example: once a first letter has code "135", enviarCartaCorrecao sets the form sequence
		// to 2 and printing is enabled. A note with no letters, or whose only letter has another
		// code, keeps sequence 1 and printing disabled. Requires cartaCorrecaoAux to be set.
		if(this.getCartaCorrecaoAux().getSequencia() > 1){
			return true;
		}
		
		return false;
	}
	
	public int getDefaultMaximoLinhas() {
		// A fixed limit of 13 rows.
		return 13;
	}

	public boolean isConfirmaImpressaoCartaCorrecao() {
		return confirmaImpressaoCartaCorrecao;
	}

	public void setConfirmaImpressaoCartaCorrecao(
			boolean confirmaImpressaoCartaCorrecao) {
		this.confirmaImpressaoCartaCorrecao = confirmaImpressaoCartaCorrecao;
	}
	
	/**
	 * Gets.
	 */
	public NFeMailService getnFeMailService() {
		// This and the other getters that throw ConfigurationException fail as soon as a required
		// injected collaborator is missing, instead of returning null.
		if(this.nFeMailService == null) {
			throw new ConfigurationException("Serviço de envio NF-e não informado.");
		}
		return nFeMailService;
	}

	/**
	 * Sets.
	 */
	public void setnFeMailService(NFeMailService nFeMailService) {
		this.nFeMailService = nFeMailService;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if(this.documentoSaidaBO == null) {
			throw new ConfigurationException("Serviço de documento de saida não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	
	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if(this.documentoFiscalBO == null) {
			throw new ConfigurationException("Serviço de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DocumentoFiscalCadastroFacade getDocumentoFiscalFacade() {
		if (this.documentoFiscalFacade == null) {
			throw new ConfigurationException("Documento fiscal Facade não informado.");
		}
		return documentoFiscalFacade;
	}

	public void setDocumentoFiscalFacade(DocumentoFiscalCadastroFacade documentoFiscalFacade) {
		this.documentoFiscalFacade = documentoFiscalFacade;
	}

	public DocumentoSaidaCadastroFacade getDocumentoSaidaFacade() {
		if(this.documentoSaidaFacade == null) {
			throw new ConfigurationException("Documento de saida Facade não informado.");
		}
		return documentoSaidaFacade;
	}

	public void setDocumentoSaidaFacade(DocumentoSaidaCadastroFacade documentoSaidaFacade) {
		this.documentoSaidaFacade = documentoSaidaFacade;
	}

	/**
	 * @return the nFeTaskManager
	 */
	public NFeTaskManager getnFeTaskManager() {
		if(this.nFeTaskManager == null) {
			throw new ConfigurationException("Serviço de nfe não informado.");
		}		
		return nFeTaskManager;
	}

	/**
	 * @param nFeTaskManager the nFeTaskManager to set
	 */
	public void setnFeTaskManager(NFeTaskManager nFeTaskManager) {
		this.nFeTaskManager = nFeTaskManager;
	}

	/**
	 * Getter
	 * @return AbstractPedidoNFeDialogoBean
	 */
	public AbstractPedidoNFeDialogoBean getFilaNFeDialogoBean() {
		// Holds whichever dialog bean the last action selected; every disparaTarefa call in this
		// bean goes to it.
		return filaNFeDialogoBean;
	}

	/**
	 * Setter
	 * @param AbstractPedidoNFeDialogoBean
	 */
	public void setFilaNFeDialogoBean(	AbstractPedidoNFeDialogoBean filaNFeDialogoBean) {
		this.filaNFeDialogoBean = filaNFeDialogoBean;
	}

	public AtualizaStatusNFeDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> getAtualizaStatusNFeDialogoBean() {
		if (this.atualizaStatusNFeDialogoBean == null) {
			throw new ConfigurationException("Serviço de atualização de status.");
		}
		return atualizaStatusNFeDialogoBean;
	}

	public void setAtualizaStatusNFeDialogoBean(
			AtualizaStatusNFeDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> atualizaStatusNFeDialogoBean) {
		this.atualizaStatusNFeDialogoBean = atualizaStatusNFeDialogoBean;
	}

	public EmissaoNFeFilaDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> getEmissaoNFeFilaDialogoBean() {
		if (this.emissaoNFeFilaDialogoBean == null) {
			throw new ConfigurationException("Serviço de envio de NFe.");
		}
		return emissaoNFeFilaDialogoBean;
	}

	public void setEmissaoNFeFilaDialogoBean(
			EmissaoNFeFilaDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> emissaoNFeFilaDialogoBean) {
		this.emissaoNFeFilaDialogoBean = emissaoNFeFilaDialogoBean;
	}

	public RegistraCartaCorrecaoNFeDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> getRegistraCartaCorrecaoNFeDialogoBean() {
		// Unlike most collaborator getters, this one returns null without error when nothing was
		// injected.
		return registraCartaCorrecaoNFeDialogoBean;
	}

	public void setRegistraCartaCorrecaoNFeDialogoBean(
			RegistraCartaCorrecaoNFeDialogoBeanImpl<DocumentoFiscal, GestaoNFeFilter> registraCartaCorrecaoNFeDialogoBean) {
		this.registraCartaCorrecaoNFeDialogoBean = registraCartaCorrecaoNFeDialogoBean;
	}

	public InutilizaNumeroNFeDialogoBeanImpl<RelacaoNumeroInutilizado, GestaoNFeFilter> getInutilizaNumeroNFeDialogoBean() {
		// Returns null without error when nothing was injected, like the correction-letter bean
		// getter.
		return inutilizaNumeroNFeDialogoBean;
	}

	public void setInutilizaNumeroNFeDialogoBean(
			InutilizaNumeroNFeDialogoBeanImpl<RelacaoNumeroInutilizado, GestaoNFeFilter> inutilizaNumeroNFeDialogoBean) {
		this.inutilizaNumeroNFeDialogoBean = inutilizaNumeroNFeDialogoBean;
	}

	public CartaCorrecaoAux getCartaCorrecaoAux() {
		return cartaCorrecaoAux;
	}

	public void setCartaCorrecaoAux(CartaCorrecaoAux cartaCorrecaoAux) {
		this.cartaCorrecaoAux = cartaCorrecaoAux;
	}

	public Boolean getExibePoupCarta() {
		// A flag that was never set reads as false, so the page can bind it before any action
		// runs.
		if(exibePoupCarta == null){
			return false;
		}else{
			return exibePoupCarta;
		}
		
	}

	public void setExibePoupCarta(Boolean exibePoupCarta) {
		this.exibePoupCarta = exibePoupCarta;
	}

	public Boolean getExibePoupInutilizacao() {
		if(exibePoupInutilizacao == null){
			return false;
		}else{
			return exibePoupInutilizacao;
		}
	}

	public void setExibePoupInutilizacao(Boolean exibePoupInutilizacao) {
		this.exibePoupInutilizacao = exibePoupInutilizacao;
	}

	public BO<RelacaoNumeroInutilizado> getRelacaoNumeroInutilizadoBO() {
		if (this.relacaoNumeroInutilizadoBO == null) {
			throw new ConfigurationException("BO de numero de inutilização não informado.");
		}
		return relacaoNumeroInutilizadoBO;
	}

	public void setRelacaoNumeroInutilizadoBO(
			BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO) {
		this.relacaoNumeroInutilizadoBO = relacaoNumeroInutilizadoBO;
	}

	public CadastroFacade<RelacaoNumeroInutilizado> getRelacaoNumeroInutilizadoFacade() {
		if(this.relacaoNumeroInutilizadoFacade == null) {
			throw new ConfigurationException("Facade de numero de inutilização não informado.");
		}
		return relacaoNumeroInutilizadoFacade;
	}

	public void setRelacaoNumeroInutilizadoFacade(
			CadastroFacade<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoFacade) {
		this.relacaoNumeroInutilizadoFacade = relacaoNumeroInutilizadoFacade;
	}

	public RelacaoNumeroInutilizado getRelacaoNumeroInutilizado() {
		// Created on first access, so the voiding form always has an object to bind to.
		if(relacaoNumeroInutilizado == null){
			relacaoNumeroInutilizado = new RelacaoNumeroInutilizado();
		}
		return relacaoNumeroInutilizado;
	}

	public void setRelacaoNumeroInutilizado(RelacaoNumeroInutilizado relacaoNumeroInutilizado) {
		this.relacaoNumeroInutilizado = relacaoNumeroInutilizado;
	}

	public Boolean getDesabilitaChave() {
		if(desabilitaChave == null){
			return false;
		}
		return desabilitaChave;
	}

	public void setDesabilitaChave(Boolean desabilitaChave) {
		this.desabilitaChave = desabilitaChave;
	}

	public Boolean getDesabilitaNota() {
		if(desabilitaNota == null){
			return false;
		}
		return desabilitaNota;
	}

	public void setDesabilitaNota(Boolean desabilitaNota) {
		this.desabilitaNota = desabilitaNota;
	}

	public Boolean getDesabilitaDemaisCampos() {
		if(desabilitaDemaisCampos == null){
			return false;
		}
		return desabilitaDemaisCampos;
	}

	public void setDesabilitaDemaisCampos(Boolean desabilitaDemaisCampos) {
		this.desabilitaDemaisCampos = desabilitaDemaisCampos;
	}

	public Boolean getDesabilitaEnvioCarta() {
		// Returns null until enviarCartaCorrecao or another caller sets it.
		return desabilitaEnvioCarta;
	}

	public void setDesabilitaEnvioCarta(Boolean desabilitaEnvioCarta) {
		this.desabilitaEnvioCarta = desabilitaEnvioCarta;
	}

	/**
	 * @return the filaNotaHelper
	 */
	public FilaNotaHelper getFilaNotaHelper() {
		if(this.filaNotaHelper == null) {
			throw new ConfigurationException("Helper fila de nota não informado.");
		}
		
		return filaNotaHelper;
	}

	/**
	 * @param filaNotaHelper the filaNotaHelper to set
	 */
	public void setFilaNotaHelper(final FilaNotaHelper filaNotaHelper) {
		this.filaNotaHelper = filaNotaHelper;
	}
	
	/**
	 * @param cartaCorrecaoImpressaoBean the cartaCorrecaoImpressaoBean to set
	 */
	public void setCartaCorrecaoImpressaoBean(
			DialogoImpressaoBean<CartaCorrecaoAux> cartaCorrecaoImpressaoBean) {
		this.cartaCorrecaoImpressaoBean = cartaCorrecaoImpressaoBean;
	}
	
	/**
	 * @return {@link DialogoImpressaoBean}
	 */
	public DialogoImpressaoBean<CartaCorrecaoAux> getCartaCorrecaoImpressaoBean() {
		if(this.cartaCorrecaoImpressaoBean == null) {
			throw new ConfigurationException("O bean de impressão da carta de correção não foi configurado corretamente.");
		}
		
		return cartaCorrecaoImpressaoBean;
	}
	/**
	 * @return {@link NotaFiscalPedidoFacade}
	 */
	public NotaFiscalPedidoFacade<DocumentoSaida> getNotaFiscalPedidoFacade() {
		if (this.notaFiscalPedidoFacade == null) {
			throw new ConfigurationException("Fachada de NF de pedidos não foi informada.");
		}
		return notaFiscalPedidoFacade;
	}

	/** 
	 * @param notaFiscalPedidoFacade
	 * 	notaFiscalPedidoFacade to set
	 */
	@Resource(name="notaFiscalPedidoFacade")
	public void setNotaFiscalPedidoFacade(
			NotaFiscalPedidoFacade<DocumentoSaida> notaFiscalPedidoFacade) {
		// Injected under the name notaFiscalPedidoFacade through the @Resource annotation on this
		// setter.
		this.notaFiscalPedidoFacade = notaFiscalPedidoFacade;
	}
}
