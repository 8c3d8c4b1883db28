/*
 * Holds one bank movement record as plain properties and flattens it into a positional Object
 * array through getAsObjectArray, an override of the EntityProtheus method. The class annotation
 * gives the name SETMOVBNC and order 14. The ProtheusField annotation on each getter declares a
 * maxLength, and some getters also declare decimals or required = false. Callers set the
 * properties and then call getAsObjectArray. The resulting 25-element array follows the add
 * sequence in that method, which differs from the field order at its end.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.MotivoBaixaProtheus;
import com.ats.protheus.sync.pojo.enumeration.RecebimentoPagamento;

import java.util.ArrayList;
import java.util.List;

@ProtheusMethod(name = "SETMOVBNC", order = 14)
public class MovimentoBancarioProtheus extends EntityProtheus {

	/**
	 * Fixed serialization identifier. Altering it breaks deserialization of instances stored with
	 * the old value.
	 */
	private static final long serialVersionUID = -112031806724540112L;

	private String filial;
	private String dataMovimento;
	private String tipoTitulo;
	private String codigoMoeda;
	/**
	 * The amount is a boxed Double, so it can be null and is placed in the array as a Double
	 * rather than as formatted text. Its getter declares maxLength 17 with decimals 2.
	 */
	private Double valorMovimento;
	private String codigoNatureza;
	private String numeroDocumento;
	/**
	 * This enum is unwrapped through getValue() with no null check, so it must be set before
	 * getAsObjectArray is called.
	 */
	private RecebimentoPagamento recebimentoPagamento;
	private String beneficiario;
	private String historicoMovimento;
	private String tipoMovimento;
	private String prefixoTitulo;
	private String numeroTitulo;
	private String numeroParcela;
	private String codigoPessoa;
	private String lojaPessoa;
	private String cgcCpfPessoa;
	private String dataDigitacao;
	/**
	 * This is the only enum in the class that may stay unset; getAsObjectArray maps a null here to
	 * a null slot.
	 */
	private MotivoBaixaProtheus motivoBaixa;
	private String sequenciaBaixa;
	private String dataDisponibilizacao;
	private String filialOrigem;
	/**
	 * lote is declared before adm and condPag but is added last. In the array it therefore sits at
	 * index 24, after adm at 22 and condPag at 23.
	 */
	private String lote;
	private String adm;
	private String condPag;

	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}

	public void setFilial(final String filial) {
		this.filial = filial;
	}

	@ProtheusField(maxLength = 8)
	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(final String dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@ProtheusField(maxLength = 3)
	public String getTipoTitulo() {
		return tipoTitulo;
	}

	public void setTipoTitulo(final String tipoTitulo) {
		this.tipoTitulo = tipoTitulo;
	}

	/**
	 * required = false marks codigoMoeda, numeroDocumento, historicoMovimento, numeroParcela,
	 * motivoBaixa, sequenciaBaixa and filialOrigem. Within this class the flag only changes
	 * behaviour for motivoBaixa, whose null is handled explicitly. Every other property is copied
	 * as-is either way.
	 */
	@ProtheusField(maxLength = 2, required = false)
	public String getCodigoMoeda() {
		return codigoMoeda;
	}

	public void setCodigoMoeda(final String codigoMoeda) {
		this.codigoMoeda = codigoMoeda;
	}

	@ProtheusField(maxLength = 17, decimals = 2)
	public Double getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(final Double valorMovimento) {
		this.valorMovimento = valorMovimento;
	}

	@ProtheusField(maxLength = 10)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(final String codigoNatureza) {
		this.codigoNatureza = codigoNatureza;
	}

	@ProtheusField(maxLength = 50, required = false)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	@ProtheusField(maxLength = 1)
	public RecebimentoPagamento getRecebimentoPagamento() {
		return recebimentoPagamento;
	}

	public void setRecebimentoPagamento(final RecebimentoPagamento recebimentoPagamento) {
		this.recebimentoPagamento = recebimentoPagamento;
	}

	@ProtheusField(maxLength = 30)
	public String getBeneficiario() {
		return beneficiario;
	}

	public void setBeneficiario(final String beneficiario) {
		this.beneficiario = beneficiario;
	}

	@ProtheusField(maxLength = 40, required = false)
	public String getHistoricoMovimento() {
		return historicoMovimento;
	}

	public void setHistoricoMovimento(final String historicoMovimento) {
		this.historicoMovimento = historicoMovimento;
	}

	@ProtheusField(maxLength = 2)
	public String getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(final String tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	@ProtheusField(maxLength = 3)
	public String getPrefixoTitulo() {
		return prefixoTitulo;
	}

	public void setPrefixoTitulo(final String prefixoTitulo) {
		this.prefixoTitulo = prefixoTitulo;
	}

	@ProtheusField(maxLength = 9)
	public String getNumeroTitulo() {
		return numeroTitulo;
	}

	public void setNumeroTitulo(final String numeroTitulo) {
		this.numeroTitulo = numeroTitulo;
	}

	@ProtheusField(maxLength = 1, required = false)
	public String getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(final String numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	@ProtheusField(maxLength = 6)
	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(final String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	@ProtheusField(maxLength = 2)
	public String getLojaPessoa() {
		return lojaPessoa;
	}

	public void setLojaPessoa(final String lojaPessoa) {
		this.lojaPessoa = lojaPessoa;
	}

	@ProtheusField(maxLength = 14)
	public String getCgcCpfPessoa() {
		return cgcCpfPessoa;
	}

	public void setCgcCpfPessoa(final String cgcCpfPessoa) {
		this.cgcCpfPessoa = cgcCpfPessoa;
	}

	@ProtheusField(maxLength = 8)
	public String getDataDigitacao() {
		return dataDigitacao;
	}

	public void setDataDigitacao(final String dataDigitacao) {
		this.dataDigitacao = dataDigitacao;
	}

	@ProtheusField(maxLength = 3, required = false)
	public MotivoBaixaProtheus getMotivoBaixa() {
		return motivoBaixa;
	}

	public void setMotivoBaixa(final MotivoBaixaProtheus motivoBaixa) {
		this.motivoBaixa = motivoBaixa;
	}

	@ProtheusField(maxLength = 2, required = false)
	public String getSequenciaBaixa() {
		return sequenciaBaixa;
	}

	public void setSequenciaBaixa(final String sequenciaBaixa) {
		this.sequenciaBaixa = sequenciaBaixa;
	}

	@ProtheusField(maxLength = 8)
	public String getDataDisponibilizacao() {
		return dataDisponibilizacao;
	}

	public void setDataDisponibilizacao(final String dataDisponibilizacao) {
		this.dataDisponibilizacao = dataDisponibilizacao;
	}

	@ProtheusField(maxLength = 2, required = false)
	public String getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(final String filialOrigem) {
		this.filialOrigem = filialOrigem;
	}

	@ProtheusField(maxLength = 8)
	public String getLote() {
		return lote;
	}

	public void setLote(final String lote) {
		this.lote = lote;
	}

	@ProtheusField(maxLength = 10)
	public String getAdm() {
		return adm;
	}

	public void setAdm(final String adm) {
		this.adm = adm;
	}

	@ProtheusField(maxLength = 6)
	public String getCondPag() {
		return condPag;
	}

	public void setCondPag(final String condPag) {
		this.condPag = condPag;
	}

	/**
	 * getAsObjectArray collects the 25 property values into a list in a fixed sequence and returns
	 * list.toArray(). Each add fixes one index, so the consumer's positions change if any line is
	 * reordered.
	 */
	@Override
	public Object[] getAsObjectArray() {
		final List<Object> listObjects = new ArrayList<>();
		listObjects.add(getFilial());
		listObjects.add(getDataMovimento());
		listObjects.add(getTipoTitulo());
		listObjects.add(getCodigoMoeda());
		// The Double goes in unchanged at index 4. A value such as 1250.5 stays a Double and is
		// not padded to the declared 2 decimals here.
		listObjects.add(getValorMovimento());
		listObjects.add(getCodigoNatureza());
		listObjects.add(getNumeroDocumento());
		// This dereferences recebimentoPagamento directly. If it is unset, the call throws
		// NullPointerException, unlike motivoBaixa below.
		listObjects.add(getRecebimentoPagamento().getValue());
		listObjects.add(getBeneficiario());
		listObjects.add(getHistoricoMovimento());
		listObjects.add(getTipoMovimento());
		listObjects.add(getPrefixoTitulo());
		listObjects.add(getNumeroTitulo());
		listObjects.add(getNumeroParcela());
		listObjects.add(getCodigoPessoa());
		listObjects.add(getLojaPessoa());
		listObjects.add(getCgcCpfPessoa());
		listObjects.add(getDataDigitacao());
		// motivoBaixa is optional
		listObjects.add(getMotivoBaixa() != null ? getMotivoBaixa().getValue() : null);
		// Because of the null check above, index 18 always holds a value or null. sequenciaBaixa
		// therefore stays at index 19 whether or not motivoBaixa is set.
		listObjects.add(getSequenciaBaixa());
		listObjects.add(getDataDisponibilizacao());
		listObjects.add(getFilialOrigem());
		listObjects.add(getAdm());
		listObjects.add(getCondPag());
		// lote is appended last to keep its position at index 24. Moving this line next to its
		// field declaration would swap it with adm and condPag in the output.
		listObjects.add(getLote());
		return listObjects.toArray();
	}
}
