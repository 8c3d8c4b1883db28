/*
 * Signed NF-e XML as sent to SEFAZ.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlNFeAssinada extends XmlPadraoNFe {

	private static final long serialVersionUID = -65559312077178095L;
}
