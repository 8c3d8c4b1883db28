/*
 * Settings of receivables: which fields the receivable screens ask for, the default operations and,
 * per branch, the interest and fine rules (kind, rates, grace period and how they are charged), the
 * password that authorizes interest changes, the forms of payment of bank collection liquidations,
 * the cash accounts and cost centres of the taxes withheld on invoices, whether documents with a
 * bill may be changed and whether the branch moves titles of other branches.
 */
package com.ats.financeiro.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoCobranca;
import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

/**
 * Bound under the interface name contasReceber. The first five properties are local = false and
 * their accessors take no Filial. From tipoJuros on, every property is local = true: each getter
 * takes the Filial, and each setter takes the value and then the Filial, so those values are read
 * and written per branch.
 */
@ParameterInterface(nome = "contasReceber")
public interface ParametroContasReceber extends Serializable {

	/**
	 * Shares the names informarFilial and escolherMoeda with the payables settings, which are
	 * bound under contasPagar instead.
	 */
	@ParameterProperty(nome = "informarFilial", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getInformarFilial();

	@Transactional
	void setInformarFilial(Boolean informarFilial);

	@ParameterProperty(nome = "escolherMoeda", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getEscolherMoeda();

	@Transactional
	void setEscolherMoeda(Boolean escolherMoeda);

	/**
	 * A flag with no counterpart among the payables settings. It is BOOLEAN with the text default
	 * "false".
	 */
	@ParameterProperty(nome = "informarVendedor", local = false, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getInformarVendedor();

	@Transactional
	void setInformarVendedor(Boolean informarVendedor);

	/**
	 * Both operations are read through operacaoDocumentoReceberBO, and neither declares a default.
	 */
	@ParameterProperty(nome = "operacaoDefault", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoReceberBO")
	@Transactional
	OperacaoDocumentoReceber getOperacaoDefault();

	@Transactional
	void setOperacaoDefault(OperacaoDocumentoReceber operacaoDefault);

	@ParameterProperty(nome = "operacaoDocEntSimples", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoReceberBO")
	@Transactional
	OperacaoDocumentoReceber getOperacaoDocEntSimples();

	@Transactional
	void setOperacaoDocEntSimples(OperacaoDocumentoReceber operacaoDocEntSimples);

	/**
	 * An ENUM default is written as the name of a constant, here SIMPLES of TipoJuros, so that
	 * text has to follow the constant's name.
	 */
	@ParameterProperty(nome = "tipoJuros", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "SIMPLES", criarSeNaoExistir = true)
	@Transactional
	TipoJuros getTipoJuros(Filial filial);

	/**
	 * Per-branch setters take the new value first and the Filial second, while the getter takes
	 * only the Filial.
	 */
	@Transactional
	void setTipoJuros(TipoJuros tipoJuros, Filial filial);

	/**
	 * Asked per branch as one flag covering both bank and portfolio. The payables settings ask for
	 * them instead as two separate company-wide flags, informarBanco and informarCarteira.
	 */
	@ParameterProperty(nome = "informarBancoCarteira", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getInformarBancoCarteira(Filial filial);

	@Transactional
	void setInformarBancoCarteira(Boolean informarBancoCarteira, Filial filial);

	/**
	 * The grace period is an INTEGER property with the text default "0".
	 */
	@ParameterProperty(nome = "carenciaJuros", local = true, tipo = ParameterPropertyType.INTEGER, valorDefault = "0", criarSeNaoExistir = true)
	@Transactional
	Integer getCarenciaJuros(Filial filial);

	@Transactional
	void setCarenciaJuros(Integer carenciaJuros, Filial filial);

	/**
	 * Monthly interest rate, in percent.
	 */
	@ParameterProperty(nome = "taxaJuros", local = true, tipo = ParameterPropertyType.DOUBLE, valorDefault = "0.00", criarSeNaoExistir = true)
	@Transactional
	Double getTaxaJuros(Filial filial);

	/**
	 * The rate is kept as a Double percentage: for example, 2.5 means two and a half percent, not
	 * 0.025.
	 */
	@Transactional
	void setTaxaJuros(Double taxaJuros, Filial filial);

	/**
	 * Fine for late payment, in percent.
	 */
	@ParameterProperty(nome = "taxaMulta", local = true, tipo = ParameterPropertyType.DOUBLE, valorDefault = "0.00", criarSeNaoExistir = true)
	@Transactional
	Double getTaxaMulta(Filial filial);

	/**
	 * Like the interest rate, the fine is a percentage: 2.0 stands for two percent.
	 */
	@Transactional
	void setTaxaMulta(Double taxaMulta, Filial filial);

	/**
	 * Default written as AUTOMATICA, the name of a TipoCobranca constant.
	 */
	@ParameterProperty(nome = "tipoCobrancaLiquidacao", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "AUTOMATICA", criarSeNaoExistir = true)
	@Transactional
	TipoCobranca getTipoCobrancaLiquidacao(Filial filial);

	@Transactional
	void setTipoCobrancaLiquidacao(TipoCobranca tipoCobrancaLiquidacao, Filial filial);

	/**
	 * Default written as DESDE_VENCIMENTO, the name of a TipoCobrancaCarenciaUltrapassada
	 * constant.
	 */
	@ParameterProperty(nome = "tipoCobrancaCarenciaUltrapassada", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "DESDE_VENCIMENTO", criarSeNaoExistir = true)
	@Transactional
	TipoCobrancaCarenciaUltrapassada getTipoCobrancaCarenciaUltrapassada(Filial filial);

	@Transactional
	void setTipoCobrancaCarenciaUltrapassada(TipoCobrancaCarenciaUltrapassada tipoCobrancaCarenciaUltrapassada, Filial filial);

	/**
	 * Despite its name, this is a BOOLEAN flag with default "false". It holds no password itself,
	 * only whether one is asked for.
	 */
	@ParameterProperty(nome = "senhaAlcadaJuros", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getSenhaAlcadaJuros(Filial filial);

	@Transactional
	void setSenhaAlcadaJuros(Boolean senhaAlcadaJuros, Filial filial);

	/**
	 * BOOLEAN per branch, with default "false", like the other flags of this group.
	 */
	@ParameterProperty(nome = "alterarDocBoleto", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getAlterarDocBoleto(Filial filial);

	@Transactional
	void setAlterarDocBoleto(Boolean alterarDocBoleto, Filial filial);

	/**
	 * BOOLEAN per branch, with default "false". It decides for each branch on its own whether that
	 * branch may move titles of other branches.
	 */
	@ParameterProperty(nome = "movTitulosFiliais", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getMovTitulosFiliais(Filial filial);

	@Transactional
	void setMovTitulosFiliais(Boolean movTitulosFiliais, Filial filial);

	/**
	 * The two forms of payment, with and without bank integration, are separate per-branch
	 * parameters read through formaPagamentoBO. Neither declares a default.
	 */
	@ParameterProperty(nome = "liqCobComIntegBanc", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formaPagamentoBO")
	@Transactional
	FormaPagamento getLiqCobComIntegBanc(Filial filial);

	@Transactional
	void setLiqCobComIntegBanc(FormaPagamento liqCobComIntegBanc, Filial filial);

	@ParameterProperty(nome = "liqCobSemIntegBanc", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formaPagamentoBO")
	@Transactional
	FormaPagamento getLiqCobSemIntegBanc(Filial filial);

	@Transactional
	void setLiqCobSemIntegBanc(FormaPagamento liqCobSemIntegBanc, Filial filial);

	/**
	 * From here the properties come in pairs for each withheld tax (ISS, PIS, COFINS, CSLL, IRRF).
	 * Each pair has a cash account read through contaCaixaBO and a cost centre read through
	 * centroCustoBO, giving ten parameters, each per branch and without a default.
	 */
	@ParameterProperty(nome = "descIssContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescIssContaCx(Filial filial);

	@Transactional
	void setDescIssContaCx(ContaCaixa descIssContaCx, Filial filial);

	@ParameterProperty(nome = "descIssCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescIssCentCusto(Filial filial);

	@Transactional
	void setDescIssCentCusto(CentroCusto descIssCentCusto, Filial filial);

	@ParameterProperty(nome = "descPisContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescPisContaCx(Filial filial);

	@Transactional
	void setDescPisContaCx(ContaCaixa descPisContaCx, Filial filial);

	@ParameterProperty(nome = "descPisCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescPisCentCusto(Filial filial);

	@Transactional
	void setDescPisCentCusto(CentroCusto descPisCentCusto, Filial filial);

	@ParameterProperty(nome = "descCofinsContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescCofinsContaCx(Filial filial);

	@Transactional
	void setDescCofinsContaCx(ContaCaixa descCofinsContaCx, Filial filial);

	/**
	 * The stored name here is descCofinsCentCust, shorter than the CentCusto ending of the other
	 * cost-centre entries. The getter and setter names follow that same form.
	 */
	@ParameterProperty(nome = "descCofinsCentCust", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescCofinsCentCust(Filial filial);

	@Transactional
	void setDescCofinsCentCust(CentroCusto descCofinsCentCust, Filial filial);

	@ParameterProperty(nome = "descCsllContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescCsllContaCx(Filial filial);

	@Transactional
	void setDescCsllContaCx(ContaCaixa descCsllContaCx, Filial filial);

	@ParameterProperty(nome = "descCsllCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescCsllCentCusto(Filial filial);

	@Transactional
	void setDescCsllCentCusto(CentroCusto descCsllCentCusto, Filial filial);

	@ParameterProperty(nome = "descIrrfContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescIrrfContaCx(Filial filial);

	@Transactional
	void setDescIrrfContaCx(ContaCaixa descIrrfContaCx, Filial filial);

	@ParameterProperty(nome = "descIrrfCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescIrrfCentCusto(Filial filial);

	@Transactional
	void setDescIrrfCentCusto(CentroCusto descIrrfCentCusto, Filial filial);
}
