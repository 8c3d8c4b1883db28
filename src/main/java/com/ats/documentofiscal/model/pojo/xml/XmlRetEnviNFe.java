/*
 * Answer of SEFAZ to the sending of an NF-e.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlRetEnviNFe extends XmlPadraoNFe {

	private static final long serialVersionUID = 397834051319576703L;
}
