/*
 * A title as a bank return file tells it: the occurrence and its kind, the company's field (the
 * document's id sent in the remittance), the nosso número and document number, dates and values;
 * after processing, the document it was applied to and why it was not processed.
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.io.Serializable;
import java.util.Date;

public class TituloArquivoRetorno implements Serializable {

	private static final long serialVersionUID = -2318046126683904175L;

	private String ocorrencia;
	private TipoOcorrenciaRetorno tipoOcorrencia;
	private String usoEmpresa;
	private String nossoNumero;
	private String numeroDocumento;
	private Date dataOcorrencia;
	private Date dataVencimento;
	private Date dataCredito;
	private double valorTitulo;
	private double valorPago;
	private double valorJuros;
	private String motivo;
	private DocumentoReceber documento;
	private String mensagem;

	public String getOcorrencia() {
		return ocorrencia;
	}

	public void setOcorrencia(String ocorrencia) {
		this.ocorrencia = ocorrencia;
	}

	public TipoOcorrenciaRetorno getTipoOcorrencia() {
		return tipoOcorrencia;
	}

	public void setTipoOcorrencia(TipoOcorrenciaRetorno tipoOcorrencia) {
		this.tipoOcorrencia = tipoOcorrencia;
	}

	public String getUsoEmpresa() {
		return usoEmpresa;
	}

	public void setUsoEmpresa(String usoEmpresa) {
		this.usoEmpresa = usoEmpresa;
	}

	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Date getDataOcorrencia() {
		return dataOcorrencia;
	}

	public void setDataOcorrencia(Date dataOcorrencia) {
		this.dataOcorrencia = dataOcorrencia;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Date getDataCredito() {
		return dataCredito;
	}

	public void setDataCredito(Date dataCredito) {
		this.dataCredito = dataCredito;
	}

	public double getValorTitulo() {
		return valorTitulo;
	}

	public void setValorTitulo(double valorTitulo) {
		this.valorTitulo = valorTitulo;
	}

	public double getValorPago() {
		return valorPago;
	}

	public void setValorPago(double valorPago) {
		this.valorPago = valorPago;
	}

	public double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(double valorJuros) {
		this.valorJuros = valorJuros;
	}

	/**
	 * @return motivos da ocorrência (códigos de rejeição), como o banco os envia
	 */
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public DocumentoReceber getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoReceber documento) {
		this.documento = documento;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
}
