/*
 * Addressee manifest event XML as sent.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlEnvManifesto extends XmlPadraoNFe {

	private static final long serialVersionUID = 405547611563993181L;
}
