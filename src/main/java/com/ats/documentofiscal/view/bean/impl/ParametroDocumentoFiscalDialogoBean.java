/*
 * Edits the incoming fiscal document parameters of the branch given by the access service, backing
 * a confirm/cancel parameter dialog. inicializaPojoAux copies each stored value into the auxiliary
 * pojo, and the screen edits that pojo. Some properties, such as document types, tolerance and the
 * XML flags, skip the pojo: their setters write straight to the parameter. executaConfirmacao
 * validates the pojo, copies it back through setaValoresParametro and stores the closing-data
 * difference action, then hands over to the superclass. The difference action and its checkbox are
 * cached in fields and reconciled only at confirmation, and every parameter read or write is keyed
 * by getFilial.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.service.cadastro.CadastroProdutoService;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.pojo.TipoLiquidacaoDocumentoFiscal;
import com.ats.documentofiscal.model.pojo.auxiliar.ParametroDocumentoFiscalEntradaAux;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.DecimaisValorUnitario;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.ParametroDialogoBeanImpl;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Dependencies are injected through the setters at the end of the class. Each getter throws
 * ConfigurationException when its field was never set, so a missing injection fails on first use
 * with a message instead of a null dereference.
 */
public class ParametroDocumentoFiscalDialogoBean extends ParametroDialogoBeanImpl {

	private static final long serialVersionUID = -5514126989318594318L;

	/**
	 * Holds values per branch; every accessor used here passes the current branch from getFilial.
	 */
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	/**
	 * Working copy edited by the screen. It is filled by inicializaPojoAux and written back only
	 * by setaValoresParametro, so edits made here reach the parameter only on confirmation.
	 */
	private ParametroDocumentoFiscalEntradaAux pojoAux;
	/**
	 * Supplies the default payables operation. Its informarContaCaixa setting (NUNCA, SEMPRE or
	 * PEDE_CONFIRMACAO) decides whether cash accounts are loaded, required or only confirmed.
	 */
	private ParametroContasPagar parametroContasPagar;
	/**
	 * Checkbox state derived lazily from the action; null means it has not been derived yet.
	 */
	private Boolean validaDiferenca;
	/**
	 * Action read once from the parameter. Changes stay in this field until executaConfirmacao
	 * writes them back for the branch.
	 */
	private AcaoDiferencaDadosFechamento acaoDiferenca;
	/**
	 * Translates between screen codes and brand, manufacturer, subgroup and tax-profile objects.
	 */
	private CadastroProdutoService cadastroProdutoService;

	/**
	 * Fills the pojo from the parameter for the current branch. It must run before confirmation,
	 * because setaValoresParametro writes every pojo field back, including the nulls of a pojo
	 * that was never filled.
	 */
	public void inicializaPojoAux() {

		// When the default operation never uses a cash account, the six cash-account fields are
		// nulled, so confirmation stores null for them. With no default operation at all, the
		// stored accounts are loaded.
		if (this.getParametroContasPagar().getOperacaoDefault() != null
				&& this.getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.NUNCA) {
			this.getPojoAux().setContaCaixaNF(null);
			this.getPojoAux().setContaCaixaCTR(null);
			this.getPojoAux().setContaCxISS(null);
			this.getPojoAux().setContaCxIRRF(null);
			this.getPojoAux().setContaCxINSS(null);
			this.getPojoAux().setContaCxPisCofCsll(null);
		} else {
			this.getPojoAux().setContaCaixaNF(this.getParametroDocumentoFiscalEntrada().getContaCaixaNF(this.getFilial()));
			this.getPojoAux().setContaCaixaCTR(this.getParametroDocumentoFiscalEntrada().getContaCaixaCTR(this.getFilial()));
			this.getPojoAux().setContaCxISS(this.getParametroDocumentoFiscalEntrada().getContaCxISS(this.getFilial()));
			this.getPojoAux().setContaCxIRRF(this.getParametroDocumentoFiscalEntrada().getContaCxIRRF(this.getFilial()));
			this.getPojoAux().setContaCxINSS(this.getParametroDocumentoFiscalEntrada().getContaCxINSS(this.getFilial()));
			this.getPojoAux().setContaCxPisCofCsll(this.getParametroDocumentoFiscalEntrada().getContaCxPisCofCsll(this.getFilial()));
		}
		
		// These values are copied whatever the cash-account setting is. The closing-data
		// difference action is not among them; getAcaoDiferencaDadosFechamento caches it
		// separately.
		this.getPojoAux().setSolicitaSenhaDiferencaDadosFechamento(this.getParametroDocumentoFiscalEntrada().getSolicitaSenhaDiferencaDadosFechamento(this.getFilial()));
		this.getPojoAux().setValorConsideradoCalculoNotaImportada(this.getParametroDocumentoFiscalEntrada().getValorConsideradoCalculoNotaImportada(this.getFilial()));		
		this.getPojoAux().setGerarPagarISS(this.getParametroDocumentoFiscalEntrada().getGerarPagarISS(this.getFilial()));
		this.getPojoAux().setTipoDocISS(this.getParametroDocumentoFiscalEntrada().getTipoDocISS(this.getFilial()));
		this.getPojoAux().setFornecISS(this.getParametroDocumentoFiscalEntrada().getFornecISS(this.getFilial()));
		this.getPojoAux().setCondPagISS(this.getParametroDocumentoFiscalEntrada().getCondPagISS(this.getFilial()));
		this.getPojoAux().setGerarPagarIRRF(this.getParametroDocumentoFiscalEntrada().getGerarPagarIRRF(this.getFilial()));
		this.getPojoAux().setTipoDocIRRF(this.getParametroDocumentoFiscalEntrada().getTipoDocIRRF(this.getFilial()));
		this.getPojoAux().setFornecIRRF(this.getParametroDocumentoFiscalEntrada().getFornecIRRF(this.getFilial()));
		this.getPojoAux().setCondPagIRRF(this.getParametroDocumentoFiscalEntrada().getCondPagIRRF(this.getFilial()));
		this.getPojoAux().setGerarPagarINSS(this.getParametroDocumentoFiscalEntrada().getGerarPagarINSS(this.getFilial()));
		this.getPojoAux().setTipoDocINSS(this.getParametroDocumentoFiscalEntrada().getTipoDocINSS(this.getFilial()));
		this.getPojoAux().setFornecINSS(this.getParametroDocumentoFiscalEntrada().getFornecINSS(this.getFilial()));
		this.getPojoAux().setCondPagINSS(this.getParametroDocumentoFiscalEntrada().getCondPagINSS(this.getFilial()));
		this.getPojoAux().setGeraPagPisCofCsll(this.getParametroDocumentoFiscalEntrada().getGeraPagPisCofCsll(this.getFilial()));
		this.getPojoAux().setTipoDocPisCofCsll(this.getParametroDocumentoFiscalEntrada().getTipoDocPisCofCsll(this.getFilial()));
		this.getPojoAux().setFornecPisCofCsll(this.getParametroDocumentoFiscalEntrada().getFornecPisCofCsll(this.getFilial()));
		this.getPojoAux().setCondPagPisCofCsll(this.getParametroDocumentoFiscalEntrada().getCondPagPisCofCsll(this.getFilial()));
		this.getPojoAux().setExigeConferenciaCega(this.getParametroDocumentoFiscalEntrada().getExigeConferenciaCega(this.getFilial()));
		this.getPojoAux().setDecVlrUnitario(this.getParametroDocumentoFiscalEntrada().getDecVlrUnitario(this.getFilial()));
		this.getPojoAux().setCarregaDadosPadrao(this.getParametroDocumentoFiscalEntrada().getCarregaDadosPadrao(this.getFilial()));
		this.getPojoAux().setTipoProduto(this.getParametroDocumentoFiscalEntrada().getTipoProduto(this.getFilial()));
		this.getPojoAux().setControlaEstoque(this.getParametroDocumentoFiscalEntrada().getControlaEstoque(this.getFilial()));
		this.getPojoAux().setUsaSerie(this.getParametroDocumentoFiscalEntrada().getUsaSerie(this.getFilial()));
		this.getPojoAux().setUsaGrade(this.getParametroDocumentoFiscalEntrada().getUsaGrade(this.getFilial()));
		this.getPojoAux().setPerfilGrade(this.getParametroDocumentoFiscalEntrada().getPerfilGrade(this.getFilial()));
		this.getPojoAux().setUnidade(this.getParametroDocumentoFiscalEntrada().getUnidade(this.getFilial()));
		this.getPojoAux().setMarkup(this.getParametroDocumentoFiscalEntrada().getMarkup(this.getFilial()));
		this.getPojoAux().setGrupo(this.getParametroDocumentoFiscalEntrada().getGrupo(this.getFilial()));
		this.getPojoAux().setSubGrupo(this.getParametroDocumentoFiscalEntrada().getSubGrupo(this.getFilial()));
		this.getPojoAux().setFamilia(this.getParametroDocumentoFiscalEntrada().getFamilia(this.getFilial()));
		this.getPojoAux().setColecao(this.getParametroDocumentoFiscalEntrada().getColecao(this.getFilial()));
		this.getPojoAux().setMarca(this.getParametroDocumentoFiscalEntrada().getMarca(this.getFilial()));
		this.getPojoAux().setFabricante(this.getParametroDocumentoFiscalEntrada().getFabricante(this.getFilial()));
		this.getPojoAux().setClasFiscal(this.getParametroDocumentoFiscalEntrada().getClasFiscal(this.getFilial()));
		this.getPojoAux().setImposto(this.getParametroDocumentoFiscalEntrada().getImposto(this.getFilial()));
		this.getPojoAux().setEnqIPI(this.getParametroDocumentoFiscalEntrada().getEnqIPI(this.getFilial()));
		this.getPojoAux().setCest(this.getParametroDocumentoFiscalEntrada().getCest(this.getFilial()));
		this.getPojoAux().setPriorizaClassificacaoParametro(this.getParametroDocumentoFiscalEntrada().getPriorizaClassificacaoParametro(this.getFilial()));
		this.getPojoAux().setImpNFeOutroCNPJ(this.getParametroDocumentoFiscalEntrada().getImpNFeOutroCNPJ(this.getFilial()));
	}

	/**
	 * True when the branch's person type is an instance of Fisica. It reads the branch from the
	 * access service, the same way getFilial does.
	 */
	public Boolean isPessoaFisica(){
		return this.getAcessoService().getFilial().getTipoPessoa() instanceof Fisica;
	}

	public TipoLiquidacaoDocumentoFiscal getTipoLiquidacaoDocumentoFiscal() {
		// Returns GERAR_E_NAO_LIQUIDAR on every call without reading the stored value.
		return TipoLiquidacaoDocumentoFiscal.GERAR_E_NAO_LIQUIDAR;
	}

	public void setTipoLiquidacaoDocumentoFiscal(TipoLiquidacaoDocumentoFiscal tipoLiquidacaoDocumentoFiscal) {
		this.getParametroDocumentoFiscalEntrada().setTipoLiquidacaoDocumentoFiscal(tipoLiquidacaoDocumentoFiscal, this.getFilial());
	}

	/**
	 * The document-type accessors bypass the pojo and go straight to the parameter for the branch,
	 * so a change takes effect in the parameter object before confirmation.
	 */
	public TipoDocumento getTipoDocumentoNF() {
		return this.getParametroDocumentoFiscalEntrada().getTipoDocumentoNF(this.getFilial());
	}

	public void setTipoDocumentoNF(TipoDocumento tipoDocumentoNF) {
		this.getParametroDocumentoFiscalEntrada().setTipoDocumentoNF(tipoDocumentoNF, this.getFilial());
	}

	public TipoDocumento getTipoDocumentoCTR() {
		return this.getParametroDocumentoFiscalEntrada().getTipoDocumentoCTR(this.getFilial());
	}

	public void setTipoDocumentoCTR(TipoDocumento tipoDocumento) {
		this.getParametroDocumentoFiscalEntrada().setTipoDocumentoCTR(tipoDocumento, this.getFilial());
	}

	/**
	 * Derived once from the action. Any action other than IGNORA, including null, yields true:
	 * TOLERA_ATE gives true and IGNORA gives false. Later calls return the cached value even if
	 * the action changes, until the setter replaces it.
	 */
	public Boolean getValidaDiferencaDadosFechamento() {
		if (this.validaDiferenca == null) {
			this.validaDiferenca = this.getAcaoDiferencaDadosFechamento() == AcaoDiferencaDadosFechamento.IGNORA ? false : true;
		}
		return this.validaDiferenca;
	}

	public void setValidaDiferencaDadosFechamento(Boolean valida) {
		this.validaDiferenca = valida;
	}

	/**
	 * Loaded from the parameter on first access and cached after that. A stored null is fetched
	 * again on the next call, because the null check repeats.
	 */
	public AcaoDiferencaDadosFechamento getAcaoDiferencaDadosFechamento() {
		if (this.acaoDiferenca == null) {
			this.acaoDiferenca = this.getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento(this.getFilial());
		}
		return this.acaoDiferenca;
	}

	public void setAcaoDiferencaDadosFechamento(AcaoDiferencaDadosFechamento acao) {
		this.acaoDiferenca = acao;
	}

	/**
	 * Tolerance is read and written on the parameter directly. The screen shows it only when the
	 * action is TOLERA_ATE (see isExibeTolerancia).
	 */
	public Double getToleranciaDiferencaDadosFechamento() {
		return this.getParametroDocumentoFiscalEntrada().getToleranciaDiferencaDadosFechamento(this.getFilial());
	}

	public void setToleranciaDiferencaDadosFechamento(Double tolerancia) {
		this.getParametroDocumentoFiscalEntrada().setToleranciaDiferencaDadosFechamento(tolerancia, this.getFilial());
	}

	/**
	 * Re-evaluated on every call from the cached action, so the tolerance field appears as soon as
	 * the action setter stores TOLERA_ATE.
	 */
	public boolean isExibeTolerancia() {
		if (this.getAcaoDiferencaDadosFechamento() == AcaoDiferencaDadosFechamento.TOLERA_ATE) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reconciles the checkbox with the action. Checked with IGNORA becomes RECUSA, unchecked
	 * always becomes IGNORA, and checked with any other action keeps that action. For example,
	 * TOLERA_ATE with the box unchecked ends as IGNORA, and IGNORA with the box then checked ends
	 * as RECUSA.
	 */
	public void atualizaAcaoDiferencaDadosFechamento() {

		AcaoDiferencaDadosFechamento acao = this.getAcaoDiferencaDadosFechamento();
		
		// The checkbox getter re-derives from the action whenever its field is null, so this
		// condition never unboxes a null.
		if (this.getValidaDiferencaDadosFechamento()) {
			if (acao == AcaoDiferencaDadosFechamento.IGNORA) {
				acao = AcaoDiferencaDadosFechamento.RECUSA;
			} 
		} else {
			acao = AcaoDiferencaDadosFechamento.IGNORA;
		}
		
		// Only the cached field changes here; executaConfirmacao is what stores the action in the
		// parameter.
		this.setAcaoDiferencaDadosFechamento(acao);
	}
	
	public Boolean getIntegraImportacaoXmlOC() {
		return this.getParametroDocumentoFiscalEntrada().getIntegraImportacaoXmlOC(this.getFilial());
	}

	public void setIntegraImportacaoXmlOC(Boolean valor) {
		this.getParametroDocumentoFiscalEntrada().setIntegraImportacaoXmlOC(valor, this.getFilial());
	}
	
	/**
	 * The option to integrate XML import with the purchase order is rendered only when the access
	 * service allows the JAVA_BUSINESS system type.
	 */
	public boolean renderIntegraXMLComOC() {
		return this.getAcessoService().permiteAcesso(TipoSistema.JAVA_BUSINESS);
	}
	
	public Boolean getStXmlVerdadeiros() {
		return this.getParametroDocumentoFiscalEntrada().getStXmlVerdadeiros(this.getFilial());
	}
	
	public void setStXmlVerdadeiros(Boolean valor) {
		this.getParametroDocumentoFiscalEntrada().setStXmlVerdadeiros(valor, this.getFilial());
	}
	
	public Boolean getConsideraICMS30E51() {
		return this.getParametroDocumentoFiscalEntrada().getConsideraICMS30E51(this.getFilial());
	}
	
	public void setConsideraICMS30E51(Boolean valor) {
		this.getParametroDocumentoFiscalEntrada().setConsideraICMS30E51(valor, this.getFilial());
	}
	
	/**
	 * Reads the value already stored in the parameter, so it must run after setStXmlVerdadeiros.
	 * It warns that the system stops cross-checking the values only when the flag is true.
	 */
	public void avisoValoresStVerdadeiros() {
		if (this.getStXmlVerdadeiros()) {
			this.getMsgService().warn("O sistema deixará de fazer a conferência. Você poderá estar pagando mais impostos, caso o fornecedor erre os cálculos.");
		}
	}
	
	public Integer getDecimaisValorUnitario() {
		// Exposes the stored DecimaisValorUnitario as its integer quantity for the screen.
		return this.getParametroDocumentoFiscalEntrada().getDecVlrUnitario(getFilial()).getQuantidade();
	}
	
	/**
	 * Maps 4, 5, 6 and 7 onto QUATRO, CINCO, SEIS and SETE; any other number leaves the stored
	 * setting unchanged. This writes the parameter directly, but setaValoresParametro later writes
	 * the pojo's decVlrUnitario for the same branch, so after confirmation the pojo's value is the
	 * one kept.
	 */
	public void setDecimaisValorUnitario(Integer decimais) {
		if(decimais.equals(4))
			this.getParametroDocumentoFiscalEntrada().setDecVlrUnitario(DecimaisValorUnitario.QUATRO, this.getFilial());
		else if(decimais.equals(5))
			this.getParametroDocumentoFiscalEntrada().setDecVlrUnitario(DecimaisValorUnitario.CINCO, this.getFilial());
		if(decimais.equals(6))
			this.getParametroDocumentoFiscalEntrada().setDecVlrUnitario(DecimaisValorUnitario.SEIS, this.getFilial());
		if(decimais.equals(7))
			this.getParametroDocumentoFiscalEntrada().setDecVlrUnitario(DecimaisValorUnitario.SETE, this.getFilial());
	}
	
	
	/**
	 * Order matters. Validation runs on the pojo before anything is copied, and the copy comes
	 * before the superclass confirmation so that confirmation sees the new values. The action is
	 * reconciled with the checkbox and then stored explicitly, because setaValoresParametro does
	 * not write it.
	 */
	@Override
	protected String executaConfirmacao() {

		this.validaDadosInformados();
		this.setaValoresParametro();
		this.atualizaAcaoDiferencaDadosFechamento();
		
		AcaoDiferencaDadosFechamento acao = this.getAcaoDiferencaDadosFechamento();
		this.getParametroDocumentoFiscalEntrada().setAcaoDiferencaDadosFechamento(acao, this.getFilial());
		
		// The success message is added only after the superclass returns, and its outcome is
		// passed through unchanged.
		String retorno = super.executaConfirmacao();
		this.getMsgService().info("Dados atualizados!");
		return retorno;
	}

	/**
	 * Reverse of inicializaPojoAux, field for field, all for the current branch. Null pojo fields
	 * are stored as null, which is how cleared tax blocks and the NUNCA cash accounts reach the
	 * parameter.
	 */
	private void setaValoresParametro() {

		this.getParametroDocumentoFiscalEntrada().setContaCaixaNF(this.getPojoAux().getContaCaixaNF(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setContaCaixaCTR(this.getPojoAux().getContaCaixaCTR(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setSolicitaSenhaDiferencaDadosFechamento(this.getPojoAux().getSolicitaSenhaDiferencaDadosFechamento(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setValorConsideradoCalculoNotaImportada(this.getPojoAux().getValorConsideradoCalculoNotaImportada(), this.getFilial());		
		this.getParametroDocumentoFiscalEntrada().setGerarPagarISS(this.getPojoAux().getGerarPagarISS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setTipoDocISS(this.getPojoAux().getTipoDocISS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setContaCxISS(this.getPojoAux().getContaCxISS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setFornecISS(this.getPojoAux().getFornecISS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setCondPagISS(this.getPojoAux().getCondPagISS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setGerarPagarIRRF(this.getPojoAux().getGerarPagarIRRF(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setTipoDocIRRF(this.getPojoAux().getTipoDocIRRF(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setContaCxIRRF(this.getPojoAux().getContaCxIRRF(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setFornecIRRF(this.getPojoAux().getFornecIRRF(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setCondPagIRRF(this.getPojoAux().getCondPagIRRF(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setGerarPagarINSS(this.getPojoAux().getGerarPagarINSS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setTipoDocINSS(this.getPojoAux().getTipoDocINSS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setContaCxINSS(this.getPojoAux().getContaCxINSS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setFornecINSS(this.getPojoAux().getFornecINSS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setCondPagINSS(this.getPojoAux().getCondPagINSS(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setGeraPagPisCofCsll(this.getPojoAux().getGeraPagPisCofCsll(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setTipoDocPisCofCsll(this.getPojoAux().getTipoDocPisCofCsll(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setContaCxPisCofCsll(this.getPojoAux().getContaCxPisCofCsll(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setFornecPisCofCsll(this.getPojoAux().getFornecPisCofCsll(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setCondPagPisCofCsll(this.getPojoAux().getCondPagPisCofCsll(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setExigeConferenciaCega(this.getPojoAux().getExigeConferenciaCega(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setDecVlrUnitario(this.getPojoAux().getDecVlrUnitario(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setCarregaDadosPadrao(this.getPojoAux().getCarregaDadosPadrao(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setTipoProduto(this.getPojoAux().getTipoProduto(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setControlaEstoque(this.getPojoAux().getControlaEstoque(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setUsaSerie(this.getPojoAux().getUsaSerie(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setUsaGrade(this.getPojoAux().getUsaGrade(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setPerfilGrade(this.getPojoAux().getPerfilGrade(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setUnidade(this.getPojoAux().getUnidade(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setMarkup(this.getPojoAux().getMarkup(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setGrupo(this.getPojoAux().getGrupo(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setSubGrupo(this.getPojoAux().getSubGrupo(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setFamilia(this.getPojoAux().getFamilia(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setColecao(this.getPojoAux().getColecao(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setMarca(this.getPojoAux().getMarca(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setFabricante(this.getPojoAux().getFabricante(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setClasFiscal(this.getPojoAux().getClasFiscal(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setImposto(this.getPojoAux().getImposto(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setEnqIPI(this.getPojoAux().getEnqIPI(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setCest(this.getPojoAux().getCest(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setPriorizaClassificacaoParametro(this.getPojoAux().getPriorizaClassificacaoParametro(), this.getFilial());
		this.getParametroDocumentoFiscalEntrada().setImpNFeOutroCNPJ(this.getPojoAux().getImpNFeOutroCNPJ(), this.getFilial());
	}

	/**
	 * Two validation rounds run. Cash accounts are checked only when the default operation is
	 * SEMPRE; the document fields of the tax blocks are always checked.
	 */
	private void validaDadosInformados() {
		
		if (this.getParametroContasPagar().getOperacaoDefault() != null
				&& this.getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE) {

			// The NF and CTR cash accounts are required unconditionally in this round. Each tax
			// cash account is required only when that tax's generate-payable flag is set.
			new ValidationDSL()
				.falso("O parâmetro \"Conta caixa para NF\" para geração de documentos a pagar é de preenchimento"
						+ " obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na"
						+ " \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", 
						this.getPojoAux().getContaCaixaNF() == null)
				.falso("O parâmetro \"Conta caixa para CTR\" para geração de documentos a pagar é de preenchimento"
						+ " obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na"
						+ " \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", 
						this.getPojoAux().getContaCaixaCTR() == null)
				.falso("O parâmetro \"Conta caixa\" para geração de documentos a pagar do imposto ISS é de"
						+ " preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na"
						+ " \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", 
						NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarISS()) 
						&& this.getPojoAux().getContaCxISS() == null)
				.falso("O parâmetro \"Conta caixa\" para geração de documentos a pagar do imposto IRRF é de"
						+ " preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na"
						+ " \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", 
						NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarIRRF()) 
						&& this.getPojoAux().getContaCxIRRF() == null)
				.falso("O parâmetro \"Conta caixa\" para geração de documentos a pagar do imposto INSS é de"
						+ " preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na"
						+ " \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", 
						NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarINSS()) 
						&& this.getPojoAux().getContaCxINSS() == null)
				.falso("O parâmetro \"Conta caixa\" para geração de documentos a pagar do imposto PIS/COFINS/CSLL é de"
						+ " preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na"
						+ " \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", 
						NullUtil.booleanNotNull(this.getPojoAux().getGeraPagPisCofCsll()) 
						&& this.getPojoAux().getContaCxPisCofCsll() == null)
				.valida();
		}
		
		// For each withheld tax whose generate flag is set, document type, supplier and payment
		// condition must all be filled. For example, the ISS flag on with no supplier fails with
		// the ISS supplier message, while the ISS flag off skips all three ISS checks.
		new ValidationDSL()
			.falso("Ao marcar para gerar contas a pagar de ISS retido o preenchimento do campo \"Tipo doc.\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarISS()) && this.getPojoAux().getTipoDocISS() == null)
			.falso("Ao marcar para gerar contas a pagar de ISS retido o preenchimento do campo \"Fornecedor\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarISS()) && this.getPojoAux().getFornecISS() == null)
			.falso("Ao marcar para gerar contas a pagar de ISS retido o preenchimento do campo \"Cond. pag.\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarISS()) && this.getPojoAux().getCondPagISS() == null)
			
			.falso("Ao marcar para gerar contas a pagar de IRRF retido o preenchimento do campo \"Tipo doc.\" torna-se obrigatório.",
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarIRRF()) && this.getPojoAux().getTipoDocIRRF() == null)
			.falso("Ao marcar para gerar contas a pagar de IRRF retido o preenchimento do campo \"Fornecedor\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarIRRF()) && this.getPojoAux().getFornecIRRF() == null)
			.falso("Ao marcar para gerar contas a pagar de IRRF retido o preenchimento do campo \"Cond. pag.\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarIRRF()) && this.getPojoAux().getCondPagIRRF() == null)
			
			.falso("Ao marcar para gerar contas a pagar de INSS retido o preenchimento do campo \"Tipo doc.\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarINSS()) && this.getPojoAux().getTipoDocINSS() == null)
			.falso("Ao marcar para gerar contas a pagar de INSS retido o preenchimento do campo \"Fornecedor\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarINSS()) && this.getPojoAux().getFornecINSS() == null)
			.falso("Ao marcar para gerar contas a pagar de INSS retido o preenchimento do campo \"Cond. pag.\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarINSS()) && this.getPojoAux().getCondPagINSS() == null)
			
			.falso("Ao marcar para gerar contas a pagar de PIS/COFINS/CSLL retido o preenchimento do campo \"Tipo doc.\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGeraPagPisCofCsll()) && this.getPojoAux().getTipoDocPisCofCsll() == null)
			.falso("Ao marcar para gerar contas a pagar de PIS/COFINS/CSLL retido o preenchimento do campo \"Fornecedor\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGeraPagPisCofCsll()) && this.getPojoAux().getFornecPisCofCsll() == null)
			.falso("Ao marcar para gerar contas a pagar de PIS/COFINS/CSLL retido o preenchimento do campo \"Cond. pag.\" torna-se obrigatório.", 
					NullUtil.booleanNotNull(this.getPojoAux().getGeraPagPisCofCsll()) && this.getPojoAux().getCondPagPisCofCsll() == null)						
			.valida();
	}

	/**
	 * True when there is no default operation or its setting is NUNCA. It is false for SEMPRE and
	 * PEDE_CONFIRMACAO.
	 */
	public Boolean getOperacaoDocPagarNuncaUsaContaCaixa() {
		if (this.getParametroContasPagar().getOperacaoDefault() != null
				&& this.getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() != TipoConfirmacao.NUNCA) {
			return false;
		}
		return true;
	}
	
	/**
	 * With the ISS flag off, clears its four dependent fields, so confirmation stores them as null
	 * instead of keeping earlier values.
	 */
	public void limpaDadosISS() {
		if (!NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarISS())) {
			this.getPojoAux().setTipoDocISS(null);
			this.getPojoAux().setContaCxISS(null);
			this.getPojoAux().setFornecISS(null);
			this.getPojoAux().setCondPagISS(null);
		}
	}
	
	/**
	 * Same pattern as limpaDadosISS, for the IRRF block.
	 */
	public void limpaDadosIRRF() {
		if (!NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarIRRF())) {
			this.getPojoAux().setTipoDocIRRF(null);
			this.getPojoAux().setContaCxIRRF(null);
			this.getPojoAux().setFornecIRRF(null);
			this.getPojoAux().setCondPagIRRF(null);
		}
	}
	
	/**
	 * Same pattern as limpaDadosISS, for the INSS block.
	 */
	public void limpaDadosINSS() {
		if (!NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarINSS())) {
			this.getPojoAux().setTipoDocINSS(null);
			this.getPojoAux().setContaCxINSS(null);
			this.getPojoAux().setFornecINSS(null);
			this.getPojoAux().setCondPagINSS(null);
		}
	}
	
	/**
	 * Same pattern as limpaDadosISS, for the PIS/COFINS/CSLL block, keyed by geraPagPisCofCsll.
	 */
	public void limpaDadosPisCofinsCsll() {
		if (!NullUtil.booleanNotNull(this.getPojoAux().getGeraPagPisCofCsll())) {
			this.getPojoAux().setTipoDocPisCofCsll(null);
			this.getPojoAux().setContaCxPisCofCsll(null);
			this.getPojoAux().setFornecPisCofCsll(null);
			this.getPojoAux().setCondPagPisCofCsll(null);
		}
	}

	/**
	 * Acts only under PEDE_CONFIRMACAO. It returns true when the NF or CTR account is blank, or
	 * when a tax has its generate flag set and a blank cash account. Under SEMPRE,
	 * validaDadosInformados rejects these blanks instead; under NUNCA or with no default
	 * operation, this returns false.
	 */
	public Boolean getPedeConfirmacaoContaCaixaEmBranco() {

		if (this.getParametroContasPagar().getOperacaoDefault() != null
				&& this.getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.PEDE_CONFIRMACAO) {

			if ((this.getPojoAux().getContaCaixaNF() == null)
					|| (this.getPojoAux().getContaCaixaCTR() == null)
					|| (NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarISS()) 
							&& this.getPojoAux().getContaCxISS() == null)
					|| (NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarIRRF()) 
							&& this.getPojoAux().getContaCxIRRF() == null)
					|| (NullUtil.booleanNotNull(this.getPojoAux().getGerarPagarINSS()) 
							&& this.getPojoAux().getContaCxINSS() == null)
					|| (NullUtil.booleanNotNull(this.getPojoAux().getGeraPagPisCofCsll()) 
							&& this.getPojoAux().getContaCxPisCofCsll() == null)) {
				return true;
			}
		}
		return false;
	}

	private Filial getFilial() {
		// Resolved from the access service on every call rather than cached in the bean.
		return this.getAcessoService().getFilial();
	}

	/**
	 * Returns a fixed outcome without writing anything, so pojo edits are dropped. Setters that
	 * write the parameter directly have already taken effect.
	 */
	public String cancela() {
		return "cancelado";
	}
	
	/**
	 * Builds the options sorted in ascending order of getQuantidade, whatever the declaration
	 * order of the enum. Each item's value is the enum constant and its label is the quantity as
	 * text.
	 */
	public List<SelectItem> getDecimaisValorUnitarioItens() {
		
		Comparator<DecimaisValorUnitario> comparator = new Comparator<DecimaisValorUnitario>() {
			
			@Override
			public int compare(DecimaisValorUnitario e1, DecimaisValorUnitario e2) {
				// Three-way comparison of the two quantities: lower sorts first, and equal
				// quantities keep a zero result.
				if(e1.getQuantidade() < e2.getQuantidade()) {
					return -1;
				} else if(e1.getQuantidade() > e2.getQuantidade()) {
					return 1;
				} else {
					return 0;
				}
			}
		};
		
		DecimaisValorUnitario[] itens = DecimaisValorUnitario.values();
		
		// Sorts a fresh array returned by values(), so the enum itself is not reordered.
		Arrays.sort(itens, comparator);
		List<SelectItem> itensLista = new ArrayList<>();
		
		for (final DecimaisValorUnitario dec : CollectionUtil.listOf(itens)) {
			SelectItem it = new SelectItem();
			it.setValue(dec);
			
			// A constant whose quantity is 5 gets the label "5".
			it.setLabel(((Integer) dec.getQuantidade()).toString());
			itensLista.add(it);
		}
		
		return itensLista;
	}
	
	// CODIGOS DE TELA
	
	public String getCodMarca() {
		// Screen code of the pojo's brand, looked up through the product service.
		if (this.getPojoAux() != null) {
			return this.getCadastroProdutoService().getCodMarca(this.getPojoAux().getMarca());
		}
		return null;
	}
	
	public void setCodMarca(String codMarca) {
		// Resolves the typed code to a brand through the service and stores that result in the
		// pojo.
		this.getPojoAux().setMarca(this.getCadastroProdutoService().getMarca(codMarca));
	}
	
	public String getCodFabricante() {
		if (this.getPojoAux() != null) {
			return this.getCadastroProdutoService().getCodFabricante(this.getPojoAux().getFabricante());
		}
		return null;
	}
	
	public void setCodFabricante(String codFabricante) {
		// Same as setCodMarca, for the manufacturer.
		Fabricante fabricante = this.getCadastroProdutoService().getFabricante(codFabricante);
		this.getPojoAux().setFabricante(fabricante);
	}
	
	public Collection<SelectItem> getSubGrupos(String codigo) {
		// Subgroup options for the given group code, taken from the product service.
		return this.getCadastroProdutoService().getSubGrupos(codigo);
	}
	
	public void setaPerfilImpostoGrupo(String codigo) {
		// Replaces the pojo's tax profile with the group's profile each time a group code is
		// chosen.
		this.getPojoAux().setImposto(this.getCadastroProdutoService().getPerfilImpostoGrupo(codigo));
	}
	
	public void setaPerfilImpostoSubGrupo(String codigo) {
		// Requires a group already set in the pojo, because its code qualifies the subgroup
		// lookup. The result overwrites any profile set from the group.
		this.getPojoAux().setImposto(this.getCadastroProdutoService().getPerfilImpostoSubGrupo(codigo, this.getPojoAux().getGrupo().getCodigo()));
	}
	
	/**
	 * Reads the current tax profile, so it reflects whichever of setaPerfilImpostoGrupo or
	 * setaPerfilImpostoSubGrupo stored a profile last. The IPI framing is cleared when the service
	 * reports IPI data disabled for that profile.
	 */
	public void trataDadosIPI() {
		if (!this.getCadastroProdutoService().getDadosIPIHabilitados(this.getPojoAux().getImposto())) {
			this.getPojoAux().setEnqIPI(null);
		}
	}

	// GETTERS E SETTERS
	
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		// Throws instead of returning null, so every parameter access in this bean stops at a
		// missing injection.
		if (this.parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("O parâmetro de documentos fiscais de entrada não foi configurado corretamente!");
		}
		return this.parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	public ParametroDocumentoFiscalEntradaAux getPojoAux() {
		// Throws when the pojo was never injected, which also stops inicializaPojoAux and
		// confirmation.
		if (this.pojoAux == null) {
			throw new ConfigurationException("O pojo auxiliar do parâmetro não foi configurado corretamente.");
		}
		return this.pojoAux;
	}

	public void setPojoAux(ParametroDocumentoFiscalEntradaAux pojoAux) {
		this.pojoAux = pojoAux;
	}

	public ParametroContasPagar getParametroContasPagar() {
		// Throws when the payables parameter bean was never injected; every cash-account decision
		// goes through here.
		if (this.parametroContasPagar == null) {
			throw new ConfigurationException("Bean parâmetros de contas a pagar não configurado corretamente.");
		}
		return this.parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}

	public CadastroProdutoService getCadastroProdutoService() {
		// Throws when the product service was never injected, which stops every code lookup above.
		if(this.cadastroProdutoService == null) {
			throw new ConfigurationException("Service de cadastro de produto não configurado.");
		}
		return this.cadastroProdutoService;
	}

	public void setCadastroProdutoService(CadastroProdutoService cadastroProdutoService) {
		this.cadastroProdutoService = cadastroProdutoService;
	}

}
