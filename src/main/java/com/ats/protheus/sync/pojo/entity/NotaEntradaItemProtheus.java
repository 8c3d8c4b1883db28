/*
 * Holds the values of one item line of an incoming invoice as a mutable bean with 48 fields, each
 * exposed through a getter and a setter. Each getter carries length and decimal metadata in its
 * annotation, and the class itself carries a method name and an order value. Callers fill the
 * fields through the setters, then call getAsObjectArray, which flattens every value into a fixed
 * positional array. The three enum fields are emitted through getValue rather than as enum
 * instances, so they must be set before flattening. The other fields may stay null.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.ArrayList;
import java.util.List;

/**
 * Class-level metadata naming this record SETDOCE_ITEM with order 8. Nothing in this class reads
 * these values; they are plain annotation data on the type.
 */
@ProtheusMethod(name = "SETDOCE_ITEM", order = 8)
public class NotaEntradaItemProtheus extends EntityProtheus {
	
	/**
	 * Fixed serialization id. Changing it makes instances serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2889621431252347674L;
	/**
	 * No field has an initializer, so every value starts as null until its setter runs.
	 * Declaration order here matches the position each value takes in getAsObjectArray, from
	 * filial at index 0 to garantia at index 47.
	 */
	private String filial;
	private String numeroNota;
	private String serieNota;
	private String codigoFornecedor;
	private String lojaFornecedor;
	private String cgcCpfFornecedor;
	private String itemNota;
	/**
	 * Stored as the enum, but getAsObjectArray emits only its getValue result, so a null here
	 * makes flattening fail.
	 */
	private BoolAlfaProtheus formularioProprio;
	private String itemGrade;
	/**
	 * Both dates are kept as plain text. The getter annotations cap them at 8 characters, and no
	 * parsing or format check happens anywhere in this class.
	 */
	private String dataMovimento;
	private String dataDigitacao;
	private String codigoProduto;
	/**
	 * These two are kept as separate values, and no conversion between the two units or quantities
	 * happens here.
	 */
	private String unidade_1;
	private String unidade_2;
	/**
	 * Double wrappers rather than primitives, so an unset numeric field stays null and reaches the
	 * output array as a null slot instead of 0.0.
	 */
	private Double quantidade_1;
	private Double quantidade_2;
	private Double precoTabela;
	private Double valorTotal;
	private Double valorIpi;
	private Double valorIcms;
	private String tipoEntrada;
	private String cfop;
	private Double aliquotaIcms;
	private Double descontoPercentual;
	private Double descontoItem;
	private Double pesoLiquido;
	private String centroCusto;
	private String contaContabil;
	private String localProduto;
	private String grupo;
	private String tipoProduto;
	private Double custo_1;
	private Double custo_2;
	private Double custoMedio;
	/**
	 * Like the other two enum fields, this one is emitted through getValue and must be non-null
	 * before getAsObjectArray is called.
	 */
	private TipoDocumentoProtheus tipoDocumento;
	private String situacaoTributaria;
	private String status;
	private Double basePis;
	private Double baseCofins;
	private Double aliquotaPis;
	private Double aliquotaCofins;
	private Double valorPis;
	private Double valorCofins;
	private Double aliquotaIcmsSolidario;
	private Double aliquotaCsll;
	private String naturezaCredito;
	private String contaCredito;
	private BoolAlfaProtheus garantia;

	/**
	 * Each getter declares a maxLength for its value, but the setters never check it, so a longer
	 * string, such as a three-character filial, is stored as given.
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
	
	@ProtheusField(maxLength = 4)
	public String getItemNota() {
		return itemNota;
	}
	public void setItemNota(String itemNota) {
		this.itemNota = itemNota;
	}
	
	/**
	 * The one-character limit applies to the emitted value of the enum, not to the enum instance
	 * itself.
	 */
	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getFormularioProprio() {
		return formularioProprio;
	}
	public void setFormularioProprio(BoolAlfaProtheus formularioProprio) {
		this.formularioProprio = formularioProprio;
	}
	
	@ProtheusField(maxLength = 3)
	public String getItemGrade() {
		return itemGrade;
	}
	public void setItemGrade(String itemGrade) {
		this.itemGrade = itemGrade;
	}
	
	@ProtheusField(maxLength = 8)
	public String getDataMovimento() {
		return dataMovimento;
	}
	public void setDataMovimento(String dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
	
	@ProtheusField(maxLength = 8)
	public String getDataDigitacao() {
		return dataDigitacao;
	}
	public void setDataDigitacao(String dataDigitacao) {
		this.dataDigitacao = dataDigitacao;
	}
	
	@ProtheusField(maxLength = 15)
	public String getCodigoProduto() {
		return codigoProduto;
	}
	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}
	
	@ProtheusField(maxLength = 2)
	public String getUnidade_1() {
		return unidade_1;
	}
	public void setUnidade_1(String unidade_1) {
		this.unidade_1 = unidade_1;
	}
	
	@ProtheusField(maxLength = 2)
	public String getUnidade_2() {
		return unidade_2;
	}
	public void setUnidade_2(String unidade_2) {
		this.unidade_2 = unidade_2;
	}
	
	/**
	 * Numeric getters pair maxLength with a decimals count. Most use 14 with 2 decimals, rates use
	 * 5 or 6 with 2, and pesoLiquido uses 11 with 4.
	 */
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getQuantidade_1() {
		return quantidade_1;
	}
	public void setQuantidade_1(Double quantidade_1) {
		this.quantidade_1 = quantidade_1;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getQuantidade_2() {
		return quantidade_2;
	}
	public void setQuantidade_2(Double quantidade_2) {
		this.quantidade_2 = quantidade_2;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getPrecoTabela() {
		return precoTabela;
	}
	public void setPrecoTabela(Double precoTabela) {
		this.precoTabela = precoTabela;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorIpi() {
		return valorIpi;
	}
	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorIcms() {
		return valorIcms;
	}
	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}
	
	@ProtheusField(maxLength = 3)
	public String getTipoEntrada() {
		return tipoEntrada;
	}
	public void setTipoEntrada(String tipoEntrada) {
		this.tipoEntrada = tipoEntrada;
	}
	
	@ProtheusField(maxLength = 5)
	public String getCfop() {
		return cfop;
	}
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	
	@ProtheusField(maxLength = 5, decimals = 2)
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}
	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	
	/**
	 * The two discount fields are explicitly marked required = false. Getters that omit the
	 * attribute keep the annotation's default.
	 */
	@ProtheusField(maxLength = 5, decimals = 2, required = false)
	public Double getDescontoPercentual() {
		return descontoPercentual;
	}
	public void setDescontoPercentual(Double descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}
	
	@ProtheusField(maxLength = 12, decimals = 2, required = false)
	public Double getDescontoItem() {
		return descontoItem;
	}
	public void setDescontoItem(Double descontoItem) {
		this.descontoItem = descontoItem;
	}
	
	@ProtheusField(maxLength = 11, decimals = 4)
	public Double getPesoLiquido() {
		return pesoLiquido;
	}
	public void setPesoLiquido(Double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}
	
	@ProtheusField(maxLength = 10)
	public String getCentroCusto() {
		return centroCusto;
	}
	public void setCentroCusto(String centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	@ProtheusField(maxLength = 20)
	public String getContaContabil() {
		return contaContabil;
	}
	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}
	
	@ProtheusField(maxLength = 2)
	public String getLocalProduto() {
		return localProduto;
	}
	public void setLocalProduto(String localProduto) {
		this.localProduto = localProduto;
	}
	
	@ProtheusField(maxLength = 4)
	public String getGrupo() {
		return grupo;
	}
	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}
	
	@ProtheusField(maxLength = 2)
	public String getTipoProduto() {
		return tipoProduto;
	}
	public void setTipoProduto(String tipoProduto) {
		this.tipoProduto = tipoProduto;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getCusto_1() {
		return custo_1;
	}
	public void setCusto_1(Double custo_1) {
		this.custo_1 = custo_1;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getCusto_2() {
		return custo_2;
	}
	public void setCusto_2(Double custo_2) {
		this.custo_2 = custo_2;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getCustoMedio() {
		return custoMedio;
	}
	public void setCustoMedio(Double custoMedio) {
		this.custoMedio = custoMedio;
	}
	
	/**
	 * The enum is emitted through getValue at index 34 of the flattened array.
	 */
	@ProtheusField(maxLength = 1)
	public TipoDocumentoProtheus getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(TipoDocumentoProtheus tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
	@ProtheusField(maxLength = 3)
	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}
	public void setSituacaoTributaria(String situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}
	
	@ProtheusField(maxLength = 1)
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * From here through aliquotaCsll, every PIS, COFINS and other rate or base value is marked
	 * optional. The fields after them and the fields before descontoPercentual leave required at
	 * its default.
	 */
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
	
	@ProtheusField(maxLength = 6, decimals = 2, required = false)
	public Double getAliquotaIcmsSolidario() {
		return aliquotaIcmsSolidario;
	}
	public void setAliquotaIcmsSolidario(Double aliquotaIcmsSolidario) {
		this.aliquotaIcmsSolidario = aliquotaIcmsSolidario;
	}
	
	@ProtheusField(maxLength = 6, decimals = 2, required = false)
	public Double getAliquotaCsll() {
		return aliquotaCsll;
	}
	public void setAliquotaCsll(Double aliquotaCsll) {
		this.aliquotaCsll = aliquotaCsll;
	}
	
	@ProtheusField(maxLength = 10)
	public String getNaturezaCredito() {
		return naturezaCredito;
	}
	public void setNaturezaCredito(String naturezaCredito) {
		this.naturezaCredito = naturezaCredito;
	}
	
	@ProtheusField(maxLength = 20)
	public String getContaCredito() {
		return contaCredito;
	}
	public void setContaCredito(String contaCredito) {
		this.contaCredito = contaCredito;
	}
	
	/**
	 * The last field in both declaration order and array order.
	 */
	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getGarantia() {
		return garantia;
	}
	public void setGarantia(BoolAlfaProtheus garantia) {
		this.garantia = garantia;
	}

	/**
	 * Builds the positional form of this item by appending every field in a fixed sequence.
	 * Position is the only link between a value and its field, so inserting, removing or
	 * reordering a line here shifts every later index. For example, moving getCfop up one line
	 * would swap indexes 20 and 21 for every caller.
	 */
	@Override
	public Object[] getAsObjectArray() {
		// ArrayList accepts nulls, so unset String and Double fields become null entries rather
		// than being skipped. This keeps the result at exactly 48 entries.
		List<Object> listObjects = new ArrayList<Object>();

		listObjects.add(this.getFilial());
		listObjects.add(this.getNumeroNota());
		listObjects.add(this.getSerieNota());
		listObjects.add(this.getCodigoFornecedor());
		listObjects.add(this.getLojaFornecedor());
		listObjects.add(this.getCgcCpfFornecedor());
		listObjects.add(this.getItemNota());
		// Index 7. getValue is called on the field directly, so a null formularioProprio throws
		// NullPointerException and no array is returned.
		listObjects.add(this.getFormularioProprio().getValue());
		listObjects.add(this.getItemGrade());
		listObjects.add(this.getDataMovimento());
		listObjects.add(this.getDataDigitacao());
		listObjects.add(this.getCodigoProduto());
		listObjects.add(this.getUnidade_1());
		listObjects.add(this.getUnidade_2());
		// Doubles are added as stored, with no rounding to the two decimals declared on their
		// getters. A quantity of 1.005 stays 1.005 in the array.
		listObjects.add(this.getQuantidade_1());
		listObjects.add(this.getQuantidade_2());
		listObjects.add(this.getPrecoTabela());
		listObjects.add(this.getValorTotal());
		listObjects.add(this.getValorIpi());
		listObjects.add(this.getValorIcms());
		listObjects.add(this.getTipoEntrada());
		listObjects.add(this.getCfop());
		listObjects.add(this.getAliquotaIcms());
		listObjects.add(this.getDescontoPercentual());
		listObjects.add(this.getDescontoItem());
		listObjects.add(this.getPesoLiquido());
		listObjects.add(this.getCentroCusto());
		listObjects.add(this.getContaContabil());
		listObjects.add(this.getLocalProduto());
		listObjects.add(this.getGrupo());
		listObjects.add(this.getTipoProduto());
		listObjects.add(this.getCusto_1());
		listObjects.add(this.getCusto_2());
		listObjects.add(this.getCustoMedio());
		// Index 34. The same null rule as formularioProprio applies: an unset tipoDocumento aborts
		// the whole method with NullPointerException.
		listObjects.add(this.getTipoDocumento().getValue());
		listObjects.add(this.getSituacaoTributaria());
		listObjects.add(this.getStatus());
		listObjects.add(this.getBasePis());
		listObjects.add(this.getBaseCofins());
		listObjects.add(this.getAliquotaPis());
		listObjects.add(this.getAliquotaCofins());
		listObjects.add(this.getValorPis());
		listObjects.add(this.getValorCofins());
		listObjects.add(this.getAliquotaIcmsSolidario());
		listObjects.add(this.getAliquotaCsll());
		listObjects.add(this.getNaturezaCredito());
		listObjects.add(this.getContaCredito());
		// Index 47, the final slot. A null garantia throws here even if all 47 earlier entries
		// were added.
		listObjects.add(this.getGarantia().getValue());

		// toArray copies the list into a new Object array, so later setter calls on this entity do
		// not change an array already returned.
		return listObjects.toArray();
	}

}
