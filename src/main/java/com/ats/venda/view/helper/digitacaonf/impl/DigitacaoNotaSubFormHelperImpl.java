/*
 * Backs a sub-form for typing an outgoing invoice that can complement the taxes of an earlier
 * authorized NF-e. The user types a 44-digit access key, and carregaNotaOriginalPorChave checks
 * it, looks up the document and, if it matches the pojo's branch and person, stores it in
 * notaOriginal and zeroes the six tax fields. The user then fills in those fields. salvar checks
 * whether the operation is a tax-complement adjustment; if so, it requires the original note and
 * at least one non-zero value, and attaches a NotaComplementoImposto built from this state. It
 * then saves through the cadastro facade and returns the navigation outcome.
 */
package com.ats.venda.view.helper.digitacaonf.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaComplementoImposto;
import com.ats.documentofiscal.model.util.ChaveNFeUtil;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.UltimaOperacaoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.view.helper.digitacaonf.DigitacaoNFSubFormHelper;
import com.ats.venda.view.helper.digitacaonf.DigitacaoNotaMestreDetalheHelper;

import javax.annotation.Resource;

public class DigitacaoNotaSubFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo,?>, Pojo extends DigitacaoEmissaoNF> extends AbstractFormHelper<Bean, Pojo> implements DigitacaoNFSubFormHelper<Bean, Pojo> {

	private MessageService                                             messageService;
	private ConfiguracaoTabelaFacade                                   fachadaConfiguracao;
	private DigitacaoEmissaoNfCadastroFacade<Pojo>                     cadastroFacade;
	private MestreDetalheHelper<Bean,DigitacaoEmissaoNF,ItemNota>      mestreDetalheHelper;
	private Boolean                                                    infoExibido;
	private String                                                     chaveNFE;
	/**
	 * The six Double tax fields hold the amounts the user wants to complement; they are reset to
	 * 0.0 whenever an original note is accepted, and all six at zero means nothing to complement.
	 */
	private Double                                                     valorIpi;
	private Double                                                     baseIpi;
	private Double                                                     valorIcms;
	private Double                                                     baseIcms;
	private Double                                                     icmsSt;
	private Double                                                     baseCalculoST;
	/**
	 * Set by a successful key lookup or through its setter, and reset to null when the key points
	 * to an entry document; its presence is what getNotaOriginalEncontrada reports.
	 */
	private DocumentoFiscal                                            notaOriginal;
	private DocumentoFiscalBO<DocumentoFiscal>                         documentoFiscalBO;	

	@Override
    public Pojo getPojo() {
	    return getBean().getPojo();
    }

	@SuppressWarnings("unchecked")
	public Boolean exibeInfo(){
		// Returns the inverse of infoExibido as seen through NullUtil.booleanNotNull, so the info
		// is shown until the flag is set to true.
		return !NullUtil.booleanNotNull(getInfoExibido());
	}
	
	/**
	 * Validation runs in order, so only one kind of failure is reported: empty key, then the
	 * format and check-digit rules, then document type and ownership. Only a document that passes
	 * every step replaces notaOriginal and resets the values.
	 */
	public void carregaNotaOriginalPorChave(){
		if(NullUtil.isEmpty(getChaveNFE())){
			getMessageService().error("Não foi informada a Chave da NF-e para complementar.");
		} else if(chaveNfeValida()){			
			DocumentoFiscal doc = getDocumentoFiscalBO().buscaDocumentoFiscalAutorizadoChave(getChaveNFE());
			// Entry documents are rejected explicitly and any earlier original is dropped, because
			// this routine only issues complements for outgoing notes.
			if(doc != null && doc instanceof DocumentoEntrada){
				setNotaOriginal(null);
				getMessageService().error("Esta rotina não emite NF-e de complemento para notas de entrada. " +
						"O sistema realiza apenas a entrada de NF-e de complemento na rotina \"Entrada de Lote de Notas\" " +
						"adicionando um \"Documento fiscal de entrada simples\".");
			} else if(validaDocEmitenteRemetente(doc)){
				setNotaOriginal(doc);
				inicializaValores();
				getMessageService().info(new StringBuilder("Nota ").append(doc.getSerie()).append(" ").append(doc.getNumero())
					.append(" encontrada para complemento de imposto.")
					.append(" Informe os valores de imposto que devem ser complementados, os impostos que NÃO serão complementados deve-se manter os valores 0,00")
					.toString());
			}
		}
	}

	private void inicializaValores() {
		setBaseIpi(0.0);
		setValorIpi(0.0);
		setBaseIcms(0.0);
		setValorIcms(0.0);
		setBaseCalculoST(0.0);
		setIcmsSt(0.0);
	}

	/**
	 * Branch and person are compared only when the pojo has them filled in. Both comparisons
	 * always run, so a note that matches neither produces two error messages before false is
	 * returned.
	 */
	private boolean validaDocEmitenteRemetente(DocumentoFiscal doc) {
		boolean retorno = true;
		Pessoa remetente = getPojo().getPessoa();
		Filial emitente  = getPojo().getFilial();
		if(doc == null){
			getMessageService().error("Não há uma nota cadastrada para a Chave informada.");
			return false;
		} 
		if(emitente != null && !doc.getFilial().equals(emitente)){
			retorno = false;
			getMessageService().error("A nota encontrada para a chave informada não corresponde à filial emitente informada.");
		}
		if(remetente != null && !doc.getPessoa().equals(remetente)){
			retorno = false;
			getMessageService().error("A nota encontrada para a chave informada não corresponde à pessoa remetente informada.");
		}
		return retorno;
	}

	private boolean chaveNfeValida(){
		boolean retorno = true;
		
		// The length check comes first so that the substring and charAt calls below never run on a
		// key shorter than 44 characters.
		if(StringUtil.tamanho(getChaveNFE()) != 44){
			getMessageService().error("O campo \"Chave\" da NF-e deve possuir exatamente 44 caracteres.");
			retorno = false;
		} else if(!StringUtil.contemSomenteDigitos(getChaveNFE())){
			getMessageService().error("A chave da NF-e somente pode ser composta por dígitos numéricos.");
			retorno = false;
		} else if(getChaveNFE().charAt(43) != '0' + ChaveNFeUtil.calculaDV(getChaveNFE().substring(0,43))){
			getMessageService().error("O dígito verificador da chave da NF-e não coincide com o calculado.");
			retorno = false;
		}
		
	    return retorno;
    }

	public Boolean getNotaOriginalEncontrada(){
		if(getNotaOriginal() != null){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns "digitacao.emitirNota" only after the pojo is saved and the operation is registered
	 * on the bean. A null return, from failed validation or from an exception passed to the
	 * message service, keeps the user on the same form.
	 */
	public String salvar(){
		try {
			if(verificaIsComplementarAndComplementarValida()){
				getCadastroFacade().gravaDigitacao(getPojo());
				((UltimaOperacaoBean) getBean()).registraOperacao();
				return "digitacao.emitirNota";
			}
			
			return null;	
		} catch (Exception e) {
	        getMessageService().exception(e);
		}
		
		return null;		
	}
	
	public boolean isSalvarEnabled() {
		// Save is enabled exactly when the bean's confirmarEnabled flag is true under
		// NullUtil.booleanNotNull.
		return NullUtil.booleanNotNull(getBean().getConfirmarEnabled());
	}
	
	private boolean verificaIsComplementarAndComplementarValida(){
		
		boolean retorno = true;
		
		// Only operations whose adjustment kind is NF_COMPLEMENTO get these checks; any other
		// operation passes straight through with true.
		OperacaoSaida operacao = PersistentUtil.deproxy(getPojo().getOperacao(), OperacaoSaida.class);
		if (operacao != null && NFAjuste.NF_COMPLEMENTO.equals(operacao.getNotaFiscalAjuste())){
			if(!getNotaOriginalEncontrada()){
				getMessageService().error("Nenhuma NF-e foi encontrada para a emissão da Nota Complementar.");
				retorno = false;
			}
			
			// Guarded by the original-note test so that a missing note is reported once, not also
			// as "no values informed".
			if(getNotaOriginalEncontrada() && nenhumValorImpostoComplementado()){
				getMessageService().error("Não foi informado nenhum valor para complementar.");
				retorno = false;
			}
			
			// The complement object is attached only when both checks passed, so the pojo never
			// carries a complement built without an original note.
			if(retorno){
				bindigNotaComplementar();
			}
		
		}
		
		return retorno;
	}
	
	public boolean nenhumValorImpostoComplementado() {
	    
		boolean retorno = false;
	    
	    // Compares with exact equality to zero, so any non-zero amount, even a base with no value,
	    // counts as something to complement.
	    if(NullUtil.doubleNotNull(getBaseIpi()) == 0d
	    		&& NullUtil.doubleNotNull(getValorIpi()) == 0d
	    		&& NullUtil.doubleNotNull(getBaseIcms()) == 0d
	    		&& NullUtil.doubleNotNull(getValorIcms()) == 0d
	    		&& NullUtil.doubleNotNull(getBaseCalculoST()) == 0d
	    		&& NullUtil.doubleNotNull(getIcmsSt()) == 0d){
	    	retorno = true;
	    }
	    return retorno;
    }

	/**
	 * Builds a new NotaComplementoImposto on every call and replaces whatever complement the pojo
	 * held. Each tax value goes through NullUtil.doubleNotNull before it is copied.
	 */
	public void bindigNotaComplementar(){
		NotaComplementoImposto complementar = new NotaComplementoImposto();
		complementar.setNotaOriginal(getNotaOriginal());
		complementar.setBaseIpi(NullUtil.doubleNotNull(getBaseIpi()));
		complementar.setValorIpi(NullUtil.doubleNotNull(getValorIpi()));
		complementar.setBaseIcms(NullUtil.doubleNotNull(getBaseIcms()));
		complementar.setValorIcms(NullUtil.doubleNotNull(getValorIcms()));
		complementar.setBaseCalculoST(NullUtil.doubleNotNull(getBaseCalculoST()));
		complementar.setIcmsSt(NullUtil.doubleNotNull(getIcmsSt()));
		
		getPojo().setNotaComplementoImposto(complementar);
	}
	
	public void processaParaExibicao() {

	}

	public void processaParaGravacao() {

	}

	public void limpa() {
		// Clearing is delegated to the master-detail helper; the key, the original note and the
		// tax fields of this helper are not touched here.
		getMestreDetalheHelper().limpa();
	}

	public MessageService getMessageService() {
		// Like the other dependency getters, this fails with ConfigurationException as soon as the
		// collaborator has not been injected, so a missing service never reaches the calling
		// logic.
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração de tabela não informada.");
		}
		return fachadaConfiguracao;
	}

	@Resource(name = "configuracaoTabelaFacade")
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public DigitacaoEmissaoNfCadastroFacade<Pojo> getCadastroFacade() {
		if(cadastroFacade == null){
			throw new ConfigurationException("Fachada de Digitação/Emissão de NF não informada.");
		}
		
		return cadastroFacade;
	}

	@Resource(name="digitacaoEmissaoNfCadastroFacade")
	public void setCadastroFacade(DigitacaoEmissaoNfCadastroFacade<Pojo> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	@SuppressWarnings("unchecked")
	public MestreDetalheHelper<Bean,DigitacaoEmissaoNF,ItemNota> getMestreDetalheHelper() {
		if(mestreDetalheHelper==null){
			throw new ConfigurationException("Helper de mestre/detalhe não informado.");
		}
		// The helper is rebound to the current bean on every access. When it is a
		// DigitacaoNotaMestreDetalheHelper, it also receives this sub-form helper, so callers
		// always get it wired to the active form state.
		mestreDetalheHelper.setBean(getBean());
		if(mestreDetalheHelper instanceof DigitacaoNotaMestreDetalheHelper){
			((DigitacaoNotaMestreDetalheHelper)mestreDetalheHelper).injetaHelper(this);
		}
		return mestreDetalheHelper;
	}

	public void setMestreDetalheHelper(MestreDetalheHelper<Bean, DigitacaoEmissaoNF, ItemNota> mestreDetalheHelper) {
		this.mestreDetalheHelper = mestreDetalheHelper;
	}

	public Boolean getInfoExibido() {
		return infoExibido;
	}

	public void setInfoExibido(Boolean infoExibido) {
		this.infoExibido = infoExibido;
	}

	public String getChaveNFE() {
		return chaveNFE;
	}

	public void setChaveNFE(String chaveNFE) {
		this.chaveNFE = chaveNFE;
	}

	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}

	public Double getBaseIpi() {
		return baseIpi;
	}

	public void setBaseIpi(Double baseIpi) {
		this.baseIpi = baseIpi;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double baseIcms) {
		this.baseIcms = baseIcms;
	}

	public Double getIcmsSt() {
		return icmsSt;
	}

	public void setIcmsSt(Double icmsSt) {
		this.icmsSt = icmsSt;
	}

	public Double getBaseCalculoST() {
		return baseCalculoST;
	}

	public void setBaseCalculoST(Double baseCalculoST) {
		this.baseCalculoST = baseCalculoST;
	}

	public DocumentoFiscal getNotaOriginal() {
		return notaOriginal;
	}

	public void setNotaOriginal(DocumentoFiscal notaOriginal) {
		this.notaOriginal = notaOriginal;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		// The key lookup in carregaNotaOriginalPorChave depends on this business object, which
		// must be set through its setter before a key is loaded.
		if(documentoFiscalBO == null){
			throw new ConfigurationException("O BO de documento fiscal não foi configurado corretamente.");
		}
		
		return documentoFiscalBO;
	}

	@SuppressWarnings("unused")
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
