/*
 * Handles the dialog for saving and issuing an own inbound fiscal document, either as a manual
 * note or as an electronic one. faturar validates the data (manual path only), saves the pojo
 * through the facade, generates billing movements and hands the document to the NF-e task manager.
 * It keeps the returned task number in numero. The page then ends the flow through
 * confirmacaoNFeEmitida on success, or through retornarErro (also reached via entrarModoScan and
 * retornarErroJavaNaoInstalado), which cancels the billing send and switches to consulta mode.
 * State shared between calls is numero (-1 once the flow ends), the typed access key in
 * chaveAcessoTmp, and msgConfirmacao.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.util.ChaveNFeUtil;
import com.ats.documentofiscal.view.bean.DocumentoProprioEntradaDialogoManutencaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.ats.jnfe.service.comunicacao.NfeXmlService;

import java.util.Collections;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Collaborators are injected through setters. The getters for the task manager, NF-e parameters
 * and access service throw ConfigurationException when unset, while the BO and service getters
 * return the field as is, possibly null.
 */
public class DocumentoProprioEntradaDialogoManutencaoBeanImpl<Pojo extends DocumentoProprioEntrada>
extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
implements DocumentoProprioEntradaDialogoManutencaoBean<Pojo> {

	private static final long serialVersionUID = -4905460294937903261L;

	private static final Logger logger = Logger.getLogger(DocumentoProprioEntradaDialogoManutencaoBeanImpl.class);

	/**
	 * Required by faturar; getNFeTaskManager throws if this was never set.
	 */
	private NFeTaskManager nFeTaskManager;

	private ParametroNFe parametroNFe;

	AcessoService<Permissao> acessoServ;

	/**
	 * Task number returned by enviaNFe during faturar; set to -1 by desabilitaNovaExecucao once
	 * the flow is confirmed or reverted.
	 */
	private long numero;

	/**
	 * Set to true by exibeMsgConfirmacaoTrue and reset to false at the start of every faturar
	 * call.
	 */
	private Boolean msgConfirmacao;

	/**
	 * Access key typed by the user for a manual note; cleared by serieSoDigitos when the series
	 * has a non-digit, and overwritten from the stored NF-e by the getter in consulta and
	 * alteracao modes.
	 */
	private String chaveAcessoTmp;

	private DocumentoFiscalBO documentoFiscalBO;
	private NfeXmlService nfeXmlService;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;

	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

	public void exibeMsgConfirmacaoTrue() {
		setMsgConfirmacao(true);
	}

	/**
	 * True only when the operation marks the note as manual and the current filial does not use
	 * NF-e.
	 */
	public Boolean confirmacaoUsuarioUm() {
		if(isNotaFiscalManual() && !getParametroNFe().getUtilizaNFe(getAcessoServ().getFilial())) {
			return true;
		}
		return false;
	}

	public Boolean confirmacaoUsuarioDois() {
		return isNotaFiscalManual();
	}

	public Boolean confirmacaoUsuarioTres() {
		return !getParametroNFe().getUtilizaNFe(getAcessoServ().getFilial());
	}

	/**
	 * Has a side effect: a series such as "U" clears the typed key, so
	 * validaComplementaBasicoNotaManual then takes its branch for notes without a key.
	 */
	public Boolean serieSoDigitos() {
		boolean tmp = StringUtil.contemSomenteDigitos(getPojo().getSerie());
		if(!tmp) {
			setChaveAcessoTmp("");
		}
		return tmp;
	}

	/**
	 * Only the empty string is rejected; numero and serie are expected to be non-null here because
	 * equals is called on them.
	 */
	public void validaNumeroSerie() {
		new ValidationDSL()
				.falso("O campo Nº NF não pode ficar vazio.", getPojo().getNumero().equals(""))
				.falso("O campo Série não pode ficar vazio.", getPojo().getSerie().equals(""))
				.valida();
	}

	/**
	 * The duplicate lookup by CNPJ, number and series runs only when the filial's person type is
	 * Juridica; for any other type nothing is checked.
	 */
	public void validaDadosNFe() {

		DocumentoFiscal doc = null;

		if(getAcessoServ().getFilial().getTipoPessoa() instanceof Juridica) {
			String cnpj = ((Juridica)getAcessoServ().getFilial().getTipoPessoa()).getCnpj();
			doc = getDocumentoFiscalBO().buscaDocumento(cnpj, getPojo().getNumero(), getPojo().getSerie());
			new ValidationDSL()
				.verdadeiro("Já existe no sistema uma nota fiscal com o número "+getPojo().getNumero()+" ou série "+getPojo().getSerie(),doc == null || doc.getId().equals(getPojo().getId()))
				.valida();
		}
	}

	/**
	 * The series passes when it is all digits or exactly "U"; for example "1" passes and "A"
	 * fails.
	 */
	public void validaSerie() {
		boolean tmp = StringUtil.contemSomenteDigitos(getPojo().getSerie());
		new ValidationDSL()
		.verdadeiro("Além de número, a série da nota manual só pode ser \"U\".",tmp || getPojo().getSerie().equals("U"))
		.valida();
	}

	@Override
	protected void limpa() {
		logger.debug("Entrando em limpa()");
		super.limpa();
	}

	/**
	 * Shown only when the inherited confirm button is visible and the document is not yet billed.
	 */
	public Boolean getSalvarFaturarVisible(){
		if(super.getConfirmarVisible() && !NullUtil.booleanNotNull(getPojo().getFaturado())) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Import is offered only while creating a new record, on top of the save-and-bill conditions.
	 */
	public Boolean getImportarVisible(){
		if(getSalvarFaturarVisible() && "inclusao".equals(getModo())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Steps run in a fixed order: decide manual or electronic, validate and complete (manual
	 * only), insert or update, generate billing movements, send to the task manager. Any exception
	 * is logged, shown through the message service, and makes the method return null.
	 */
	public String faturar() {
		try {
			setMsgConfirmacao(false);

			//nota manual
			boolean isNotaManual = isNotaFiscalManual() ||
									!getParametroNFe().getUtilizaNFe(getAcessoServ().getFilial());

			if(isNotaManual) {
				validaComplementaBasicoNotaManual();
				getPojo().setNotaManual(true);
			} else {

				getPojo().setNotaManual(false);
			}

			// A null or zero id means the record was never saved, so it is inserted; otherwise it
			// is updated.
			if (NullUtil.longNotNull(getPojo().getId()) == 0) {
				getFacade().inclui(getPojo());
			} else {
				getFacade().altera(getPojo());
			}

			((DocumentoProprioEntradaCadastroFacade)getFacade()).gerarMovimentacoesFaturamento(getPojo());

			// Only electronic notes are sent; the task number is kept so the page can encode it through
			// getNumeroCodificado.
			// For electronic notes the method returns null and stays on the dialog;
			// confirmacaoNFeEmitida or retornarErro later ends the flow.
			if(!isNotaManual) {
				long tarefa = getNFeTaskManager().enviaNFe(Collections.singleton((DocumentoFiscal) getPojo()));

				setNumero(tarefa);

				return null;
			}

			setRequestNotaManual();

			return "nfe.confirmar";

		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			getMsgService().exception(e);

		}

		return null;

	}


	/**
	 * A null operation or a null flag both mean the note is not manual.
	 */
	private boolean isNotaFiscalManual() {
		if( getPojo().getOperacao() != null &&
			NullUtil.booleanNotNull(getPojo().getOperacao().getNotaFiscalManual())) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Ends the manual flow directly: marks no pending task, reloads the saved pojo and exposes its
	 * id as the idNotaEntrada request attribute.
	 */
	public void setRequestNotaManual() {
		desabilitaNovaExecucao();
		setPojo(getFacade().busca(getPojo()));
		getMsgService().info("A nota fiscal foi emitida com sucesso!");
		setRequestAttribute("idNotaEntrada", getPojo().getId());
	}

	/**
	 * Example: series "U" with no key skips the key checks and sets model NF_ENTRADA. Series "1"
	 * with no key fails with the mandatory-key error. Series "1" with a 44-digit key runs the
	 * duplicate-key and check-digit validations, stores the key and sets model NF_ELETRONICA.
	 */
	public void validaComplementaBasicoNotaManual() {
		this.validaNumeroSerie();
		this.validaDadosNFe();
		this.validaSerie();

		// Any NotaFiscalEletronica already on the pojo is replaced by a new one, with the filial's
		// environment and ESTADO type. The key is read first: in alteration the getter copies the
		// key of the pojo's NF-e.
		String chaveAcesso = getChaveAcessoTmp();
		getPojo().setNotaFiscalEletronica(new NotaFiscalEletronica());
		getPojo().getNotaFiscalEletronica().setAmbiente(parametroNFe.getAmbienteNFe(getAcessoServ().getFilial()));
		getPojo().getNotaFiscalEletronica().setTipoNotaEletronica(TipoNotaEletronica.ESTADO);

		if(chaveAcesso != null && !chaveAcesso.equals("")) {

			DocumentoFiscal doc = null;

			if(getAcessoServ().getFilial().getTipoPessoa() instanceof Juridica) {
				doc = getDocumentoFiscalBO().buscaDocumentoFiscalChave(chaveAcesso);
				new ValidationDSL()
					.verdadeiro("Já existe no sistema uma nota fiscal com a chave informada.",doc == null || doc.getId().equals(getPojo().getId()))
					.valida();
			}
			//valida chave da nfe
			validaChaveNFe(chaveAcesso, getPojo().getSerie());

			getPojo().getNotaFiscalEletronica().setChaveAcesso(chaveAcesso);
		} else if(!getPojo().getSerie().equals("U")) {
			new ValidationDSL().erro("Chave da NF-e obrigatória para o tipo de série.").valida();
		}

		if(getPojo().getSerie().equals("U")) {
			getPojo().setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
		} else {
			getPojo().setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
		}

		getPojo().setNotaManual(true);
	}

	public long getNumero() {
		return numero;
	}

	public void setNumero(long numero) {
		this.numero = numero;
	}

	/**
	 * Wraps the task number in an InicioNFeMensagem, converts it to text and strips all
	 * whitespace, giving a single token.
	 */
	public String getNumeroCodificado() {
		InicioNFeMensagem msg = new InicioNFeMensagem();
		msg.setTransacao(this.numero);

		return ClassUtil.objetoParaString(msg).replaceAll("\\s+", "");
	}

	public String getCodigoFilial() {
		return getAcessoServ().getFilial().getCodigoFilial();
	}

	/**
	 * Puts the filial into contingency with the current time, a fixed justification and scan mode
	 * on, then reverts the current send through retornarErro.
	 */
	public String entrarModoScan() {
		Filial filial = getAcessoServ().getFilial();

		getParametroNFe().setDataHoraContingencia(new Date(), filial);
		getParametroNFe().setJustificativaContingencia("Falha de comunicação com a SEFAZ",filial);
		getParametroNFe().setModoScan(true, filial);

		return retornarErro();
	}

	public String confirmacaoNFeEmitida() {
		try {
			desabilitaNovaExecucao();
			setPojo(getFacade().busca(getPojo()));
			getMsgService().info("A nota fiscal foi emitida com sucesso!");
			setRequestAttribute("idNotaEntrada", getPojo().getId());
			return "nfe.confirmar";
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			getMsgService().exception(e);

		}

		return null;
	}

	/**
	 * On success or on failure, numero becomes -1 and the mode becomes consulta, so the dialog
	 * never stays in an editing mode after an error; it always returns null.
	 */
	public String retornarErro() {
		try {
			getMsgService().warn("Erro ao processar a NF-e.");

			setPojo(getFacade().busca(getPojo()));

			((DocumentoProprioEntradaCadastroFacade)getFacade()).cancelaFaturamentoEnvio(getPojo());

			desabilitaNovaExecucao();
			setModo("consulta");
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			desabilitaNovaExecucao();
			setModo("consulta");
			getMsgService().exception(e);
		}

		return null;
	}

	public String retornarErroJavaNaoInstalado() {
		getMsgService().error("O plugin java aparenta não estar instalado, favor instalar para continuar.");
		return retornarErro();
	}

	/**
	 * -1 marks that no NF-e task is pending for this dialog.
	 */
	private void desabilitaNovaExecucao() {
		setNumero(-1);
	}

	/**
	 * Editing is hidden once the document is billed or cancelled, whatever the inherited rule
	 * allows; deletion follows the same rule below.
	 */
	@Override
	public Boolean getAlterarVisible() {
		if(super.getAlterarVisible() && !NullUtil.booleanNotNull(getPojo().getFaturado()) && !NullUtil.booleanNotNull(getPojo().getCancelada())){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public Boolean getExcluirVisible() {
		if(super.getExcluirVisible() && !NullUtil.booleanNotNull(getPojo().getFaturado()) && !NullUtil.booleanNotNull(getPojo().getCancelada())){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Needs a current FacesContext backed by a servlet request, because of the cast to
	 * HttpServletRequest.
	 */
	private void setRequestAttribute(String attr, Object valor) {

		((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).setAttribute(attr,valor);
	}

	/**
	 * Valid only when the pojo, its operation and the operation's id are all present.
	 */
	@Override
	public Boolean getOperacaoValida() {
		Pojo pojo = getPojo();
		return pojo != null && pojo.getOperacao() != null && pojo.getOperacao().getId() != null;
	}

	/**
	 * The first valida covers length 44 and digits-only before charAt(43) and substring run on the
	 * key. Then the last character is compared with '0' plus the digit computed over the first 43,
	 * so a computed digit of 7 must match the character '7'.
	 */
	public void validaChaveNFe(String chave, String serie) {
		new ValidationDSL()
			.verdadeiro("O campo \"Chave\" da NF-e deve possuir exatamente 44 caracteres.", StringUtil.tamanho(chave) == 44)
			.verdadeiro("A chave da NF-e somente pode ser composta por dígitos numéricos.", StringUtil.contemSomenteDigitos(chave))
			.valida()
			.verdadeiro("O dígito verificador da chave da NF-e não coincide com o calculado.",
				chave.charAt(43) == '0' + ChaveNFeUtil.calculaDV(chave.substring(0, 43))
			)
		.valida();
	}


	public NFeTaskManager getNFeTaskManager() {
		if(nFeTaskManager == null){
			throw new ConfigurationException("Gerenciador de tarefas de NFe não informado.");
		}
		return nFeTaskManager;
	}


	public void setNFeTaskManager(NFeTaskManager nFeTaskManager) {
		this.nFeTaskManager = nFeTaskManager;
	}

	public void setParametroNFe(ParametroNFe parametroNFe){
		this.parametroNFe = parametroNFe;
	}

	public ParametroNFe getParametroNFe() {
		if(parametroNFe == null){
			throw new ConfigurationException("Serviço de parâmetro da NFe não informado.");
		}
		return parametroNFe;
	}

	public AcessoService<Permissao> getAcessoServ() {
		if( this.acessoServ == null ) {
			throw new ConfigurationException("AcessoService não definido");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public Boolean getMsgConfirmacao() {
		return msgConfirmacao;
	}

	public void setMsgConfirmacao(Boolean msgConfirmacao) {
		this.msgConfirmacao = msgConfirmacao;
	}

	/**
	 * Has a side effect: in consulta or alteracao mode with an NF-e present, it first copies the
	 * stored key into chaveAcessoTmp, replacing anything typed.
	 */
	public String getChaveAcessoTmp() {

		if((getModo().equals("consulta") || getModo().equals("alteracao")) && getPojo() != null && getPojo().getNotaFiscalEletronica() != null) {
			setChaveAcessoTmp(getPojo().getNotaFiscalEletronica().getChaveAcesso());
		}

		return chaveAcessoTmp;
	}

	public void setChaveAcessoTmp(String chaveAcessoTmp) {
		this.chaveAcessoTmp = chaveAcessoTmp;
	}

	/**
	 * validaDadosNFe and validaComplementaBasicoNotaManual call methods on this BO, so it must be
	 * set before faturar runs.
	 */
	public DocumentoFiscalBO getDocumentoFiscalBO() {
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(
			DocumentoFiscalBO documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public NfeXmlService getNfeXmlService() {
		return nfeXmlService;
	}

	public void setNfeXmlService(NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		return decoratorFactory;
	}

	public void setDecoratorFactory(
			DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		return documentoProprioEntradaBO;
	}

	public void setDocumentoProprioEntradaBO(
			DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		return documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(
			DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

}
