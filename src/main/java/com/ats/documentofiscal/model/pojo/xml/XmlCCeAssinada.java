/*
 * Signed correction letter (CC-e) event XML.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlCCeAssinada extends XmlPadraoNFe {

	private static final long serialVersionUID = 437666907870890721L;
}
