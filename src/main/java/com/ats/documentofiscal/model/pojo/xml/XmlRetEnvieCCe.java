/*
 * Answer of SEFAZ to a correction letter event.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlRetEnvieCCe extends XmlPadraoNFe {

	private static final long serialVersionUID = -343352709646048870L;
}
