/*
 * Carries one incoming invoice header as a flat bean and turns it into a positional Object array.
 * Callers fill it through the setters. Each getter carries width, decimal and required metadata
 * through @ProtheusField. getAsObjectArray then reads every getter in declaration order and swaps
 * the three enum fields for their getValue() codes. Because position is the only link between a
 * slot and its meaning, the field order in that method is the contract. The setters apply no
 * checks, so the annotation limits are never enforced inside this class.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the class to the name SETDOCE with order value 7. Nothing in this class reads these
 * values; they are plain annotation data.
 */
@ProtheusMethod(name = "SETDOCE", order = 7)
public class NotaEntradaProtheus extends EntityProtheus{

	/**
	 * Fixed serialization identifier. If instances are serialized, Java compares this value on
	 * deserialization, so changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 4583154237645764095L;

	/**
	 * Every field is a nullable reference, so an unset value stays null. Most of them are copied
	 * into the array as they are.
	 */
	private String filial;
	private String numeroNota;
	private String serieNota;
	private String codigoFornecedor;
	private String lojaFornecedor;
	private String cgcCpfFornecedor;
	/**
	 * Must be non-null before getAsObjectArray runs, because that method calls getValue() on it
	 * without a check.
	 */
	private BoolAlfaProtheus formularioProprio;
	/**
	 * Dates are kept as text. The annotation caps this one and the two other date fields at 8
	 * characters. The hour field is capped at 5.
	 */
	private String dataMovimento;
	private String horaEmissao;
	private String dataDigitacao;
	private String dataRecebimentoMercadoria;
	private String codigoCondicaoPagamento;
	private String numeroTitulo;
	private String estadoOrigemMercadoria;
	/**
	 * Monetary amounts use Double wrappers, so an unset amount is null rather than 0.0. A null
	 * amount still occupies its slot in the array.
	 */
	private Double valorFrete;
	private String tipoFrete;
	private Double valorMercadoria;
	private Double valorDespesaAcessoria;
	private Double valorDesconto;
	private Double valorBruto;
	private Double valorIcms;
	private Double baseIcms;
	private Double valorIpi;
	private Double baseIpi;
	/**
	 * Like formularioProprio, this must be set before conversion, since its getValue() is called
	 * unguarded.
	 */
	private TipoDocumentoProtheus tipoDocumento;
	private String especieDocumento;
	private Double basePis;
	private Double baseCofins;
	private Double aliquotaPis;
	private Double aliquotaCofins;
	private Double valorPis;
	private Double valorCofins;
	private String prefixo;
	private String status;
	/**
	 * Also dereferenced unguarded during conversion, unlike flagImpressao below.
	 */
	private BoolAlfaProtheus recolheIss;
	private BoolAlfaProtheus flagImpressao;
	private String chaveNfe;
	/**
	 * Typed as Double, but its annotation gives only a width of 2 and no decimals.
	 */
	private Double moeda;
	private String deleted;
	
	/**
	 * The maxLength values on the getters describe the target widths. The setter beside each
	 * getter does not truncate or validate, so an oversized string is stored unchanged.
	 */
	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	@ProtheusField(maxLength = 9)
	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	@ProtheusField(maxLength = 3)
	public String getSerieNota() {
		return serieNota;
	}

	public void setSerieNota(String serieNota) {
		this.serieNota = serieNota;
	}

	@ProtheusField(maxLength = 6)
	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}

	@ProtheusField(maxLength = 2)
	public String getLojaFornecedor() {
		return lojaFornecedor;
	}

	public void setLojaFornecedor(String lojaFornecedor) {
		this.lojaFornecedor = lojaFornecedor;
	}

	@ProtheusField(maxLength = 14)
	public String getCgcCpfFornecedor() {
		return cgcCpfFornecedor;
	}

	public void setCgcCpfFornecedor(String cgcCpfFornecedor) {
		this.cgcCpfFornecedor = cgcCpfFornecedor;
	}

	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getFormularioProprio() {
		return formularioProprio;
	}

	public void setFormularioProprio(BoolAlfaProtheus formularioProprio) {
		this.formularioProprio = formularioProprio;
	}

	@ProtheusField(maxLength = 8)
	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@ProtheusField(maxLength = 5)
	public String getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(String horaEmissao) {
		this.horaEmissao = horaEmissao;
	}

	@ProtheusField(maxLength = 8)
	public String getDataDigitacao() {
		return dataDigitacao;
	}

	public void setDataDigitacao(String dataDigitacao) {
		this.dataDigitacao = dataDigitacao;
	}

	@ProtheusField(maxLength = 8)
	public String getDataRecebimentoMercadoria() {
		return dataRecebimentoMercadoria;
	}

	public void setDataRecebimentoMercadoria(String dataRecebimentoMercadoria) {
		this.dataRecebimentoMercadoria = dataRecebimentoMercadoria;
	}

	@ProtheusField(maxLength = 3)
	public String getCodigoCondicaoPagamento() {
		return codigoCondicaoPagamento;
	}

	public void setCodigoCondicaoPagamento(String codigoCondicaoPagamento) {
		this.codigoCondicaoPagamento = codigoCondicaoPagamento;
	}

	@ProtheusField(maxLength = 9)
	public String getNumeroTitulo() {
		return numeroTitulo;
	}

	public void setNumeroTitulo(String numeroTitulo) {
		this.numeroTitulo = numeroTitulo;
	}

	@ProtheusField(maxLength = 2)
	public String getEstadoOrigemMercadoria() {
		return estadoOrigemMercadoria;
	}

	public void setEstadoOrigemMercadoria(String estadoOrigemMercadoria) {
		this.estadoOrigemMercadoria = estadoOrigemMercadoria;
	}

	/**
	 * Width 14 with 2 decimals, marked not required. An unset freight value reaches the array as
	 * null.
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	@ProtheusField(maxLength = 1, required = false)
	public String getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(String tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorMercadoria() {
		return valorMercadoria;
	}

	public void setValorMercadoria(Double valorMercadoria) {
		this.valorMercadoria = valorMercadoria;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorDespesaAcessoria() {
		return valorDespesaAcessoria;
	}

	public void setValorDespesaAcessoria(Double valorDespesaAcessoria) {
		this.valorDespesaAcessoria = valorDespesaAcessoria;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(Double valorBruto) {
		this.valorBruto = valorBruto;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double baseIcms) {
		this.baseIcms = baseIcms;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIpi() {
		return baseIpi;
	}

	public void setBaseIpi(Double baseIpi) {
		this.baseIpi = baseIpi;
	}

	@ProtheusField(maxLength = 1)
	public TipoDocumentoProtheus getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumentoProtheus tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	@ProtheusField(maxLength = 5)
	public String getEspecieDocumento() {
		return especieDocumento;
	}

	public void setEspecieDocumento(String especieDocumento) {
		this.especieDocumento = especieDocumento;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBasePis() {
		return basePis;
	}

	public void setBasePis(Double basePis) {
		this.basePis = basePis;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseCofins() {
		return baseCofins;
	}

	public void setBaseCofins(Double baseCofins) {
		this.baseCofins = baseCofins;
	}

	/**
	 * The two rate fields use a narrower width of 6 with 2 decimals, unlike the 14-wide amounts
	 * and bases.
	 */
	@ProtheusField(maxLength = 6, decimals = 2, required = false)
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@ProtheusField(maxLength = 6, decimals = 2, required = false)
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@ProtheusField(maxLength = 3)
	public String getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(String prefixo) {
		this.prefixo = prefixo;
	}

	@ProtheusField(maxLength = 1)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getRecolheIss() {
		return recolheIss;
	}

	public void setRecolheIss(BoolAlfaProtheus recolheIss) {
		this.recolheIss = recolheIss;
	}

	@ProtheusField(maxLength = 1, required = false)
	public BoolAlfaProtheus getFlagImpressao() {
		return flagImpressao;
	}

	public void setFlagImpressao(BoolAlfaProtheus flagImpressao) {
		this.flagImpressao = flagImpressao;
	}

	/**
	 * Widest field, at 44 characters. It is optional and may stay null.
	 */
	@ProtheusField(maxLength = 44, required = false)
	public String getChaveNfe() {
		return chaveNfe;
	}

	public void setChaveNfe(String chaveNfe) {
		this.chaveNfe = chaveNfe;
	}

	@ProtheusField(maxLength = 2)
	public Double getMoeda() {
		return moeda;
	}

	public void setMoeda(Double moeda) {
		this.moeda = moeda;
	}

	/**
	 * Optional single-character field, and the last slot of the array.
	 */
	@ProtheusField(maxLength = 1, required = false)
	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	/**
	 * Produces 40 values, in the same order as the field declarations. For example, filial is
	 * index 0, valorFrete is index 14, tipoDocumento is index 24 and deleted is index 39.
	 * Inserting, removing or reordering a line shifts every later index, so the array and the
	 * receiving side must change together.
	 */
	@Override
	public Object[] getAsObjectArray() {
		// The list grows as values are added, and the final toArray sizes the result to exactly
		// the entries added.
		List<Object> listObjects = new ArrayList<Object>();
		listObjects.add(this.getFilial());
		listObjects.add(this.getNumeroNota());
		listObjects.add(this.getSerieNota());
		listObjects.add(this.getCodigoFornecedor());
		listObjects.add(this.getLojaFornecedor());
		listObjects.add(this.getCgcCpfFornecedor());
		// Throws NullPointerException if formularioProprio was never set. In that case the whole
		// conversion fails and no partial array is returned.
		listObjects.add(this.getFormularioProprio().getValue());
		listObjects.add(this.getDataMovimento());
		listObjects.add(this.getHoraEmissao());
		listObjects.add(this.getDataDigitacao());
		listObjects.add(this.getDataRecebimentoMercadoria());
		listObjects.add(this.getCodigoCondicaoPagamento());
		listObjects.add(this.getNumeroTitulo());
		listObjects.add(this.getEstadoOrigemMercadoria());
		// Wrapper values are added as they are, so null amounts stay null in their slots rather
		// than collapsing the array.
		listObjects.add(this.getValorFrete());
		listObjects.add(this.getTipoFrete());
		listObjects.add(this.getValorMercadoria());
		listObjects.add(this.getValorDespesaAcessoria());
		listObjects.add(this.getValorDesconto());
		listObjects.add(this.getValorBruto());
		listObjects.add(this.getValorIcms());
		listObjects.add(this.getBaseIcms());
		listObjects.add(this.getValorIpi());
		listObjects.add(this.getBaseIpi());
		// Same precondition as formularioProprio: the enum must be set, and only its code is sent.
		listObjects.add(this.getTipoDocumento().getValue());
		listObjects.add(this.getEspecieDocumento());
		listObjects.add(this.getBasePis());
		listObjects.add(this.getBaseCofins());
		listObjects.add(this.getAliquotaPis());
		listObjects.add(this.getAliquotaCofins());
		listObjects.add(this.getValorPis());
		listObjects.add(this.getValorCofins());
		listObjects.add(this.getPrefixo());
		listObjects.add(this.getStatus());
		// Unguarded, so recolheIss must be set; by contrast, the next slot tolerates null.
		listObjects.add(this.getRecolheIss().getValue());
		// optional field: may be unset
		listObjects.add(this.getFlagImpressao() == null ? null : this.getFlagImpressao().getValue());
		listObjects.add(this.getChaveNfe());
		// Sent as the Double wrapper. It is not converted to a code or a string.
		listObjects.add(this.getMoeda());
		listObjects.add(this.getDeleted());
		// Returns a new Object[] each call. Later setter calls do not alter an array that was
		// already returned.
		return listObjects.toArray();
	}
	
}
