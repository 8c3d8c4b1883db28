/*
 * Electronic transport document (CT-e) data of an incoming transport note: its access key and the
 * kind of CT-e, whose code goes to the SPED.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
public class CTe extends PersistentImpl {

	private static final long serialVersionUID = -229554085004728097L;

	private String chaveAcesso;
	private TipoCTe tipoCTe;

	@Column(length = 60)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoCTe getTipoCTe() {
		return tipoCTe;
	}

	public void setTipoCTe(TipoCTe tipoCTe) {
		this.tipoCTe = tipoCTe;
	}

	/**
	 * Kind of CT-e with its code in the SPED: normal, complement of values, annulment or substitute.
	 */
	public enum TipoCTe {
		NORMAL("0"),
		COMPLEMENTO("1"),
		ANULACAO("2"),
		SUBSTITUTO("3");

		private final String codigo;

		private TipoCTe(String codigo) {
			this.codigo = codigo;
		}

		public String getCodigo() {
			return codigo;
		}
	}
}
