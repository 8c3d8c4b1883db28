/*
 * Registry that JAXB finds when a context is built from this package. Each create method returns a
 * new, empty Documento or nested object with all fields at their defaults.
 */
package com.ats.migrate.binding.v0.retorno.documento;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
	}

    public Documento createDocumento() {
        return new Documento();
    }

    public Documento.Resumo createDocumentoResumo() {
        return new Documento.Resumo();
    }

    public Documento.NFSe createDocumentoNFSe() {
        return new Documento.NFSe();
    }

    public Documento.Situacao createDocumentoSituacao() {
        return new Documento.Situacao();
    }

}
