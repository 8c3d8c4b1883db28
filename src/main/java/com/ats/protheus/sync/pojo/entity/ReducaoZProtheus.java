/*
 * Holds one SETREDZ record as 37 private properties, each with a getter/setter pair, and flattens
 * them into a positional Object array for the superclass contract. Length, decimal and optional
 * limits live only in the @ProtheusField annotations on the getters, so code that reads them must
 * inspect the getter methods, not the fields. The setters do no validation, trimming or rounding.
 * Whatever is set comes back unchanged from the getter and is copied as-is into the array. Field
 * order, getter order and array order all match, and the array position is the only thing that
 * identifies a value.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The class-level annotation ties this type to SETREDZ with order 13, while VendedorProtheus in
 * the same package uses order 1, so the order value is fixed per entity class rather than per
 * instance.
 */
@ProtheusMethod(name = "SETREDZ", order = 13)
public class ReducaoZProtheus extends EntityProtheus {

	/**
	 * Set explicitly so the serialized form keeps the same identifier when fields are added,
	 * removed or reordered; Java would otherwise compute one from the class structure.
	 */
	private static final long serialVersionUID = -8372712831078431624L;
	
	/**
	 * Every text property is a String whatever its content, including the date and hour values, so
	 * no format check happens here; the only stated limit is the maxLength on the matching getter,
	 * for example 2 for this one and 8 for dataMovimento.
	 */
	private String filial;
	private String dataMovimento;
	private String numeroPdv;
	private String numeroReducaoZ;
	private String numeroRelatorio;
	private String numeroSeriePdv;
	/**
	 * Amounts and totals use the boxed Double type, so each is null until set, and that null goes
	 * into the array unchanged because ArrayList accepts null elements.
	 */
	private Double grandeTotalInicial;
	private Double grandeTotalFinal;
	private String numeroDocumentoInicial;
	private String numeroDocumentoFinal;
	private Double valorContabil;
	private Double valorCancelamento;
	private Double substituicaoTributaria;
	private Double descontos;
	private Double isento;
	private Double naoTributado;
	private Double outrosRecebimentos;
	private Double impostoDebitado;
	private Double baseIss;
	/**
	 * The six base amounts pair by suffix with the six codigoAliquotaBase strings declared below,
	 * baseIcms7 with codigoAliquotaBase7 through baseIcms27 with codigoAliquotaBase27, and the
	 * array keeps the same suffix order within each group.
	 */
	private Double baseIcms7;
	private Double baseIcms12;
	private Double baseIcms17;
	private Double baseIcms18;
	private Double baseIcms25;
	private Double baseIcms27;
	private String codigoAliquotaBase7;
	private String codigoAliquotaBase12;
	private String codigoAliquotaBase17;
	private String codigoAliquotaBase18;
	private String codigoAliquotaBase25;
	private String codigoAliquotaBase27;
	/**
	 * These and the remaining properties go back to having no required = false flag, unlike the
	 * optional amounts above; coo allows 6 characters and cro 3.
	 */
	private String coo;
	private String cro;
	private String situacaoFrontLoja;
	private String observacao;
	private String horaReducao;
	/**
	 * Last property and last array element, at index 36; its getter limits it to 32 characters.
	 */
	private String chaveMd5;
	
	/**
	 * @return the filial
	 */
	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}
	/**
	 * @param filial the filial to set
	 */
	public void setFilial(String filial) {
		// Setters store the reference as given, so null, empty or over-long text is accepted, and
		// nothing in this class compares it with the getter's maxLength.
		this.filial = filial;
	}
	/**
	 * @return the dataMovimento
	 */
	@ProtheusField(maxLength = 8)
	public String getDataMovimento() {
		return dataMovimento;
	}
	/**
	 * @param dataMovimento the dataMovimento to set
	 */
	public void setDataMovimento(String dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
	/**
	 * @return the numeroPdv
	 */
	@ProtheusField(maxLength = 10)
	public String getNumeroPdv() {
		return numeroPdv;
	}
	/**
	 * @param numeroPdv the numeroPdv to set
	 */
	public void setNumeroPdv(String numeroPdv) {
		this.numeroPdv = numeroPdv;
	}
	/**
	 * @return the numeroReducaoZ
	 */
	@ProtheusField(maxLength = 5)
	public String getNumeroReducaoZ() {
		return numeroReducaoZ;
	}
	/**
	 * @param numeroReducaoZ the numeroReducaoZ to set
	 */
	public void setNumeroReducaoZ(String numeroReducaoZ) {
		this.numeroReducaoZ = numeroReducaoZ;
	}
	/**
	 * @return the numeroRelatorio
	 */
	@ProtheusField(maxLength = 6)
	public String getNumeroRelatorio() {
		return numeroRelatorio;
	}
	/**
	 * @param numeroRelatorio the numeroRelatorio to set
	 */
	public void setNumeroRelatorio(String numeroRelatorio) {
		this.numeroRelatorio = numeroRelatorio;
	}
	/**
	 * @return the numeroSeriePdv
	 */
	@ProtheusField(maxLength = 20)
	public String getNumeroSeriePdv() {
		return numeroSeriePdv;
	}
	/**
	 * @param numeroSeriePdv the numeroSeriePdv to set
	 */
	public void setNumeroSeriePdv(String numeroSeriePdv) {
		this.numeroSeriePdv = numeroSeriePdv;
	}
	/**
	 * @return the grandeTotalInicial
	 */
	@ProtheusField(maxLength = 18, decimals = 2)
	public Double getGrandeTotalInicial() {
		// Declared with maxLength 18 and decimals 2, the widest numeric limit in this class; the
		// other amounts use 13, 14 or 15.
		return grandeTotalInicial;
	}
	/**
	 * @param grandeTotalInicial the grandeTotalInicial to set
	 */
	public void setGrandeTotalInicial(Double grandeTotalInicial) {
		this.grandeTotalInicial = grandeTotalInicial;
	}
	/**
	 * @return the grandeTotalFinal
	 */
	@ProtheusField(maxLength = 18, decimals = 2)
	public Double getGrandeTotalFinal() {
		return grandeTotalFinal;
	}
	/**
	 * @param grandeTotalFinal the grandeTotalFinal to set
	 */
	public void setGrandeTotalFinal(Double grandeTotalFinal) {
		this.grandeTotalFinal = grandeTotalFinal;
	}
	/**
	 * @return the numeroDocumentoInicial
	 */
	@ProtheusField(maxLength = 9)
	public String getNumeroDocumentoInicial() {
		// The two document numbers share maxLength 9 and sit at array indexes 8 and 9, between the
		// two grand totals at 6 and 7 and valorContabil at 10.
		return numeroDocumentoInicial;
	}
	/**
	 * @param numeroDocumentoInicial the numeroDocumentoInicial to set
	 */
	public void setNumeroDocumentoInicial(String numeroDocumentoInicial) {
		this.numeroDocumentoInicial = numeroDocumentoInicial;
	}
	/**
	 * @return the numeroDocumentoFinal
	 */
	@ProtheusField(maxLength = 9)
	public String getNumeroDocumentoFinal() {
		return numeroDocumentoFinal;
	}
	/**
	 * @param numeroDocumentoFinal the numeroDocumentoFinal to set
	 */
	public void setNumeroDocumentoFinal(String numeroDocumentoFinal) {
		this.numeroDocumentoFinal = numeroDocumentoFinal;
	}
	/**
	 * @return the valorContabil
	 */
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorContabil() {
		return valorContabil;
	}
	/**
	 * @param valorContabil the valorContabil to set
	 */
	public void setValorContabil(Double valorContabil) {
		this.valorContabil = valorContabil;
	}
	/**
	 * @return the valorCancelamento
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorCancelamento() {
		// First property marked required = false; every getter from here through
		// getCodigoAliquotaBase27 carries that flag, while all getters before it and from getCoo
		// onward omit it.
		return valorCancelamento;
	}
	/**
	 * @param valorCancelamento the valorCancelamento to set
	 */
	public void setValorCancelamento(Double valorCancelamento) {
		this.valorCancelamento = valorCancelamento;
	}
	/**
	 * @return the substituicaoTributaria
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getSubstituicaoTributaria() {
		return substituicaoTributaria;
	}
	/**
	 * @param substituicaoTributaria the substituicaoTributaria to set
	 */
	public void setSubstituicaoTributaria(Double substituicaoTributaria) {
		this.substituicaoTributaria = substituicaoTributaria;
	}
	/**
	 * @return the descontos
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getDescontos() {
		return descontos;
	}
	/**
	 * @param descontos the descontos to set
	 */
	public void setDescontos(Double descontos) {
		this.descontos = descontos;
	}
	/**
	 * @return the isento
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getIsento() {
		return isento;
	}
	/**
	 * @param isento the isento to set
	 */
	public void setIsento(Double isento) {
		this.isento = isento;
	}
	/**
	 * @return the naoTributado
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getNaoTributado() {
		return naoTributado;
	}
	/**
	 * @param naoTributado the naoTributado to set
	 */
	public void setNaoTributado(Double naoTributado) {
		this.naoTributado = naoTributado;
	}
	/**
	 * @return the outrosRecebimentos
	 */
	@ProtheusField(maxLength = 15, decimals = 2, required = false)
	public Double getOutrosRecebimentos() {
		// The only amount with maxLength 15, one more than its 14-length neighbours.
		return outrosRecebimentos;
	}
	/**
	 * @param outrosRecebimentos the outrosRecebimentos to set
	 */
	public void setOutrosRecebimentos(Double outrosRecebimentos) {
		this.outrosRecebimentos = outrosRecebimentos;
	}
	/**
	 * @return the impostoDebitado
	 */
	@ProtheusField(maxLength = 13, decimals = 2, required = false)
	public Double getImpostoDebitado() {
		// The only amount with maxLength 13, one less than its 14-length neighbours.
		return impostoDebitado;
	}
	/**
	 * @param impostoDebitado the impostoDebitado to set
	 */
	public void setImpostoDebitado(Double impostoDebitado) {
		this.impostoDebitado = impostoDebitado;
	}
	/**
	 * @return the baseIss
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIss() {
		return baseIss;
	}
	/**
	 * @param baseIss the baseIss to set
	 */
	public void setBaseIss(Double baseIss) {
		this.baseIss = baseIss;
	}
	/**
	 * @return the baseIcms7
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms7() {
		return baseIcms7;
	}
	/**
	 * @param baseIcms7 the baseIcms7 to set
	 */
	public void setBaseIcms7(Double baseIcms7) {
		this.baseIcms7 = baseIcms7;
	}
	/**
	 * @return the baseIcms12
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms12() {
		return baseIcms12;
	}
	/**
	 * @param baseIcms12 the baseIcms12 to set
	 */
	public void setBaseIcms12(Double baseIcms12) {
		this.baseIcms12 = baseIcms12;
	}
	/**
	 * @return the baseIcms17
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms17() {
		return baseIcms17;
	}
	/**
	 * @param baseIcms17 the baseIcms17 to set
	 */
	public void setBaseIcms17(Double baseIcms17) {
		this.baseIcms17 = baseIcms17;
	}
	/**
	 * @return the baseIcms18
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms18() {
		return baseIcms18;
	}
	/**
	 * @param baseIcms18 the baseIcms18 to set
	 */
	public void setBaseIcms18(Double baseIcms18) {
		this.baseIcms18 = baseIcms18;
	}
	/**
	 * @return the baseIcms25
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms25() {
		return baseIcms25;
	}
	/**
	 * @param baseIcms25 the baseIcms25 to set
	 */
	public void setBaseIcms25(Double baseIcms25) {
		this.baseIcms25 = baseIcms25;
	}
	/**
	 * @return the baseIcms27
	 */
	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms27() {
		return baseIcms27;
	}
	/**
	 * @param baseIcms27 the baseIcms27 to set
	 */
	public void setBaseIcms27(Double baseIcms27) {
		this.baseIcms27 = baseIcms27;
	}
	/**
	 * @return the codigoAliquotaBase7
	 */
	@ProtheusField(maxLength = 5, required = false)
	public String getCodigoAliquotaBase7() {
		return codigoAliquotaBase7;
	}
	/**
	 * @param codigoAliquotaBase7 the codigoAliquotaBase7 to set
	 */
	public void setCodigoAliquotaBase7(String codigoAliquotaBase7) {
		this.codigoAliquotaBase7 = codigoAliquotaBase7;
	}
	/**
	 * @return the codigoAliquotaBase12
	 */
	@ProtheusField(maxLength = 5, required = false)
	public String getCodigoAliquotaBase12() {
		return codigoAliquotaBase12;
	}
	/**
	 * @param codigoAliquotaBase12 the codigoAliquotaBase12 to set
	 */
	public void setCodigoAliquotaBase12(String codigoAliquotaBase12) {
		this.codigoAliquotaBase12 = codigoAliquotaBase12;
	}
	/**
	 * @return the codigoAliquotaBase17
	 */
	@ProtheusField(maxLength = 5, required = false)
	public String getCodigoAliquotaBase17() {
		return codigoAliquotaBase17;
	}
	/**
	 * @param codigoAliquotaBase17 the codigoAliquotaBase17 to set
	 */
	public void setCodigoAliquotaBase17(String codigoAliquotaBase17) {
		this.codigoAliquotaBase17 = codigoAliquotaBase17;
	}
	/**
	 * @return the codigoAliquotaBase18
	 */
	@ProtheusField(maxLength = 5, required = false)
	public String getCodigoAliquotaBase18() {
		return codigoAliquotaBase18;
	}
	/**
	 * @param codigoAliquotaBase18 the codigoAliquotaBase18 to set
	 */
	public void setCodigoAliquotaBase18(String codigoAliquotaBase18) {
		this.codigoAliquotaBase18 = codigoAliquotaBase18;
	}
	/**
	 * @return the codigoAliquotaBase25
	 */
	@ProtheusField(maxLength = 5, required = false)
	public String getCodigoAliquotaBase25() {
		return codigoAliquotaBase25;
	}
	/**
	 * @param codigoAliquotaBase25 the codigoAliquotaBase25 to set
	 */
	public void setCodigoAliquotaBase25(String codigoAliquotaBase25) {
		this.codigoAliquotaBase25 = codigoAliquotaBase25;
	}
	/**
	 * @return the codigoAliquotaBase27
	 */
	@ProtheusField(maxLength = 5, required = false)
	public String getCodigoAliquotaBase27() {
		return codigoAliquotaBase27;
	}
	/**
	 * @param codigoAliquotaBase27 the codigoAliquotaBase27 to set
	 */
	public void setCodigoAliquotaBase27(String codigoAliquotaBase27) {
		this.codigoAliquotaBase27 = codigoAliquotaBase27;
	}
	/**
	 * @return the coo
	 */
	@ProtheusField(maxLength = 6)
	public String getCoo() {
		return coo;
	}
	/**
	 * @param coo the coo to set
	 */
	public void setCoo(String coo) {
		this.coo = coo;
	}
	/**
	 * @return the cro
	 */
	@ProtheusField(maxLength = 3)
	public String getCro() {
		return cro;
	}
	/**
	 * @param cro the cro to set
	 */
	public void setCro(String cro) {
		this.cro = cro;
	}
	/**
	 * @return the situacaoFrontLoja
	 */
	@ProtheusField(maxLength = 14)
	public String getSituacaoFrontLoja() {
		return situacaoFrontLoja;
	}
	/**
	 * @param situacaoFrontLoja the situacaoFrontLoja to set
	 */
	public void setSituacaoFrontLoja(String situacaoFrontLoja) {
		this.situacaoFrontLoja = situacaoFrontLoja;
	}
	/**
	 * @return the observacao
	 */
	@ProtheusField(maxLength = 30)
	public String getObservacao() {
		return observacao;
	}
	/**
	 * @param observacao the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	/**
	 * @return the horaReducao
	 */
	@ProtheusField(maxLength = 6)
	public String getHoraReducao() {
		return horaReducao;
	}
	/**
	 * @param horaReducao the horaReducao to set
	 */
	public void setHoraReducao(String horaReducao) {
		this.horaReducao = horaReducao;
	}
	/**
	 * @return the chaveMd5
	 */
	@ProtheusField(maxLength = 32)
	public String getChaveMd5() {
		return chaveMd5;
	}
	/**
	 * @param chaveMd5 the chaveMd5 to set
	 */
	public void setChaveMd5(String chaveMd5) {
		this.chaveMd5 = chaveMd5;
	}
	
	@Override
	public Object[] getAsObjectArray()  {
		// Reads every value through its getter rather than the field, in declaration order, and
		// builds a new list on each call; inserting, removing or swapping a line shifts every
		// later index, so whatever consumes the array by position must change with it.
		List<Object> listObjects = new ArrayList<>();
		listObjects.add(this.getFilial());
		listObjects.add(this.getDataMovimento());
		listObjects.add(this.getNumeroPdv());
		listObjects.add(this.getNumeroReducaoZ());
		listObjects.add(this.getNumeroRelatorio());
		listObjects.add(this.getNumeroSeriePdv());
		// Index 6 is the first Double, since indexes 0 to 5 hold the six leading strings; likewise
		// grandeTotalFinal lands at 7 and valorContabil at 10.
		listObjects.add(this.getGrandeTotalInicial());
		listObjects.add(this.getGrandeTotalFinal());
		listObjects.add(this.getNumeroDocumentoInicial());
		listObjects.add(this.getNumeroDocumentoFinal());
		listObjects.add(this.getValorContabil());
		// From here the optional amounts may be null, and no default such as zero is substituted;
		// the null keeps its slot, so the array length stays 37 whatever is set.
		listObjects.add(this.getValorCancelamento());
		listObjects.add(this.getSubstituicaoTributaria());
		listObjects.add(this.getDescontos());
		listObjects.add(this.getIsento());
		listObjects.add(this.getNaoTributado());
		listObjects.add(this.getOutrosRecebimentos());
		listObjects.add(this.getImpostoDebitado());
		listObjects.add(this.getBaseIss());
		listObjects.add(this.getBaseIcms7());
		listObjects.add(this.getBaseIcms12());
		listObjects.add(this.getBaseIcms17());
		listObjects.add(this.getBaseIcms18());
		listObjects.add(this.getBaseIcms25());
		listObjects.add(this.getBaseIcms27());
		// Index 25: the rate codes start right after the seven base amounts at 18 to 24 (baseIss,
		// then baseIcms7 to baseIcms27), in the same 7, 12, 17, 18, 25, 27 suffix order.
		listObjects.add(this.getCodigoAliquotaBase7());
		listObjects.add(this.getCodigoAliquotaBase12());
		listObjects.add(this.getCodigoAliquotaBase17());
		listObjects.add(this.getCodigoAliquotaBase18());
		listObjects.add(this.getCodigoAliquotaBase25());
		listObjects.add(this.getCodigoAliquotaBase27());
		listObjects.add(this.getCoo());
		listObjects.add(this.getCro());
		listObjects.add(this.getSituacaoFrontLoja());
		listObjects.add(this.getObservacao());
		listObjects.add(this.getHoraReducao());
		listObjects.add(this.getChaveMd5());
		// toArray copies the 37 elements into a fresh Object[], so changing the result does not
		// touch this instance; the elements are the same String and Double references, which are
		// immutable.
		return listObjects.toArray();
	}
	
}
