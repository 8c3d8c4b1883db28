/*
 * Contract for fetching a document by internal id or by its number together with client and
 * company codes, and for getting a serializable status summary by id.
 */
package com.ats.financeiro.view.dwr;

import com.ats.financeiro.model.pojo.Documento;

import java.io.Serializable;

public interface DocumentoDWR<Pojo extends Documento> extends Serializable
{
	public Pojo getDadosDocumento(Long id);
	
	public Pojo getDadosDocumentoPeloNumero(String numeroDocumento, String codigoCliente, String codigoEmpresa);
	
	public StatusDocumento getStatusDocumento(Long id);
	
	/**
	 * Mutable serializable holder of the situação text, the atraso as an Integer, and the open and
	 * full values as Double; every field starts null until set.
	 */
	public class StatusDocumento implements Serializable
	{
		private String situacao;
		private Integer atraso;
		private Double valorAberto;
		private Double valorDocumento;
		
		public String getSituacao()
		{
			return this.situacao;
		}
		public void setSituacao(String situacao)
		{
			this.situacao = situacao;
		}
		public Integer getAtraso()
		{
			return this.atraso;
		}
		public void setAtraso(Integer atraso)
		{
			this.atraso = atraso;
		}
		public Double getValorAberto()
		{
			return this.valorAberto;
		}
		public void setValorAberto(Double valorAberto)
		{
			this.valorAberto = valorAberto;
		}
		public void setValorDocumento(Double valorDocumento) {
			this.valorDocumento = valorDocumento;
		}
		public Double getValorDocumento() {
			return valorDocumento;
		}
	}
}
