/*
 * Copy of the parameters of incoming fiscal documents of a branch, edited on the configuration screen
 * and written back to ParametroDocumentoFiscalEntrada when saved.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.TipoProdutoCadastro;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.enumeration.DecimaisValorUnitario;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.io.Serializable;

/**
 * All 46 properties are reference types (wrappers, enums or entities), so each starts null, the
 * Boolean flags included. No field has a default and no method validates or links two values.
 */
public class ParametroDocumentoFiscalEntradaAux implements Serializable {

	/**
	 * Java serialization reads an instance back only when this value matches. Every non-null
	 * referenced object must also be Serializable, or writing fails with NotSerializableException.
	 */
	private static final long serialVersionUID = -554256407277395341L;

	/**
	 * A Boolean wrapper: null means not set, which differs from false, and testing it with a plain
	 * if throws NullPointerException when null.
	 */
	private Boolean carregaDadosPadrao;
	private Cest cest;
	private ClassificacaoFiscal clasFiscal;
	private ColecaoProduto colecao;
	/**
	 * Each of INSS, IRRF, ISS and PisCofCsll has the same five properties: a gerar flag, a
	 * fornecedor, a conta caixa, a condição de pagamento and a tipo de documento. Nothing here
	 * requires the other four to be set when the flag is true.
	 */
	private CondicaoPagamento condPagINSS;
	private CondicaoPagamento condPagIRRF;
	private CondicaoPagamento condPagISS;
	private CondicaoPagamento condPagPisCofCsll;
	/**
	 * These two are outside the per-tax groups and use the prefix contaCaixa, whereas the grouped
	 * ones use contaCx.
	 */
	private ContaCaixa contaCaixaCTR;
	private ContaCaixa contaCaixaNF;
	private ContaCaixa contaCxINSS;
	private ContaCaixa contaCxIRRF;
	private ContaCaixa contaCxISS;
	private ContaCaixa contaCxPisCofCsll;
	private Boolean controlaEstoque;
	/**
	 * An enum reference that may be null, and a switch over it throws NullPointerException when
	 * null.
	 */
	private DecimaisValorUnitario decVlrUnitario;
	private EnquadramentoIPI enqIPI;
	private Boolean exigeConferenciaCega;
	private Fabricante fabricante;
	private Familia familia;
	private Fornecedor fornecINSS;
	private Fornecedor fornecIRRF;
	private Fornecedor fornecISS;
	private Fornecedor fornecPisCofCsll;
	/**
	 * Spelled geraPag, not gerarPagar like the other three flags, so code that refers to these
	 * properties by name must use each spelling as it stands.
	 */
	private Boolean geraPagPisCofCsll;
	private Boolean gerarPagarINSS;
	private Boolean gerarPagarIRRF;
	private Boolean gerarPagarISS;
	/**
	 * Grupo, subGrupo, familia, marca, fabricante and colecao are set independently. Changing
	 * grupo does not clear or check subGrupo.
	 */
	private Grupo grupo;
	private Boolean impNFeOutroCNPJ;
	private ImpostoProduto imposto;
	private Marca marca;
	/**
	 * A Double that may be null. Calling doubleValue, or using it in arithmetic that unboxes it,
	 * throws NullPointerException.
	 */
	private Double markup;
	private PerfilGrade perfilGrade;
	/**
	 * These two flags are stored as given, and nothing in the class reads them.
	 */
	private Boolean priorizaClassificacaoParametro;
	private Boolean solicitaSenhaDiferencaDadosFechamento;
	private SubGrupo subGrupo;
	private TipoDocumento tipoDocINSS;
	private TipoDocumento tipoDocIRRF;
	private TipoDocumento tipoDocISS;
	private TipoDocumento tipoDocPisCofCsll;
	private TipoProdutoCadastro tipoProduto;
	private Unidade unidade;
	/**
	 * usaGrade and usaSerie are independent flags, and the class does not stop both from being
	 * true.
	 */
	private Boolean usaGrade;
	private Boolean usaSerie;
	/**
	 * An enum reference stored as given, and it may be null.
	 */
	private ValorConsideradoCalculoNotaImportada valorConsideradoCalculoNotaImportada;

	/**
	 * Boolean properties use get rather than is. JavaBeans introspection accepts an is-prefixed
	 * getter only for primitive boolean, so renaming these to is would hide them from bean-based
	 * binding.
	 */
	public Boolean getCarregaDadosPadrao() {
		return carregaDadosPadrao;
	}

	public void setCarregaDadosPadrao(Boolean carregaDadosPadrao) {
		this.carregaDadosPadrao = carregaDadosPadrao;
	}

	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
	}

	public ClassificacaoFiscal getClasFiscal() {
		return clasFiscal;
	}

	public void setClasFiscal(ClassificacaoFiscal clasFiscal) {
		this.clasFiscal = clasFiscal;
	}

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}

	public CondicaoPagamento getCondPagINSS() {
		return condPagINSS;
	}

	public void setCondPagINSS(CondicaoPagamento condPagINSS) {
		this.condPagINSS = condPagINSS;
	}

	public CondicaoPagamento getCondPagIRRF() {
		return condPagIRRF;
	}

	public void setCondPagIRRF(CondicaoPagamento condPagIRRF) {
		this.condPagIRRF = condPagIRRF;
	}

	public CondicaoPagamento getCondPagISS() {
		return condPagISS;
	}

	public void setCondPagISS(CondicaoPagamento condPagISS) {
		this.condPagISS = condPagISS;
	}

	public CondicaoPagamento getCondPagPisCofCsll() {
		return condPagPisCofCsll;
	}

	public void setCondPagPisCofCsll(CondicaoPagamento condPagPisCofCsll) {
		this.condPagPisCofCsll = condPagPisCofCsll;
	}

	public ContaCaixa getContaCaixaCTR() {
		return contaCaixaCTR;
	}

	public void setContaCaixaCTR(ContaCaixa contaCaixaCTR) {
		this.contaCaixaCTR = contaCaixaCTR;
	}

	public ContaCaixa getContaCaixaNF() {
		return contaCaixaNF;
	}

	public void setContaCaixaNF(ContaCaixa contaCaixaNF) {
		this.contaCaixaNF = contaCaixaNF;
	}

	public ContaCaixa getContaCxINSS() {
		return contaCxINSS;
	}

	public void setContaCxINSS(ContaCaixa contaCxINSS) {
		this.contaCxINSS = contaCxINSS;
	}

	public ContaCaixa getContaCxIRRF() {
		return contaCxIRRF;
	}

	public void setContaCxIRRF(ContaCaixa contaCxIRRF) {
		this.contaCxIRRF = contaCxIRRF;
	}

	public ContaCaixa getContaCxISS() {
		return contaCxISS;
	}

	public void setContaCxISS(ContaCaixa contaCxISS) {
		this.contaCxISS = contaCxISS;
	}

	public ContaCaixa getContaCxPisCofCsll() {
		return contaCxPisCofCsll;
	}

	public void setContaCxPisCofCsll(ContaCaixa contaCxPisCofCsll) {
		this.contaCxPisCofCsll = contaCxPisCofCsll;
	}

	public Boolean getControlaEstoque() {
		return controlaEstoque;
	}

	public void setControlaEstoque(Boolean controlaEstoque) {
		this.controlaEstoque = controlaEstoque;
	}

	public DecimaisValorUnitario getDecVlrUnitario() {
		return decVlrUnitario;
	}

	public void setDecVlrUnitario(DecimaisValorUnitario decVlrUnitario) {
		this.decVlrUnitario = decVlrUnitario;
	}

	public EnquadramentoIPI getEnqIPI() {
		return enqIPI;
	}

	public void setEnqIPI(EnquadramentoIPI enqIPI) {
		this.enqIPI = enqIPI;
	}

	public Boolean getExigeConferenciaCega() {
		return exigeConferenciaCega;
	}

	public void setExigeConferenciaCega(Boolean exigeConferenciaCega) {
		this.exigeConferenciaCega = exigeConferenciaCega;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Fornecedor getFornecINSS() {
		return fornecINSS;
	}

	public void setFornecINSS(Fornecedor fornecINSS) {
		this.fornecINSS = fornecINSS;
	}

	public Fornecedor getFornecIRRF() {
		return fornecIRRF;
	}

	public void setFornecIRRF(Fornecedor fornecIRRF) {
		this.fornecIRRF = fornecIRRF;
	}

	public Fornecedor getFornecISS() {
		return fornecISS;
	}

	public void setFornecISS(Fornecedor fornecISS) {
		this.fornecISS = fornecISS;
	}

	public Fornecedor getFornecPisCofCsll() {
		return fornecPisCofCsll;
	}

	public void setFornecPisCofCsll(Fornecedor fornecPisCofCsll) {
		this.fornecPisCofCsll = fornecPisCofCsll;
	}

	public Boolean getGeraPagPisCofCsll() {
		return geraPagPisCofCsll;
	}

	public void setGeraPagPisCofCsll(Boolean geraPagPisCofCsll) {
		this.geraPagPisCofCsll = geraPagPisCofCsll;
	}

	public Boolean getGerarPagarINSS() {
		return gerarPagarINSS;
	}

	public void setGerarPagarINSS(Boolean gerarPagarINSS) {
		this.gerarPagarINSS = gerarPagarINSS;
	}

	public Boolean getGerarPagarIRRF() {
		return gerarPagarIRRF;
	}

	public void setGerarPagarIRRF(Boolean gerarPagarIRRF) {
		this.gerarPagarIRRF = gerarPagarIRRF;
	}

	public Boolean getGerarPagarISS() {
		return gerarPagarISS;
	}

	public void setGerarPagarISS(Boolean gerarPagarISS) {
		this.gerarPagarISS = gerarPagarISS;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Boolean getImpNFeOutroCNPJ() {
		return impNFeOutroCNPJ;
	}

	public void setImpNFeOutroCNPJ(Boolean impNFeOutroCNPJ) {
		this.impNFeOutroCNPJ = impNFeOutroCNPJ;
	}

	public ImpostoProduto getImposto() {
		return imposto;
	}

	public void setImposto(ImpostoProduto imposto) {
		this.imposto = imposto;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Double getMarkup() {
		return markup;
	}

	public void setMarkup(Double markup) {
		this.markup = markup;
	}

	public PerfilGrade getPerfilGrade() {
		return perfilGrade;
	}

	public void setPerfilGrade(PerfilGrade perfilGrade) {
		this.perfilGrade = perfilGrade;
	}

	public Boolean getPriorizaClassificacaoParametro() {
		return priorizaClassificacaoParametro;
	}

	public void setPriorizaClassificacaoParametro(Boolean priorizaClassificacaoParametro) {
		this.priorizaClassificacaoParametro = priorizaClassificacaoParametro;
	}

	public Boolean getSolicitaSenhaDiferencaDadosFechamento() {
		return solicitaSenhaDiferencaDadosFechamento;
	}

	public void setSolicitaSenhaDiferencaDadosFechamento(Boolean solicitaSenhaDiferencaDadosFechamento) {
		this.solicitaSenhaDiferencaDadosFechamento = solicitaSenhaDiferencaDadosFechamento;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public TipoDocumento getTipoDocINSS() {
		return tipoDocINSS;
	}

	public void setTipoDocINSS(TipoDocumento tipoDocINSS) {
		this.tipoDocINSS = tipoDocINSS;
	}

	public TipoDocumento getTipoDocIRRF() {
		return tipoDocIRRF;
	}

	public void setTipoDocIRRF(TipoDocumento tipoDocIRRF) {
		this.tipoDocIRRF = tipoDocIRRF;
	}

	public TipoDocumento getTipoDocISS() {
		return tipoDocISS;
	}

	public void setTipoDocISS(TipoDocumento tipoDocISS) {
		this.tipoDocISS = tipoDocISS;
	}

	public TipoDocumento getTipoDocPisCofCsll() {
		return tipoDocPisCofCsll;
	}

	public void setTipoDocPisCofCsll(TipoDocumento tipoDocPisCofCsll) {
		this.tipoDocPisCofCsll = tipoDocPisCofCsll;
	}

	public TipoProdutoCadastro getTipoProduto() {
		return tipoProduto;
	}

	public void setTipoProduto(TipoProdutoCadastro tipoProduto) {
		this.tipoProduto = tipoProduto;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public Boolean getUsaSerie() {
		return usaSerie;
	}

	public void setUsaSerie(Boolean usaSerie) {
		this.usaSerie = usaSerie;
	}

	public ValorConsideradoCalculoNotaImportada getValorConsideradoCalculoNotaImportada() {
		return valorConsideradoCalculoNotaImportada;
	}

	public void setValorConsideradoCalculoNotaImportada(ValorConsideradoCalculoNotaImportada valorConsideradoCalculoNotaImportada) {
		this.valorConsideradoCalculoNotaImportada = valorConsideradoCalculoNotaImportada;
	}
}
