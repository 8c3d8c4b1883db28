/*
 * Declares the per-branch parameters used when fiscal documents are entered, as an annotated
 * interface that callers read and write through getter and setter pairs. Every method takes the
 * Filial the value belongs to. Only the getter of each pair carries @ParameterProperty, which
 * gives the parameter's nome, its value type, an optional default, whether criarSeNaoExistir is
 * set and, for entity values, the BO named in boPersistent. The pairs are grouped by comments:
 * invoice and CTR entry, closing differences, XML import with four withheld-tax groups, and
 * product values ending with the classification priority flag. Every method is @Transactional, so
 * calls made through a Spring proxy run inside a transaction.
 */
package com.ats.documentofiscal.config;

import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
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
import com.ats.documentofiscal.model.pojo.TipoLiquidacaoDocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.DecimaisValorUnitario;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

/**
 * Groups every property below under the name docFisEntrada. Each property is declared local =
 * true, and each method needs a Filial, so a value is always read or written for one branch at a
 * time.
 */
@ParameterInterface(nome = "docFisEntrada")
public interface ParametroDocumentoFiscalEntrada {

    // Inicio parâmetros de emissão Nota Fiscal
    @ParameterProperty(nome = "tipoDocumentoNF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", valorDefault = "7")
    @Transactional
    public TipoDocumento getTipoDocumentoNF(Filial filial);

    @Transactional
    public void setTipoDocumentoNF(TipoDocumento documento, Filial filial);

    /**
     * No valorDefault is declared here, unlike the TipoDocumento just above, and criarSeNaoExistir
     * is left unset. Nothing in this declaration supplies a starting cash account for invoices.
     */
    @ParameterProperty(nome = "contaCaixaNF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
    @Transactional
    public ContaCaixa getContaCaixaNF(Filial filial);

    /**
     * The getter's boPersistent is the plain string contaCaixaBO. The compiler does not check that
     * string against ContaCaixa, so a renamed BO is only noticed when the parameter is used.
     */
    @Transactional
    public void setContaCaixaNF(ContaCaixa contaCaixa, Filial filial);

    // Inicio parâmetros de CTR
    @ParameterProperty(nome = "tipoDocumentoCTR", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", valorDefault = "7")
    @Transactional
    public TipoDocumento getTipoDocumentoCTR(Filial filial);

    /**
     * Declared under its own nome, tipoDocumentoCTR, with the same BO and default string as the
     * invoice document type. The CTR value is kept apart from the NF value, and both must be set
     * separately per branch.
     */
    @Transactional
    public void setTipoDocumentoCTR(TipoDocumento documento, Filial filial);

    /**
     * Like contaCaixaNF, this is declared with no default and no criarSeNaoExistir.
     */
    @ParameterProperty(nome = "contaCaixaCTR", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
    @Transactional
    public ContaCaixa getContaCaixaCTR(Filial filial);

    /**
     * The parameter is named contaCaixaCTR where the NF setter uses contaCaixa. The setter's
     * parameter name does not affect the stored nome, which comes only from the getter's
     * annotation.
     */
    @Transactional
    public void setContaCaixaCTR(ContaCaixa contaCaixaCTR, Filial filial);

    /**
     * For ENUM properties the default is the constant's name written as a string, here
     * GERAR_E_LIQUIDAR. The string is not compile-checked, so renaming that constant in
     * TipoLiquidacaoDocumentoFiscal leaves the default naming a constant that no longer exists.
     */
    @ParameterProperty(nome = "tipoLiquidacao", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "GERAR_E_LIQUIDAR")
    @Transactional
    public TipoLiquidacaoDocumentoFiscal getTipoLiquidacaoDocumentoFiscal(Filial filial);

    /**
     * Takes the enum constant itself. Only the getter's default is a string.
     */
    @Transactional
    public void setTipoLiquidacaoDocumentoFiscal(TipoLiquidacaoDocumentoFiscal tipoLiquidacaoDocumentoFiscal, Filial filial);

    /**
     * The default IGNORA has the same string rule as above. This is the first of four
     * closing-difference properties, together with calculoNotaImp, solicSenhaDifFech and
     * toleraDifFech.
     */
    @ParameterProperty(nome = "acaoDifFechamento", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "IGNORA")
    @Transactional
    public AcaoDiferencaDadosFechamento getAcaoDiferencaDadosFechamento(Filial filial);

    /**
     * Takes an AcaoDiferencaDadosFechamento value. The nome acaoDifFechamento is abbreviated and
     * does not follow the method name, so search for the nome string, not the method name, when
     * tracing this parameter.
     */
    @Transactional
    public void setAcaoDiferencaDadosFechamento(AcaoDiferencaDadosFechamento acaoDiferencaDadosFechamento, Filial filial);

    /**
     * The default is the string CALCULADO, which must stay equal to a constant name in
     * ValorConsideradoCalculoNotaImportada.
     */
    @ParameterProperty(nome = "calculoNotaImp", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "CALCULADO")
    @Transactional
    public ValorConsideradoCalculoNotaImportada getValorConsideradoCalculoNotaImportada(Filial filial);

    @Transactional
    public void setValorConsideradoCalculoNotaImportada(ValorConsideradoCalculoNotaImportada valorConsideradoCalculoNotaImportada, Filial filial);

    /**
     * Boolean defaults are also strings, here false. The return type is the Boolean wrapper, so a
     * caller that unboxes it in an if condition throws NullPointerException if null is ever
     * returned.
     */
    @ParameterProperty(nome = "solicSenhaDifFech", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
    @Transactional
    public Boolean getSolicitaSenhaDiferencaDadosFechamento(Filial filial);

    @Transactional
    public void setSolicitaSenhaDiferencaDadosFechamento(Boolean solicitaSenhaDiferencaDadosFechamento, Filial filial);

    /**
     * DOUBLE with no valorDefault. Because the return type is Double, using it directly in
     * arithmetic unboxes it, and a null value would throw NullPointerException at that point.
     */
    @ParameterProperty(nome = "toleraDifFech", local = true, tipo = ParameterPropertyType.DOUBLE)
    @Transactional
    public Double getToleranciaDiferencaDadosFechamento(Filial filial);

    /**
     * Takes a boxed Double, so null can be passed here as well as any number.
     */
    @Transactional
    public void setToleranciaDiferencaDadosFechamento(Double tolerancia, Filial filial);

    // Parâmetros para importação do XML da Nota
    @ParameterProperty(nome = "integraImpoXmlOC", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getIntegraImportacaoXmlOC(Filial filial);

    /**
     * Paired with integraImpoXmlOC. The getter's nome abbreviates Importacao and drops the Integra
     * prefix's full form.
     */
    @Transactional
    public void setIntegraImportacaoXmlOC(Boolean integraImportacaoXmlOC, Filial filial);

    /**
     * Boolean flag defaulting to false, declared with criarSeNaoExistir like its neighbours.
     */
    @ParameterProperty(nome = "stXmlVerdadeiros", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getStXmlVerdadeiros(Filial filial);

    @Transactional
    public void setStXmlVerdadeiros(Boolean stXmlVerdadeiros, Filial filial);

    /**
     * The only Boolean in this interface whose default is true. Every other flag here, from
     * solicSenhaDifFech through priorClasfParam, defaults to false.
     */
    @ParameterProperty(nome = "consideraICMS30E51", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true", criarSeNaoExistir = true)
    @Transactional
    public Boolean getConsideraICMS30E51(Filial filial);

    /**
     * The parameter name consideraICMS305 differs from the property. Only the getter's nome,
     * consideraICMS30E51, names the stored parameter.
     */
    @Transactional
    public void setConsideraICMS30E51(Boolean consideraICMS305, Filial filial);

    /**
     * Opens the first of four withheld-tax groups: ISS, IRRF, INSS and PIS/COFINS/CSLL. Each has a
     * Boolean flag defaulting to false, followed by a TipoDocumento, ContaCaixa, Fornecedor and
     * CondicaoPagamento. These are loaded through tipoDocumentoBO, contaCaixaBO, fornecedorBO and
     * condicaoPagamentoBO.
     */
    @ParameterProperty(nome = "gerarPagarISS", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getGerarPagarISS(Filial filial);

    /**
     * Stores only the flag. The four entities below are separate properties and are not set or
     * cleared by this call.
     */
    @Transactional
    public void setGerarPagarISS(Boolean gerarPagarISS, Filial filial);

    /**
     * Unlike tipoDocumentoNF and tipoDocumentoCTR, this document type has no valorDefault.
     */
    @ParameterProperty(nome = "tipoDocISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
    @Transactional
    public TipoDocumento getTipoDocISS(Filial filial);

    /**
     * Any TipoDocumento accepted here is written under tipoDocISS, which is independent of the NF
     * and CTR document types.
     */
    @Transactional
    public void setTipoDocISS(TipoDocumento tipo, Filial filial);

    /**
     * No default is declared. The account, like the other three ISS entities, comes only from what
     * a setter has stored.
     */
    @ParameterProperty(nome = "contaCxISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
    @Transactional
    public ContaCaixa getContaCxISS(Filial filial);

    /**
     * Writes contaCxISS for the given branch only.
     */
    @Transactional
    public void setContaCxISS(ContaCaixa contaCxISS, Filial filial);

    /**
     * The supplier entity is loaded through fornecedorBO. The same BO string is repeated in every
     * tax group.
     */
    @ParameterProperty(nome = "fornecISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
    @Transactional
    public Fornecedor getFornecISS(Filial filial);

    /**
     * The setter parameter name matches the getter property in this group.
     */
    @Transactional
    public void setFornecISS(Fornecedor fornecISS, Filial filial);

    /**
     * Payment condition for the ISS group, loaded through condicaoPagamentoBO, with no default.
     */
    @ParameterProperty(nome = "condPagISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
    @Transactional
    public CondicaoPagamento getCondPagISS(Filial filial);

    /**
     * Completes the ISS group. All five ISS properties must be set per branch.
     */
    @Transactional
    public void setCondPagISS(CondicaoPagamento condPagISS, Filial filial);

    /**
     * Same layout as the ISS group. The nome strings differ only by the IRRF suffix, so the two
     * groups never read each other's values.
     */
    @ParameterProperty(nome = "gerarPagarIRRF", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getGerarPagarIRRF(Filial filial);

    /**
     * Writes only the IRRF flag.
     */
    @Transactional
    public void setGerarPagarIRRF(Boolean gerarPagarIRRF, Filial filial);

    /**
     * No default document type is declared for IRRF.
     */
    @ParameterProperty(nome = "tipoDocIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
    @Transactional
    public TipoDocumento getTipoDocIRRF(Filial filial);

    @Transactional
    public void setTipoDocIRRF(TipoDocumento tipo, Filial filial);

    /**
     * Account for the IRRF group, loaded through contaCaxaBO-style lookup by the string
     * contaCaixaBO.
     */
    @ParameterProperty(nome = "contaCxIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
    @Transactional
    public ContaCaixa getContaCxIRRF(Filial filial);

    @Transactional
    public void setContaCxIRRF(ContaCaixa contaCxIRRF, Filial filial);

    /**
     * Supplier for the IRRF group.
     */
    @ParameterProperty(nome = "fornecIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
    @Transactional
    public Fornecedor getFornecIRRF(Filial filial);

    @Transactional
    public void setFornecIRRF(Fornecedor fornecIRRF, Filial filial);

    /**
     * Payment condition for the IRRF group.
     */
    @ParameterProperty(nome = "condPagIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
    @Transactional
    public CondicaoPagamento getCondPagIRRF(Filial filial);

    @Transactional
    public void setCondPagIRRF(CondicaoPagamento condPagIRRF, Filial filial);

    /**
     * INSS group, with the same five-property shape and false default as ISS and IRRF.
     */
    @ParameterProperty(nome = "gerarPagarINSS", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getGerarPagarINSS(Filial filial);

    @Transactional
    public void setGerarPagarINSS(Boolean gerarPagarINSS, Filial filial);

    /**
     * Document type for the INSS group, with no default.
     */
    @ParameterProperty(nome = "tipoDocINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
    @Transactional
    public TipoDocumento getTipoDocINSS(Filial filial);

    @Transactional
    public void setTipoDocINSS(TipoDocumento tipo, Filial filial);

    /**
     * Account for the INSS group.
     */
    @ParameterProperty(nome = "contaCxINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
    @Transactional
    public ContaCaixa getContaCxINSS(Filial filial);

    @Transactional
    public void setContaCxINSS(ContaCaixa contaCxINSS, Filial filial);

    /**
     * Supplier for the INSS group.
     */
    @ParameterProperty(nome = "fornecINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
    @Transactional
    public Fornecedor getFornecINSS(Filial filial);

    @Transactional
    public void setFornecINSS(Fornecedor fornecINSS, Filial filial);

    /**
     * Payment condition for the INSS group.
     */
    @ParameterProperty(nome = "condPagINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
    @Transactional
    public CondicaoPagamento getCondPagINSS(Filial filial);

    @Transactional
    public void setCondPagINSS(CondicaoPagamento condPagINSS, Filial filial);

    /**
     * The nome prefix here is geraPag, not gerarPagar as in the other three groups. Code that
     * builds parameter names from a pattern would miss this one.
     */
    @ParameterProperty(nome = "geraPagPisCofCsll", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getGeraPagPisCofCsll(Filial filial);

    @Transactional
    public void setGeraPagPisCofCsll(Boolean geraPagPisCofCsll, Filial filial);

    /**
     * Document type for the combined PIS, COFINS and CSLL group.
     */
    @ParameterProperty(nome = "tipoDocPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
    @Transactional
    public TipoDocumento getTipoDocPisCofCsll(Filial filial);

    @Transactional
    public void setTipoDocPisCofCsll(TipoDocumento tipo, Filial filial);

    @ParameterProperty(nome = "contaCxPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
    @Transactional
    public ContaCaixa getContaCxPisCofCsll(Filial filial);

    /**
     * The parameter is named contaCxInss but is written under contaCxPisCofCsll, as given on the
     * getter.
     */
    @Transactional
    public void setContaCxPisCofCsll(ContaCaixa contaCxInss, Filial filial);

    @ParameterProperty(nome = "fornecPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
    @Transactional
    public Fornecedor getFornecPisCofCsll(Filial filial);

    /**
     * The parameter is named fornecInss but is written under fornecPisCofCsll.
     */
    @Transactional
    public void setFornecPisCofCsll(Fornecedor fornecInss, Filial filial);

    @ParameterProperty(nome = "condPagPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
    @Transactional
    public CondicaoPagamento getCondPagPisCofCsll(Filial filial);

    /**
     * The parameter is named condPagInss but is written under condPagPisCofCsll.
     */
    @Transactional
    public void setCondPagPisCofCsll(CondicaoPagamento condPagInss, Filial filial);
    // Fim parâmetros para importação do XML da Nota

    @ParameterProperty(nome = "exigeConferencCega", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getExigeConferenciaCega(Filial filial);

    /**
     * The getter's nome is exigeConferencCega, spelled differently from the method name. Keep the
     * exact string when searching for or migrating this value.
     */
    @Transactional
    public void setExigeConferenciaCega(Boolean exigeConferencia, Filial filial);

    /**
     * Declared without criarSeNaoExistir, unlike the flags around it.
     */
    @ParameterProperty(nome = "impNFeOutroCNPJ", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
    @Transactional
    public Boolean getImpNFeOutroCNPJ(Filial filial);

    @Transactional
    public void setImpNFeOutroCNPJ(Boolean impNFeOutroCNPJ, Filial filial);

    /**
     * The default QUATRO is a string matched to a DecimaisValorUnitario constant name, so renaming
     * that constant breaks the default silently.
     */
    @ParameterProperty(nome = "decVlrUnitario", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "QUATRO", criarSeNaoExistir = true)
    @Transactional
    public DecimaisValorUnitario getDecVlrUnitario(Filial filial);

    @Transactional
    public void setDecVlrUnitario(DecimaisValorUnitario decVlrUnitario, Filial filial);

    /**
     * Begins the product-value properties that run down to priorClasfParam, covering tipoProduto,
     * controlaEstoque, usaSerie, usaGrade, perfilGrade, unidade, markup, grupo, subGrupo, familia,
     * colecao, marca, fabricante, clasFiscal, imposto, enqIPI and cest.
     */
    @ParameterProperty(nome = "carregaDadosPadrao", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getCarregaDadosPadrao(Filial filial);

    @Transactional
    public void setCarregaDadosPadrao(Boolean carregaDadosPadrao, Filial filial);

    /**
     * The only ENUM property with no valorDefault. Every other enum here names a default constant.
     */
    @ParameterProperty(nome = "tipoProduto", local = true, tipo = ParameterPropertyType.ENUM, criarSeNaoExistir = true)
    @Transactional
    public TipoProdutoCadastro getTipoProduto(Filial filial);

    @Transactional
    public void setTipoProduto(TipoProdutoCadastro tipoProdutoCadastro, Filial filial);

    /**
     * Flag defaulting to false.
     */
    @ParameterProperty(nome = "controlaEstoque", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getControlaEstoque(Filial filial);

    @Transactional
    public void setControlaEstoque(Boolean controlaEstoque, Filial filial);

    @ParameterProperty(nome = "usaSerie", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getUsaSerie(Filial filial);

    @Transactional
    public void setUsaSerie(Boolean usaSerie, Filial filial);

    /**
     * Flag defaulting to false. perfilGrade, declared next, is a separate property.
     */
    @ParameterProperty(nome = "usaGrade", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getUsaGrade(Filial filial);

    @Transactional
    public void setUsaGrade(Boolean usaGrade, Filial filial);

    /**
     * Loaded through perfilGradeBO, with no default.
     */
    @ParameterProperty(nome = "perfilGrade", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "perfilGradeBO", criarSeNaoExistir = true)
    @Transactional
    public PerfilGrade getPerfilGrade(Filial filial);

    @Transactional
    public void setPerfilGrade(PerfilGrade perfilGrade, Filial filial);

    /**
     * Unit entity loaded through unidadeBO.
     */
    @ParameterProperty(nome = "unidade", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "unidadeBO", criarSeNaoExistir = true)
    @Transactional
    public Unidade getUnidade(Filial filial);

    @Transactional
    public void setUnidade(Unidade unidade, Filial filial);

    /**
     * DOUBLE with no default, like toleraDifFech. The boxed Double return needs a null check
     * before arithmetic.
     */
    @ParameterProperty(nome = "markup", local = true, tipo = ParameterPropertyType.DOUBLE, criarSeNaoExistir = true)
    @Transactional
    public Double getMarkup(Filial filial);

    @Transactional
    public void setMarkup(Double markup, Filial filial);

    /**
     * The grupo and subGrupo values are stored as two independent properties, each with its own
     * BO.
     */
    @ParameterProperty(nome = "grupo", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "grupoBO", criarSeNaoExistir = true)
    @Transactional
    public Grupo getGrupo(Filial filial);

    @Transactional
    public void setGrupo(Grupo grupo, Filial filial);

    /**
     * Subgroup entity loaded through subGrupoBO, set independently of grupo.
     */
    @ParameterProperty(nome = "subGrupo", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "subGrupoBO", criarSeNaoExistir = true)
    @Transactional
    public SubGrupo getSubGrupo(Filial filial);

    @Transactional
    public void setSubGrupo(SubGrupo subGrupo, Filial filial);

    /**
     * Family entity loaded through familiaBO.
     */
    @ParameterProperty(nome = "familia", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "familiaBO", criarSeNaoExistir = true)
    @Transactional
    public Familia getFamilia(Filial filial);

    @Transactional
    public void setFamilia(Familia familia, Filial filial);

    /**
     * The nome is colecao, but the type and BO are ColecaoProduto and colecaoProdutoBO.
     */
    @ParameterProperty(nome = "colecao", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "colecaoProdutoBO", criarSeNaoExistir = true)
    @Transactional
    public ColecaoProduto getColecao(Filial filial);

    @Transactional
    public void setColecao(ColecaoProduto colecaoProduto, Filial filial);

    /**
     * Brand entity loaded through marcaBO.
     */
    @ParameterProperty(nome = "marca", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "marcaBO", criarSeNaoExistir = true)
    @Transactional
    public Marca getMarca(Filial filial);

    @Transactional
    public void setMarca(Marca marca, Filial filial);

    /**
     * Manufacturer entity loaded through fabricanteBO.
     */
    @ParameterProperty(nome = "fabricante", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fabricanteBO", criarSeNaoExistir = true)
    @Transactional
    public Fabricante getFabricante(Filial filial);

    @Transactional
    public void setFabricante(Fabricante fabricante, Filial filial);

    /**
     * The nome is clasFiscal, an abbreviation of the ClassificacaoFiscal type it holds.
     */
    @ParameterProperty(nome = "clasFiscal", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "classificacaoFiscalBO", criarSeNaoExistir = true)
    @Transactional
    public ClassificacaoFiscal getClasFiscal(Filial filial);

    @Transactional
    public void setClasFiscal(ClassificacaoFiscal classificacaoFiscal, Filial filial);

    /**
     * The nome is imposto, while the entity is ImpostoProduto loaded through impostoProdutoBO.
     */
    @ParameterProperty(nome = "imposto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "impostoProdutoBO", criarSeNaoExistir = true)
    @Transactional
    public ImpostoProduto getImposto(Filial filial);

    @Transactional
    public void setImposto(ImpostoProduto impostoProduto, Filial filial);

    /**
     * Loaded through enquadramentoIPIBO, with the short nome enqIPI.
     */
    @ParameterProperty(nome = "enqIPI", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "enquadramentoIPIBO", criarSeNaoExistir = true)
    @Transactional
    public EnquadramentoIPI getEnqIPI(Filial filial);

    @Transactional
    public void setEnqIPI(EnquadramentoIPI enquadramentoIPI, Filial filial);

    /**
     * Loaded through cestBO, with no default.
     */
    @ParameterProperty(nome = "cest", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "cestBO", criarSeNaoExistir = true)
    @Transactional
    public Cest getCest(Filial filial);

    @Transactional
    public void setCest(Cest cest, Filial filial);

    /**
     * Boolean defaulting to false, stored under priorClasfParam.
     */
    @ParameterProperty(nome = "priorClasfParam", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
    @Transactional
    public Boolean getPriorizaClassificacaoParametro(Filial filial);

    /**
     * The parameter is named priorizaOutros, yet the value is stored under priorClasfParam as
     * declared on the getter.
     */
    @Transactional
    public void setPriorizaClassificacaoParametro(Boolean priorizaOutros, Filial filial);
}
