/*
 * Answer of SEFAZ to an addressee manifest event.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlRetEnvManifesto extends XmlPadraoNFe {

	private static final long serialVersionUID = 48027452531732512L;
}
