/*
 * The bank collection of a receivable document: the modality it was issued for and the dates on
 * which its boleto and its remittance file were generated.
 */
package com.ats.cobrancaeletronica.model.pojo;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

@Entity
public class CobrancaBancaria extends PersistentImpl {

	private static final long serialVersionUID = -6630934126497216563L;

	/**
	 * Required, yet not unique: CobrancaBancariaBOImpl.registra adds a new row when the modality
	 * changes, and the DAO reads the one with the highest id.
	 */
	private DocumentoReceber documento;

	/**
	 * May be null; registra reuses a stored row whose modality is null instead of creating
	 * another.
	 */
	private ParametroCobranca modalidade;

	/**
	 * Stored as a timestamp. registra writes it only when given a non-null date, so recording a
	 * remittance does not clear the boleto date.
	 */
	private Date dataBoleto;

	private Date dataRemessa;

	/**
	 * Neither user field is filled by CobrancaBancariaBOImpl.registra.
	 */
	private Usuario usuarioBoleto;

	private Usuario usuarioRemessa;

	@NotNull
	@ManyToOne
	public DocumentoReceber getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoReceber documento) {
		this.documento = documento;
	}

	@ManyToOne
	public ParametroCobranca getModalidade() {
		return modalidade;
	}

	public void setModalidade(ParametroCobranca modalidade) {
		this.modalidade = modalidade;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataBoleto() {
		return dataBoleto;
	}

	public void setDataBoleto(Date dataBoleto) {
		this.dataBoleto = dataBoleto;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataRemessa() {
		return dataRemessa;
	}

	public void setDataRemessa(Date dataRemessa) {
		this.dataRemessa = dataRemessa;
	}

	@ManyToOne
	public Usuario getUsuarioBoleto() {
		return usuarioBoleto;
	}

	public void setUsuarioBoleto(Usuario usuarioBoleto) {
		this.usuarioBoleto = usuarioBoleto;
	}

	@ManyToOne
	public Usuario getUsuarioRemessa() {
		return usuarioRemessa;
	}

	public void setUsuarioRemessa(Usuario usuarioRemessa) {
		this.usuarioRemessa = usuarioRemessa;
	}

}
