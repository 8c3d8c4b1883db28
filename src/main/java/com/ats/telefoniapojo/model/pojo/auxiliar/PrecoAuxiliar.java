/*
 * Key of a telephony price lookup, as the sale screen sends it: the sale date, the item (by
 * reference or id), and the ids of plan, promotion, service, kind of price and kind of table, with
 * the regional by name.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class PrecoAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date dataVenda;
	private String referenciaItem;
	private Long idItem;
	private String planoTelefonia;
	private String promocaoTelefonia;
	private String servico;
	private String tipoPreco;
	private String tipoTabelaPrecoTelefonia;
	private String regional;

	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	public String getReferenciaItem() {
		return referenciaItem;
	}

	public void setReferenciaItem(String referenciaItem) {
		this.referenciaItem = referenciaItem;
	}

	public Long getIdItem() {
		return idItem;
	}

	public void setIdItem(Long idItem) {
		this.idItem = idItem;
	}

	public String getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(String planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	public String getPromocaoTelefonia() {
		return promocaoTelefonia;
	}

	public void setPromocaoTelefonia(String promocaoTelefonia) {
		this.promocaoTelefonia = promocaoTelefonia;
	}

	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

	public String getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(String tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public String getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}

	public void setTipoTabelaPrecoTelefonia(String tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

	public String getRegional() {
		return regional;
	}

	public void setRegional(String regional) {
		this.regional = regional;
	}
}
