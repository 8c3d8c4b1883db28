/*
 * A row read from a verba spreadsheet by an import profile: its line in the sheet, the text of the
 * key columns, the verba and value read, whether the value replaces or is added to the stored one,
 * and the messages of a row that cannot be imported.
 */
package com.ats.verba.model.pojo.auxiliar;

import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;

import java.io.Serializable;
import java.math.BigDecimal;

public class DadoImportacaoPlanilhaVerba implements Serializable {

	private static final long serialVersionUID = 1042264842286229394L;

	private Integer linha;
	private String chave;
	private VerbaTelefonia verba;
	private BigDecimal valor;
	private SubstituiAcrescenta substituiAcrescenta;
	private String mensagem;

	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public VerbaTelefonia getVerba() {
		return verba;
	}

	public void setVerba(VerbaTelefonia verba) {
		this.verba = verba;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public SubstituiAcrescenta getSubstituiAcrescenta() {
		return substituiAcrescenta;
	}

	public void setSubstituiAcrescenta(SubstituiAcrescenta substituiAcrescenta) {
		this.substituiAcrescenta = substituiAcrescenta;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
