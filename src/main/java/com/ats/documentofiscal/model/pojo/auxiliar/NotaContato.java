/*
 * A contact of the branch that receives the notes by e-mail, with the batches of files to attach,
 * one e-mail per batch.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Contato;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

public class NotaContato implements Serializable {

	private static final long serialVersionUID = 417215305856566717L;

	private Contato contato;
	private Map<Integer, List<Resource>> anexos;

	public Contato getContato() {
		return contato;
	}

	public void setContato(Contato contato) {
		this.contato = contato;
	}

	public Map<Integer, List<Resource>> getAnexos() {
		return anexos;
	}

	public void setAnexos(Map<Integer, List<Resource>> anexos) {
		this.anexos = anexos;
	}

	public NotaContato() {
	}

	public NotaContato(Contato contato, Map<Integer, List<Resource>> anexos) {
		this.contato = contato;
		this.anexos = anexos;
	}
}
