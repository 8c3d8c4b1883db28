/*
 * One change of a DAV item in the log that the order import web service sends to the ECF point
 * of sale: the order and customer, the item with its values now and before the change, and when
 * it changed.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Declares no constructor, so all thirty-two fields start null. Quantity, net total, surcharge,
 * discount and both decimal-place counts come in pairs: a current value and one suffixed Anterior.
 * The class stores each half as given and never derives, compares or checks one against the other.
 * Dates and times are text here and are not parsed.
 */
public class LogDav {

	/**
	 * This amount and the other quantities and values are Double, so binary rounding applies. For
	 * example, 0.1 + 0.2 gives 0.30000000000000004. Sums rebuilt from these fields can differ in
	 * the last digits, so round before comparing or printing them.
	 */
	private Double aliqIcmsIssqn;
	private String codDav;
	/**
	 * codDav, codProd and cpf_cnpj are text, so leading zeros and punctuation stay as received.
	 * Matching on them must use equals with null handling.
	 */
	private String codProd;
	private String cpf_cnpj;
	/**
	 * The date and the time of the change sit in two separate Strings. Ordering changes in time
	 * means joining and parsing them, which this class does not do.
	 */
	private String dataAlteracao;
	/**
	 * Also text, like the change date, with no format enforced here.
	 */
	private String dataPedido;
	private String descricao;
	/**
	 * A boxed Boolean with a third state, null, beside true and false. Unboxing it in a condition
	 * throws a NullPointerException when it is unset.
	 */
	private Boolean existiaItensGravados;
	private String horaAlteracao;
	/**
	 * A boxed Long that is null until set. Comparing two ids with == tests references, so use
	 * equals.
	 */
	private Long idLog;
	/**
	 * A text flag whose allowed values are not enforced. Compare it with equals and handle null.
	 */
	private String indCancelamento;
	private String nomeCliente;
	/**
	 * The four decimal-place counts pair current and previous settings for quantity and value.
	 * They are Integer, may be null, and are not range-checked, and nothing here applies them to
	 * the Double amounts.
	 */
	private Integer numCasasDecimaisQuant;
	private Integer numCasasDecimaisQuantAnterior;
	private Integer numCasasDecimaisValor;
	private Integer numCasasDecimaisValorAnterior;
	/**
	 * An Integer with no uniqueness or ordering check across the log entries of one DAV.
	 */
	private Integer numOrdem;
	/**
	 * The current and previous quantity are stored independently. A caller measuring the change
	 * subtracts them: 2.0 now and 5.0 before gives 2.0 - 5.0 = -3.0. Either one may be null, and
	 * unboxing it then throws.
	 */
	private Double quantidade;
	private Double quantidadeAnterior;
	/**
	 * subsTributaria, tipoAlteracao and tipoPessoa are free text. This class does not restrict
	 * them to any set of codes.
	 */
	private String subsTributaria;
	private String tipoAlteracao;
	private String tipoPessoa;
	/**
	 * totalLiquido, totalLiquidoAnterior and totalLiquidoPedido are three separate values. No
	 * method here computes one from another or checks that they agree.
	 */
	private Double totalLiquido;
	private Double totalLiquidoAnterior;
	private Double totalLiquidoPedido;
	private String unidade;
	/**
	 * A String here, unlike the Date field of the same name in the grade and IBPT records.
	 */
	private String version;
	/**
	 * vlrAcrescimo and vlrDesconto each pair with an Anterior value set on its own. Nothing checks
	 * that the current net total reflects them.
	 */
	private Double vlrAcrescimo;
	private Double vlrAcrescimoAnterior;
	private Double vlrDesconto;
	private Double vlrDescontoAnterior;
	/**
	 * Has no Anterior companion, unlike quantity, net total, surcharge and discount, so this
	 * record keeps no previous unit value.
	 */
	private Double vlrUnitario;

	public Double getAliqIcmsIssqn() {
		return aliqIcmsIssqn;
	}

	public void setAliqIcmsIssqn(Double aliqIcmsIssqn) {
		this.aliqIcmsIssqn = aliqIcmsIssqn;
	}

	public String getCodDav() {
		return codDav;
	}

	public void setCodDav(String codDav) {
		this.codDav = codDav;
	}

	public String getCodProd() {
		return codProd;
	}

	public void setCodProd(String codProd) {
		this.codProd = codProd;
	}

	public String getCpf_cnpj() {
		return cpf_cnpj;
	}

	public void setCpf_cnpj(String cpf_cnpj) {
		this.cpf_cnpj = cpf_cnpj;
	}

	public String getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(String dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public String getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(String dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getExistiaItensGravados() {
		return existiaItensGravados;
	}

	public void setExistiaItensGravados(Boolean existiaItensGravados) {
		this.existiaItensGravados = existiaItensGravados;
	}

	public String getHoraAlteracao() {
		return horaAlteracao;
	}

	public void setHoraAlteracao(String horaAlteracao) {
		this.horaAlteracao = horaAlteracao;
	}

	public Long getIdLog() {
		return idLog;
	}

	public void setIdLog(Long idLog) {
		this.idLog = idLog;
	}

	public String getIndCancelamento() {
		return indCancelamento;
	}

	public void setIndCancelamento(String indCancelamento) {
		this.indCancelamento = indCancelamento;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Integer getNumCasasDecimaisQuant() {
		return numCasasDecimaisQuant;
	}

	public void setNumCasasDecimaisQuant(Integer numCasasDecimaisQuant) {
		this.numCasasDecimaisQuant = numCasasDecimaisQuant;
	}

	public Integer getNumCasasDecimaisQuantAnterior() {
		return numCasasDecimaisQuantAnterior;
	}

	public void setNumCasasDecimaisQuantAnterior(Integer numCasasDecimaisQuantAnterior) {
		this.numCasasDecimaisQuantAnterior = numCasasDecimaisQuantAnterior;
	}

	public Integer getNumCasasDecimaisValor() {
		return numCasasDecimaisValor;
	}

	public void setNumCasasDecimaisValor(Integer numCasasDecimaisValor) {
		this.numCasasDecimaisValor = numCasasDecimaisValor;
	}

	public Integer getNumCasasDecimaisValorAnterior() {
		return numCasasDecimaisValorAnterior;
	}

	public void setNumCasasDecimaisValorAnterior(Integer numCasasDecimaisValorAnterior) {
		this.numCasasDecimaisValorAnterior = numCasasDecimaisValorAnterior;
	}

	public Integer getNumOrdem() {
		return numOrdem;
	}

	public void setNumOrdem(Integer numOrdem) {
		this.numOrdem = numOrdem;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeAnterior() {
		return quantidadeAnterior;
	}

	public void setQuantidadeAnterior(Double quantidadeAnterior) {
		this.quantidadeAnterior = quantidadeAnterior;
	}

	public String getSubsTributaria() {
		return subsTributaria;
	}

	public void setSubsTributaria(String subsTributaria) {
		this.subsTributaria = subsTributaria;
	}

	public String getTipoAlteracao() {
		return tipoAlteracao;
	}

	public void setTipoAlteracao(String tipoAlteracao) {
		this.tipoAlteracao = tipoAlteracao;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	public Double getTotalLiquidoAnterior() {
		return totalLiquidoAnterior;
	}

	public void setTotalLiquidoAnterior(Double totalLiquidoAnterior) {
		this.totalLiquidoAnterior = totalLiquidoAnterior;
	}

	public Double getTotalLiquidoPedido() {
		return totalLiquidoPedido;
	}

	public void setTotalLiquidoPedido(Double totalLiquidoPedido) {
		this.totalLiquidoPedido = totalLiquidoPedido;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Double getVlrAcrescimo() {
		return vlrAcrescimo;
	}

	public void setVlrAcrescimo(Double vlrAcrescimo) {
		this.vlrAcrescimo = vlrAcrescimo;
	}

	public Double getVlrAcrescimoAnterior() {
		return vlrAcrescimoAnterior;
	}

	public void setVlrAcrescimoAnterior(Double vlrAcrescimoAnterior) {
		this.vlrAcrescimoAnterior = vlrAcrescimoAnterior;
	}

	public Double getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(Double vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
	}

	public Double getVlrDescontoAnterior() {
		return vlrDescontoAnterior;
	}

	public void setVlrDescontoAnterior(Double vlrDescontoAnterior) {
		this.vlrDescontoAnterior = vlrDescontoAnterior;
	}

	public Double getVlrUnitario() {
		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}
}
