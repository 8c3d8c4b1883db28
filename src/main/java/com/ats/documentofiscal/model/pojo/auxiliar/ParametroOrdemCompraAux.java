/*
 * Copy of the purchase order parameters edited on the configuration screen.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.io.Serializable;

/**
 * Every field starts null, since none has a default and there is no constructor, so a fresh
 * instance holds nothing until it is filled. Because the class is Serializable, writing an
 * instance out also writes the referenced ContaCaixa, TipoDocumento and LocalDataEntregaOC, which
 * therefore must be serializable too.
 */
public class ParametroOrdemCompraAux implements Serializable {

	private static final long serialVersionUID = -238824814769053900L;

	private ContaCaixa contaCaixa;
	private TipoDocumento tipoDocumento;
	/**
	 * The three flags are Boolean wrappers, so each can be null as well as true or false. Testing
	 * a null one directly in a condition unboxes it and throws NullPointerException.
	 */
	private Boolean gerarContaPagar;
	private Boolean enviarEmail;
	private Boolean imprimir;
	private LocalDataEntregaOC localDataEntregaOC;

	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Boolean getGerarContaPagar() {
		return gerarContaPagar;
	}

	public void setGerarContaPagar(Boolean gerarContaPagar) {
		this.gerarContaPagar = gerarContaPagar;
	}

	public Boolean getEnviarEmail() {
		return enviarEmail;
	}

	public void setEnviarEmail(Boolean enviarEmail) {
		this.enviarEmail = enviarEmail;
	}

	public Boolean getImprimir() {
		return imprimir;
	}

	public void setImprimir(Boolean imprimir) {
		this.imprimir = imprimir;
	}

	public LocalDataEntregaOC getLocalDataEntregaOC() {
		return localDataEntregaOC;
	}

	public void setLocalDataEntregaOC(LocalDataEntregaOC localDataEntregaOC) {
		this.localDataEntregaOC = localDataEntregaOC;
	}
}
